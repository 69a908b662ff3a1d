/*
 * Dialog click handler reached through one shared static instance; whichever button index arrives,
 * it just cancels the dialog it was attached to.
 */
package app.diy;

import android.content.DialogInterface;

import org.x2u.miband4display.MainActivity;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public static final CancelDialogListener instance = new CancelDialogListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = MainActivity.REQUEST_CODE;
        dialogInterface.cancel();
    }
}
