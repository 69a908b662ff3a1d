/*
 * Shows a borderless dialog with a transparent background offering a light and a dark theme entry.
 * setNightMode stores the choice as the NIGHT_MODE boolean in the PREF_APP preferences. onAttach
 * captures the host context and activity, and onCreateView builds the two-item list and attaches
 * ThemeItemClickListener and ThemeDismissClickListener. onDetach clears only the context.
 */
package app.dialog;

import android.content.Context;
import android.content.SharedPreferences;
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

public class ThemeAppDialog extends DialogFragment {
    public static final int DEFAULT_FLAGS = 0;

    public Context context;
    public FragmentActivity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Fails fast with NullPointerException when the fragment is not shown as a dialog. The
        // title feature is requested before the dialog's content is set.
        Objects.requireNonNull(this.getDialog()).requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(this.getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.fragment_dialog_theme_app, container, false);
        ListView lv_theme_app = view.findViewById(R.id.lv_theme_app);
        // Position 0 is the light entry and position 1 is the dark entry.
        String[] listItems = new String[]{getResources().getString(R.string.app_theme_light), getResources().getString(R.string.app_theme_dark)};
        // Uses the context field, so onAttach must already have stored a FragmentActivity.
        ArrayAdapter adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, android.R.id.text1, listItems);
        lv_theme_app.setAdapter(adapter);
        lv_theme_app.setOnItemClickListener(new ThemeItemClickListener(this));
        view.findViewById(R.id.rl_bkg_trans).setOnClickListener(new ThemeDismissClickListener(this, 1));
        return view;
    }

    public final void setNightMode(boolean mode) {
        // Uses activity rather than context, so it still works after onDetach has cleared context.
        // It throws NullPointerException if the host was never a FragmentActivity.
        SharedPreferences sharedPreferences = this.activity.getSharedPreferences("PREF_APP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("NIGHT_MODE", mode);
        // commit writes synchronously before returning, and its boolean result is not checked.
        editor.commit();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if(context instanceof FragmentActivity) {
            this.context = context;
            activity = (FragmentActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // activity is left set, which setNightMode relies on.
        this.context = null;
    }



}
