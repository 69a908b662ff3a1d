/*
 * Saves a tapped device from the scan list to preferences when its name contains the word "Band"
 * followed by "4", then shows a toast and closes the dialog. Each list item is a name and an
 * address joined by a newline, as ScanBleDialogFragment builds them.
 */
package app.dialog;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import org.x2u.miband4display.R;

/**
 * Stores the Mi Band 4 picked from the list of found Bluetooth devices
 */
public final class DeviceSelectListener implements android.widget.AdapterView.OnItemClickListener {

    public final ScanBleDialogFragment dialog;

    public DeviceSelectListener(ScanBleDialogFragment dialog) {
        this.dialog = dialog;
    }


    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        ScanBleDialogFragment thisDialog = this.dialog;

        // Part 0 of the newline split is the name and part 1 the address; an item without a
        // newline throws ArrayIndexOutOfBoundsException on the next line.
        String device_name = thisDialog.deviceAdapter.getItem(position).split("\n")[0];
        String device_address = thisDialog.deviceAdapter.getItem(position).split("\n")[1];

        // Example: the name "X Band 4" splits into ["X", "Band", "4"] and matches at index 1,
        // since index 2 holds "4"; a name without that pair saves nothing and the dialog stays
        // open.
        String[] deviceNameSplit = device_name.split(" ");
        for (int device_index = 0; device_index < deviceNameSplit.length; device_index++) {
            // for example, device name is Mi Band 4
            if (deviceNameSplit[device_index].equals("Band") && device_index + 1 < deviceNameSplit.length
                    && deviceNameSplit[device_index + 1].equals("4")) {
                SharedPreferences pref_ble_name = thisDialog.activity.getSharedPreferences("PREF_APP", thisDialog.activity.MODE_PRIVATE);
                SharedPreferences.Editor ble_name_editor = pref_ble_name.edit();
                // Both keys go into the "PREF_APP" file that InstallClickListener reads
                // BLE_ADDRESS from; commit writes them synchronously.
                ble_name_editor.putString("BLE_NAME", device_name);
                ble_name_editor.commit();

                SharedPreferences pref_ble_address = thisDialog.activity.getSharedPreferences("PREF_APP", thisDialog.activity.MODE_PRIVATE);
                SharedPreferences.Editor ble_address_editor = pref_ble_address.edit();
                ble_address_editor.putString("BLE_ADDRESS", device_address);
                ble_address_editor.commit();

                Toast.makeText(thisDialog.context, R.string.toast_success_connect, Toast.LENGTH_SHORT).show();
                thisDialog.dismiss();
            }
        }
    }
}
