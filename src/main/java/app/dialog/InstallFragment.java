/*
 * Lets the user pick a .bin file (request 1001), which is copied to install.bin in the app's
 * external files folder, and filePath remembers it. A method result (request 1002) then installs
 * that copy, either by copying it into the companion app's watch face folder or by sending it to
 * the paired band over Bluetooth. The two static helpers take the activity and the file as
 * arguments and keep no state, so DateFormatFragment uses them for its own display.bin.
 */
package app.dialog;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import band.BandConnection;

import org.x2u.miband4display.R;

import app.listeners.ActionClickListener;
import app.listeners.FilterSubmitClickListener;
import app.listeners.ToastActionClickListener;

/**
 * Installs a .bin file the user picks, by the saved install method; also holds the two install
 * paths the theme dialog uses.
 */
public class InstallFragment extends DialogFragment {
    /**
     * Relative to the external storage root; the copied file takes this folder's last name plus
     * ".bin".
     */
    public static final String MI_FIT_FOLDER = "/Android/data/com.xiaomi.hm.health/files/watch_skin_local/0N37f8yfj637FJ7xi5gbCPGjeN4Mdyb8vZ9s9ILH";
    public FragmentActivity activity;
    /**
     * "" until a picked file has been copied; new File("") is not a file, so an install before
     * that shows "file not found".
     */
    public String filePath = "";
    public String bleAddress = "";
    public TextView filePathText;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActivity) {
            this.activity = (FragmentActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog_install, container, false);
        filePathText = rootView.findViewById(R.id.tv_file_path);
        rootView.findViewById(R.id.btn_choose_file).setOnClickListener(new ActionClickListener(this, 2));
        rootView.findViewById(R.id.btn_install).setOnClickListener(new ToastActionClickListener(this, 2));
        rootView.findViewById(R.id.btn_close).setOnClickListener(new FilterSubmitClickListener(this, 2));
        return rootView;
    }

    /** True when storage may be read and written; otherwise asks for it and returns false. */
    public boolean checkPermission(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT < 23 || activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Unlike DateFormatFragment, it shows no rationale and requests directly.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        return false;
    }

    /** 1001: the chosen file is copied into the app's folder; 1002: the method dialog's choice. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful picks that carry a URI are copied.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // The fixed name means each pick overwrites the last copy.
            File file = new File(activity.getExternalFilesDir(null), "install.bin");
            try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                // filePath is set only after the whole copy succeeds, so a failed copy keeps the
                // previous choice.
                filePath = file.getPath();
                // Shows the URI's last path segment, which can differ from the file's display
                // name.
                filePathText.setText(uri.getLastPathSegment());
            } catch (Exception e) {
                Log.d("InstallFragment", "cannot read the chosen file. " + e);
                Toast.makeText(activity, R.string.toast_notice_copy_fail, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1002 && data != null) {
            if ("install_via_bluetooth".equals(data.getStringExtra("METHOD_NAME"))) {
                bleAddress = activity.getSharedPreferences("PREF_APP", Context.MODE_PRIVATE).getString("BLE_ADDRESS", "");
                installViaBluetooth(bleAddress);
            } else if ("install_with_mifit".equals(data.getStringExtra("METHOD_NAME"))) {
                installWithMiFit(filePath);
            }
        }
    }

    public void installWithMiFit(String filePath) {
        copyToMiFit(activity, new File(filePath));
    }

    public void installViaBluetooth(String address) {
        // Uses the filePath field rather than a parameter.
        sendToBand(activity, address, new File(filePath));
    }

    /**
     * Copies a theme file into the companion app's watch face folder and starts the app, as the DIY
     * install does; without the app only a toast shows.
     */
    public static void copyToMiFit(Activity activity, File bin) {
        try {
            // getPackageInfo throws when the package is not installed, so this call doubles as the
            // presence check.
            activity.getPackageManager().getPackageInfo("com.xiaomi.hm.health", 0);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(activity, R.string.toast_mi_fit_app_not_found, Toast.LENGTH_LONG).show();
            return;
        }
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(activity, R.string.toast_notice_storage_is_unmount, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!bin.isFile()) {
            Toast.makeText(activity, R.string.toast_file_not_found, Toast.LENGTH_LONG).show();
            return;
        }
        // The result of mkdirs is ignored; if the folder is missing, the copy throws and is
        // reported below.
        File dir = new File(Environment.getExternalStorageDirectory(), MI_FIT_FOLDER);
        dir.mkdirs();
        try {
            // REPLACE_EXISTING lets a new theme overwrite the previous one in the same place.
            Files.copy(bin.toPath(), new File(dir, dir.getName() + ".bin").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            Log.d("InstallFragment", "Failed to copy bin file. " + e);
            Toast.makeText(activity, R.string.toast_notice_copy_fail, Toast.LENGTH_LONG).show();
            return;
        }
        // Without a launch intent the file is still copied, but no app is started.
        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage("com.xiaomi.hm.health");
        if (launchIntent != null) {
            activity.startActivity(launchIntent);
        }
    }

    /** Sends a theme file to the band saved by pairing (BLE_ADDRESS). */
    public static void sendToBand(FragmentActivity activity, String address, File bin) {
        // The checks run in order: adapter, Bluetooth on, file present, then a valid address; only
        // the first failing one is reported.
        BluetoothAdapter adapter = ((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if (adapter == null) {
            Toast.makeText(activity, R.string.toast_notice_bluetooth_le_not_found, Toast.LENGTH_SHORT).show();
        } else if (!adapter.isEnabled()) {
            Toast.makeText(activity, R.string.toast_require_turn_on_bluetooth, Toast.LENGTH_SHORT).show();
        } else if (!bin.isFile()) {
            Toast.makeText(activity, R.string.toast_file_not_found, Toast.LENGTH_LONG).show();
        } else if (address.equals("") || !BluetoothAdapter.checkBluetoothAddress(address)) {
            // No band is paired yet.
            new ScanBleDialogFragment().show(activity.getSupportFragmentManager(), "SCAN_BLE_DIALOG");
        } else {
            try {
                // The whole file is read into memory and passed in one send call.
                BandConnection.connect(adapter.getRemoteDevice(address)).send(Files.readAllBytes(bin.toPath()));
                Toast.makeText(activity, R.string.toast_theme_sent_to_band, Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                Log.d("InstallFragment", "Failed to send bin file. " + e);
                Toast.makeText(activity, R.string.toast_error_there_was_a_problem, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
