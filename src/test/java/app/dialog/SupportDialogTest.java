/*
 * Drives the support dialog end to end against the local theme server. It opens the dialog from
 * the main screen and waits until the product list holds three entries. It checks the first row's
 * price and name, then taps it and expects a toast instead of a new activity. Finally it closes
 * the dialog and checks it is gone.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.x2u.miband4display.MainActivity;
import org.x2u.miband4display.R;

import java.util.function.BooleanSupplier;

import themeserver.ThemeServer;

@RunWith(RobolectricTestRunner.class)
public class SupportDialogTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the whole class, before any activity asks it for products.
        ThemeServer.start();
    }

    /**
     * Alternates idling the main looper with 20 ms sleeps, so replies posted from background
     * threads get run, for at most 10 seconds. On timeout it returns quietly, and the assertion
     * that follows reports the failure.
     */
    private static void idleUntil(BooleanSupplier done) {
        long end = SystemClock.uptimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (SystemClock.uptimeMillis() < end);
    }

    @Test
    public void listsTheStoreProductsAndABuyIsAnsweredUnpaid() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.nav_support).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is shown under the tag "MainActivity", which is also how its removal is
        // checked at the end.
        MainDialogFragment dialog = (MainDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("MainActivity");
        RecyclerView list = dialog.getView().findViewById(R.id.rv_products);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());

        // A RecyclerView creates no view holders before a layout pass, so measuring it and laying
        // it out in a 1000 by 2000 box is what lets position 0 be found.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("$0.99", ((TextView) first.itemView.findViewById(R.id.tv_product_price)).getText().toString());
        assertEquals("A coffee", ((TextView) first.itemView.findViewById(R.id.tv_product_name)).getText().toString().trim());

        // Drops any activity started earlier, so the check after the click sees only what the
        // click started.
        shadowOf(activity).clearNextStartedActivities();
        first.itemView.performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        // the stand-in store answers BILLING_UNAVAILABLE: no buy screen opens, the user is told
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The expected toast is the not-completed message formatted with the response code 3.
        assertEquals(activity.getString(R.string.toast_purchase_not_completed, 3), ShadowToast.getTextOfLatestToast());

        dialog.getView().findViewById(R.id.btn_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("MainActivity"));
    }
}
