/*
 * Handles a tap in the language list. It takes the tapped string from the adapter, maps that
 * English language name to a short code and stores the code under LANGUAGE_APP in the PREF_APP
 * preferences. It then confirms with a toast, dismisses the dialog and sets a flag on the host
 * activity. It depends on the dialog's context and activity fields, set in
 * LanguageAppDialog.onAttach, and on the adapter built in that dialog's onCreateView.
 */
package app.dialog;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import org.x2u.miband4display.R;
import org.x2u.miband4display.ui.activity.SettingsActivity;

public final class LanguageItemClickListener implements AdapterView.OnItemClickListener {
    public final LanguageAppDialog dialog;
    public final ArrayAdapter adapter;

    public LanguageItemClickListener(LanguageAppDialog languageAppDialog, ArrayAdapter arrayAdapter) {
        this.dialog = languageAppDialog;
        this.adapter = arrayAdapter;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // Position i indexes the adapter's backing array, so the value is the displayed string.
        // The cast holds because the adapter was built from a String array.
        String item = (String) this.adapter.getItem(i);
        // A null item skips the whole block, leaving the preferences, the dialog and the activity
        // flag untouched.
        if (item != null) {
            // Mode 0 is Context.MODE_PRIVATE. This throws NullPointerException if the dialog has
            // been detached, because onDetach sets context to null.
            SharedPreferences.Editor editor = this.dialog.context.getSharedPreferences("PREF_APP", 0).edit();
            String languageCode;
            // Matching is exact and case-sensitive on the displayed text, and any string not
            // listed falls to the default. For example, "German" gives "de", while "german" or
            // "German " with a trailing space gives "en".
            switch (item) {
                case "Catalan":
                    languageCode = "ca";
                    break;
                case "Korean":
                    languageCode = "ko";
                    break;
                case "Polish":
                    languageCode = "pl";
                    break;
                case "Chinese":
                    languageCode = "zh";
                    break;
                case "Slovak":
                    languageCode = "sk";
                    break;
                case "Vietnamese":
                    languageCode = "vi";
                    break;
                case "Hungarian":
                    languageCode = "hu";
                    break;
                case "Indonesian":
                    languageCode = "id";
                    break;
                case "Slovenian":
                    languageCode = "sl";
                    break;
                case "Portuguese":
                    languageCode = "pt";
                    break;
                case "Russian":
                    languageCode = "ru";
                    break;
                case "Japanese":
                    languageCode = "ja";
                    break;
                case "Ukrainian":
                    languageCode = "uk";
                    break;
                case "Italian":
                    languageCode = "it";
                    break;
                case "Spanish":
                    languageCode = "es";
                    break;
                case "Romanian":
                    languageCode = "ro";
                    break;
                case "Thai":
                    languageCode = "th";
                    break;
                case "Czech":
                    languageCode = "cz";
                    break;
                case "Dutch":
                    languageCode = "nl";
                    break;
                case "Greek":
                    languageCode = "el";
                    break;
                case "Belarusian":
                    languageCode = "be";
                    break;
                case "Turkish":
                    languageCode = "tr";
                    break;
                case "Persian":
                    languageCode = "fa";
                    break;
                case "Latvian":
                    languageCode = "lv";
                    break;
                case "Burmese":
                    languageCode = "my";
                    break;
                case "Arabic":
                    languageCode = "ar";
                    break;
                case "French":
                    languageCode = "fr";
                    break;
                case "German":
                    languageCode = "de";
                    break;
                // English has no case of its own and is reached only through this default.
                default:
                    languageCode = "en";
                    break;
            }
            editor.putString("LANGUAGE_APP", languageCode);
            // commit writes synchronously on this thread, so the stored code is in place before
            // the toast and the dismissal. Its boolean result is not checked.
            editor.commit();
            Toast.makeText(this.dialog.context, R.string.toast_success_with_language_change, Toast.LENGTH_SHORT).show();
            // Dismissal comes before the flag is set. activity is still reachable because onDetach
            // clears only context, and the cast throws for any host other than SettingsActivity.
            this.dialog.dismiss();
            ((SettingsActivity) this.dialog.activity).languageChanged = true;
        }
    }
}
