/*
 * Positive-button handler that only records the user's choice by setting confirmed on the shared
 * download dialog state; it starts nothing itself.
 */
package app.diy;

import android.content.DialogInterface;

import org.x2u.miband4display.DIYActivity;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final DIYActivity.DownloadDialogState owner;

    public ConfirmClickListener(DIYActivity.DownloadDialogState owner) {
        this.owner = owner;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.owner.confirmed = true;
    }
}
