/*
 * Reacts to the full-screen events of an interstitial ad that RandomAdLoader attached it to. When
 * the ad shows, it clears the fragment's ad, so later zero-count clicks log instead of showing it
 * again, and it stores a new click countdown. Dismissal and a failure to show are only logged.
 */
package app.display;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.Random;

public class RandomAdCallback extends FullScreenContentCallback {
    public final RandomAdLoader loader;

    public RandomAdCallback(RandomAdLoader loader) {
        this.loader = loader;
    }

    // Resets the countdown to a random value from 5 to 7 once an ad has been shown.
    @Override
    public void onAdShowedFullScreenContent() {
        DisplayRandomFragment fragment = loader.fragment;
        fragment.interstitialAd = null;
        Log.d("DisplayRandomFragment", "The ad was shown.");
        SharedPreferences pref = fragment.activity.getSharedPreferences("PREF_APP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // nextInt(3) yields 0 to 2, so the countdown becomes 5, 6 or 7; with 6, the next chance
        // for an ad comes on the seventh click after this one.
        int new_count = new Random().nextInt(3) + 5;
        Log.i("COUNT_DOWN_SHOW_ADS", String.valueOf(new_count));
        editor.putInt("COUNT_DOWN_SHOW_ADS", new_count);
        editor.commit();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d("DisplayRandomFragment", "The ad was dismissed.");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("DisplayRandomFragment", "The ad failed to show.");
    }
}
