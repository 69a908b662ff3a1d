/*
 * Checks that the icon detail screen's pager still has two pages after the activity is recreated,
 * and that the second page's restored view shows the expected about text. It drives the pager to
 * page 1, runs the main looper, and then looks the page's fragment up by the tag the fragment
 * pager adapter gives it.
 */
package org.x2u.miband4display.ui.activity.icon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.x2u.miband4display.R;

@RunWith(RobolectricTestRunner.class)
public class IconDetailActivityTest {

    @Test
    public void showsTwoPagesWithTheirLayouts() {
        // Recreated as after a screen turn: the restored pages keep their layouts.
        IconDetailActivity activity = Robolectric.buildActivity(IconDetailActivity.class).setup().recreate().get();
        assertEquals(2, activity.pager.getAdapter().getCount());

        activity.pager.setCurrentItem(1);
        // setCurrentItem only schedules the fragment transaction, so the main looper must run
        // before the page fragment and its view exist.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment second = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":1");
        // Relies on the layout order: the page root's second child must be the TextView.
        TextView text = (TextView) ((ViewGroup) second.getView()).getChildAt(1);
        assertEquals(activity.getString(R.string.about_content_3), text.getText().toString());
    }
}
