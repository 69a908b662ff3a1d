/*
 * Logs native ad load failures under the DisplayDetailActivity tag; the activity passed to the
 * constructor is neither stored nor used.
 */
package app.listeners;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import org.x2u.miband4display.ui.activity.display.DisplayDetailActivity;

public class NativeAdFailureListener extends AdListener {
    public NativeAdFailureListener(DisplayDetailActivity displayDetailActivity) {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        Log.e("DisplayDetailActivity", "Failed to load native ad: " + error);
    }
}
