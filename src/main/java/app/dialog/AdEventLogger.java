package app.dialog;

import android.util.Log;

/**
 * Only logs the dismissed, failed-to-show and showed events, under the dialog's TAG.
 */
public class AdEventLogger extends e4.j_2 {

    public final MoreRequestDialog.AdHolder holder;

    @Override
    public void a() {
        Log.d(holder.this$0.TAG, "Ads was dismissed.");
    }

    @Override
    public void b(e4.a_2 error) {
        // The error details are not logged, only the fact that showing failed.
        Log.d(holder.this$0.TAG, "Ads failed to show.");
    }

    @Override
    public void c() {
        Log.d(holder.this$0.TAG, "Ads showed.");
    }

    public AdEventLogger(MoreRequestDialog.AdHolder adHolder) {
        this.holder = adHolder;
    }
}
