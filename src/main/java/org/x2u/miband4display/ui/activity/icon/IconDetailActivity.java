/*
 * Shows a two-page swipeable icon help screen with a banner ad below it. onCreate applies the
 * saved app language, falling back to the system language. It then inflates the layout, sets up
 * the ads SDK with a test-device list before loading the banner, and gives the pager an adapter.
 * The adapter reads the activity's pageLayouts array, so that array must be filled before
 * setAdapter runs. Each page is an IconPage fragment that inflates the layout id passed in its
 * arguments, and attachBaseContext also routes the base context through LocaleHelper.
 */
package org.x2u.miband4display.ui.activity.icon;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import locale.LocaleHelper;

import com.google.android.gms.ads.AdView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.x2u.miband4display.R;

import config.AdIds;

public class IconDetailActivity extends AppCompatActivity {

    public ViewPager pager;
    public static final int FIRST_PAGE = 0;
    /**
     * Layout ids shown by the pager, one page each in array order; its length is the page count
     * the adapter reports.
     */
    public int[] pageLayouts;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Obtain app language.
        SharedPreferences preference = getSharedPreferences("PREF_APP", MODE_PRIVATE);
        preference.edit();
        // An empty string means the user never chose a language, and the system language is used
        // instead.
        final String appLanguage = preference.getString("LANGUAGE_APP", "");
        // Takes the first two characters of the locale's string form, so "en_US" gives "en".
        final String systemLanguage = String.valueOf(getResources().getConfiguration().locale).substring(0, 2);

        // Set app language based on the previous settings.
        LocaleHelper.setLocale(this, appLanguage.equals("") ? systemLanguage : appLanguage);

        // Load Activity layout
        setContentView(R.layout.activity_icon_detail);

        // Load Ads Framework
        MobileAds.initialize(this, AdIds.appId);

        // Configure test devices
        List<String> testDeviceIds = new ArrayList<>();
        List<String> testDeviceIdsSample = Arrays.asList(
                getResources().getString(R.string.ad_test_id_mi_6x),
                "YOUR_TEST_DEVICE_ID");

        testDeviceIds.clear();

        if (testDeviceIdsSample != null) {
            testDeviceIds.addAll(testDeviceIdsSample);
        }

        // The ad configuration carries the test device list.
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();

        // This runs before loadAd below, so the banner request already carries the test-device
        // list.
        MobileAds.setRequestConfiguration(configuration);

        // Initialize Ads
        final AdView bannerAdView = findViewById(R.id.ad_view);
        final AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);

        // Initialize pager view.
        this.pager = findViewById(R.id.view_pager);

        pageLayouts = new int[] {
                R.layout.fragment_icon_detail_one,
                R.layout.fragment_icon_detail_two,
        };
        // Set pager view content.
        final IconPagerAdapter adapter = new IconPagerAdapter(getSupportFragmentManager());
        // Setting the adapter lets the pager call getCount and getItem, which read pageLayouts;
        // that is why the array is assigned first.
        pager.setAdapter(adapter);
    }

    @Override
    public void attachBaseContext(Context base) {
        // This runs before onCreate, so the activity's resources come from the context
        // LocaleHelper returns rather than from the raw base context.
        super.attachBaseContext(LocaleHelper.wrap(base));
    }

    /**
     * Non-static so that it can read pageLayouts of the enclosing activity.
     */
    public class IconPagerAdapter extends FragmentPagerAdapter {
        public IconPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pageLayouts.length;
        }

        /**
         * FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for the
         * position. The layout id travels in the arguments Bundle rather than a constructor,
         * because the system recreates fragments through the no-argument constructor.
         */
        @Override
        public Fragment getItem(int position) {
            Bundle arguments = new Bundle();
            arguments.putInt("LAYOUT", pageLayouts[position]);
            Fragment page = new IconPage();
            page.setArguments(arguments);
            return page;
        }
    }

    /** A page showing the layout in its arguments, which it keeps when it is restored. */
    public static class IconPage extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // requireArguments throws if the fragment was created without arguments, so pages must
            // come from getItem.
            return inflater.inflate(requireArguments().getInt("LAYOUT"), container, false);
        }
    }

}
