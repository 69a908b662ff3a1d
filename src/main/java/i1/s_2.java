package i1;

import android.util.Log;

import app.display.AdFragment;
import org.x2u.miband4display.R;

public final class s_2 implements k2.Response.ErrorListener {
    public final Object q;

    @Override // k2.Response.ErrorListener
    public void onErrorResponse(k2.VolleyError error) {
        AdFragment fragment = (AdFragment) this.q;
        String message;
        // Timeout and no-connection failures are only logged; only a server error changes the
        // visible status.
        if (!(error instanceof k2.TimeoutError) && !(error instanceof k2.NoConnectionError)) {
            if (error instanceof k2.AuthFailureError) {
                message = "AuthFailureError";
            } else if (!(error instanceof k2.ServerError)) {
                if (error instanceof k2.NetworkError) {
                    message = "NetworkError";
                } else {
                    // Any other error type returns silently, neither logged nor shown.
                    return;
                }
            } else {
                // Server errors show the status panel with retry, since retrying may succeed once
                // the server answers properly.
                fragment.statusLayout.setVisibility(0);
                fragment.retryView.setVisibility(0);
                fragment.statusText.setText(R.string.msg_server_cannot_access);
                u_2.a(error, new StringBuilder().append("Server error or return a invalid_json or html. "),
                        "DisplayHistoryFragment");
                return;
            }
        } else {
            message = "TimeoutError or NoConnectionError";
        }
        Log.e("DisplayHistoryFragment", message);
    }

    public s_2(Object target) {
        this.q = target;
    }
}
