/*
 * Receives the result of loading an interstitial ad for DisplayCategoryFragment. A loaded ad goes
 * into the fragment's interstitialAd field; a failed load sets that field to null, so the
 * fragment's item click only logs.
 */
package app.display;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class CategoryAdLoadCallback extends InterstitialAdLoadCallback {
    public final DisplayCategoryFragment fragment;
    public CategoryAdLoadCallback(DisplayCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        fragment.interstitialAd = interstitialAd;
        Log.i(fragment.TAG, "onAdLoaded");
        // The show callback is attached before any show, so it can drop the spent ad and reset the
        // click countdown.
        fragment.interstitialAd.setFullScreenContentCallback(
                new CategoryAdShowCallback(this));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.i(fragment.TAG, loadAdError.getMessage());
        fragment.interstitialAd = null;
    }
}
