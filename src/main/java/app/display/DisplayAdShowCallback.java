/*
 * Handles full-screen events for DisplayNewFragment's interstitial ad. When the ad is shown, it
 * drops the fragment's reference to the spent ad and stores a new countdown under
 * COUNT_DOWN_SHOW_ADS in the shared PREF_APP preferences.
 */
package app.display;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.Random;

public class DisplayAdShowCallback extends FullScreenContentCallback {
    public final DisplayAdLoadCallback loadCallback;

    public DisplayAdShowCallback(DisplayAdLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // An interstitial is shown only once, so the reference is dropped and a fresh ad must be
        // loaded.
        loadCallback.fragment.interstitialAd = null;
        Log.d("DisplayNewFragment", "The ad was shown.");
        SharedPreferences prefs = loadCallback.fragment.activity.getSharedPreferences(
                "PREF_APP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Random rand = new Random();
        // nextInt(3) gives 0 to 2, so the stored countdown is 5 to 7; a draw of 0 stores 5.
        int n = rand.nextInt(3);
        n += 5;
        Log.i("COUNT_DOWN_SHOW_ADS", String.valueOf(n));

        editor.putInt("COUNT_DOWN_SHOW_ADS", n);
        editor.commit();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("DisplayNewFragment", "The ad failed to show.");
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d("DisplayNewFragment", "The ad was dismissed.");
    }
}
