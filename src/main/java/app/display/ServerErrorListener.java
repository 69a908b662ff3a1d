/*
 * Volley error callback for the requested-themes request. When the fragment still has an activity,
 * it hides the spinner and puts SlideshowErrorListener's text for the error into the message view.
 */
package app.display;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import diy.SlideshowErrorListener;

/**
 * A failed requested-themes request shows its message in place of the list.
 */
public final class ServerErrorListener implements Response.ErrorListener {
    public final DisplayRequestFragment fragment;

    public ServerErrorListener(DisplayRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // When activity is null, no view is touched.
        if (fragment.activity != null) {
            fragment.progressBar.setVisibility(View.GONE);
            fragment.messageView.setVisibility(View.VISIBLE);
            fragment.messageView.setText(SlideshowErrorListener.message(error));
        }
    }
}
