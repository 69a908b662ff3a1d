/*
 * Builds a theme dialog from the JSON passed under the "JSON" argument: each theme file is grouped
 * by language in formatsByKey, and one toggle chip is shown per language, per distinct date format
 * and per distinct variant. The current choice is read back from the chips' tags, where addChip
 * sets "none" and selectedText looks for "selected"; refreshState and findSelectedFile turn that
 * choice into the file name parts. DownloadTask fetches a file into the app's external files
 * folder or into public Downloads. Installing runs when a method result with request code 1002
 * reaches onActivityResult, and it goes through InstallFragment's static helpers on display.bin.
 */
package app.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.x2u.miband4display.R;
import org.x2u.miband4display.utils.FlowLayout;

import app.dateformat.DateFormatClickListener;
import app.diy.UpdateOrDownloadClickListener;
import app.diy.ShowDialogOrSaveClickListener;

/**
 * The "theme detail dialog": the theme's files by language, date format and variant as toggle
 * chips; the chosen file is downloaded into the app's folder (then installed by the saved method)
 * or into Downloads.
 */
public class DateFormatFragment extends DialogFragment {
    /**
     * Set in onAttach only when the host is a FragmentActivity; it stays null otherwise.
     */
    public FragmentActivity activity;
    /**
     * Same object as activity; addChip builds and styles its chips with it.
     */
    public FragmentActivity context;
    public View rootView;
    public TextView previewText;
    public View confirmButton;
    public TextView confirmText;
    public View installButton;
    /**
     * Parsed from "title"; it becomes the shown text and the first file name part.
     */
    public String title = "";
    public String coverUrl = "";
    /** The chosen language, the key into formatsByKey. */
    public String selectedKey = "";
    /**
     * Text of the selected date format chip, or "" when none is selected; set by refreshState.
     */
    public String selectedDateFormat = "";
    /**
     * Text of the selected variant chip, or "" when none is selected; set by refreshState.
     */
    public String selectedVariant = "";
    /** The chosen file, named after the server's binary, or "" while the choice is incomplete. */
    public String themeId = "";
    /**
     * The four name parts, in order, are the title, the language, the variant and the server file;
     * setFileName writes them.
     */
    public String fileNamePrefix = "";
    public String fileNameSecondPart = "";
    public String fileNameThirdPart = "";
    public String fileNameSuffix = "";
    /**
     * Re-read from preferences on each Bluetooth install, so a band paired later is picked up.
     */
    public String bluetoothAddress = "";
    /** Each language's files: entries with "date format", "variant" and "file". */
    public HashMap<String, List<HashMap<String, String>>> formatsByKey = new LinkedHashMap<>();
    public AsyncTask<String, Integer, String> downloadTask;
    public AsyncTask<String, Integer, String> coverTask;

    /** Whether the user agreed in the storage permission explanation. */
    public static class DialogState {
        /**
         * Read by the dismiss listener in checkStoragePermission; only true leads to the
         * permission request.
         */
        public boolean confirmed;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Other hosts leave activity and context null.
        if (context instanceof FragmentActivity) {
            this.activity = (FragmentActivity) context;
            this.context = (FragmentActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment attaches the view itself.
        rootView = inflater.inflate(R.layout.fragment_dialog_theme_detail, container, false);
        previewText = rootView.findViewById(R.id.tv_preview);
        confirmButton = rootView.findViewById(R.id.layout_confirm);
        confirmText = rootView.findViewById(R.id.tv_confirm);
        installButton = rootView.findViewById(R.id.btn_install);

        // Date formats and variants are collected across all languages, without duplicates and in
        // first-seen order. So a chosen combination may have no file for the chosen language, and
        // findSelectedFile then returns "".
        List<String> dateFormats = new ArrayList<>();
        List<String> variants = new ArrayList<>();
        try {
            // On a parse error the catch below only logs, so the entries read before the error
            // stay and still get chips.
            JSONObject theme = new JSONObject(getArguments().getString("JSON"));
            title = theme.getString("title");
            coverUrl = "http://themes.example/miband4display/public/files/display/cover/" + theme.getString("img_url");
            JSONArray files = theme.getJSONArray("files");
            for (int i = 0; i < files.length(); i++) {
                JSONObject file = files.getJSONObject(i);
                HashMap<String, String> entry = new HashMap<>();
                entry.put("date format", file.getString("date format"));
                entry.put("variant", file.getString("variant"));
                entry.put("file", file.getString("file"));
                // The first file of a language creates its list. For files with languages en, de,
                // en, formatsByKey ends as en with two entries, then de with one, in that key
                // order.
                if (!formatsByKey.containsKey(file.getString("language"))) {
                    formatsByKey.put(file.getString("language"), new ArrayList<HashMap<String, String>>());
                }
                formatsByKey.get(file.getString("language")).add(entry);
                // The contains checks keep each chip list free of repeats; each is a linear scan
                // of the list.
                if (!dateFormats.contains(entry.get("date format"))) dateFormats.add(entry.get("date format"));
                if (!variants.contains(entry.get("variant"))) variants.add(entry.get("variant"));
            }
        } catch (JSONException e) {
            Log.d("ThemeDetailDialog", "cannot parse json string. " + e);
        }
        previewText.setText(title);
        for (String language : formatsByKey.keySet()) {
            addChip(R.id.flowlayout_language_container, language).setOnClickListener(new ChipClickListener(this, 0));
        }
        for (String dateFormat : dateFormats) {
            addChip(R.id.flowlayout_date_format_container, dateFormat).setOnClickListener(new DateFormatClickListener(this, 1));
        }
        for (String variant : variants) {
            addChip(R.id.flowlayout_variant_container, variant).setOnClickListener(new VariantToggleListener(this));
        }

        // Both buttons start disabled. DownloadTask.onPostExecute enables installButton once
        // display.bin lands in the app folder.
        confirmButton.setEnabled(false);
        confirmText.setTextColor(getResources().getColor(R.color.colorAccentLight));
        installButton.setEnabled(false);
        confirmButton.setOnClickListener(new UpdateOrDownloadClickListener(this, 1));
        installButton.setOnClickListener(new InstallClickListener(this));
        rootView.findViewById(R.id.btn_save_downloads).setOnClickListener(new ShowDialogOrSaveClickListener(this, 2));
        rootView.findViewById(R.id.btn_help).setOnClickListener(new ReloadOrHelpClickListener(this, 0));
        return rootView;
    }

    /**
     * Padding is in raw pixels. The "none" tag marks the chip unselected, and it keeps getTag()
     * non-null for selectedText.
     */
    public TextView addChip(int containerId, String text) {
        TextView chip = new TextView(context);
        chip.setText(text);
        chip.setPadding(24, 12, 24, 12);
        chip.setTextAppearance(context, R.style.ButtonToggle);
        chip.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.button_toggle, context.getTheme()));
        chip.setTag("none");
        ((FlowLayout) rootView.findViewById(containerId)).addView(chip);
        return chip;
    }

    /** Reads the chosen date format and variant from the chips' tags; for a chosen file, its name. */
    public void refreshState() {
        selectedDateFormat = selectedText(R.id.flowlayout_date_format_container);
        selectedVariant = selectedText(R.id.flowlayout_variant_container);
        // A non-empty themeId needs selectedKey to be a key of formatsByKey; the file name parts
        // are then rebuilt from the entry whose "file" equals themeId.
        if (!themeId.equals("")) {
            for (HashMap<String, String> entry : formatsByKey.get(selectedKey)) {
                if (entry.get("file").equals(themeId)) setFileName(entry);
            }
        }
    }

    /**
     * The first child tagged "selected" wins if several are; "" means nothing is selected in that
     * container.
     */
    public String selectedText(int containerId) {
        FlowLayout container = rootView.findViewById(containerId);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getTag().equals("selected")) {
                return ((TextView) container.getChildAt(i)).getText().toString();
            }
        }
        return "";
    }

    /** The file of the chosen language, date format and variant, or "" when there is none. */
    public String findSelectedFile() {
        if (selectedKey.equals("")) return "";
        // The first entry matching both the date format and the variant wins; as a side effect its
        // file name parts are set. For example, a selectedKey of en with DD/MM and variant A
        // returns that entry's "file".
        for (HashMap<String, String> entry : formatsByKey.get(selectedKey)) {
            if (entry.get("date format").equals(selectedDateFormat) && entry.get("variant").equals(selectedVariant)) {
                setFileName(entry);
                return entry.get("file");
            }
        }
        return "";
    }

    /**
     * The third part is the entry's variant; the date format does not enter the name.
     */
    public void setFileName(HashMap<String, String> entry) {
        fileNamePrefix = title;
        fileNameSecondPart = selectedKey;
        fileNameThirdPart = entry.get("variant");
        fileNameSuffix = entry.get("file");
    }

    /** True when storage may be written; otherwise asks for the permission and returns false. */
    public boolean checkStoragePermission(final Activity activity, final int requestCode) {
        // Below API 23 the permission is granted at install, so there is no runtime check.
        if (Build.VERSION.SDK_INT < 23 || activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The rationale case shows an explanation first, and the permission is requested only if
        // the user agreed in it.
        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            final DialogState dialogState = new DialogState();
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setMessage(R.string.toast_permissions_write_storage_denied)
                    .setPositiveButton(R.string.msg_alert_yes, new DialogOkListener(dialogState))
                    .setNegativeButton(R.string.msg_alert_no, CancelClickListener.INSTANCE)
                    .create();
            // The request is made on dismiss, which follows either button, so it runs after the
            // dialog has closed.
            dialog.setOnDismissListener(d -> {
                if (dialogState.confirmed) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                }
            });
            dialog.show();
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        }
        // Both request paths return false, so the caller must act again once the permission has
        // been granted.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a denial is reported. An empty grantResults, from an interrupted request, and a
        // grant do nothing here.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(activity, R.string.toast_permissions_write_storage_denied, Toast.LENGTH_SHORT).show();
        }
    }

    /** The result of InstallMethodDialog (request code 1002) installs by the chosen method. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; any data carrying METHOD_NAME triggers the install.
        if (requestCode == 1002 && data != null) {
            if ("install_via_bluetooth".equals(data.getStringExtra("METHOD_NAME"))) {
                // An empty default address makes sendToBand open the scan dialog instead of
                // sending.
                bluetoothAddress = context.getSharedPreferences("PREF_APP", Context.MODE_PRIVATE).getString("BLE_ADDRESS", "");
                installViaBluetooth(bluetoothAddress);
            } else if ("install_with_mifit".equals(data.getStringExtra("METHOD_NAME"))) {
                installWithMiFit();
            }
        }
    }

    public void installWithMiFit() {
        // Always display.bin in the app folder, the name a data_folder download must use to enable
        // installing.
        InstallFragment.copyToMiFit(activity, new File(activity.getExternalFilesDir(null), "display.bin"));
    }

    public void installViaBluetooth(String address) {
        InstallFragment.sendToBand(activity, address, new File(activity.getExternalFilesDir(null), "display.bin"));
    }

    /** Downloads url into the app's folder ("data_folder") or into Downloads ("downloads_folder"). */
    public class DownloadTask extends AsyncTask<String, Integer, String> {
        public final String url;
        public final String folder;
        public final String name;
        public final File dir;

        public DownloadTask(String url, String folder, String name) {
            this.url = url;
            this.folder = folder;
            this.name = name;
            // Resolved in the constructor, on the caller's thread, so activity must already be
            // attached.
            this.dir = folder.equals("data_folder") ? activity.getExternalFilesDir(null)
                    : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        }

        @Override
        public String doInBackground(String... params) {
            // Returns null on success and an error text otherwise; onPostExecute treats null as
            // success.
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Connecting and reading each time out after 15 seconds.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                // Any status other than 200 is a failure; a 404, for example, returns "Server
                // returned HTTP 404".
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode();
                }
                // A cancelled download leaves the file to the one that replaced it.
                if (isCancelled()) return "cancelled";
                // The result of mkdirs is ignored; if the folder is missing, the stream below
                // throws and the catch reports it.
                dir.mkdirs();
                // An existing file with the same name is overwritten.
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(new File(dir, name))) {
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        // Cancellation is checked between 4 KB chunks; the bytes already written
                        // stay in the file.
                        if (isCancelled()) return "cancelled";
                        out.write(buffer, 0, read);
                    }
                }
                return null;
            } catch (Exception e) {
                // Any exception, including a malformed URL or an I/O error, becomes its toString
                // text.
                return e.toString();
            }
        }

        @Override
        public void onPostExecute(String error) {
            // Without an attached activity there is no UI to update.
            if (activity == null) return;
            if (error != null) {
                Log.d("ThemeDetailDialog", "download failed: " + error);
                Toast.makeText(activity, R.string.toast_error_there_was_a_problem, Toast.LENGTH_SHORT).show();
            } else if (folder.equals("data_folder")) {
                // The theme file is in the app's folder, so it can be installed now.
                if (name.equals("display.bin")) installButton.setEnabled(true);
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.toast_download_complete, name), Toast.LENGTH_LONG).show();
            }
        }
    }
}
