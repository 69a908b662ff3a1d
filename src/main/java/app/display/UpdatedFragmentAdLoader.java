package app.display;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Load result handler for DisplayFavoriteFragment, logging under that fragment's tag.
 */
public class UpdatedFragmentAdLoader extends InterstitialAdLoadCallback {
    public final DisplayFavoriteFragment fragment;

    public UpdatedFragmentAdLoader(DisplayFavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAdObject) {
        InterstitialAd interstitialAd = interstitialAdObject;
        fragment.interstitialAd = interstitialAd;
        Log.i(fragment.logTag, "onAdLoaded");
        fragment.interstitialAd.setFullScreenContentCallback(new UpdatedFragmentAdCallback(this));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        Log.i(fragment.logTag, adError.getMessage());
        // Without an ad, the favorite screen's zero countdown just logs on click.
        fragment.interstitialAd = null;
    }

}
