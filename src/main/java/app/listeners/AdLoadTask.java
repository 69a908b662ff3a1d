/*
 * Once the Mobile Ads SDK reports that initialization is done, this listener does one of two
 * things, chosen by kind. It either builds an anchored adaptive banner and loads it into a
 * DisplayNewActivity, or starts loading an interstitial for a DisplayUpdatedFragment. Both paths
 * first install the same test device list as the global request configuration, so that list
 * applies to the request made right after it. The constructor must pair kind 0 with a
 * DisplayNewActivity and any other kind with a DisplayUpdatedFragment, or the cast fails.
 */
package app.listeners;

import app.display.DisplayUpdatedFragment;
import app.display.UpdatedAdLoader;

import android.util.DisplayMetrics;
import android.view.Display;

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
import org.x2u.miband4display.ui.activity.display.DisplayNewActivity;

public final class AdLoadTask implements OnInitializationCompleteListener {
    /**
     * Selects the branch: 0 means a banner for an activity, and any other value means an
     * interstitial for a fragment.
     */
    public final int kind;
    public final Object target;

    public AdLoadTask(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        switch (this.kind) {
            case 0:
                DisplayNewActivity displayNewActivity = (DisplayNewActivity) this.target;
                ArrayList testDeviceIds = new ArrayList();
                // The list holds the id read from resources plus one literal id; Arrays.asList
                // returns a non-null list, so the copy below always runs.
                List testIdList = Arrays.asList(new String[]{displayNewActivity.getResources().getString(R.string.ad_test_id_mi_6x), "B3EEABB8EE11C2BE770B684D95219ECB"});
                testDeviceIds.clear();
                if (testIdList != null) {
                    testDeviceIds.addAll(testIdList);
                }
                // setRequestConfiguration is process-wide, so it also affects ad requests made
                // elsewhere after this point.
                MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build());
                AdView adView = new AdView(displayNewActivity);
                // The view is stored on the activity and added to its container before its size
                // and request are set.
                displayNewActivity.adView = adView;
                adView.setAdUnitId(displayNewActivity.getString(R.string.ad_banner_unit_id_1));
                displayNewActivity.adContainer.addView(displayNewActivity.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                Display defaultDisplay = displayNewActivity.getWindowManager().getDefaultDisplay();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                defaultDisplay.getMetrics(displayMetrics);
                // Width in dp is pixels divided by density, truncated by the cast: 1080 px at
                // density 2.75 gives 392.7, so 392 dp is passed.
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(displayNewActivity, (int) (((float) displayMetrics.widthPixels) / displayMetrics.density));
                // The SDK requires the ad size to be set before loadAd is called on an AdView.
                displayNewActivity.adView.setAdSize(adSize);
                displayNewActivity.adView.loadAd(adRequest);
                return;
            default:
                DisplayUpdatedFragment displayUpdatedFragment = (DisplayUpdatedFragment) this.target;
                ArrayList interstitialTestDeviceIds = new ArrayList();
                List interstitialIdList = Arrays.asList(new String[]{displayUpdatedFragment.getResources().getString(R.string.ad_test_id_mi_6x), "B3EEABB8EE11C2BE770B684D95219ECB"});
                interstitialTestDeviceIds.clear();
                if (interstitialIdList != null) {
                    interstitialTestDeviceIds.addAll(interstitialIdList);
                }
                MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(interstitialTestDeviceIds).build());
                FragmentActivity hostActivity = displayUpdatedFragment.activity;
                String string = displayUpdatedFragment.getResources().getString(R.string.ad_interstitial_unit_id);
                // Loading is asynchronous, and success or failure goes to the UpdatedAdLoader
                // built around the fragment; the fragment's stored host activity serves as the
                // context.
                InterstitialAd.load(hostActivity, string, new AdRequest.Builder().build(), new UpdatedAdLoader(displayUpdatedFragment));
                return;
        }
    }
}
