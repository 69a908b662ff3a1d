/*
 * The locale is chosen from the intent extra before the layout is inflated. The toolbar's back
 * arrow goes through onClick, which closes the screen. The feedback button is handed to
 * DateFormatClickListener with the value 0.
 */
package org.x2u.miband4display.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.x2u.miband4display.R;

import app.dateformat.DateFormatClickListener;
import locale.LocaleHelper;

/**
 * Help screen, shown in the language given by the "LOCALE" extra (the system language when it is
 * empty); its button opens the feedback dialog.
 */
public class HelpActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String locale = getIntent().getStringExtra("LOCALE");
        final String systemLanguage = String.valueOf(getResources().getConfiguration().locale).substring(0, 2);
        // A missing extra and an empty one both fall back to the two-letter prefix of the system
        // locale, such as "de" from "de_DE".
        LocaleHelper.setLocale(this, locale == null || locale.equals("") ? systemLanguage : locale);

        setContentView(R.layout.activity_help);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_activity_help);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        // This activity is registered only for the navigation button, so onClick needs no view
        // check.
        toolbar.setNavigationOnClickListener(this);

        findViewById(R.id.btn_feedback).setOnClickListener(new DateFormatClickListener(this, 0));
    }

    @Override
    public void onClick(View view) {
        // Closes the help screen and returns to the caller.
        finish();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrap(base));
    }
}
