/*
 * Receives the result of loading an interstitial ad for DisplayNewFragment. A loaded ad goes into
 * the fragment's interstitialAd field; a failed load sets that field to null, so nothing is left
 * to show.
 */
package app.display;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class DisplayAdLoadCallback extends InterstitialAdLoadCallback {
    public final DisplayNewFragment fragment;
    public DisplayAdLoadCallback(DisplayNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        fragment.interstitialAd = interstitialAd;
        Log.i("DisplayNewFragment", "onAdLoaded");
        // The show callback is attached before any show, so it can drop the spent ad and reset the
        // click countdown.
        fragment.interstitialAd.setFullScreenContentCallback(
                new DisplayAdShowCallback(this));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.i("DisplayNewFragment", loadAdError.getMessage());
        fragment.interstitialAd = null;
    }
}
