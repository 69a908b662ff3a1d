/*
 * On click, opens MoreRequestDialog for the activity's theme when the ImageView's tag is "none",
 * and otherwise shows a toast saying a translation was already requested, naming the activity's
 * requestedLanguage.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import app.dialog.MoreRequestDialog;

import org.x2u.miband4display.R;
import org.x2u.miband4display.ui.activity.display.DisplayDetailActivity;

public final class ThemeRequestClickListener implements View.OnClickListener {
    public final DisplayDetailActivity activity;
    public final ImageView imageView;

    public ThemeRequestClickListener(DisplayDetailActivity displayDetailActivity, ImageView imageView) {
        this.activity = displayDetailActivity;
        this.imageView = imageView;
    }

    @Override
    public final void onClick(View view) {
        DisplayDetailActivity displayDetailActivity = this.activity;
        ImageView imageView = this.imageView;
        // Any tag other than "none" counts as already requested; a null tag throws.
        if (imageView.getTag().equals("none")) {
            FragmentManager fragmentManager = displayDetailActivity.getSupportFragmentManager();
            int themeId = displayDetailActivity.themeId;
            Bundle bundle = new Bundle();
            // The dialog gets the activity's themeId under the key "THEME_ID".
            bundle.putInt("THEME_ID", themeId);
            MoreRequestDialog moreRequestDialog = new MoreRequestDialog();
            moreRequestDialog.setArguments(bundle);
            moreRequestDialog.show(fragmentManager, "DisplayDetailActivity");
            return;
        }
        // requestedLanguage fills the format argument of the toast_requested_translate_already
        // string.
        Toast.makeText(displayDetailActivity, displayDetailActivity.getResources().getString(R.string.toast_requested_translate_already, new Object[]{displayDetailActivity.requestedLanguage}), Toast.LENGTH_SHORT).show();
    }
}
