package app.diy;

import android.util.DisplayMetrics;

import b5.e1_2;

import com.google.android.gms.ads.AdView;

import j5.zz1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.x2u.miband4display.MainActivity;
import org.x2u.miband4display.R;

public final class AdBannerSetup implements i4.b_2 {

    public final MainActivity activity;
    public AdBannerSetup(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(i4.a_2 initializationStatus) {
        List<String> deviceIds = new ArrayList<>();
        Collections.addAll(deviceIds, activity.getResources().getString(R.string.ad_test_id_mi_6x),"B3EEABB8EE11C2BE770B684D95219ECB");
        // register the test devices, all other settings left unspecified
        e4.o requestConfiguration = new e4.o(-1, -1, null, deviceIds);
        e4.m_2.b(requestConfiguration);

        AdView adView = new AdView(activity);
        adView.setAdUnitId(activity.getString(R.string.ad_banner_unit_id_1));
        e4.f_2.a_2 builder = e1_2.a(activity.adContainer, adView);
        e4.f_2 adRequest = new e4.f_2(builder);
        DisplayMetrics displayMetrics = zz1.c(activity.getWindowManager()
                .getDefaultDisplay());
        float density = displayMetrics.density;
        int adWidth = (int) (displayMetrics.widthPixels / density);
        adView.setAdSize(e4.g_2.a(activity, adWidth));
        adView.a(adRequest);
    }
}
