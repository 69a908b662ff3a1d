/*
 * Shows a borderless dialog with a transparent background that lists language names read from
 * string resources. onAttach stores the host context and activity when the host is a
 * FragmentActivity. onCreateView then builds the list adapter with that context and passes both
 * itself and the adapter to LanguageItemClickListener, which reads the dialog's context and
 * activity fields when an item is tapped. onDetach clears the context, so the view and listener
 * work only while the fragment is attached.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Objects;

import org.x2u.miband4display.R;

public class LanguageAppDialog extends DialogFragment {
    public static final int DEFAULT_FLAGS = 0;
    /**
     * Set in onAttach only when the host is a FragmentActivity, and set to null in onDetach. Both
     * the adapter and LanguageItemClickListener read it.
     */
    public Context context;
    /**
     * Not cleared in onDetach. LanguageItemClickListener casts it to SettingsActivity, and that
     * cast throws ClassCastException for any other host.
     */
    public FragmentActivity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog returns null unless the fragment is shown as a dialog, so requireNonNull fails
        // fast with NullPointerException. The title feature must be requested before the dialog's
        // content is set, and onCreateView runs before that happens.
        Dialog dialog = Objects.requireNonNull(this.getDialog());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = Objects.requireNonNull(this.getDialog().getWindow());
        // A transparent window background lets the layout's own background show, with no default
        // dialog frame drawn around it.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.fragment_dialog_language_app, container, false);
        ListView lc_language = view.findViewById(R.id.lv_language);
        // The array order fixes the list positions: position 0 is the en string and position 28 is
        // the ca string. The item listener maps by the displayed text, not by position.
        String[] languageName = new String[]{
                getResources().getString(R.string.checkbox_filter_by_lang_en),
                getResources().getString(R.string.checkbox_filter_by_lang_vi),
                getResources().getString(R.string.checkbox_filter_by_lang_ja),
                getResources().getString(R.string.checkbox_filter_by_lang_th),
                getResources().getString(R.string.checkbox_filter_by_lang_ko),
                getResources().getString(R.string.checkbox_filter_by_lang_zh),
                getResources().getString(R.string.checkbox_filter_by_lang_fr),
                getResources().getString(R.string.checkbox_filter_by_lang_ru),
                getResources().getString(R.string.checkbox_filter_by_lang_id),
                getResources().getString(R.string.checkbox_filter_by_lang_de),
                getResources().getString(R.string.checkbox_filter_by_lang_es),
                getResources().getString(R.string.checkbox_filter_by_lang_pt),
                getResources().getString(R.string.checkbox_filter_by_lang_pl),
                getResources().getString(R.string.checkbox_filter_by_lang_tr),
                getResources().getString(R.string.checkbox_filter_by_lang_it),
                getResources().getString(R.string.checkbox_filter_by_lang_fa),
                getResources().getString(R.string.checkbox_filter_by_lang_sl),
                getResources().getString(R.string.checkbox_filter_by_lang_hu),
                getResources().getString(R.string.checkbox_filter_by_lang_be),
                getResources().getString(R.string.checkbox_filter_by_lang_uk),
                getResources().getString(R.string.checkbox_filter_by_lang_el),
                getResources().getString(R.string.checkbox_filter_by_lang_lv),
                getResources().getString(R.string.checkbox_filter_by_lang_cz),
                getResources().getString(R.string.checkbox_filter_by_lang_ro),
                getResources().getString(R.string.checkbox_filter_by_lang_nl),
                getResources().getString(R.string.checkbox_filter_by_lang_my),
                getResources().getString(R.string.checkbox_filter_by_lang_sk),
                getResources().getString(R.string.checkbox_filter_by_lang_ar),
                getResources().getString(R.string.checkbox_filter_by_lang_ca)
        };
        // simple_list_item_1 with text1 shows each string in a single TextView. The adapter uses
        // the context field, so it depends on onAttach having stored a FragmentActivity.
        ArrayAdapter adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, android.R.id.text1, languageName);
        lc_language.setAdapter(adapter);
        // The listener receives this dialog so it can reach context, activity and dismiss. It
        // receives the adapter so it can look up the tapped string by position.
        lc_language.setOnItemClickListener(new LanguageItemClickListener(this, adapter));
        view.findViewById(R.id.rl_bkg_trans).setOnClickListener(new DismissClickListener(this));
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Any other context type leaves both fields null.
        if (context instanceof FragmentActivity) {
            this.context = context;
            activity = (FragmentActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only context is cleared; activity keeps its reference after detach.
        this.context = null;
    }
}
