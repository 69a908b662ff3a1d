/*
 * When the dialog it is attached to is dismissed, for any reason, it cancels the owning activity's
 * download task, passing true to cancel.
 */
package app.diy;

import android.content.DialogInterface;

import org.x2u.miband4display.DIYActivity;

public final class CancelDownloadOnDismissListener implements DialogInterface.OnDismissListener {
    public final DIYActivity.DownloadDialogState owner;

    public CancelDownloadOnDismissListener(DIYActivity.DownloadDialogState owner) {
        this.owner = owner;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        // downloadTask must already be set on the activity when the dialog is dismissed.
        this.owner.activity.downloadTask.cancel(true);
    }
}
