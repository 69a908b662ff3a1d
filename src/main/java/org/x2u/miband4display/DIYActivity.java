/*
 * Screen for building a custom watch face. On start it applies the app language and wires the
 * base-theme grid, the layer list and the publish, download and install buttons. It then shows any
 * cropped background passed in the intent and requests the base themes from the server. Crop
 * results come back through onNewIntent into the first preview frame. A download runs in
 * DownloadTask, which writes the theme into the app's external files folder and reveals the
 * install button on success.
 */
package org.x2u.miband4display;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.diy.CancelDownloadOnDismissListener;
import app.diy.ConfirmClickListener;
import app.diy.DiyClickListener;
import app.diy.PublishClickListener;
import app.diy.InstallOrSearchClickListener;
import app.diy.SlideshowResponseOrDiyErrorListener;
import app.support.ThemeGridAdapter;
import grid.ThemeGridHost;
import locale.LocaleHelper;
import model.ThemeGridItem;

/**
 * Make your own face: pick a base theme from the server's grid, see its layers and a preview, crop a
 * background photo (the background layer), publish it, download the made theme and install it
 * through the companion app.
 */
public class DIYActivity extends AppCompatActivity {

    /**
     * Key of the cropped image path; CropFragment puts its saved PNG path under it.
     */
    public static final String EXTRA_IMAGE_PATH = "IMAGE_PATH";

    public final String tag = "DIYActivity";
    /**
     * Matched in onRequestPermissionsResult to restart a download once the permission is granted.
     */
    public final int writeRequestCode = 301;

    // The chosen base theme's folder on the server, also the base theme sent on publish.
    public String folderName;
    /**
     * The grid adapter is built over this same list, so appending to it and then notifying the
     * adapter updates the grid.
     */
    public List<ThemeGridItem> folders = new ArrayList<>();
    public List<Map<String, String>> elements = new ArrayList<>();

    public Map<String, String> backgroundMap = new HashMap<>();
    public Map<String, String> hoursMap = new HashMap<>();
    public Map<String, String> minutesMap = new HashMap<>();
    public Map<String, String> weekDayMap = new HashMap<>();
    public Map<String, String> amPmMap = new HashMap<>();

    // Each preview frame is placed at its layer's offsets.
    public Map<String, String> frameOneOffsets = backgroundMap;
    public Map<String, String> frameTwoOffsets = hoursMap;
    public Map<String, String> frameThreeOffsets = minutesMap;
    public Map<String, String> frameFourOffsets = weekDayMap;

    public RelativeLayout previewView;
    public ImageView frameOneView;
    public ImageView frameTwoView;
    public ImageView frameThreeView;
    public ImageView frameFourView;

    public ThemeGridAdapter gridAdapter;
    public String imagePath;
    public boolean uploading = false;
    public View downloadButton;
    public View installButton;
    /**
     * Kept so that a download can be restarted with the same link after the permission prompt.
     */
    public String downloadLink;
    public AsyncTask<String, Integer, String> downloadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences preference = getSharedPreferences("PREF_APP", MODE_PRIVATE);
        final String appLanguage = preference.getString("LANGUAGE_APP", "");
        // Example: a locale of en_US gives "en".
        final String systemLanguage = String.valueOf(getResources().getConfiguration().locale).substring(0, 2);
        // A saved app language wins; an empty one falls back to the system language.
        LocaleHelper.setLocale(this, appLanguage.equals("") ? systemLanguage : appLanguage);

        setContentView(R.layout.activity_diy);

        previewView = findViewById(R.id.rl_preview);
        frameOneView = findViewById(R.id.iv_frame_one);
        frameTwoView = findViewById(R.id.iv_frame_two);
        frameThreeView = findViewById(R.id.iv_frame_three);
        frameFourView = findViewById(R.id.iv_frame_four);

        RecyclerView elementList = findViewById(R.id.rv_elements);
        elementList.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView grid = findViewById(R.id.rv_base_theme);
        grid.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        gridAdapter = new ThemeGridAdapter(this, folders);
        // Tapping a base theme reaches this host, which carries this activity and the layer list.
        gridAdapter.listener = new ThemeGridHost(this, elementList);
        grid.setAdapter(gridAdapter);

        RelativeLayout publishContainer = findViewById(R.id.rl_publish);
        publishContainer.setOnClickListener(new PublishClickListener(this,
                findViewById(R.id.pb_publish), findViewById(R.id.tv_publish),
                publishContainer));
        downloadButton = findViewById(R.id.btn_download);
        downloadButton.setOnClickListener(new DiyClickListener(this, 0));
        installButton = findViewById(R.id.btn_install);
        installButton.setOnClickListener(new InstallOrSearchClickListener(this, 0));

        // Runs after the views are found, since it draws into frameOneView. A launch intent that
        // already carries an image path shows it at once.
        readImagePath(getIntent());
        loadBaseThemes();
    }

    @Override
    public void attachBaseContext(Context base) {
        // Wrapping here applies the saved language to resources before onCreate runs.
        super.attachBaseContext(LocaleHelper.wrap(base));
    }

    /** The crop screen comes back here with the cropped background. */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls see the crop result rather than the launch intent.
        setIntent(intent);
        readImagePath(intent);
    }

    public void readImagePath(Intent intent) {
        String path = intent.getStringExtra(EXTRA_IMAGE_PATH);
        // An intent without a path, such as a plain launch, leaves the current background
        // unchanged.
        if (path == null) return;
        imagePath = path;
        frameOneView.setImageBitmap(BitmapFactory.decodeFile(path));
        // Stretches the background to the preview's width at its top-left corner. requestLayout is
        // needed because the layout params were changed directly.
        frameOneView.getLayoutParams().width = previewView.getWidth();
        frameOneView.setX(0);
        frameOneView.setY(0);
        frameOneView.requestLayout();
    }

    /** Fills the grid with the server's base themes. */
    public void loadBaseThemes() {
        String url = "http://server.example/miband4display/index.php?act=tools&job=basetheme";
        // Volley delivers the response on the main thread, so the list and adapter can be touched
        // directly.
        Volley.newRequestQueue(this).add(new StringRequest(url, response -> {
            try {
                JSONArray array = new JSONArray(response);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // Objects without a number are skipped. An object with a number but no cover
                    // or json throws, which ends parsing and shows the toast.
                    if (!object.has("number")) continue;
                    ThemeGridItem item = new ThemeGridItem();
                    item.number = object.getString("number");
                    item.url = object.getString("cover");
                    item.json = object.getJSONObject("json").toString();
                    folders.add(item);
                }
                // The adapter is notified once, after the loop, rather than per item.
                gridAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                Log.d(tag, "cannot parse json string. " + e);
                Toast.makeText(this, R.string.toast_error_there_was_a_problem, Toast.LENGTH_SHORT).show();
            }
        }, new SlideshowResponseOrDiyErrorListener(this)));
    }

    /** The value at a semicolon-separated path of keys in the theme JSON, or "" when it has none. */
    public String readJsonValue(JSONObject json, String path) {
        // Example: the path "a;b;c" walks into a, then b, and returns c as a string. A missing a
        // or b, or a b that is not an object, gives "".
        String[] keys = path.split(";");
        JSONObject object = json;
        for (int i = 0; i < keys.length - 1; i++) {
            object = object.optJSONObject(keys[i]);
            if (object == null) return "";
        }
        // optString turns non-string values into text, so the number 12 comes back as "12".
        return object.has(keys[keys.length - 1]) ? object.optString(keys[keys.length - 1]) : "";
    }

    /** The file name of a base theme's image by its index. */
    public String iconName(int index) {
        // Example: 7 gives "0007". Locale.US keeps the digits ASCII, whatever app language has
        // been set as the default.
        return String.format(Locale.US, "%04d", index);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied or cancelled prompt gives no PERMISSION_GRANTED first result and starts
        // nothing.
        if (requestCode == writeRequestCode && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Restarts with the saved downloadLink, saving as theme1.bin and showing the progress
            // dialog.
            downloadTask = new DownloadTask("theme1.bin", true).execute(downloadLink);
        }
    }

    /** The download dialog's state, shared by its button and dismiss listeners. */
    public class DownloadDialogState {
        /**
         * Gives the listeners, which receive only this state object, access to the outer activity.
         */
        public final DIYActivity activity = DIYActivity.this;
        /**
         * Both listeners receive the same state object, so each sees the other's changes to this
         * flag.
         */
        public boolean confirmed = false;
    }

    /** Downloads the made theme into the app's files folder, where install copies it from. */
    public class DownloadTask extends AsyncTask<String, Integer, String> {
        public final String fileName;
        public final boolean showDialog;
        public AlertDialog dialog;

        public DownloadTask(String fileName, boolean showDialog) {
            this.fileName = fileName;
            this.showDialog = showDialog;
        }

        @Override
        protected void onPreExecute() {
            // Without a dialog, the dialog field stays null and onPostExecute skips dismissing it.
            if (!showDialog) return;
            DownloadDialogState state = new DownloadDialogState();
            dialog = new AlertDialog.Builder(DIYActivity.this)
                    .setMessage(R.string.msg_downloading)
                    .setPositiveButton(android.R.string.cancel, new ConfirmClickListener(state))
                    .create();
            dialog.setOnDismissListener(new CancelDownloadOnDismissListener(state));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            // Written to the app-specific external files folder under fileName; an existing file
            // there is overwritten.
            File file = new File(getExternalFilesDir(null), fileName);
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                connection.setConnectTimeout(15000);
                // Any status other than 200 returns text such as "HTTP 404" and writes no file.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "HTTP " + connection.getResponseCode();
                }
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        // Cancellation is checked once per chunk of up to 4096 bytes.
                        if (isCancelled()) return "cancelled";
                        out.write(buffer, 0, read);
                    }
                }
                // Null means success. Any other return value is error text, including the
                // exception text from the catch below.
                return null;
            } catch (Exception e) {
                return e.toString();
            }
        }

        @Override
        protected void onPostExecute(String error) {
            if (dialog != null) dialog.dismiss();
            if (error == null) {
                // The install button appears only after a complete download.
                installButton.setVisibility(View.VISIBLE);
            } else {
                Log.d(tag, "Download failed. " + error);
                Toast.makeText(DIYActivity.this, R.string.toast_error_there_was_a_problem, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
