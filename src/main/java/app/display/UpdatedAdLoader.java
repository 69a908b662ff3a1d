/*
 * Receives the outcome of an interstitial load for DisplayUpdatedFragment. On success it stores
 * the ad on the fragment and attaches an UpdatedAdCallback. On failure it logs the error message
 * and clears the stored ad, so zero-count clicks only log.
 */
package app.display;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class UpdatedAdLoader extends InterstitialAdLoadCallback {
    public final DisplayUpdatedFragment fragment;

    public UpdatedAdLoader(DisplayUpdatedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        fragment.interstitialAd = interstitialAd;
        Log.i("DisplayUpdatedFragment", "onAdLoaded");
        fragment.interstitialAd.setFullScreenContentCallback(new UpdatedAdCallback(this));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        Log.i("DisplayUpdatedFragment", adError.getMessage());
        fragment.interstitialAd = null;
    }

}
