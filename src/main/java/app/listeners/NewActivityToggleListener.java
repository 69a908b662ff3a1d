/*
 * Passes each checked-state change to DisplayNewActivity.onFilterChecked with the CheckBox given
 * at construction, ignoring the button and value the callback receives.
 */
package app.listeners;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import org.x2u.miband4display.ui.activity.display.DisplayNewActivity;

public final class NewActivityToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final DisplayNewActivity activity;
    public final CheckBox checkBox;

    public NewActivityToggleListener(DisplayNewActivity displayNewActivity, CheckBox checkBox) {
        this.activity = displayNewActivity;
        this.checkBox = checkBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Only the stored checkBox reaches the activity.
        this.activity.onFilterChecked(this.checkBox);
    }
}
