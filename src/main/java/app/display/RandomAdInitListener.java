/*
 * Runs when the mobile ads SDK finishes initializing. If the fragment's activity field is set, it
 * requests an interstitial with the unit id from string resources and hands the result to a
 * RandomAdLoader for the same fragment.
 */
package app.display;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.x2u.miband4display.R;

/**
 * Once the ads library is ready, loads the random list's interstitial into RandomAdLoader.
 */
public final class RandomAdInitListener implements OnInitializationCompleteListener {
    public final DisplayRandomFragment fragment;

    public RandomAdInitListener(DisplayRandomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        // The activity supplies both the context and the unit-id string, so nothing is loaded
        // without it.
        if (fragment.activity != null) {
            InterstitialAd.load(fragment.activity, fragment.activity.getString(R.string.ad_interstitial_unit_id),
                    new AdRequest.Builder().build(), new RandomAdLoader(fragment));
        }
    }
}
