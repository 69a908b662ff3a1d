package app.dialog;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Saves the theme picked in ThemeAppDialog (position 0 light, 1 dark), applies it to the app and
 * closes the dialog.
 */
public final class ThemeItemClickListener implements AdapterView.OnItemClickListener {
    public final ThemeAppDialog dialog;

    public ThemeItemClickListener(ThemeAppDialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Every position other than 1 counts as light, so a third list entry would also select
        // light.
        boolean nightMode = position == 1;
        this.dialog.setNightMode(nightMode);
        this.dialog.dismiss();
        // This runs after dismiss because setDefaultNightMode recreates the started activities to
        // apply the mode.
        AppCompatDelegate.setDefaultNightMode(nightMode ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }
}
