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

/**
 * Dialog listing the app languages; LanguageItemClickListener turns the chosen label into a code
 * and saves it.
 */
public class LanguageAppDialog extends DialogFragment {
    public static final int DEFAULT_FLAGS = 0;
    public Context context;
    public FragmentActivity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog must already exist at this point; requireNonNull fails fast otherwise, and
        // the no-title feature has to be requested before content is set.
        Dialog dialog = Objects.requireNonNull(this.v0);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = Objects.requireNonNull(this.v0.getWindow());
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.fragment_dialog_language_app, container, false);
        ListView lc_language = view.findViewById(R.id.lv_language);
        // The checkbox_filter_by_lang_tr label appears twice, at positions 13 and 15, and no label
        // uses the fa or sl suffix, so Persian and Slovenian cannot be chosen from this list even
        // though the listener maps them.
        String[] languageName = new String[]{
                v().getString(R.string.checkbox_filter_by_lang_en),
                v().getString(R.string.checkbox_filter_by_lang_vi),
                v().getString(R.string.checkbox_filter_by_lang_ja),
                v().getString(R.string.checkbox_filter_by_lang_th),
                v().getString(R.string.checkbox_filter_by_lang_ko),
                v().getString(R.string.checkbox_filter_by_lang_zh),
                v().getString(R.string.checkbox_filter_by_lang_fr),
                v().getString(R.string.checkbox_filter_by_lang_ru),
                v().getString(R.string.checkbox_filter_by_lang_id),
                v().getString(R.string.checkbox_filter_by_lang_de),
                v().getString(R.string.checkbox_filter_by_lang_es),
                v().getString(R.string.checkbox_filter_by_lang_pt),
                v().getString(R.string.checkbox_filter_by_lang_pl),
                v().getString(R.string.checkbox_filter_by_lang_tr),
                v().getString(R.string.checkbox_filter_by_lang_it),
                v().getString(R.string.checkbox_filter_by_lang_tr),
                v().getString(R.string.checkbox_filter_by_lang_hu),
                v().getString(R.string.checkbox_filter_by_lang_be),
                v().getString(R.string.checkbox_filter_by_lang_uk),
                v().getString(R.string.checkbox_filter_by_lang_el),
                v().getString(R.string.checkbox_filter_by_lang_lv),
                v().getString(R.string.checkbox_filter_by_lang_cz),
                v().getString(R.string.checkbox_filter_by_lang_ro),
                v().getString(R.string.checkbox_filter_by_lang_nl),
                v().getString(R.string.checkbox_filter_by_lang_my),
                v().getString(R.string.checkbox_filter_by_lang_sk),
                v().getString(R.string.checkbox_filter_by_lang_ar),
                v().getString(R.string.checkbox_filter_by_lang_ca)
        };
        // The adapter is handed to the listener so a clicked position is read back as the same
        // label shown in the list.
        ArrayAdapter adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, android.R.id.text1, languageName);
        lc_language.setAdapter(adapter);
        lc_language.setOnItemClickListener(new LanguageItemClickListener(this, adapter));
        view.findViewById(R.id.rl_bkg_trans).setOnClickListener(new DismissClickListener(this));
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Context and activity are set only for a FragmentActivity host; the item listener also
        // relies on that activity being a SettingsActivity.
        if (context instanceof FragmentActivity) {
            this.context = context;
            activity = (FragmentActivity) context;
        }
    }

    @Override
    public void K() {
        super.K();
        // Drops the context reference so the detached dialog does not hold on to the activity.
        this.context = null;
    }
}
