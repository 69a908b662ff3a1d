package app.listeners;

import app.display.DisplayUpdatedFragment;
import app.display.UpdatedAdLoader;

import android.util.DisplayMetrics;
import android.view.Display;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.x2u.miband4display.R;
import org.x2u.miband4display.ui.activity.display.DisplayNewActivity;

/**
 * Kind 0 sets up a banner for DisplayNewActivity; any other kind requests an interstitial for
 * DisplayUpdatedFragment. The target must match the kind, or the cast fails.
 */
public final class AdLoadTask implements i4.b_2 {
    public final int kind;
    public final Object target;

    public AdLoadTask(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void a(i4.a_2 status) {
        switch (this.kind) {
            case 0:
                DisplayNewActivity displayNewActivity = (DisplayNewActivity) this.target;
                ArrayList testDeviceIds = new ArrayList();
                // Two test device ids are registered: one from resources and one literal.
                List testIdList = Arrays.asList(new String[]{displayNewActivity.getResources().getString(R.string.ad_test_id_mi_6x), "B3EEABB8EE11C2BE770B684D95219ECB"});
                testDeviceIds.clear();
                // Arrays.asList never returns null here, so the list is always copied.
                if (testIdList != null) {
                    testDeviceIds.addAll(testIdList);
                }
                // The test ids must be set before the request is built so they apply to it.
                e4.m_2.b(new e4.o(-1, -1, null, testDeviceIds));
                AdView adView = new AdView(displayNewActivity);
                displayNewActivity.adView = adView;
                adView.setAdUnitId(displayNewActivity.getString(R.string.ad_banner_unit_id_1));
                // The view is attached before its size and request are set.
                displayNewActivity.adContainer.addView(displayNewActivity.adView);
                e4.f_2.a_2 adRequestBuilder = new e4.f_2.a_2();
                e4.f_2 adRequest = new e4.f_2(adRequestBuilder);
                Display defaultDisplay = displayNewActivity.getWindowManager().getDefaultDisplay();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                defaultDisplay.getMetrics(displayMetrics);
                // The width is converted from pixels to dp, e.g. 1080 px at density 3.0 gives 360.
                e4.g_2 adSize = e4.g_2.a(displayNewActivity, (int) (((float) displayMetrics.widthPixels) / displayMetrics.density));
                displayNewActivity.adView.setAdSize(adSize);
                // The size is set first, before loading the request.
                displayNewActivity.adView.a(adRequest);
                return;
            default:
                DisplayUpdatedFragment displayUpdatedFragment = (DisplayUpdatedFragment) this.target;
                ArrayList interstitialTestDeviceIds = new ArrayList();
                // Same test ids as the banner path, read through the fragment's resources.
                List interstitialIdList = Arrays.asList(new String[]{displayUpdatedFragment.v().getString(R.string.ad_test_id_mi_6x), "B3EEABB8EE11C2BE770B684D95219ECB"});
                interstitialTestDeviceIds.clear();
                if (interstitialIdList != null) {
                    interstitialTestDeviceIds.addAll(interstitialIdList);
                }
                e4.m_2.b(new e4.o(-1, -1, null, interstitialTestDeviceIds));
                androidx.fragment.app.r_2 hostActivity = displayUpdatedFragment.activity;
                String string = displayUpdatedFragment.v().getString(R.string.ad_interstitial_unit_id);
                e4.f_2.a_2 interstitialRequestBuilder = new e4.f_2.a_2();
                // Results go to an UpdatedAdLoader bound to this fragment.
                m4.a_2.a(hostActivity, string, new e4.f_2(interstitialRequestBuilder), new UpdatedAdLoader(displayUpdatedFragment));
                return;
        }
    }
}
