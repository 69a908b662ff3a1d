/*
 * Handles two clicks chosen by mode. Mode 0 toggles a theme's favorite state on a
 * DisplayDetailActivity, keeping the ImageView's tag and icon and a database row in step. Any
 * other mode selects the Mi Fit install method in InstallMethodDialog, saves it as the default
 * only when the CheckBox is ticked, and then closes the dialog.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import app.dialog.InstallMethodDialog;
import entity.FavoriteRecord;

import java.util.Date;

import org.x2u.miband4display.R;
import org.x2u.miband4display.database.AppDatabase;
import org.x2u.miband4display.ui.activity.display.DisplayDetailActivity;

public final class FavoriteOrInstallClickListener implements View.OnClickListener {
    public final int mode;
    public final java.lang.Object target;
    /**
     * Cast to ImageView in mode 0 and to CheckBox otherwise; the third constructor argument picks
     * which.
     */
    public final View view;

    public FavoriteOrInstallClickListener(Object obj, View view, int i) {
        this.mode = i;
        this.target = obj;
        this.view = view;
    }

    @Override
    public final void onClick(View view2) {
        switch (this.mode) {
            case 0:
                DisplayDetailActivity displayDetailActivity = (DisplayDetailActivity) this.target;
                ImageView imageView = (ImageView) this.view;
                // The tag holds the current state as "unlike" or "like"; any tag other than
                // "unlike" takes the removal path, and a null tag throws.
                if (imageView.getTag().equals("unlike")) {
                    imageView.setImageResource(R.drawable.ic_action_favorites_selected);
                    imageView.setTag("like");
                    int themeId = displayDetailActivity.themeId;
                    FavoriteRecord favoriteRecord = new FavoriteRecord();
                    // The new row holds the activity's themeId and the time of the click.
                    favoriteRecord.themeId = themeId;
                    favoriteRecord.createdAt = new Date();
                    AppDatabase.getInstance(displayDetailActivity).themeDao().insert(favoriteRecord);
                    Toast.makeText(displayDetailActivity, R.string.toast_add_to_favorite_success, Toast.LENGTH_SHORT).show();
                } else {
                    imageView.setImageResource(R.drawable.ic_action_favorite);
                    imageView.setTag("unlike");
                    int themeId = displayDetailActivity.themeId;
                    // Removal is keyed only by theme id, matching how the row was added above.
                    AppDatabase.getInstance(displayDetailActivity).themeDao().deleteByThemeId(themeId);
                    Toast.makeText(displayDetailActivity, R.string.toast_remove_from_favorite_success, Toast.LENGTH_SHORT).show();
                }
                return;
            default:
                InstallMethodDialog installMethodDialog = (InstallMethodDialog) this.target;
                if (((CheckBox) this.view).isChecked()) {
                    // Mode 0 is MODE_PRIVATE, and commit writes synchronously;
                    // ToastActionClickListener's mode 2 reads METHOD_NAME to skip the method
                    // dialog on later installs.
                    SharedPreferences.Editor edit = installMethodDialog.context.getSharedPreferences("PREF_APP", 0).edit();
                    edit.putString("METHOD_NAME", "install_with_mifit");
                    edit.commit();
                }
                // methodName is set whether or not the choice was saved, so this install uses Mi
                // Fit even when the box is unticked.
                installMethodDialog.methodName = "install_with_mifit";
                installMethodDialog.dismiss();
                return;
        }
    }
}
