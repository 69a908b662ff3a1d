/*
 * Forwards check changes of one box to its DisplayNewActivity; only the box reference travels, and
 * the checked flag from the callback is dropped.
 */
package app.listeners;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import org.x2u.miband4display.ui.activity.display.DisplayNewActivity;

public final class NewActivityCheckListenerJ implements CompoundButton.OnCheckedChangeListener {
    public final DisplayNewActivity activity;
    public final CheckBox checkBox;

    public NewActivityCheckListenerJ(DisplayNewActivity displayNewActivity, CheckBox checkBox) {
        this.activity = displayNewActivity;
        this.checkBox = checkBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        this.activity.onFilterCheckChanged(this.checkBox);
    }
}
