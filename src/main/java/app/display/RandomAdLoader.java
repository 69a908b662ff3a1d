/*
 * Receives the outcome of an interstitial load for DisplayRandomFragment. A loaded ad is stored on
 * the fragment and given a RandomAdCallback. A failed load logs the error message and clears the
 * stored ad, so zero-count clicks only log.
 */
package app.display;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class RandomAdLoader extends InterstitialAdLoadCallback {
    public final DisplayRandomFragment fragment;

    public RandomAdLoader(DisplayRandomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        fragment.interstitialAd = interstitialAd;
        Log.i("DisplayRandomFragment", "onAdLoaded");
        fragment.interstitialAd.setFullScreenContentCallback(new RandomAdCallback(this));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        Log.i("DisplayRandomFragment", adError.getMessage());
        fragment.interstitialAd = null;
    }
}
