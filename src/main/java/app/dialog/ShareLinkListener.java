/*
 * Copies a fixed store link to the clipboard as plain text labelled "link copied", then confirms
 * with a toast.
 */
package app.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import org.x2u.miband4display.R;

public final class ShareLinkListener implements View.OnClickListener {

    public final OtherAppsDialogFragment dialog;

    public ShareLinkListener(OtherAppsDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Relies on dialog.context, which is null until onAttach receives a FragmentActivity and
        // again after onDetach.
        ClipboardManager clipboard = (ClipboardManager) dialog.context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("link copied", "https://play.google.com/store/apps/details?id=com.example.watchfaces");
        // getSystemService can return null; in that case nothing is copied, but the toast below
        // still shows.
        if (null != clipboard) {
            clipboard.setPrimaryClip(clip);
        }
        // The toast uses the fragment's getContext rather than the stored field.
        Toast.makeText(dialog.getContext(), R.string.toast_link_copied, Toast.LENGTH_SHORT).show();
    }
}
