package app.dialog;

import android.view.View;

/**
 * Background tap on the scan dialog; it makes the same dismiss() call used after a device
 * is picked.
 */
public final class ScanBleDismissClickListener implements View.OnClickListener {

    public final ScanBleDialogFragment dialog;

    public ScanBleDismissClickListener(ScanBleDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Dismisses the DialogFragment itself, so a background tap ends the scan dialog as a pick
        // does.
        this.dialog.dismiss();
    }
}
