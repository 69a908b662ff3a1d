package app.display;

import android.util.Log;

/**
 * Load result handler for DisplayFavoriteFragment, logging under that fragment's tag.
 */
public class UpdatedFragmentAdLoader extends m4.b_2 {
    public final DisplayFavoriteFragment fragment;

    public UpdatedFragmentAdLoader(DisplayFavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(Object interstitialAdObject) {
        m4.a_2 interstitialAd = (m4.a_2) interstitialAdObject;
        fragment.interstitialAd = interstitialAd;
        Log.i(fragment.logTag, "onAdLoaded");
        fragment.interstitialAd.b(new UpdatedFragmentAdCallback(this));
    }

    @Override
    public void a(e4.k_2 adError) {
        Log.i(fragment.logTag, adError.b);
        // Without an ad, the favorite screen's zero countdown just logs on click.
        fragment.interstitialAd = null;
    }

}
