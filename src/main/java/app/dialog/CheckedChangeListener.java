package app.dialog;

import android.widget.CompoundButton;

/**
 * Listen for check state change
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final DisplayNewFragment owner;

    public CheckedChangeListener(DisplayNewFragment owner) {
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
        // Only a check clears selectedOption to ""; unchecking leaves it as it was.
        DisplayNewFragment thisFragment = owner;

        if (isChecked) {
            thisFragment.selectedOption = "";
        }
    }
}
