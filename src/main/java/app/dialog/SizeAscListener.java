package app.dialog;

import android.widget.CompoundButton;

/**
 * When its radio option becomes checked, it sets the owner's sort order to "BY_SIZE_ASC".
 */
public final class SizeAscListener implements CompoundButton.OnCheckedChangeListener {
    public final DisplayNewFragment owner;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        DisplayNewFragment displayNewFragment = this.owner;
        // Uncheck events are ignored so the order stays whatever the newly checked option writes.
        if (isChecked) {
            displayNewFragment.sortOrder = "BY_SIZE_ASC";
        }
    }

    public SizeAscListener(DisplayNewFragment displayNewFragment) {
        this.owner = displayNewFragment;
    }
}
