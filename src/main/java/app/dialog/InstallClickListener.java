package app.dialog;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

/**
 * Listens for clicks that start installing the selected theme
 */
public final class InstallClickListener implements View.OnClickListener {
    /**
     * Starts installing by the method saved under METHOD_NAME, or asks the user to pick one first.
     */
    public final DateFormatFragment host;

    public InstallClickListener(DateFormatFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        DateFormatFragment thisDialog = host;

        // check if install method is selected
        SharedPreferences pref_method = thisDialog.context.getSharedPreferences("PREF_APP", thisDialog.context.MODE_PRIVATE);
        SharedPreferences.Editor method_editor = pref_method.edit();
        // An unset preference reads as "", which opens the method dialog below.
        String selected_method = pref_method.getString("METHOD_NAME", "");
        // install via BLE
        if (selected_method.equals("install_via_bluetooth")) {
            // read BLE address from shared preferences
            SharedPreferences pref_ble_address = thisDialog.context.getSharedPreferences("PREF_APP", thisDialog.context.MODE_PRIVATE);
            SharedPreferences.Editor ble_address_editor = pref_ble_address.edit();
            // The address saved by DeviceSelectListener, or "" if no band was ever picked; that
            // value goes to installViaBluetooth either way.
            thisDialog.bluetoothAddress = pref_ble_address.getString("BLE_ADDRESS", "");
            Log.i("ThemeDetailDialog", thisDialog.bluetoothAddress);

            // start installation
            thisDialog.installViaBluetooth(thisDialog.bluetoothAddress);

        } else if (selected_method.equals("install_with_mifit")) {
            // The "install_with_mifit" method needs no stored address.
            thisDialog.installWithMiFit();
        } else {
            // show installation method dialog
            androidx.fragment.app.FragmentManager fragmentManager = thisDialog.context.getSupportFragmentManager();
            // Any other value, including "", shows InstallMethodDialog with this fragment and 1002
            // passed to setTargetFragment.
            androidx.fragment.app.DialogFragment installMethodDialog = new InstallMethodDialog();
            installMethodDialog.show(fragmentManager, "INSTALL_METHOD_DIALOG");
            installMethodDialog.setTargetFragment(thisDialog, 1002);
        }
    }
}
