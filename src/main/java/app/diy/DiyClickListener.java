/*
 * One click handler serves three screens, picking its behaviour from actionType and casting target
 * to match. With 0 it starts the theme download in a DIYActivity. With 1 it dismisses a
 * MoreRequestDialog. Any other value opens DisplayUpdatedActivity from a DisplayHistoryFragment.
 * Each actionType must be paired with a target of the matching class, or the cast throws
 * ClassCastException.
 */
package app.diy;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import org.x2u.miband4display.DIYActivity;
import org.x2u.miband4display.R;
import org.x2u.miband4display.ui.activity.display.DisplayUpdatedActivity;

import app.dialog.MoreRequestDialog;
import app.display.DisplayHistoryFragment;

public final class DiyClickListener implements View.OnClickListener {
    /**
     * Only 0 and 1 have their own branches; every other value reaches the default branch.
     */
    public final int actionType;
    public final Object target;
    public DiyClickListener(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }
    @Override
    public final void onClick(View view) {
        switch (actionType){
            case 0:{
                DIYActivity activity = (DIYActivity) target;
                String url = activity.downloadLink;
                ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                // A null active network counts as offline, while a network that is still
                // connecting counts as online.
                boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
                if (isConnected) {
                    boolean checkStorage = false;
                    // request write permission before download
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // On API 23 and later, a missing permission triggers the system request
                        // and this click starts no download. The result comes back to the activity
                        // under writeRequestCode.
                        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            Log.d(activity.tag, "Write Permission is denied. Start request again");
                            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, activity.writeRequestCode);
                        } else {
                            checkStorage = true;
                            Log.d(activity.tag, "Write Permission is granted");
                        }
                    } else {
                        // Before API 23, storage permission is granted at install time, so the
                        // download can proceed directly.
                        checkStorage = true;
                        Log.d(activity.tag, "Write Permission already granted");
                    }
                    if (checkStorage) {
                        // Starts the activity's inner DownloadTask with downloadLink as its only
                        // parameter and keeps the returned task in activity.downloadTask.
                        activity.downloadTask = activity.new DownloadTask("theme1.bin", true)
                                .execute(url);
                    }
                } else {
                    Toast.makeText(activity, R.string.toast_notice_no_internet_download, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 1:{
                MoreRequestDialog moreRequestDialog = (MoreRequestDialog) target;
                moreRequestDialog.dismiss();
                break;
            }
            default:{
                DisplayHistoryFragment fragment = (DisplayHistoryFragment) target;
                // The fragment's activity field serves as the Intent context, and the fragment
                // itself starts the activity.
                fragment.startActivity(new Intent(fragment.activity, DisplayUpdatedActivity.class));
                break;
            }
        }
    }

}
