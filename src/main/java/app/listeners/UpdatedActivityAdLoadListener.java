/*
 * After the Mobile Ads SDK finishes initializing, registers two test device ids for all later
 * requests, then builds a banner for DisplayUpdatedActivity. The banner uses the banner unit id
 * and an anchored adaptive size based on the screen width in dp. It is added to the activity's
 * adContainer and then loaded. The steps match AdLoadListener's banner branch.
 */
package app.listeners;

import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.x2u.miband4display.R;
import org.x2u.miband4display.ui.activity.display.DisplayUpdatedActivity;

public final class UpdatedActivityAdLoadListener implements OnInitializationCompleteListener {
    public final DisplayUpdatedActivity activity;

    public UpdatedActivityAdLoadListener(DisplayUpdatedActivity displayUpdatedActivity) {
        this.activity = displayUpdatedActivity;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        DisplayUpdatedActivity displayUpdatedActivity = this.activity;
        ArrayList arrayList = new ArrayList();
        // A string resource and a fixed id form the test device list, which is copied into
        // arrayList before use.
        List asList = Arrays.asList(new String[]{displayUpdatedActivity.getResources().getString(R.string.ad_test_id_mi_6x), "B3EEABB8EE11C2BE770B684D95219ECB"});
        arrayList.clear();
        if (asList != null) {
            arrayList.addAll(asList);
        }
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(arrayList).build());
        // Each call replaces the activity's adView with a new view and adds it to the container,
        // so a repeat call leaves two views there.
        displayUpdatedActivity.adView = new AdView(displayUpdatedActivity);
        displayUpdatedActivity.adView.setAdUnitId(displayUpdatedActivity.getString(R.string.ad_banner_unit_id_1));
        // The view is attached to its container before the request is built.
        displayUpdatedActivity.adContainer.addView(displayUpdatedActivity.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        displayUpdatedActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The width is converted from pixels to dp and truncated; for example, 720 px at density
        // 2.0 gives 360.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(displayUpdatedActivity, (int) (((float) displayMetrics.widthPixels) / displayMetrics.density));
        displayUpdatedActivity.adView.setAdSize(adSize);
        // The ad unit id and the size are both set before loadAd, because AdView needs them before
        // it can load.
        displayUpdatedActivity.adView.loadAd(adRequest);
    }
}
