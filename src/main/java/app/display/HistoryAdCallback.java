package app.display;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.Random;

/**
 * Ad callback for the history screen; mirrors RandomAdCallback but logs under the fragment's own
 * tag.
 */
public class HistoryAdCallback extends FullScreenContentCallback {
    public final HistoryAdLoader loader;

    public HistoryAdCallback(HistoryAdLoader loader) {
        this.loader = loader;
    }

    // Resets the countdown to a random value from 5 to 7 once an ad has been shown.
    @Override
    public void onAdShowedFullScreenContent() {
        DisplayFavoriteFragment fragment = loader.fragment;
        // Dropping the shown ad keeps onItemClick from showing it a second time.
        fragment.interstitialAd = null;
        Log.d(fragment.logTag, "The ad was shown.");

        // This is the same file and key that the other ad callbacks write, so all of them share
        // one countdown.
        SharedPreferences pref = fragment.activity.getSharedPreferences("PREF_APP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Result is 5, 6 or 7, the number of clicks left before the next ad attempt.
        int new_count = new Random().nextInt(3) + 5;
        Log.i("COUNT_DOWN_SHOW_ADS", String.valueOf(new_count));
        editor.putInt("COUNT_DOWN_SHOW_ADS", new_count);
        // Synchronous write so the countdown is persisted before any further click decrements it.
        editor.commit();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d(loader.fragment.logTag, "The ad was dismissed.");
    }

    /**
     * Only logs. interstitialAd and the countdown are left unchanged.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d(loader.fragment.logTag, "The ad failed to show.");
    }
}
