package app.diy;

import android.util.Log;
import android.view.View;

import org.x2u.miband4display.R;

import app.display.DisplayHistoryFragment;
import app.support.ThemeElementAdapter;

public final class ErrorListener implements ThemeElementAdapter.ThemeElementListener, k2.p_2.a_2 {

    public final Object target;
    public ErrorListener(Object target) {
        this.target = target;
    }

    @Override
    public void a(k2.t_2 error) {
        DisplayHistoryFragment fragment = (DisplayHistoryFragment) target;
        if (error instanceof k2.s_2 || error instanceof k2.m_2) {
            Log.e("DisplayFragment", "TimeoutError or NoConnectionError");
        } else if (error instanceof k2.a_2) {
            Log.e("DisplayFragment", "AuthFailureError");
        } else if (error instanceof k2.r_2) {
            fragment.popupContainer.setVisibility(View.VISIBLE);
            fragment.reloadButton.setVisibility(View.VISIBLE);
            fragment.messageView.setText(R.string.msg_server_cannot_access);
            Log.d("DisplayFragment", "Server error or return a invalid_json or html. " + error.toString());
        } else if (error instanceof k2.k_2) {
            Log.e("DisplayFragment", "NetworkError");
        }
    }
}
