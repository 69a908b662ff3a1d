/*
 * Full-screen callback for an updated-themes interstitial. When the ad shows, it clears the
 * fragment's ad reference and stores a new click countdown in the PREF_APP shared preferences; a
 * failed show is only logged.
 */
package app.display;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.Random;

/**
 * Runs when an interstitial from the updated-themes screen is shown, and restarts the click
 * countdown at 5 to 7.
 */
public class UpdatedAdCallback extends FullScreenContentCallback {
    public final UpdatedAdLoader loader;

    public UpdatedAdCallback(UpdatedAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        loader.fragment.interstitialAd = null;
        Log.d("DisplayUpdatedFragment", "The ad was shown.");
        // nextInt(3) gives 0 to 2, so the countdown is 5, 6 or 7.
        int n = new Random().nextInt(3) + 5;
        loader.fragment.activity.getSharedPreferences("PREF_APP", Context.MODE_PRIVATE).edit().putInt("COUNT_DOWN_SHOW_ADS", n).commit();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("DisplayUpdatedFragment", "The ad failed to show.");
    }
}
