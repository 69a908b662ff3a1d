/*
 * Handles one of two taps, chosen by kind. A non-zero kind makes a new RandomThemeLoadTask for
 * DisplayRandomFragment's current page and runs it on the task's executor through a TaskRunnable.
 * Kind 0 reads the stored app language and opens HelpActivity with it.
 */
package app.dialog;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import app.display.DisplayRandomFragment;
import app.runnable.TaskRunnable;
import org.x2u.miband4display.ui.activity.HelpActivity;

/**
 * listen for click events
 */
@SuppressWarnings("deprecation")
public final class ReloadOrHelpClickListener implements View.OnClickListener {
    /**
     * The casts in onClick assume DisplayRandomFragment for a non-zero kind and DateFormatFragment
     * for 0.
     */
    public final Object target;
    public final int kind;

    public ReloadOrHelpClickListener(androidx.fragment.app.Fragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        if (kind != 0) {
            DisplayRandomFragment thisFragment = (DisplayRandomFragment) target;
            // instantiate PageLoader
            DisplayRandomFragment.RandomThemeLoadTask pageLoader = thisFragment.new RandomThemeLoadTask(thisFragment.page);
            // The load task gets an empty parameter array; the page comes in through the
            // constructor.
            String [] params = {};
            // run the loader on its executor
            pageLoader.executor.execute(new TaskRunnable(pageLoader, params, 1));
            // Returning here keeps the help path from also running.
            return;
        }

        DateFormatFragment thisFragment = (DateFormatFragment) target;
        SharedPreferences pref_lang = thisFragment.context.getSharedPreferences("PREF_APP", thisFragment.context.MODE_PRIVATE);
        SharedPreferences.Editor lang_editor = pref_lang.edit();
        // When no language has been stored, HelpActivity receives "" as its LOCALE extra.
        String lang = pref_lang.getString("LANGUAGE_APP", "");

        Intent intent = new Intent(thisFragment.context, HelpActivity.class);
        intent.putExtra("LOCALE", lang);
        thisFragment.startActivity(intent);
    }
}
