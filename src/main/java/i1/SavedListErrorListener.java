/*
 * Reacts to a failed Volley request for the fragment's list. A ServerError shows the fragment's
 * status area with a retry control and a server-unreachable message, and is written to ErrorLog.
 * Timeout, no-connection, auth-failure and other network errors are only logged, and any other
 * error type is ignored.
 */
package i1;

import android.util.Log;
import android.view.View;

import app.display.AdFragment;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import util.ErrorLog;
import org.x2u.miband4display.R;

public final class SavedListErrorListener implements Response.ErrorListener {
    public final AdFragment fragment;

    @Override // Response.ErrorListener
    public void onErrorResponse(VolleyError error) {
        String message;
        // NoConnectionError is a subclass of NetworkError in Volley, so it must be tested here,
        // before the NetworkError branch, to get its own message.
        if (!(error instanceof TimeoutError) && !(error instanceof NoConnectionError)) {
            if (error instanceof AuthFailureError) {
                message = "AuthFailureError";
            } else if (!(error instanceof ServerError)) {
                if (error instanceof NetworkError) {
                    message = "NetworkError";
                } else {
                    // Other VolleyError types, such as parse errors, return without logging.
                    return;
                }
            } else {
                fragment.statusLayout.setVisibility(View.VISIBLE);
                fragment.retryView.setVisibility(View.VISIBLE);
                fragment.statusText.setText(R.string.msg_server_cannot_access);
                ErrorLog.log(error, new StringBuilder("Server error or return a invalid_json or html. "),
                        "DisplayHistoryFragment");
                return;
            }
        } else {
            message = "TimeoutError or NoConnectionError";
        }
        Log.e("DisplayHistoryFragment", message);
    }

    public SavedListErrorListener(AdFragment fragment) {
        this.fragment = fragment;
    }
}
