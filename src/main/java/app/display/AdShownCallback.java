package app.display;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.Random;

/**
 * Once the ad has shown, this drops the fragment's reference to it and resets the tap countdown.
 * The item click handler then waits several more taps before it tries to show another ad.
 */
public class AdShownCallback extends FullScreenContentCallback {
    public final InterstitialLoadCallback loadCallback;

    public AdShownCallback(InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        Log.d("DisplayHistoryFragment", "The ad was dismissed.");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when fullscreen content failed to show.
        Log.d("DisplayHistoryFragment", "The ad failed to show.");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        // The reference is cleared so the ad is not shown a second time.
        loadCallback.fragment.interstitialAd = null;
        Log.d("DisplayHistoryFragment", "The ad was shown.");
        SharedPreferences sp = loadCallback.fragment.activity.getSharedPreferences("PREF_APP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        Random r = new Random();
        // nextInt(3) returns 0 to 2, so the countdown is 5, 6 or 7 taps.
        int countdown = r.nextInt(3) + 5;
        Log.i("COUNT_DOWN_SHOW_ADS", String.valueOf(countdown));
        editor.putInt("COUNT_DOWN_SHOW_ADS", countdown);
        // commit writes synchronously, so the next item tap reads the new countdown.
        editor.commit();
    }
}
