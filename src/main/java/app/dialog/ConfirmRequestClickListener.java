/*
 * A positive-button listener that keeps a MoreRequestDialog and a request string. On click it
 * starts that dialog's inner SendRequestTask for the string.
 */
package app.dialog;

import android.content.DialogInterface;

public final class ConfirmRequestClickListener implements DialogInterface.OnClickListener {
    public final MoreRequestDialog dialog;
    public final String request;

    public ConfirmRequestClickListener(MoreRequestDialog moreRequestDialog, String str) {
        this.dialog = moreRequestDialog;
        this.request = str;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Each click builds a fresh task instance, and execute receives an empty argument array.
        this.dialog.new SendRequestTask(this.request).execute(new String[0]);
    }
}
