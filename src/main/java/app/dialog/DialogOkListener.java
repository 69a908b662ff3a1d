/*
 * Click handler that records a confirmation in a DialogState given at construction; every click,
 * whatever the which button index, sets the same flag.
 */
package app.dialog;

import android.content.DialogInterface;

/**
 * Sets the dialog state's confirmed flag when clicked.
 */
public final class DialogOkListener implements DialogInterface.OnClickListener {
    public final DateFormatFragment.DialogState dialogState;

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialogState.confirmed = true;
    }

    public DialogOkListener(final DateFormatFragment.DialogState dialogState) {
        this.dialogState = dialogState;
    }
}
