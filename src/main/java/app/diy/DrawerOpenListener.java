/*
 * Click handler that opens the MainActivity's navigation drawer from the start edge. That edge is
 * the left in left-to-right layouts and the right in right-to-left ones.
 */
package app.diy;

import android.view.View;

import androidx.core.view.GravityCompat;

import org.x2u.miband4display.MainActivity;

public final class DrawerOpenListener implements View.OnClickListener {

    public final MainActivity activity;

    public DrawerOpenListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) { activity.drawerLayout.openDrawer(GravityCompat.START); }

}
