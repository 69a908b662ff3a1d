/*
 * Volley error callback for the display history list. It tells a VolleyError apart by its subclass
 * and logs each kind. Only a server error changes the screen: it shows the fragment's popup with a
 * reload button and a message.
 */
package app.diy;

import android.util.Log;
import android.view.View;

import org.x2u.miband4display.R;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import app.display.DisplayHistoryFragment;
import app.support.ThemeElementAdapter;

public final class ErrorListener implements ThemeElementAdapter.ThemeElementListener, Response.ErrorListener {

    /**
     * Cast to DisplayHistoryFragment without a check when an error arrives, so it must be one.
     */
    public final Object target;
    public ErrorListener(Object target) {
        this.target = target;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DisplayHistoryFragment fragment = (DisplayHistoryFragment) target;
        // NoConnectionError is a subclass of NetworkError, so testing it here first means the
        // NetworkError branch below sees only the other network failures.
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            Log.e("DisplayFragment", "TimeoutError or NoConnectionError");
        } else if (error instanceof AuthFailureError) {
            Log.e("DisplayFragment", "AuthFailureError");
        } else if (error instanceof ServerError) {
            // This branch is the only one that touches the UI; the other errors leave the screen
            // as it was.
            fragment.popupContainer.setVisibility(View.VISIBLE);
            fragment.reloadButton.setVisibility(View.VISIBLE);
            fragment.messageView.setText(R.string.msg_server_cannot_access);
            Log.d("DisplayFragment", "Server error or return a invalid_json or html. " + error.toString());
        } else if (error instanceof NetworkError) {
            Log.e("DisplayFragment", "NetworkError");
        }
    }
}
