package app.listeners;

import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdView;

import j5.zz1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.x2u.miband4display.R;
import org.x2u.miband4display.ui.activity.display.DisplayUpdatedActivity;

/**
 * Runs after ad initialization and loads an adaptive banner for DisplayUpdatedActivity.
 */
public final class UpdatedActivityAdLoadListener implements i4.b_2 {
    public final DisplayUpdatedActivity activity;

    public UpdatedActivityAdLoadListener(DisplayUpdatedActivity displayUpdatedActivity) {
        this.activity = displayUpdatedActivity;
    }

    @Override
    public final void a(i4.a_2 status) {
        DisplayUpdatedActivity displayUpdatedActivity = this.activity;
        ArrayList arrayList = new ArrayList();
        List asList = Arrays.asList(new String[]{displayUpdatedActivity.getResources().getString(R.string.ad_test_id_mi_6x), "B3EEABB8EE11C2BE770B684D95219ECB"});
        arrayList.clear();
        if (asList != null) {
            arrayList.addAll(asList);
        }
        e4.m_2.b(new e4.o(-1, -1, null, arrayList));
        displayUpdatedActivity.adView = new AdView(displayUpdatedActivity);
        displayUpdatedActivity.adView.setAdUnitId(displayUpdatedActivity.getString(R.string.ad_banner_unit_id_1));
        // b5.e1_2.a takes the container and view and returns the request builder, so view setup
        // and request building happen together.
        e4.f_2.a_2 builder = b5.e1_2.a(displayUpdatedActivity.adContainer, displayUpdatedActivity.adView);
        e4.f_2 adRequest = new e4.f_2(builder);
        DisplayMetrics displayMetrics = zz1.c(displayUpdatedActivity.getWindowManager().getDefaultDisplay());
        // The width is converted from pixels to dp, for example 720 px at density 2.0 gives 360
        // dp.
        e4.g_2 adSize = e4.g_2.a(displayUpdatedActivity, (int) (((float) displayMetrics.widthPixels) / displayMetrics.density));
        displayUpdatedActivity.adView.setAdSize(adSize);
        displayUpdatedActivity.adView.a(adRequest);
    }
}
