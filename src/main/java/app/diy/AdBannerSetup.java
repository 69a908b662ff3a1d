/*
 * Builds the banner ad once the Mobile Ads SDK reports that initialization has finished, because
 * the class implements the SDK's completion listener. It registers test device IDs globally,
 * creates an AdView for the banner unit, attaches it to the activity's adContainer, sizes it to
 * the screen width and loads it. The activity must already have adContainer in place when the
 * callback runs.
 */
package app.diy;

import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.x2u.miband4display.MainActivity;
import org.x2u.miband4display.R;

public final class AdBannerSetup implements OnInitializationCompleteListener {

    public final MainActivity activity;
    public AdBannerSetup(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        List<String> deviceIds = new ArrayList<>();
        Collections.addAll(deviceIds, activity.getResources().getString(R.string.ad_test_id_mi_6x),"B3EEABB8EE11C2BE770B684D95219ECB");
        // register the test devices, all other settings left unspecified
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().setTestDeviceIds(deviceIds).build();
        // Set globally before any request is built, so every later request from the app uses these
        // test device IDs.
        MobileAds.setRequestConfiguration(requestConfiguration);

        AdView adView = new AdView(activity);
        adView.setAdUnitId(activity.getString(R.string.ad_banner_unit_id_1));
        activity.adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        // The adaptive size API takes a width in dp, so the pixel width is divided by density. For
        // example, 1080 px at density 2.75 gives 392.7, which truncates to 392 dp.
        int adWidth = (int) (displayMetrics.widthPixels / density);
        // The size is set before loadAd, which the AdView needs before it can load.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth));
        adView.loadAd(adRequest);
    }
}
