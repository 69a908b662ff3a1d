package app.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.x2u.miband4display.R;

/**
 * Copies the contact shown in the about dialog to the clipboard.
 */
public final class EmailCopyListener implements View.OnClickListener {

    public final SettingsDialogFragment dialog;
    public final TextView emailView;

    public EmailCopyListener(SettingsDialogFragment dialog, TextView emailView) {
        this.dialog = dialog;
        this.emailView = emailView;
    }

    @Override
    public final void onClick(View v) {
        // Needs dialog.context to be set, which SettingsDialogFragment does only in onAttach for a
        // FragmentActivity context.
        ClipboardManager clipboard = (ClipboardManager) dialog.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // copy only the part after the last colon (the address itself)
        ClipData clip = ClipData.newPlainText("email copied", emailView.getText().toString()
                .substring(emailView.getText().toString().lastIndexOf(":") + 1));
        // The text after the last colon is copied, e.g. "Mail:x" gives "x" and "Mail: x" gives "
        // x" with its space; with no colon lastIndexOf is -1, so the whole text is copied.
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
        Toast.makeText(dialog.getContext(), R.string.toast_contact_copied, Toast.LENGTH_SHORT).show();
    }
}
