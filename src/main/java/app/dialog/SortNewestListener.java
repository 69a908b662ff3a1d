package app.dialog;

import android.widget.CompoundButton;

import dialog.SortOrderDialogFragment;

/**
 * Listen for check state change
 */
public final class SortNewestListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Writes straight into the dialog's orderData, which the other sort options also set.
     */
    public final SortOrderDialogFragment owner;

    public SortNewestListener(SortOrderDialogFragment owner) {
        this.owner = owner;
    }

    /**
     * Called when the checked state of a compound button has changed.
     *
     * @param buttonView The compound button view whose state has changed.
     * @param isChecked  The new checked state of buttonView.
     */
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a check clears orderData to ""; unchecking leaves it as it was.
        if (isChecked) {
            // Newest is the empty order string, unlike the named values the other options write,
            // so anything reading orderData must treat "" as newest.
            owner.orderData = "";
        }
    }
}
