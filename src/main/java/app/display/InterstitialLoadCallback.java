/*
 * Receives the outcome of an interstitial load and keeps the fragment's interstitialAd field in
 * step. A loaded ad is stored and given an AdShownCallback, which clears the field again once the
 * ad is shown. A failed load sets the field to null.
 */
package app.display;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final AdFragment fragment;

    public InterstitialLoadCallback(AdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Logs the error and drops the ad reference
        Log.i("DisplayHistoryFragment", loadAdError.getMessage());
        fragment.interstitialAd = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        fragment.interstitialAd = interstitialAd;
        Log.i("DisplayHistoryFragment", "onAdLoaded");
        fragment.interstitialAd.setFullScreenContentCallback(new AdShownCallback(this));
    }
}
