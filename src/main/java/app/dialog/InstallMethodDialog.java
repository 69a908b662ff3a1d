/*
 * Shows two install method buttons. The Bluetooth button is handled here, and the companion-app
 * button by FavoriteOrInstallClickListener with the remember checkbox. On dismiss, a chosen
 * methodName is passed to the target fragment's onActivityResult with the target request code.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.x2u.miband4display.R;

import app.listeners.FavoriteOrInstallClickListener;

/**
 * Picks how themes are installed: through the companion app or over Bluetooth. With "remember my
 * choice" the method is saved under METHOD_NAME; the target fragment gets it as its result (1002).
 */
public class InstallMethodDialog extends DialogFragment {
    public Context context;
    /**
     * Stays "" when the dialog closes without a choice; onDismiss then sends nothing.
     */
    public String methodName = "";

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog_install_method, container, false);
        final CheckBox rememberBox = rootView.findViewById(R.id.cb_remember_choice);
        rootView.findViewById(R.id.btn_install_with_mifit).setOnClickListener(new FavoriteOrInstallClickListener(this, rememberBox, 1));
        rootView.findViewById(R.id.btn_install_via_bluetooth).setOnClickListener(view -> {
            SharedPreferences preferences = context.getSharedPreferences("PREF_APP", Context.MODE_PRIVATE);
            if (rememberBox.isChecked()) {
                // commit writes synchronously, so the saved method is in place before dismiss.
                preferences.edit().putString("METHOD_NAME", "install_via_bluetooth").commit();
            }
            methodName = "install_via_bluetooth";
            // Without a paired band the scan dialog comes first; a target's install opens it itself.
            if (getTargetFragment() == null && preferences.getString("BLE_ADDRESS", "").equals("")) {
                new ScanBleDialogFragment().show(getParentFragmentManager(), "SCAN_BLE_DIALOG");
            }
            // Dismissing triggers onDismiss, which delivers the result.
            dismiss();
        });
        return rootView;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        Fragment target = getTargetFragment();
        // Without a target the choice is only saved, when remembered.
        if (target != null && !methodName.equals("")) {
            target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, new Intent().putExtra("METHOD_NAME", methodName));
        }
    }
}
