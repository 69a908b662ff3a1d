/*
 * Shows the contact address from about_content_2 in a dialog; its send button opens an email draft
 * to that address.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.x2u.miband4display.R;

/**
 * Feedback dialog opened from the help screen: it shows the contact address and sends an email
 * to it.
 */
public class FeedbackDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The contact string is formatted into dg_msg_feedback, and the close button uses the
        // shared cancel listener.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.dg_title_feedback)
                .setMessage(getString(R.string.dg_msg_feedback, getString(R.string.about_content_2)))
                .setPositiveButton(R.string.btn_send, this)
                .setNegativeButton(R.string.btn_close, CancelClickListener.INSTANCE)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The mailto URI with ACTION_SENDTO targets email apps only.
        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.about_content_2))));
    }
}
