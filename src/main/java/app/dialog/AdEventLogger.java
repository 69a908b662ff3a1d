/*
 * Logs full-screen ad lifecycle events at debug level. The tag comes from the dialog reached
 * through the given holder, and the class keeps no other state.
 */
package app.dialog;

import android.util.Log;

public class AdEventLogger extends com.google.android.gms.ads.FullScreenContentCallback {

    /**
     * Dereferenced on every callback to reach the log tag, so it must be set before any event
     * arrives.
     */
    public final MoreRequestDialog.AdHolder holder;

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d(holder.dialog.TAG, "Ads was dismissed.");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError error) {
        Log.d(holder.dialog.TAG, "Ads failed to show.");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d(holder.dialog.TAG, "Ads showed.");
    }

    public AdEventLogger(MoreRequestDialog.AdHolder adHolder) {
        this.holder = adHolder;
    }
}
