package app.display;

import android.util.Log;

/**
 * Receives the interstitial load result for the random-theme screen and hands it to the fragment.
 */
public class RandomAdLoader extends m4.b_2 {
    public final DisplayRandomFragment fragment;

    public RandomAdLoader(DisplayRandomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(Object interstitialAdObject) {
        m4.a_2 interstitialAd = (m4.a_2) interstitialAdObject;
        fragment.interstitialAd = interstitialAd;
        Log.i("DisplayRandomFragment", "onAdLoaded");
        // Registers the callback that resets the click countdown once this ad has been shown.
        fragment.interstitialAd.b(new RandomAdCallback(this));
    }

    @Override
    public void a(e4.k_2 adError) {
        Log.i("DisplayRandomFragment", adError.b);
        // A failed load leaves no ad, so a zero countdown only logs until a later load succeeds.
        fragment.interstitialAd = null;
    }
}
