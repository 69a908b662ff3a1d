/*
 * Click handler picked by kind. Kind 0 asks MainActivity's update manager to check for an app
 * update. Any other kind downloads the current theme for a DateFormatFragment into data_folder.
 * That path first cancels any running cover and theme downloads. When themeId is non-empty, it
 * then checks connectivity, mounted external storage and storage permission in that order, showing
 * a toast for either of the first two failures. Only when all three pass does it start the theme
 * and cover downloads.
 */
package app.diy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import org.x2u.miband4display.MainActivity;
import org.x2u.miband4display.R;

import app.dialog.DateFormatFragment;

public final class UpdateOrDownloadClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public UpdateOrDownloadClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((MainActivity) this.target).appUpdateManager.checkForUpdate();
                break;

            default:
                DateFormatFragment dateFormatFragment = (DateFormatFragment) this.target;

                // Running downloads are cancelled first; the theme file's field is cleared only if
                // cancel succeeded.
                if (dateFormatFragment.coverTask != null) dateFormatFragment.coverTask.cancel(true);
                if (dateFormatFragment.downloadTask != null) {
                    String str;
                    if (dateFormatFragment.downloadTask.cancel(true)) {
                        dateFormatFragment.downloadTask = null;
                        str = "task ended";
                    } else {
                        str = "task not end";
                    }
                    // The outcome of the cancel is only logged, and the click goes on either way.
                    Log.d("ThemeDetailDialog", str);
                }

                // A themeId of null throws here, unlike the check in ShowDialogOrSaveClickListener.
                if (!dateFormatFragment.themeId.equals("")) {
                    Context context = dateFormatFragment.activity;
                    boolean internetIsConnected = false;
                    if (context != null) {
                        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(
                                Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                        // No active network, or one neither connected nor connecting, leaves the
                        // flag false, as does a null activity.
                        if (networkInfo != null &&
                                networkInfo.isConnectedOrConnecting())
                            internetIsConnected = true;
                    }

                    if (!internetIsConnected) {
                        Toast.makeText(dateFormatFragment.activity,
                                R.string.toast_notice_no_internet_download, Toast.LENGTH_SHORT).show();
                    } else if (!Environment.MEDIA_MOUNTED.equals(
                            Environment.getExternalStorageState())) {
                        Toast.makeText(dateFormatFragment.activity,
                                R.string.toast_notice_storage_is_unmount, Toast.LENGTH_SHORT).show();
                    } else if (dateFormatFragment.checkStoragePermission(
                            dateFormatFragment.activity, 1)) {
                        // Both downloads start together, each kept in its own field for a later
                        // cancel.
                        dateFormatFragment.downloadTask =
                                dateFormatFragment.new DownloadTask(
                                        "https://themes.example/app/public/files/display/binary/" +
                                                dateFormatFragment.themeId + ".bin",
                                        "data_folder", "display.bin").executeOnExecutor(
                                        AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                        // The fixed names display.bin and cover.png mean each run writes to the
                        // same two files in data_folder, unlike the per-theme file name used by
                        // the save path.
                        dateFormatFragment.coverTask =
                                dateFormatFragment.new DownloadTask(
                                        dateFormatFragment.coverUrl, "data_folder",
                                        "cover.png").executeOnExecutor(
                                        AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                    }
                }
        }
    }
}
