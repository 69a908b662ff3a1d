package org.x2u.miband4display.ui.activity.display;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.x2u.miband4display.R;

import app.diy.ShowDialogClickListener;
import app.display.DisplayNewFragment;
import app.listeners.*;
import locale.LocaleHelper;

/**
 * New themes: the list, a sort dialog and a filter drawer (watch type toggles, display and language
 * boxes). The chosen order and the filter JSON are kept here and sent with every first page.
 */
public class DisplayNewActivity extends AppCompatActivity {
    public static final int REQUEST_CODE = 1;

    public String order = "";
    public String filterJson = "";
    public final List<Map<String, String>> languageFilters = new ArrayList<>();
    public final List<Map<String, String>> displayFilters = new ArrayList<>();
    public String displayType = "digital";

    public TextView leftToggle;
    public TextView middleToggle;
    public TextView rightToggle;
    public ImageView filterIcon;
    public ImageView sortIcon;
    public DrawerLayout drawerLayout;
    public LinearLayout adContainer;
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preference = getSharedPreferences("PREF_APP", MODE_PRIVATE);
        String appLanguage = preference.getString("LANGUAGE_APP", "");
        String systemLanguage = String.valueOf(getResources().getConfiguration().locale).substring(0, 2);
        LocaleHelper.setLocale(this, appLanguage.equals("") ? systemLanguage : appLanguage);
        setContentView(R.layout.activity_display_new);

        drawerLayout = findViewById(R.id.drawer_layout);
        adContainer = findViewById(R.id.ll_ad_container);
        sortIcon = findViewById(R.id.iv_sort);
        filterIcon = findViewById(R.id.iv_filter);
        leftToggle = findViewById(R.id.tv_toggle_digital);
        middleToggle = findViewById(R.id.tv_toggle_all);
        rightToggle = findViewById(R.id.tv_toggle_analog);

        findViewById(R.id.iv_back).setOnClickListener(new FinishOrSyncClickListener(this, 0));
        sortIcon.setOnClickListener(new ShowDialogClickListener(this, 1));
        filterIcon.setOnClickListener(new ActionClickListener(this, 1));
        leftToggle.setOnClickListener(new ToastActionClickListener(this, 1));
        middleToggle.setOnClickListener(new ToastActionClickListener(this, 1));
        rightToggle.setOnClickListener(new ToastActionClickListener(this, 1));
        findViewById(R.id.btn_filter_submit).setOnClickListener(new FilterSubmitClickListener(this, 1));
        findViewById(R.id.btn_filter_clear).setOnClickListener(new ShareClickHandler(this, 0));

        CheckBox[] d = boxes(R.id.ll_filter_display);
        d[0].setOnCheckedChangeListener(new NewActivityCheckListener(this, d[0]));
        d[1].setOnCheckedChangeListener(new NewActivityCheckListenerAlt(this, d[1]));
        d[2].setOnCheckedChangeListener(new NewActivityCheckedListener(this, d[2]));
        d[3].setOnCheckedChangeListener(new NewActivityCheckedListenerAlt(this, d[3]));
        d[4].setOnCheckedChangeListener(new NewActivityToggleListener(this, d[4]));
        d[5].setOnCheckedChangeListener(new NewActivityToggleListenerAlt(this, d[5]));
        CheckBox[] l = boxes(R.id.ll_filter_language);
        l[0].setOnCheckedChangeListener(new NewActivityCheckListenerA(this, l[0]));
        l[1].setOnCheckedChangeListener(new NewActivityCheckListenerB(this, l[1]));
        l[2].setOnCheckedChangeListener(new NewActivityCheckListenerC(this, l[2]));
        l[3].setOnCheckedChangeListener(new NewActivityCheckListenerD(this, l[3]));
        l[4].setOnCheckedChangeListener(new NewActivityCheckListenerE(this, l[4]));
        l[5].setOnCheckedChangeListener(new NewActivityCheckListenerF(this, l[5]));
        l[6].setOnCheckedChangeListener(new NewActivityCheckListenerG(this, l[6]));
        l[7].setOnCheckedChangeListener(new NewActivityCheckListenerH(this, l[7]));
        l[8].setOnCheckedChangeListener(new NewActivityCheckListenerI(this, l[8]));
        l[9].setOnCheckedChangeListener(new NewActivityCheckListenerJ(this, l[9]));
        l[10].setOnCheckedChangeListener(new NewActivityCheckListenerK(this, l[10]));
        l[11].setOnCheckedChangeListener(new NewActivityCheckListenerL(this, l[11]));
        l[12].setOnCheckedChangeListener(new NewActivityCheckListenerM(this, l[12]));
        l[13].setOnCheckedChangeListener(new NewActivityCheckListenerN(this, l[13]));
        l[14].setOnCheckedChangeListener(new NewActivityCheckListenerO(this, l[14]));
        l[15].setOnCheckedChangeListener(new NewActivityCheckListenerP(this, l[15]));
        l[16].setOnCheckedChangeListener(new NewActivityCheckListenerQ(this, l[16]));
        l[17].setOnCheckedChangeListener(new NewActivityModeCheckListenerA(this, l[17], 0));
        l[18].setOnCheckedChangeListener(new NewActivityModeCheckListenerA(this, l[18], 1));
        l[19].setOnCheckedChangeListener(new NewActivityModeCheckListenerB(this, l[19], 0));
        l[20].setOnCheckedChangeListener(new NewActivityModeCheckListenerB(this, l[20], 1));
        l[21].setOnCheckedChangeListener(new NewActivityModeCheckListenerC(this, l[21], 0));
        l[22].setOnCheckedChangeListener(new NewActivityModeCheckListenerC(this, l[22], 1));
        for (int i = 23; i < l.length; i++) {
            l[i].setOnCheckedChangeListener(new NewActivityCheckListenerA(this, l[i]));
        }

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, new DisplayNewFragment()).commit();
        }
        MobileAds.initialize(this, new AdLoadTask(this, 0));
    }

    public CheckBox[] boxes(int containerId) {
        ViewGroup container = findViewById(containerId);
        CheckBox[] result = new CheckBox[container.getChildCount()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (CheckBox) container.getChildAt(i);
        }
        return result;
    }

    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    // A language box: its tag is the language code.
    public void onFilterCheckChanged(CheckBox checkBox) {
        select(languageFilters, "lang_code", checkBox);
    }

    public void onOptionCheckChanged(CheckBox checkBox) {
        onFilterCheckChanged(checkBox);
    }

    // A display box: its tag is what the face shows (steps, weather, ...).
    public void onFilterChecked(CheckBox checkBox) {
        select(displayFilters, "display_code", checkBox);
    }

    public static void select(List<Map<String, String>> filters, String key, CheckBox checkBox) {
        Map<String, String> filter = new HashMap<>();
        filter.put(key, (String) checkBox.getTag());
        filters.remove(filter);
        if (checkBox.isChecked()) {
            filters.add(filter);
        }
    }

    // The filter icon opens the drawer; a watch type toggle becomes the selected one.
    public static void onViewClick(DisplayNewActivity activity, View view) {
        if (view == activity.filterIcon) {
            activity.drawerLayout.openDrawer(GravityCompat.END);
            return;
        }
        activity.displayType = (String) view.getTag();
        TextView[] toggles = {activity.leftToggle, activity.middleToggle, activity.rightToggle};
        int[] styles = {R.style.ButtonToggle, R.style.ButtonToggleNoRadius, R.style.ButtonToggleRight};
        int[] backgrounds = {R.drawable.button_toggle, R.drawable.button_toggle_no_radius, R.drawable.button_toggle_right};
        for (int i = 0; i < toggles.length; i++) {
            boolean selected = toggles[i] == view;
            int style = !selected ? styles[i] : i == 0 ? R.style.ButtonToggleLeftSelected : R.style.ButtonToggleSelected;
            int background = !selected ? backgrounds[i] : i == 0 ? R.drawable.button_toggle_left_selected : R.drawable.button_toggle_selected;
            toggles[i].setTextAppearance(activity, style);
            toggles[i].setBackground(ResourcesCompat.getDrawable(activity.getResources(), background, activity.getTheme()));
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrap(base));
    }
}
