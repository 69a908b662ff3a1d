package app.dialog;

import android.widget.CompoundButton;

import dialog.SortOrderDialogFragment;

/**
 * When its radio option becomes checked, it sets the owner's sort order to "BY_DOWNLOAD".
 */
public final class DownloadModeListener implements CompoundButton.OnCheckedChangeListener {
    public final SortOrderDialogFragment owner;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SortOrderDialogFragment displayNewFragment = this.owner;
        // Unchecking does nothing, because the newly checked sibling's listener sets its own
        // order.
        if (isChecked) {
            displayNewFragment.orderData = "BY_DOWNLOAD";
        }
    }

    public DownloadModeListener(SortOrderDialogFragment displayNewFragment) {
        this.owner = displayNewFragment;
    }
}
