package app.display;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Stores a loaded interstitial on the search fragment and attaches the callback that resets the
 * countdown once shown.
 */
public class SearchAdLoadCallback extends InterstitialAdLoadCallback {
    public final DisplaySearchFragment fragment;
    public SearchAdLoadCallback(DisplaySearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        fragment.interstitialAd = interstitialAd;
        Log.i(fragment.logTag, "onAdLoaded");
        fragment.interstitialAd.setFullScreenContentCallback(
                new SearchAdShowCallback(this));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.i(fragment.logTag, loadAdError.getMessage());
        // Clearing the field makes the next countdown expiry log instead of showing a stale ad.
        fragment.interstitialAd = null;
    }
}
