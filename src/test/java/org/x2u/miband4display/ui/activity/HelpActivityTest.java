/*
 * Opens the help screen with a "LOCALE" extra of "fr" and checks that its resources resolve to
 * French. It then checks that the feedback button adds a FeedbackDialogFragment under the tag
 * "feedback dialog". tearDown restores the JVM default locale, so a locale set while the screen
 * starts does not carry into later tests.
 */
package org.x2u.miband4display.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.x2u.miband4display.R;

import java.util.Locale;

import app.dialog.FeedbackDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    /**
     * Read when the test instance is built, which happens before the test body can change the
     * default.
     */
    private final Locale defaultLocale = Locale.getDefault();

    @After
    public void tearDown() {
        Locale.setDefault(defaultLocale);
    }

    @Test
    public void opensInTheGivenLocaleAndItsButtonShowsFeedback() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class).putExtra("LOCALE", "fr");
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        assertEquals("fr", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());

        activity.findViewById(R.id.btn_feedback).performClick();
        // The dialog is added through a fragment transaction posted to the main looper, so idling
        // it first lets the tag lookup find the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("feedback dialog") instanceof FeedbackDialogFragment);
    }
}
