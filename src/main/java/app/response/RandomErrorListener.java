/*
 * Volley error callback for the random-themes list. When the fragment still holds an activity, it
 * shows RandomResponseListener's popup with SlideshowErrorListener's message for the error.
 */
package app.response;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.display.DisplayRandomFragment;
import diy.SlideshowErrorListener;

/**
 * A failed random request shows the popup with its message and the retry button.
 */
public final class RandomErrorListener implements Response.ErrorListener {
    public final DisplayRandomFragment fragment;

    public RandomErrorListener(DisplayRandomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (fragment.activity != null) {
            // true makes the reload button visible.
            RandomResponseListener.showPopup(fragment.popupContainer, fragment.messageView, fragment.reloadButton,
                    SlideshowErrorListener.message(error), true);
        }
    }
}
