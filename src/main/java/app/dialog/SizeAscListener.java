package app.dialog;

import android.widget.CompoundButton;

import dialog.SortOrderDialogFragment;

/**
 * When its radio option becomes checked, it sets the owner's sort order to "BY_SIZE_ASC".
 */
public final class SizeAscListener implements CompoundButton.OnCheckedChangeListener {
    public final SortOrderDialogFragment owner;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SortOrderDialogFragment displayNewFragment = this.owner;
        // Uncheck events are ignored so the order stays whatever the newly checked option writes.
        if (isChecked) {
            displayNewFragment.orderData = "BY_SIZE_ASC";
        }
    }

    public SizeAscListener(SortOrderDialogFragment displayNewFragment) {
        this.owner = displayNewFragment;
    }
}
