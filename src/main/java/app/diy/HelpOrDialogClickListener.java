/*
 * Click handler whose action is chosen by kind. Kind 0 treats target as MainActivity and opens the
 * help screen. Any other kind treats target as a MainDialogFragment and dismisses it. The target
 * must match the kind, or the cast fails on click.
 */
package app.diy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import java.util.Objects;

import org.x2u.miband4display.MainActivity;
import org.x2u.miband4display.ui.activity.HelpActivity;

import app.dialog.MainDialogFragment;

public final class HelpOrDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public HelpOrDialogClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                int i = MainActivity.REQUEST_CODE;
                Objects.requireNonNull(mainActivity);
                Intent intent = new Intent(mainActivity, HelpActivity.class);
                SharedPreferences sharedPreferences =
                        mainActivity.getSharedPreferences("PREF_APP", Context.MODE_PRIVATE);
                sharedPreferences.edit();
                // The help screen gets the language saved under LANGUAGE_APP in PREF_APP as its
                // LOCALE extra, or an empty string when none is saved.
                mainActivity.startActivity(
                        intent.putExtra(
                                "LOCALE", sharedPreferences.getString("LANGUAGE_APP", "")
                        )
                );
                break;

            default:
                MainDialogFragment mainDialogFragment = (MainDialogFragment) this.target;
                int i2 = MainDialogFragment.REQUEST_CODE;
                mainDialogFragment.dismissInternal(false, false);
        }
    }
}
