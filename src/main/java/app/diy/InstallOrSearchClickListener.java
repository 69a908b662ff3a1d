/*
 * Click handler with two roles, chosen by actionType. With 0 it copies the downloaded theme1.bin
 * from this app's external files directory into two folders under another installed app's data
 * directory on shared storage. It then copies every asset under themeinfo into the first folder
 * and launches that app. Each stage runs only when the previous one set its flag. Any other
 * actionType puts the clicked TextView's text into a DisplaySearchActivity's search box, saves it
 * to history and runs the search.
 */
package app.diy;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

import org.x2u.miband4display.DIYActivity;
import org.x2u.miband4display.R;
import org.x2u.miband4display.ui.activity.display.DisplaySearchActivity;

public final class InstallOrSearchClickListener implements View.OnClickListener {
    /**
     * 0 selects the theme install path; every other value selects the search path.
     */
    public final int actionType;
    public final Object target;

    /**
     * Accepts any AppCompatActivity, but onClick casts it to DIYActivity or DisplaySearchActivity
     * according to actionType.
     */
    public InstallOrSearchClickListener(androidx.appcompat.app.AppCompatActivity target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {

        switch (actionType) {
            case 0: {
                DIYActivity activity = (DIYActivity) target;
                boolean miFitAppInstalled = false;
                try {
                    // Serves only as an existence check. NameNotFoundException leaves
                    // miFitAppInstalled false, which leads to the not-found toast at the end.
                    activity.getPackageManager().getPackageInfo("com.xiaomi.hm.health", 0);
                    miFitAppInstalled = true;
                } catch (PackageManager.NameNotFoundException e) {
                }
                if (miFitAppInstalled) {
                    File root = Environment.getExternalStorageDirectory();
                    boolean checkStorage = false;
                    // Each stage checks the mount state again. When storage is not mounted, that
                    // stage only shows a toast and its flag stays false, so no later stage runs.
                    boolean isMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                    if (isMounted) {
                        File dir = new File(root + "/Android/data/com.xiaomi.hm.health/files" + File.separator + "watch_skin_local");
                        // mkdir creates one level at a time, so the watch_skin_local parent is
                        // made before the theme folder inside it.
                        if (!dir.exists()) dir.mkdir();
                        dir = new File(root + "/Android/data/com.xiaomi.hm.health/files" + File.separator + "watch_skin_local" + File.separator  + "LQL9x2usQGxi8HgzD7ginnxpwc6XHsLv3z730sq1");
                        if (!dir.exists()) dir.mkdir();
                        // Kept relative so it can be joined to root when the target file is built
                        // below.
                        String destinationFolder = "/Android/data/com.xiaomi.hm.health/files" + File.separator + "watch_skin_local" + File.separator  + "LQL9x2usQGxi8HgzD7ginnxpwc6XHsLv3z730sq1";


                        // Both copy stages read this same source file from the app's own external
                        // files directory.
                        File baseThemeBin = new File(activity.getExternalFilesDir(null), "theme1.bin");
                        File newThemeBin = new File(root, destinationFolder + File.separator +"theme1.bin");

                        if (baseThemeBin.exists()) {
                            // try-with-resources closes both channels even if the transfer throws.
                            // FileOutputStream opens without append, so an older target file is
                            // truncated before the bytes are written from position 0.
                            try (FileChannel inChannel = new FileInputStream(baseThemeBin).getChannel();
                                 FileChannel outChannel = new FileOutputStream(newThemeBin).getChannel()) {
                                outChannel.transferFrom(inChannel, 0, inChannel.size());
                                checkStorage = true;
                            } catch (IOException e) {
                                Log.d(activity.tag,"1. Failed to copy bin file. " + e.toString());
                                Toast.makeText(activity, R.string.toast_notice_copy_fail, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(activity, activity.getResources().getString(R.string.toast_file_not_found,"theme1.bin"), Toast.LENGTH_LONG).show();
                            // A missing source file only produces a warning; the flag is still
                            // set, so the later stages run without a copied bin.
                            checkStorage = true;
                        }

                    } else {
                        Toast.makeText(activity, R.string.toast_notice_storage_is_unmount, Toast.LENGTH_SHORT).show();
                    }

                    // The second stage repeats the first with a different folder. Here the copy is
                    // named after that folder plus .bin, rather than theme1.bin.
                    if (checkStorage) {
                        File root2 = Environment.getExternalStorageDirectory();
                        boolean checkStorage2 = false;
                        boolean isMounted2 = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                        if (isMounted2) {
                            File dir = new File(root2 + "/Android/data/com.xiaomi.hm.health/files" + File.separator + "watch_skin_local");
                            if (!dir.exists()) dir.mkdir();
                            dir = new File(root2 + "/Android/data/com.xiaomi.hm.health/files" + File.separator + "watch_skin_local" + File.separator  + "0N37f8yfj637FJ7xi5gbCPGjeN4Mdyb8vZ9s9ILH");
                            if (!dir.exists()) dir.mkdir();
                            String destinationFolder = "/Android/data/com.xiaomi.hm.health/files" + File.separator + "watch_skin_local" + File.separator  + "0N37f8yfj637FJ7xi5gbCPGjeN4Mdyb8vZ9s9ILH";

                            File baseThemeBin = new File(activity.getExternalFilesDir(null), "theme1.bin");
                            File newThemeBin = new File(root2, destinationFolder + File.separator +"0N37f8yfj637FJ7xi5gbCPGjeN4Mdyb8vZ9s9ILH.bin");

                            if (baseThemeBin.exists()) {
                                try (FileChannel inChannel = new FileInputStream(baseThemeBin).getChannel();
                                     FileChannel outChannel = new FileOutputStream(newThemeBin).getChannel()) {
                                    outChannel.transferFrom(inChannel, 0, inChannel.size());
                                    checkStorage2 = true;
                                } catch (IOException e) {
                                    Log.d(activity.tag,"2. Failed to copy bin file. " + e.toString());
                                    Toast.makeText(activity, R.string.toast_notice_copy_fail, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(activity, activity.getResources().getString(R.string.toast_file_not_found, "theme1.bin"), Toast.LENGTH_LONG).show();
                                checkStorage2 = true;
                            }
                        } else {
                            Toast.makeText(activity, R.string.toast_notice_storage_is_unmount, Toast.LENGTH_SHORT).show();
                        }
                        // The third stage copies the bundled assets and runs only after the second
                        // stage succeeded.
                        if (checkStorage2) {
                            File root3 = Environment.getExternalStorageDirectory();
                            boolean checkStorage3 = false;
                            boolean isMounted3 = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                            if (isMounted3) {
                                AssetManager assetManager = activity.getAssets();
                                String[] files = null;
                                try {
                                    // list returns the names directly under themeinfo. If it
                                    // throws, the whole click ends here without a toast and the
                                    // app is not launched.
                                    files = assetManager.list("themeinfo");
                                } catch (IOException e) {
                                    Log.e(activity.tag, "Failed to get asset file list. ", e);
                                    return;
                                }
                                if (files != null) {
                                    for (String filename : files) {
                                        InputStream in = null;
                                        OutputStream out = null;
                                        try {
                                            in = assetManager.open("themeinfo/" + filename);
                                            // Assets go only into the first folder. File(parent,
                                            // child) joins the leading-slash child under root3, so
                                            // the path stays on shared storage.
                                            File outFile = new File(root3,"/Android/data/com.xiaomi.hm.health/files/watch_skin_local/LQL9x2usQGxi8HgzD7ginnxpwc6XHsLv3z730sq1/" + filename);
                                            // Files that already exist are left untouched, so each
                                            // asset is written only once. The input stream is
                                            // still opened, then closed in finally.
                                            if (!outFile.exists()) {
                                                out = new FileOutputStream(outFile);
                                                // Copies in 1 KB chunks, writing only the bytes
                                                // actually read, until read returns -1 at the end of
                                                // the stream.
                                                byte[] buffer = new byte[1024];
                                                int read;
                                                while ((read = in.read(buffer)) != -1) {
                                                    out.write(buffer, 0, read);
                                                }
                                            }
                                        } catch (IOException e) {
                                            // a failed asset copy stops here without launching Mi Fit
                                            Log.e(activity.tag, "Failed to copy asset file: " + filename, e);
                                            return;
                                        } finally {
                                            // Each close swallows its own IOException, so a
                                            // failure closing the input does not keep the output
                                            // from being closed.
                                            if (in != null) {
                                                try {
                                                    in.close();
                                                } catch (IOException e) {
                                                }
                                            }
                                            if (out != null) {
                                                try {
                                                    out.close();
                                                } catch (IOException e) {
                                                }
                                            }
                                        }
                                    }
                                }
                                // Reached once every asset is handled or when list returned null;
                                // both cases count as success.
                                checkStorage3 = true;
                            } else {
                                Toast.makeText(activity, R.string.toast_notice_storage_is_unmount, Toast.LENGTH_SHORT).show();
                            }
                            if (checkStorage3) {
                                PackageManager manager = activity.getPackageManager();
                                // Opens the other app through its launcher intent once its files
                                // are in place.
                                Intent launchIntent = manager.getLaunchIntentForPackage("com.xiaomi.hm.health");
                                activity.startActivity(launchIntent);
                            }
                        }
                    }
                } else{
                    Toast.makeText(activity, R.string.toast_mi_fit_app_not_found, Toast.LENGTH_LONG).show();
                }
                break;
            }
            default: {
                DisplaySearchActivity activity = (DisplaySearchActivity) target;
                // The clicked view must be a TextView, such as a history entry; its text replaces
                // the current search input.
                activity.searchInput.setText(((TextView) view).getText());
                // The entry is saved to history from the input just filled in, before the search
                // runs.
                activity.saveSearchHistory(activity.searchHistory, activity.searchInput.getText().toString());
                activity.performSearch();
                break;
            }
        }
    }
}
