package app.dialog;

import android.view.View;

/**
 * Closes a ThemeAppDialog when its transparent backdrop is tapped.
 */
public final class ThemeDismissClickListener implements View.OnClickListener {
    public final ThemeAppDialog dialog;
    public final int kind;

    public ThemeDismissClickListener(ThemeAppDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Every backdrop tap closes the dialog and saves no theme choice, whatever kind holds.
        this.dialog.dismiss();
    }
}
