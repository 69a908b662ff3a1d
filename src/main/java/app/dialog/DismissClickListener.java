/*
 * Dismisses the captured LanguageAppDialog when the view is clicked. That dialog attaches it to
 * its rl_bkg_trans view.
 */
package app.dialog;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final LanguageAppDialog dialog;

    public DismissClickListener(LanguageAppDialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
