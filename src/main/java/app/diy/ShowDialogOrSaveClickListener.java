/*
 * Click handler with three actions picked by kind. Kind 0 shows a new MainDialogFragment over
 * MainActivity. Kind 1 opens a cancellable SortOrderDialogFragment, passing DisplayNewActivity's
 * current order under ORDER_DATA. Any other kind saves the current theme's binary for a
 * DateFormatFragment. The save path stops early when themeId is null or empty. It then checks, in
 * order, connectivity, mounted external storage and storage permission, shows a toast for either
 * of the first two failures, and starts a background download only when all three pass.
 */
package app.diy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import org.x2u.miband4display.MainActivity;
import org.x2u.miband4display.R;
import org.x2u.miband4display.ui.activity.display.DisplayNewActivity;

import app.dialog.DateFormatFragment;
import app.dialog.MainDialogFragment;
import dialog.SortOrderDialogFragment;

public final class ShowDialogOrSaveClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ShowDialogOrSaveClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int internetIsConnected;
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                int i = MainActivity.REQUEST_CODE;
                FragmentManager supportFragmentManager = mainActivity.getSupportFragmentManager();
                new MainDialogFragment().show(supportFragmentManager, "MainActivity");
                break;

            case 1:
                DisplayNewActivity displayNewActivity = (DisplayNewActivity) this.target;
                int i2 = DisplayNewActivity.REQUEST_CODE;
                FragmentManager supportFragmentManager2 = displayNewActivity.getSupportFragmentManager();
                String string = displayNewActivity.order;
                int i3 = SortOrderDialogFragment.REQUEST_CODE;
                Bundle bundle = new Bundle();
                // The current order is passed in as an argument, so the dialog opens with the
                // present choice.
                bundle.putString("ORDER_DATA", string);
                SortOrderDialogFragment sortOrderDialogFragment = new SortOrderDialogFragment();
                sortOrderDialogFragment.setArguments(bundle);
                sortOrderDialogFragment.setCancelable(true);
                sortOrderDialogFragment.show(supportFragmentManager2, "DisplayNewActivity");
                break;

            default:
                DateFormatFragment dateFormatFragment = (DateFormatFragment) this.target;
                if (dateFormatFragment.themeId == null ||
                        dateFormatFragment.themeId.equals("")) return;

                Context context = dateFormatFragment.activity;
                if (context != null) {
                    NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(
                            Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                    // No active network, or one neither connected nor connecting, counts as
                    // offline; a null activity also counts as offline.
                    internetIsConnected = networkInfo == null
                            ? 0
                            : networkInfo.isConnectedOrConnecting()
                            ? 1
                            : 0;
                } else {
                    internetIsConnected = 0;
                }

                if (internetIsConnected == 0) {
                    Toast.makeText(dateFormatFragment.activity,
                            R.string.toast_notice_no_internet_download, Toast.LENGTH_SHORT).show();
                } else if (!Environment.MEDIA_MOUNTED.equals(
                        Environment.getExternalStorageState())) {
                    Toast.makeText(dateFormatFragment.activity,
                            R.string.toast_notice_storage_is_unmount, Toast.LENGTH_SHORT).show();
                } else if (dateFormatFragment.checkStoragePermission(dateFormatFragment.activity,
                        1)) {
                    // The file goes to downloads_folder under a name joined with underscores from
                    // four fragment fields, so prefix a, parts b and c and suffix d give
                    // a_b_c_d.bin. The task runs on AsyncTask's shared thread pool and is stored
                    // in downloadTask, where the other download path can cancel it.
                    dateFormatFragment.downloadTask = dateFormatFragment.new DownloadTask(
                            "https://themes.example/app/public/files/display/binary/" +
                                    dateFormatFragment.themeId + ".bin", "downloads_folder",
                            dateFormatFragment.fileNamePrefix + "_" + dateFormatFragment.fileNameSecondPart + "_" +
                                    dateFormatFragment.fileNameThirdPart + "_" + dateFormatFragment.fileNameSuffix + ".bin")
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                }
        }
    }
}
