package app.dialog;

import android.widget.CompoundButton;

/**
 * When its radio option becomes checked, it sets the owner's sort order to "BY_DOWNLOAD".
 */
public final class DownloadModeListener implements CompoundButton.OnCheckedChangeListener {
    public final DisplayNewFragment owner;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        DisplayNewFragment displayNewFragment = this.owner;
        // Unchecking does nothing, because the newly checked sibling's listener sets its own
        // order.
        if (isChecked) {
            displayNewFragment.sortOrder = "BY_DOWNLOAD";
        }
    }

    public DownloadModeListener(DisplayNewFragment displayNewFragment) {
        this.owner = displayNewFragment;
    }
}
