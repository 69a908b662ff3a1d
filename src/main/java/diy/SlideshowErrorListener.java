package diy;

import android.util.Log;
import android.view.View;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.x2u.miband4display.R;

import app.display.DisplayHistoryFragment;

/**
 * A failed home feed request shows the popup with its message and the retry button.
 */
public class SlideshowErrorListener implements Response.ErrorListener {
    public final DisplayHistoryFragment fragment;

    public SlideshowErrorListener(DisplayHistoryFragment fragment) {
        this.fragment = fragment;
    }

    // Time-outs and lost connections read as a time-out, any other failure as the server's.
    public static int message(VolleyError error) {
        return error instanceof TimeoutError || error instanceof NoConnectionError
                ? R.string.toast_notice_connection_timed_out : R.string.msg_server_cannot_access;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Logging comes before the activity check, so failures are logged even after detachment.
        Log.e("DisplayFragment", "Server error or return a invalid json or html. " + error);
        // No view is touched while the fragment has no activity.
        if (fragment.activity == null) {
            return;
        }
        fragment.popupContainer.setVisibility(View.VISIBLE);
        fragment.reloadButton.setVisibility(View.VISIBLE);
        // Time-outs and lost connections show the time-out text, and every other failure shows the
        // server text.
        fragment.messageView.setText(message(error));
    }
}
