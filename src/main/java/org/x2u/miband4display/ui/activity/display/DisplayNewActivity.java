/*
 * On creation the locale is set, the layout views are looked up, and click and check listeners are
 * wired. Each takes this activity and reads or changes its public state. Checkboxes in the two
 * filter containers are fetched by position with boxes. Each has its own listener class, and those
 * listeners feed back into onFilterCheckChanged or onFilterChecked. select keeps languageFilters
 * and displayFilters as lists of one-entry maps, one per checked tag. onViewClick either opens the
 * filter drawer or makes a watch type toggle the selected one, storing its tag in displayType and
 * restyling all three toggles. The list fragment is added only on a fresh start, and ads start
 * through AdLoadTask.
 */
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

import app.diy.ShowDialogOrSaveClickListener;
import app.display.DisplayNewFragment;
import app.listeners.*;
import locale.LocaleHelper;

/**
 * New themes: the list, a sort dialog and a filter drawer (watch type toggles, display and language
 * boxes). The chosen order and the filter JSON are kept here and sent with every first page.
 */
public class DisplayNewActivity extends AppCompatActivity {
    public static final int REQUEST_CODE = 1;

    /**
     * Empty until set from outside, for instance by the sort dialog's listener.
     */
    public String order = "";
    public String filterJson = "";
    /**
     * Each entry is a one-key map {"lang_code": tag}. select keeps at most one entry per tag, in
     * the order the boxes were last checked.
     */
    public final List<Map<String, String>> languageFilters = new ArrayList<>();
    /**
     * Same shape as languageFilters, with the key "display_code".
     */
    public final List<Map<String, String>> displayFilters = new ArrayList<>();
    /**
     * The watch type sent with the list request. onViewClick overwrites it with the tapped
     * toggle's tag.
     */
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
        // Left, middle and right toggles. Their order matters to the parallel style arrays in
        // onViewClick.
        leftToggle = findViewById(R.id.tv_toggle_digital);
        middleToggle = findViewById(R.id.tv_toggle_all);
        rightToggle = findViewById(R.id.tv_toggle_analog);

        findViewById(R.id.iv_back).setOnClickListener(new FinishOrReloadClickListener(this, 0));
        sortIcon.setOnClickListener(new ShowDialogOrSaveClickListener(this, 1));
        filterIcon.setOnClickListener(new ActionClickListener(this, 1));
        leftToggle.setOnClickListener(new ToastActionClickListener(this, 1));
        middleToggle.setOnClickListener(new ToastActionClickListener(this, 1));
        rightToggle.setOnClickListener(new ToastActionClickListener(this, 1));
        findViewById(R.id.btn_filter_submit).setOnClickListener(new FilterSubmitClickListener(this, 1));
        findViewById(R.id.btn_filter_clear).setOnClickListener(new FilterClearOrReloadClickListener(this, 0));

        // The indexing below needs at least six display children and 23 language children, all
        // CheckBox, or it throws.
        CheckBox[] displayBoxes = boxes(R.id.ll_filter_display);
        // The first six display boxes each get their own listener class, bound to that box.
        displayBoxes[0].setOnCheckedChangeListener(new NewActivityCheckListener(this, displayBoxes[0]));
        displayBoxes[1].setOnCheckedChangeListener(new NewActivityCheckListenerAlt(this, displayBoxes[1]));
        displayBoxes[2].setOnCheckedChangeListener(new NewActivityCheckedListener(this, displayBoxes[2]));
        displayBoxes[3].setOnCheckedChangeListener(new NewActivityCheckedListenerAlt(this, displayBoxes[3]));
        displayBoxes[4].setOnCheckedChangeListener(new NewActivityToggleListener(this, displayBoxes[4]));
        displayBoxes[5].setOnCheckedChangeListener(new NewActivityToggleListenerAlt(this, displayBoxes[5]));
        CheckBox[] languageBoxes = boxes(R.id.ll_filter_language);
        languageBoxes[0].setOnCheckedChangeListener(new NewActivityCheckListenerA(this, languageBoxes[0]));
        languageBoxes[1].setOnCheckedChangeListener(new NewActivityCheckListenerB(this, languageBoxes[1]));
        languageBoxes[2].setOnCheckedChangeListener(new NewActivityCheckListenerC(this, languageBoxes[2]));
        languageBoxes[3].setOnCheckedChangeListener(new NewActivityCheckListenerD(this, languageBoxes[3]));
        languageBoxes[4].setOnCheckedChangeListener(new NewActivityCheckListenerE(this, languageBoxes[4]));
        languageBoxes[5].setOnCheckedChangeListener(new NewActivityCheckListenerF(this, languageBoxes[5]));
        languageBoxes[6].setOnCheckedChangeListener(new NewActivityCheckListenerG(this, languageBoxes[6]));
        languageBoxes[7].setOnCheckedChangeListener(new NewActivityCheckListenerH(this, languageBoxes[7]));
        languageBoxes[8].setOnCheckedChangeListener(new NewActivityCheckListenerI(this, languageBoxes[8]));
        languageBoxes[9].setOnCheckedChangeListener(new NewActivityCheckListenerJ(this, languageBoxes[9]));
        languageBoxes[10].setOnCheckedChangeListener(new NewActivityCheckListenerK(this, languageBoxes[10]));
        languageBoxes[11].setOnCheckedChangeListener(new NewActivityCheckListenerL(this, languageBoxes[11]));
        languageBoxes[12].setOnCheckedChangeListener(new NewActivityCheckListenerM(this, languageBoxes[12]));
        languageBoxes[13].setOnCheckedChangeListener(new NewActivityCheckListenerN(this, languageBoxes[13]));
        languageBoxes[14].setOnCheckedChangeListener(new NewActivityCheckListenerO(this, languageBoxes[14]));
        languageBoxes[15].setOnCheckedChangeListener(new NewActivityCheckListenerP(this, languageBoxes[15]));
        languageBoxes[16].setOnCheckedChangeListener(new NewActivityCheckListenerQ(this, languageBoxes[16]));
        // Boxes 17 to 22 share three listener classes in pairs, told apart by the value 0 or 1.
        languageBoxes[17].setOnCheckedChangeListener(new NewActivityModeCheckListenerA(this, languageBoxes[17], 0));
        languageBoxes[18].setOnCheckedChangeListener(new NewActivityModeCheckListenerA(this, languageBoxes[18], 1));
        languageBoxes[19].setOnCheckedChangeListener(new NewActivityModeCheckListenerB(this, languageBoxes[19], 0));
        languageBoxes[20].setOnCheckedChangeListener(new NewActivityModeCheckListenerB(this, languageBoxes[20], 1));
        languageBoxes[21].setOnCheckedChangeListener(new NewActivityModeCheckListenerC(this, languageBoxes[21], 0));
        languageBoxes[22].setOnCheckedChangeListener(new NewActivityModeCheckListenerC(this, languageBoxes[22], 1));
        // Every language box from 23 onward uses NewActivityCheckListenerA. With exactly 23 boxes
        // the loop does nothing.
        for (int i = 23; i < languageBoxes.length; i++) {
            languageBoxes[i].setOnCheckedChangeListener(new NewActivityCheckListenerA(this, languageBoxes[i]));
        }

        // After a recreate the restored fragment is kept, so a second one is not added on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, new DisplayNewFragment()).commit();
        }
        // The ad SDK is started with AdLoadTask, using the value 0, as its completion callback.
        MobileAds.initialize(this, new AdLoadTask(this, 0));
    }

    /**
     * Returns the container's children in layout order. A child that is not a CheckBox makes the
     * cast throw.
     */
    public CheckBox[] boxes(int containerId) {
        ViewGroup container = findViewById(containerId);
        CheckBox[] result = new CheckBox[container.getChildCount()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (CheckBox) container.getChildAt(i);
        }
        return result;
    }

    /**
     * The fragment now in fl_container, or null before the first add has been committed.
     */
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    // A language box: its tag is the language code.
    public void onFilterCheckChanged(CheckBox checkBox) {
        // Adds or removes the box's language code according to its checked state.
        select(languageFilters, "lang_code", checkBox);
    }

    /**
     * Option boxes are stored exactly like language boxes.
     */
    public void onOptionCheckChanged(CheckBox checkBox) {
        onFilterCheckChanged(checkBox);
    }

    // A display box: its tag is what the face shows (steps, weather, ...).
    public void onFilterChecked(CheckBox checkBox) {
        // Adds or removes the box's display code according to its checked state.
        select(displayFilters, "display_code", checkBox);
    }

    /**
     * HashMap equality compares contents, so the new map finds an equal earlier entry. Example:
     * checking the "en" box removes any {"lang_code":"en"} and appends a fresh one, and unchecking
     * it only removes it. Toggling any number of times leaves at most one entry per tag.
     */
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
        // The filter icon opens the drawer on the end side and changes no toggle state.
        if (view == activity.filterIcon) {
            activity.drawerLayout.openDrawer(GravityCompat.END);
            return;
        }
        // The tapped toggle's tag becomes the watch type. A toggle without a tag sets it to null.
        activity.displayType = (String) view.getTag();
        // Index i in the three arrays refers to the left, middle and right toggle.
        TextView[] toggles = {activity.leftToggle, activity.middleToggle, activity.rightToggle};
        int[] styles = {R.style.ButtonToggle, R.style.ButtonToggleNoRadius, R.style.ButtonToggleRight};
        int[] backgrounds = {R.drawable.button_toggle, R.drawable.button_toggle_no_radius, R.drawable.button_toggle_right};
        for (int i = 0; i < toggles.length; i++) {
            boolean selected = toggles[i] == view;
            // Selected left uses the left-selected style, and selected middle or right use the
            // plain selected one. Unselected toggles return to their own style. For example,
            // tapping the middle toggle gives ButtonToggle, ButtonToggleSelected and
            // ButtonToggleRight.
            int style = !selected ? styles[i] : i == 0 ? R.style.ButtonToggleLeftSelected : R.style.ButtonToggleSelected;
            int background = !selected ? backgrounds[i] : i == 0 ? R.drawable.button_toggle_left_selected : R.drawable.button_toggle_selected;
            toggles[i].setTextAppearance(activity, style);
            // The background is changed together with the text style, so each toggle's shape keeps
            // matching its position.
            toggles[i].setBackground(ResourcesCompat.getDrawable(activity.getResources(), background, activity.getTheme()));
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrap(base));
    }
}
