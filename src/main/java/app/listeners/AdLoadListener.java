/*
 * Runs once the Mobile Ads SDK reports initialization complete, then loads an ad chosen by mode.
 * Mode 0 builds an anchored adaptive banner and loads it into DisplayTagActivity's container. Any
 * other mode asks for an interstitial on behalf of AdFragment. Both branches first register the
 * same two test device ids through MobileAds.setRequestConfiguration, which sets a process-wide
 * configuration for later ad requests.
 */
package app.listeners;

import android.util.DisplayMetrics;
import android.view.Display;

import app.display.AdFragment;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.x2u.miband4display.R;
import org.x2u.miband4display.ui.activity.display.DisplayTagActivity;

public final class AdLoadListener implements OnInitializationCompleteListener {
    /**
     * 0 selects the banner branch for a DisplayTagActivity; any other value selects the
     * interstitial branch for an AdFragment.
     */
    public final int mode;
    public final java.lang.Object target;

    public AdLoadListener(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        switch (this.mode) {
            case 0:
                DisplayTagActivity displayTagActivity = (DisplayTagActivity) this.target;
                ArrayList arrayList = new ArrayList();
                // The list holds a string resource plus a fixed id, copied into a fresh list
                // before being handed to MobileAds.setRequestConfiguration.
                List asList = Arrays.asList(new String[]{displayTagActivity.getResources().getString(R.string.ad_test_id_mi_6x), "B3EEABB8EE11C2BE770B684D95219ECB"});
                arrayList.clear();
                if (asList != null) {
                    arrayList.addAll(asList);
                }
                MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(arrayList).build());
                // Each call makes a new AdView, stores it on the activity and adds it to
                // adContainer, so the container gains another view if this listener fires again.
                displayTagActivity.adView = new AdView(displayTagActivity);
                displayTagActivity.adView.setAdUnitId(displayTagActivity.getString(R.string.ad_banner_unit_id_1));
                displayTagActivity.adContainer.addView(displayTagActivity.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                Display defaultDisplay = displayTagActivity.getWindowManager().getDefaultDisplay();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                defaultDisplay.getMetrics(displayMetrics);
                // The width is converted from pixels to dp and truncated, because the adaptive
                // size takes dp; for example, 1080 px at density 2.75 gives 392.7, which becomes
                // 392.
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(displayTagActivity, (int) (((float) displayMetrics.widthPixels) / displayMetrics.density));
                displayTagActivity.adView.setAdSize(adSize);
                // The unit id and the size are both set before loadAd, because AdView needs both
                // before it can load.
                displayTagActivity.adView.loadAd(adRequest);
                return;
            default:
                // Interstitial branch; it shares the test-device setup above but adds no view.
                AdFragment adFragment = (AdFragment) this.target;
                ArrayList arrayList2 = new ArrayList();
                List asList2 = Arrays.asList(new String[]{adFragment.getResources().getString(R.string.ad_test_id_mi_6x), "B3EEABB8EE11C2BE770B684D95219ECB"});
                arrayList2.clear();
                if (asList2 != null) {
                    arrayList2.addAll(asList2);
                }
                MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(arrayList2).build());
                FragmentActivity fragmentActivity = adFragment.activity;
                String string = adFragment.getResources().getString(R.string.ad_interstitial_unit_id);
                AdRequest interstitialRequest = new AdRequest.Builder().build();
                // adFragment.loadCallback() supplies the callback that receives the loaded
                // interstitial or the load error; the fragment's activity is the context.
                InterstitialAd.load(fragmentActivity, string, interstitialRequest, adFragment.loadCallback());
                return;
        }
    }
}
