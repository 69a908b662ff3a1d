/*
 * Forwards each check change of one box to its DisplayNewActivity as onFilterCheckChanged(box),
 * without the checked flag. A mode value fixed at construction is kept alongside the activity and
 * the box.
 */
package app.listeners;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import org.x2u.miband4display.ui.activity.display.DisplayNewActivity;

public final class NewActivityModeCheckListenerB implements CompoundButton.OnCheckedChangeListener {
    public final DisplayNewActivity activity;
    public final CheckBox checkBox;
    public final int mode;

    public NewActivityModeCheckListenerB(DisplayNewActivity displayNewActivity, CheckBox checkBox, int i) {
        this.mode = i;
        this.activity = displayNewActivity;
        this.checkBox = checkBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Both the 0 branch and the default branch call onFilterCheckChanged with the same box, so
        // the mode value never changes what happens on a change of state.
        switch (this.mode) {
            case 0:
                this.activity.onFilterCheckChanged(this.checkBox);
                return;
            default:
                this.activity.onFilterCheckChanged(this.checkBox);
                return;
        }
    }
}
