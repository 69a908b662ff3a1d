/*
 * Handles four clicks chosen by mode. Mode 0 toasts the clicked view's tag, and mode 1 forwards
 * the click to DisplayNewActivity.onViewClick. Mode 2 starts an install with the method saved
 * under METHOD_NAME, or asks for one with InstallMethodDialog when none is saved. Any other mode
 * reloads a DisplayFavoriteFragment's current page.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import app.dialog.InstallFragment;
import app.dialog.InstallMethodDialog;
import app.display.DisplayFavoriteFragment;
import app.runnable.TaskRunnable;
import app.task.NetworkTask;

import org.x2u.miband4display.ui.activity.display.DisplayDetailActivity;
import org.x2u.miband4display.ui.activity.display.DisplayNewActivity;

public final class ToastActionClickListener implements View.OnClickListener {
    public final int mode;
    public final java.lang.Object target;

    public ToastActionClickListener(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                DisplayDetailActivity displayDetailActivity = (DisplayDetailActivity) this.target;
                // The text is the tag's toString, so a view without a tag throws here.
                Toast.makeText(displayDetailActivity, view.getTag().toString(), Toast.LENGTH_SHORT).show();
                return;
            case 1:
                DisplayNewActivity.onViewClick((DisplayNewActivity) this.target, view);
                return;
            case 2:
                InstallFragment installFragment = (InstallFragment) this.target;
                SharedPreferences sharedPreferences = installFragment.activity.getSharedPreferences("PREF_APP", 0);
                // The editor returned here is not used; this branch only reads preferences.
                sharedPreferences.edit();
                // With no saved method the default "" matches neither name, so the method dialog
                // is shown.
                String string = sharedPreferences.getString("METHOD_NAME", "");
                if (string.equals("install_via_bluetooth")) {
                    SharedPreferences sharedPreferences2 = installFragment.activity.getSharedPreferences("PREF_APP", 0);
                    sharedPreferences2.edit();
                    // The Bluetooth address is read from the same preferences, falling back to "",
                    // and stored on the fragment before installViaBluetooth uses it.
                    installFragment.bleAddress = sharedPreferences2.getString("BLE_ADDRESS", "");
                    installFragment.installViaBluetooth(installFragment.bleAddress);
                } else if (string.equals("install_with_mifit")) {
                    installFragment.installWithMiFit(installFragment.filePath);
                } else {
                    FragmentManager fragmentManager = installFragment.activity.getSupportFragmentManager();
                    InstallMethodDialog installMethodDialog = new InstallMethodDialog();
                    installMethodDialog.show(fragmentManager, "INSTALL_METHOD_DIALOG");
                    // Links the dialog back to installFragment under request code 1002; this is
                    // set after show has been called.
                    installMethodDialog.setTargetFragment(installFragment, 1002);
                }
                return;
            default:
                DisplayFavoriteFragment favoriteFragment = (DisplayFavoriteFragment) this.target;
                // Reloads the favorites fragment's current page through a TaskRunnable with an
                // empty argument array and the value 1.
                NetworkTask task = favoriteFragment.new LoadTask(favoriteFragment.page);
                String[] args = new String[0];
                task.executor.execute(new TaskRunnable(task, args, 1));
                return;
        }
    }
}
