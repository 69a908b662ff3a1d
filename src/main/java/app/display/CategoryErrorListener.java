/*
 * Reports a failed category request by showing the fragment's popup with the message derived from
 * the Volley error.
 */
package app.display;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.response.RandomResponseListener;
import diy.SlideshowErrorListener;

/**
 * A failed category request shows the popup with its message and the retry button.
 */
public final class CategoryErrorListener implements Response.ErrorListener {
    public final DisplayCategoryFragment fragment;

    public CategoryErrorListener(DisplayCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Skipped once the fragment's activity reference is null, so nothing is drawn for a
        // detached fragment.
        if (fragment.activity != null) {
            RandomResponseListener.showPopup(fragment.popupContainer, fragment.messageText, fragment.reloadButton,
                    SlideshowErrorListener.message(error), true);
        }
    }
}
