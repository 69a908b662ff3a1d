/*
 * Writes the ascending-size sort key into the owning fragment's orderData when its compound button
 * becomes checked.
 */
package app.dialog;

import android.widget.CompoundButton;

import dialog.SortOrderDialogFragment;

public final class SortBySizeAscListener implements CompoundButton.OnCheckedChangeListener {
    public final SortOrderDialogFragment owner;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Unchecking is ignored; the next button to be checked overwrites the key.
        if (isChecked) {
            owner.orderData = "BY_SIZE_ASC";
        }
    }

    public SortBySizeAscListener(SortOrderDialogFragment owner) {
        this.owner = owner;
    }
}
