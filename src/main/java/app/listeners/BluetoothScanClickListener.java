/*
 * Without a Bluetooth adapter it shows a toast and stops. Otherwise it clears the found-device
 * list and its adapter. If Bluetooth is already on, it then calls the dialog's onActivityResult
 * directly as if enabling had succeeded. If not, it starts the system enable request, whose result
 * arrives through the same onActivityResult with REQUEST_ENABLE_BLUETOOTH.
 */
package app.listeners;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import org.x2u.miband4display.R;

import app.dialog.ScanBleDialogFragment;

/**
 * The scan button of ScanBleDialogFragment: lists the connected devices again, after asking to turn
 * Bluetooth on when it is off.
 */
public final class BluetoothScanClickListener implements View.OnClickListener {
    public final ScanBleDialogFragment dialog;
    public final int kind;

    public BluetoothScanClickListener(ScanBleDialogFragment dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (dialog.bluetoothAdapter == null) {
            Toast.makeText(dialog.context, R.string.toast_notice_bluetooth_le_not_found, Toast.LENGTH_LONG).show();
            return;
        }
        // Clearing before either branch keeps old devices from showing beside the new scan.
        dialog.foundDevices.clear();
        dialog.deviceAdapter.notifyDataSetChanged();
        if (dialog.bluetoothAdapter.isEnabled()) {
            dialog.onActivityResult(dialog.REQUEST_ENABLE_BLUETOOTH, Activity.RESULT_OK, null);
        } else {
            dialog.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), dialog.REQUEST_ENABLE_BLUETOOTH);
        }
    }
}
