/*
 * Receives the result of an interstitial ad load for DisplayFavoriteFragment. A loaded ad is
 * stored on the fragment with a HistoryAdCallback attached, so the countdown is reset once the ad
 * is shown. A failed load logs the error message under the fragment's logTag.
 */
package app.display;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class HistoryAdLoader extends InterstitialAdLoadCallback {
    public final DisplayFavoriteFragment fragment;

    public HistoryAdLoader(DisplayFavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        fragment.interstitialAd = interstitialAd;
        Log.i(fragment.logTag, "onAdLoaded");
        fragment.interstitialAd.setFullScreenContentCallback(new HistoryAdCallback(this));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        Log.i(fragment.logTag, adError.getMessage());
        // Without an ad, the history screen's zero countdown just logs on click.
        fragment.interstitialAd = null;
    }

}
