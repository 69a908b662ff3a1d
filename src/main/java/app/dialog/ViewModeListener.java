package app.dialog;

import android.widget.CompoundButton;

/**
 * When its radio option becomes checked, it sets the owner's sort order to "BY_VIEW".
 */
public final class ViewModeListener implements CompoundButton.OnCheckedChangeListener {
    public final DisplayNewFragment owner;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        DisplayNewFragment displayNewFragment = this.owner;
        // Unchecking is ignored so the sibling option that becomes checked sets the order.
        if (isChecked) {
            displayNewFragment.sortOrder = "BY_VIEW";
        }
    }

    public ViewModeListener(DisplayNewFragment displayNewFragment) {
        this.owner = displayNewFragment;
    }
}
