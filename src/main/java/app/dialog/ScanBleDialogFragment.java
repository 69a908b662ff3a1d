package app.dialog;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.x2u.miband4display.R;

import app.listeners.BluetoothScanClickListener;

/**
 * Lists Bluetooth LE devices as "name\naddress" strings in foundDevices; DeviceSelectListener
 * depends on that format.
 */
public class ScanBleDialogFragment extends androidx.fragment.app.DialogFragment {
    public androidx.fragment.app.FragmentActivity activity;
    public Context context;
    /**
     * Request code that onActivityResult must match before it reads the enable-Bluetooth result.
     */
    public int REQUEST_ENABLE_BLUETOOTH = 1003;
    public BluetoothAdapter bluetoothAdapter;
    public ListView deviceList;
    public static final int DEFAULT_FLAG = 0;
    public BluetoothManager bluetoothManager;
    public ArrayAdapter<String> deviceAdapter;
    /**
     * Backs deviceAdapter, so a change to it shows only after notifyDataSetChanged.
     */
    public List<String> foundDevices = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Objects.requireNonNull(getDialog()).requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View rootView = inflater.inflate(R.layout.fragment_dialog_scan_ble, container, false);

        deviceList = rootView.findViewById(R.id.lv_ble_found);
        // Built with context, so onAttach must already have stored a FragmentActivity.
        deviceAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, android.R.id.text1, foundDevices);

        deviceList.setAdapter(deviceAdapter);

        deviceList.setOnItemClickListener(new DeviceSelectListener(this));

        // Uses activity from onAttach; a null activity throws here.
        bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

        rootView.findViewById(R.id.rl_bkg_trans).setOnClickListener(new ScanBleDismissClickListener(this));

        rootView.findViewById(R.id.btn_scan).setOnClickListener(new BluetoothScanClickListener(this, 1));

        return rootView;
    }

    /**
     * Reacts only to request code 1003; other codes go no further than super.onActivityResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_ENABLE_BLUETOOTH) {
            if (resultCode == Activity.RESULT_OK) {
                // search connected devices, add them to device list view
                for (BluetoothDevice device: bluetoothManager.getConnectedDevices(BluetoothProfile.GATT)) {
                    // Only devices connected over GATT whose type is DEVICE_TYPE_LE are listed;
                    // classic and dual-mode devices are left out.
                    if (device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
                        // add to ListView
                        foundDevices.add(device.getName() + "\n" + device.getAddress());
                        deviceAdapter.notifyDataSetChanged();
                    }
                }
                // if connected devices not found, alert user to search Bluetooth devices nearby
                if (foundDevices.size() == 0) {
                    // The "not found" toast appears only when the list is still empty after that
                    // pass.
                    Toast.makeText(context, R.string.toast_notice_bluetooth_le_not_found, Toast.LENGTH_LONG).show();
                }

            } else {
                // Any result other than RESULT_OK, including cancel, only shows the
                // turn-on-Bluetooth toast.
                Toast.makeText(context, R.string.toast_require_turn_on_bluetooth, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * activity and context are set together, and only for a FragmentActivity context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof androidx.fragment.app.FragmentActivity) {
            this.activity = (androidx.fragment.app.FragmentActivity) context;
            this.context = context;
        }
    }

    /**
     * Clears both fields; onCreateView or onActivityResult running after this would hit null references.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        this.activity = null;
        context = null;
    }
}
