/*
 * Starts an ACTION_VIEW intent for a fixed store-details URL from the dialog, so the system picks
 * the app that opens it; kind is stored but never read.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.dialog.OtherAppsDialogFragment;

/**
 * Opens the store page of the other watch-face app shown in OtherAppsDialogFragment.
 */
public final class OtherAppStoreClickListener implements View.OnClickListener {
    public final OtherAppsDialogFragment dialog;
    public final int kind;

    public OtherAppStoreClickListener(OtherAppsDialogFragment dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // startActivity throws ActivityNotFoundException when no installed app handles the URL.
        this.dialog.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.example.watchfaces")));
    }
}
