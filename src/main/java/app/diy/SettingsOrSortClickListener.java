/*
 * Click handler with three actions picked by kind. Kind 0 opens the settings screen from
 * MainActivity, and kind 1 dismisses a SettingsDialogFragment. Any other kind applies the order
 * chosen in a SortOrderDialogFragment: it closes the dialog, stores orderData on the hosting
 * DisplayNewActivity and swaps the sort icon. It then resets the current DisplayNewFragment's
 * themes and starts a fresh LoadTask built from 1, the new order and the activity's existing
 * filterJson.
 */
package app.diy;

import android.content.Intent;
import android.view.View;

import java.util.Objects;

import org.x2u.miband4display.MainActivity;
import org.x2u.miband4display.R;
import org.x2u.miband4display.ui.activity.SettingsActivity;
import org.x2u.miband4display.ui.activity.display.DisplayNewActivity;

import app.dialog.SettingsDialogFragment;
import dialog.SortOrderDialogFragment;
import app.display.DisplayNewFragment;
import app.runnable.TaskRunnable;
import app.task.NetworkTask;

public final class SettingsOrSortClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public SettingsOrSortClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                int i = MainActivity.REQUEST_CODE;
                Objects.requireNonNull(mainActivity);
                mainActivity.startActivity(new Intent(mainActivity, SettingsActivity.class));
                break;

            case 1:
                SettingsDialogFragment settingsDialogFragment =
                        (SettingsDialogFragment) this.target;
                int i2 = SettingsDialogFragment.REQUEST_CODE;
                settingsDialogFragment.dismissInternal(false, false);
                break;

            default:
                SortOrderDialogFragment sortOrderDialogFragment =
                        (SortOrderDialogFragment) this.target;
                int i3 = SortOrderDialogFragment.REQUEST_CODE;
                sortOrderDialogFragment.dismiss();

                String string = sortOrderDialogFragment.orderData;
                DisplayNewActivity displayNewActivity =
                        (DisplayNewActivity) sortOrderDialogFragment.getActivity();
                displayNewActivity.order = string;

                // An empty order string shows the plain sort icon, and any other value shows the
                // selected icon.
                if (!string.equals("")) {
                    displayNewActivity.sortIcon.setImageResource(R.drawable.ic_menu_sort_selected);
                } else {
                    displayNewActivity.sortIcon.setImageResource(R.drawable.ic_menu_sort);
                }

                ((DisplayNewFragment) displayNewActivity.getCurrentFragment()).resetThemes();
                // The current fragment must be a DisplayNewFragment, because it is cast to one
                // twice.
                NetworkTask networkTask = ((DisplayNewFragment) displayNewActivity.
                        getCurrentFragment()).new LoadTask(1, displayNewActivity.order,
                                displayNewActivity.filterJson);

                String[] strings = new String[0];
                // The task is handed to its own executor, wrapped in a TaskRunnable with an empty
                // argument array and 1.
                networkTask.executor.execute(
                        new TaskRunnable(
                                networkTask, strings, 1
                        )
                );
        }
    }
}
