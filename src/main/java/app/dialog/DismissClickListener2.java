package app.dialog;

import android.view.View;

/**
 * Background tap on the scan dialog; it makes the same dismiss() call used after a device
 * is picked.
 */
public final class DismissClickListener2 implements View.OnClickListener {

    public final ScanBleDialogFragment dialog;

    public DismissClickListener2(ScanBleDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        androidx.fragment.app.DialogFragment owner = this.dialog;
        boolean param = false;
        boolean param2 = false;
        owner.dismiss();
    }
}
