package app.display;

import android.util.Log;

/**
 * Receives the interstitial load result for the updated-themes screen and stores it on the
 * fragment.
 */
public class UpdatedAdLoader extends m4.b_2 {
    public final DisplayUpdatedFragment fragment;

    public UpdatedAdLoader(DisplayUpdatedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(Object interstitialAdObject) {
        m4.a_2 interstitialAd = (m4.a_2) interstitialAdObject;
        fragment.interstitialAd = interstitialAd;
        Log.i("DisplayUpdatedFragment", "onAdLoaded");
        // The callback is attached right after storing the ad so its shown event can clear this
        // same reference.
        fragment.interstitialAd.b(new UpdatedAdCallback(this));
    }

    @Override
    public void a(e4.k_2 adError) {
        Log.i("DisplayUpdatedFragment", adError.b);
        // Clearing on failure makes the next click log "not loaded" instead of showing a stale ad.
        fragment.interstitialAd = null;
    }

}
