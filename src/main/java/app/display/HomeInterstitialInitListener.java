/*
 * Acts as both the initialization listener and the load callback for one interstitial. Once
 * initialization completes, it loads an ad with itself as the callback, stores the loaded ad on
 * the owning fragment, and attaches a full-screen callback. Showing the ad clears it and writes a
 * new countdown to the shared preferences that item clicks read; a failed load also clears it.
 */
package app.display;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Random;

import org.x2u.miband4display.R;

/**
 * Once the ads library is ready, loads the home feed's interstitial; a shown ad is dropped and
 * sets the countdown to 5 to 7 clicks.
 */
public class HomeInterstitialInitListener extends InterstitialAdLoadCallback implements OnInitializationCompleteListener {
    public final Fragment fragment;

    public HomeInterstitialInitListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        FragmentActivity activity = fragment.getActivity();
        // Skipped if the fragment is no longer attached to an activity.
        if (activity != null) {
            InterstitialAd.load(activity, activity.getString(R.string.ad_interstitial_unit_id), new AdRequest.Builder().build(), this);
        }
    }

    public void setAd(InterstitialAd ad) {
        // The fragment must be a DisplayRequestFragment or a DisplayHistoryFragment; any other
        // type fails the cast below.
        if (fragment instanceof DisplayRequestFragment) {
            ((DisplayRequestFragment) fragment).interstitialAd = ad;
        } else {
            ((DisplayHistoryFragment) fragment).interstitialAd = ad;
        }
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        setAd(interstitialAd);
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                setAd(null);
                // nextInt(3) gives 0 to 2, so the new count is 5, 6 or 7; e.g. 1 gives 6 clicks
                // before the next ad.
                int count = new Random().nextInt(3) + 5;
                Log.i("COUNT_DOWN_SHOW_ADS", String.valueOf(count));
                // requireContext throws if the fragment is detached when the ad shows.
                SharedPreferences pref = fragment.requireContext().getSharedPreferences("PREF_APP", Context.MODE_PRIVATE);
                pref.edit().putInt("COUNT_DOWN_SHOW_ADS", count).commit();
            }
        });
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.i("DisplayFragment", loadAdError.getMessage());
        // Clearing the field leaves no earlier ad stored on the fragment after a failed load.
        setAd(null);
    }
}
