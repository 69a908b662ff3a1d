package app.display;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.x2u.miband4display.R;

/**
 * The updated themes' server could not answer: the popup says so and offers a reload.
 */
public final class UpdatedErrorListener implements Response.ErrorListener {
    public final DisplayUpdatedFragment fragment;

    public UpdatedErrorListener(DisplayUpdatedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Unlike the empty-list case, the reload button is shown here.
        fragment.popupContainer.setVisibility(View.VISIBLE);
        fragment.messageView.setText(R.string.msg_server_cannot_access);
        fragment.reloadButton.setVisibility(View.VISIBLE);
    }
}
