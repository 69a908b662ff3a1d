/*
 * Handles a click in one of two ways, set by kind. Kind 0, for a DisplayNewActivity, resets themes
 * on its current DisplayNewFragment, starts a reload, shows a toast, closes the drawer and puts
 * the filter fields back to their defaults. Any other kind, for a DisplayUpdatedFragment, only
 * reloads the fragment's current page with empty strings. The target's type must match the kind,
 * or the cast fails.
 */
package app.listeners;

import app.display.DisplayNewFragment;
import app.display.DisplayUpdatedFragment;
import app.runnable.TaskRunnable;
import app.task.NetworkTask;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.x2u.miband4display.R;
import org.x2u.miband4display.ui.activity.display.DisplayNewActivity;

public final class FilterClearOrReloadClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public FilterClearOrReloadClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // Both casts below assume that getCurrentFragment returns a DisplayNewFragment at
                // this moment.
                DisplayNewActivity displayNewActivity = (DisplayNewActivity) this.target;
                ((DisplayNewFragment) displayNewActivity.getCurrentFragment()).resetThemes();
                // Reloads with the current sort order and an empty filter after
                // resetting themes.
                NetworkTask clearTask = ((DisplayNewFragment) displayNewActivity.getCurrentFragment()).new LoadTask(1, displayNewActivity.order, "");
                // The task takes the activity's order before the filter fields below are cleared;
                // its filter argument is already empty, so clearing afterwards does not change
                // what it loads.
                clearTask.executor.execute(new TaskRunnable(clearTask, new String[0], 1));
                // The toast follows submission directly; nothing here waits for the task to
                // finish.
                Toast.makeText(displayNewActivity, R.string.toast_success_with_clear, Toast.LENGTH_SHORT).show();
                ((DrawerLayout) displayNewActivity.findViewById(R.id.drawer_layout)).closeDrawers();
                // The filter sets and type are cleared here, their boxes unticked, and the three
                // toggles are restyled to match "digital" with the left toggle selected.
                displayNewActivity.languageFilters.clear();
                displayNewActivity.displayFilters.clear();
                // setChecked(false) fires a box's OnCheckedChangeListener, if one is set, only
                // when the box was ticked, so such callbacks run here after both sets are already
                // empty.
                for (CheckBox box : displayNewActivity.boxes(R.id.ll_filter_language)) box.setChecked(false);
                for (CheckBox box : displayNewActivity.boxes(R.id.ll_filter_display)) box.setChecked(false);
                displayNewActivity.filterJson = "";
                displayNewActivity.displayType = "digital";
                displayNewActivity.leftToggle.setTextAppearance(displayNewActivity, R.style.ButtonToggleLeftSelected);
                displayNewActivity.leftToggle.setBackground(ResourcesCompat.getDrawable(displayNewActivity.getResources(), R.drawable.button_toggle_left_selected, displayNewActivity.getTheme()));
                displayNewActivity.rightToggle.setTextAppearance(displayNewActivity, R.style.ButtonToggleRight);
                displayNewActivity.rightToggle.setBackground(ResourcesCompat.getDrawable(displayNewActivity.getResources(), R.drawable.button_toggle_right, displayNewActivity.getTheme()));
                displayNewActivity.middleToggle.setTextAppearance(displayNewActivity, R.style.ButtonToggleNoRadius);
                displayNewActivity.middleToggle.setBackground(ResourcesCompat.getDrawable(displayNewActivity.getResources(), R.drawable.button_toggle_no_radius, displayNewActivity.getTheme()));
                displayNewActivity.filterIcon.setImageResource(R.drawable.ic_menu_filter);
                return;
            default:
                DisplayUpdatedFragment displayUpdatedFragment = (DisplayUpdatedFragment) this.target;
                // Reuses the fragment's page field, so the same page is fetched again; no filter
                // state is touched in this branch.
                NetworkTask pageTask = displayUpdatedFragment.new UpdatedThemeLoadTask(displayUpdatedFragment.page, "", "");
                pageTask.executor.execute(new TaskRunnable(pageTask, new String[0], 1));
                return;
        }
    }
}
