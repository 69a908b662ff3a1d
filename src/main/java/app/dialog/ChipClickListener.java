/*
 * Handles a tap on a chip in one of two dialogs, chosen by kind: any non-zero kind just dismisses
 * a ThemeAppDialog, while kind 0 toggles a language chip in DateFormatFragment. Selecting a
 * language chip first un-styles the language chip that held "selected". It then stores the chip
 * text as selectedKey and restyles every date format and variant chip as enabled or disabled,
 * depending on whether an entry in formatsByKey for that key names it. Deselecting resets those
 * chips instead. The view tags "selected", "none" and "disabled" hold the selection state that
 * these loops read, and both paths end in refreshState.
 */
package app.dialog;

import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import androidx.core.content.res.ResourcesCompat;
import org.x2u.miband4display.R;
import org.x2u.miband4display.utils.FlowLayout;

/**
 * Listen for click events on chips on DateFormat Dialog
 */
public final class ChipClickListener implements View.OnClickListener {
    /**
     * Typed as Object; onClick casts it to ThemeAppDialog or DateFormatFragment by kind, so the
     * target and kind given together must agree, or the cast throws ClassCastException.
     */
    public final Object target;
    /**
     * 0 selects the language chip handling on DateFormatFragment; every other value takes the
     * ThemeAppDialog dismiss path.
     */
    public final int kind;

    /**
     * Nothing here checks that target matches kind; the check happens only as a cast when a chip
     * is tapped.
     */
    public ChipClickListener(androidx.fragment.app.DialogFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Every chip involved needs a non-null tag, since tags are read with toString or equals
     * without null checks.
     */
    @Override
    public final void onClick(View v) {
        // For the theme dialog a click only dismisses it, with no chip handling.
        if (kind != 0) {
            ThemeAppDialog thisDialog = (ThemeAppDialog) target;
            thisDialog.dismiss();
            return;
        }

        // Any language chip click first clears themeId and disables confirm and install, so no
        // earlier file stays chosen.
        DateFormatFragment thisDialog = (DateFormatFragment) target;
        thisDialog.themeId = "";
        thisDialog.confirmButton.setEnabled(false);
        thisDialog.confirmText.setTextColor(thisDialog.getResources().getColor(R.color.colorAccentLight));
        thisDialog.installButton.setEnabled(false);
        // A tap on a chip not tagged "selected" selects it; a tap on the chip already selected
        // takes the else branch and deselects it.
        if (!v.getTag().toString().equals("selected")) {
            // Each selection resets the previous chip before tagging the new one, so at most one
            // language chip is "selected" and the loop can stop at the first it finds.
            for (int k = 0; k < ((FlowLayout) thisDialog.rootView.findViewById(R.id.flowlayout_language_container)).getChildCount(); k++) {
                if (((FlowLayout) thisDialog.rootView.findViewById(R.id.flowlayout_language_container)).getChildAt(k).getTag().equals("selected")) {
                    //noinspection deprecation
                    ((TextView) ((FlowLayout) thisDialog.rootView.findViewById(R.id.flowlayout_language_container)).getChildAt(k)).setTextAppearance(thisDialog.context, R.style.ButtonToggle);
                    ((FlowLayout) thisDialog.rootView.findViewById(R.id.flowlayout_language_container)).getChildAt(k).setBackground(ResourcesCompat.getDrawable(thisDialog.context.getResources(), R.drawable.button_toggle, thisDialog.context.getTheme()));
                    ((FlowLayout) thisDialog.rootView.findViewById(R.id.flowlayout_language_container)).getChildAt(k).setTag("none");
                    break;
                }
            }

            //noinspection deprecation
            ((TextView) v).setTextAppearance(thisDialog.context, R.style.ButtonToggleSelected);
            v.setBackground(ResourcesCompat.getDrawable(thisDialog.context.getResources(), R.drawable.button_toggle_selected, thisDialog.context.getTheme()));
            // The tag, not the style, is what the next tap on this chip compares against.
            v.setTag("selected");

            // The chip's own text is the key into formatsByKey, so that map must have a list for
            // every language chip shown; a missing key leaves flist null.
            thisDialog.selectedKey = ((TextView) v).getText().toString();
            // Clearing both means a date format or variant picked under the earlier language is
            // not carried over.
            thisDialog.selectedDateFormat = "";
            thisDialog.selectedVariant = "";

            // highlight available date formats
            List<HashMap<String, String>> flist = thisDialog.formatsByKey.get(thisDialog.selectedKey);
            // A date format chip stays enabled when some entry in flist has a "date format" value
            // equal to its text; otherwise it is disabled. Example: flist entries naming formats A
            // and B leave chips A and B tagged "none" and a chip C tagged "disabled".
            for (int l = 0; l < ((FlowLayout) thisDialog.rootView.findViewById(R.id.flowlayout_date_format_container)).getChildCount(); l++) {
                TextView tvChild = (TextView) ((FlowLayout) thisDialog.rootView.findViewById(R.id.flowlayout_date_format_container)).getChildAt(l);

                boolean flag = false;
                for (HashMap<String, String> fdesc: flist) {
                    if (tvChild.getText().equals(fdesc.get("date format"))) {
                        //noinspection deprecation
                        tvChild.setTextAppearance(thisDialog.context, R.style.ButtonToggle);
                        tvChild.setBackground(ResourcesCompat.getDrawable(thisDialog.context.getResources(), R.drawable.button_toggle, thisDialog.context.getTheme()));
                        tvChild.setTag("none");
                        // One matching entry is enough, so the search stops at the first match.
                        flag = true;
                        break;
                    }
                }
                // No entry in flist named this chip, so it cannot be chosen for the current
                // language.
                if (!flag) {
                    //noinspection deprecation
                    tvChild.setTextAppearance(thisDialog.context, R.style.ButtonToggleDisabled);
                    tvChild.setBackground(ResourcesCompat.getDrawable(thisDialog.context.getResources(), R.drawable.button_toggle_disabled, thisDialog.context.getTheme()));
                    // The deselect branch later turns "disabled" chips back into "none".
                    tvChild.setTag("disabled");
                }
            }

            // highlight available variants
            for (int m = 0; m < ((FlowLayout) thisDialog.rootView.findViewById(R.id.flowlayout_variant_container)).getChildCount(); m++) {
                // The same enable or disable test is applied to variant chips, using each entry's
                // "variant" value.
                TextView tvChild = (TextView) ((FlowLayout) thisDialog.rootView.findViewById(R.id.flowlayout_variant_container)).getChildAt(m);

                boolean flag = false;
                for (HashMap<String, String> fdesc: flist) {
                    if (tvChild.getText().equals(fdesc.get("variant"))) {
                        //noinspection deprecation
                        tvChild.setTextAppearance(thisDialog.context, R.style.ButtonToggle);
                        tvChild.setBackground(ResourcesCompat.getDrawable(thisDialog.context.getResources(), R.drawable.button_toggle, thisDialog.context.getTheme()));
                        tvChild.setTag("none");
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    //noinspection deprecation
                    tvChild.setTextAppearance(thisDialog.context, R.style.ButtonToggleDisabled);
                    tvChild.setBackground(ResourcesCompat.getDrawable(thisDialog.context.getResources(), R.drawable.button_toggle_disabled, thisDialog.context.getTheme()));
                    tvChild.setTag("disabled");
                }
            }


            // exactly one matching file: it can be chosen right away
            if (1 == flist.size()) {
                // With exactly one entry no further choice is needed: its "file" becomes themeId
                // and confirm is enabled. With 0 or 2 or more entries, themeId stays "".
                thisDialog.previewText.append(" " + thisDialog.selectedKey);
                // Example: a language whose list holds a single map gets that map's "file" value
                // as themeId, and that language needs no further taps before confirm.
                thisDialog.themeId = flist.get(0).get("file");
                thisDialog.confirmButton.setEnabled(true);
                // Restores the accent colour that the top of onClick replaced with
                // colorAccentLight when confirm was disabled.
                thisDialog.confirmText.setTextColor(thisDialog.getResources().getColor(R.color.colorAccent));
            }
            // Runs after the chips and fields are updated, so it sees the new selectedKey, date format
            // and variant.
            thisDialog.refreshState();
        } else {
            //noinspection deprecation
            ((TextView) v).setTextAppearance(thisDialog.context, R.style.ButtonToggle);
            v.setBackground(ResourcesCompat.getDrawable(thisDialog.context.getResources(), R.drawable.button_toggle, thisDialog.context.getTheme()));
            // With "none" the next tap on this chip selects it again.
            v.setTag("none");
            // Deselecting clears selectedKey; themeId was already cleared at the top.
            thisDialog.selectedKey = "";

            // Date format chips tagged "selected" or "disabled" go back to "none", so with no
            // language chosen every date format chip looks enabled.
            for (int h = 0; h < ((FlowLayout) thisDialog.rootView.findViewById(R.id.flowlayout_date_format_container)).getChildCount(); h++) {
                if (((FlowLayout) thisDialog.rootView.findViewById(R.id.flowlayout_date_format_container)).getChildAt(h).getTag().equals("selected") ||
                        ((FlowLayout) thisDialog.rootView.findViewById(R.id.flowlayout_date_format_container)).getChildAt(h).getTag().equals("disabled")) {
                    //noinspection deprecation
                    ((TextView) ((FlowLayout) thisDialog.rootView.findViewById(R.id.flowlayout_date_format_container)).getChildAt(h)).setTextAppearance(thisDialog.context, R.style.ButtonToggle);
                    ((FlowLayout) thisDialog.rootView.findViewById(R.id.flowlayout_date_format_container)).getChildAt(h).setBackground(ResourcesCompat.getDrawable(thisDialog.context.getResources(), R.drawable.button_toggle, thisDialog.context.getTheme()));
                    ((FlowLayout) thisDialog.rootView.findViewById(R.id.flowlayout_date_format_container)).getChildAt(h).setTag("none");
                }
            }

            // Variant chips get the same reset, so none stays selected or disabled.
            for (int i = 0; i < ((FlowLayout) thisDialog.rootView.findViewById(R.id.flowlayout_variant_container)).getChildCount(); i++) {
                if (((FlowLayout) thisDialog.rootView.findViewById(R.id.flowlayout_variant_container)).getChildAt(i).getTag().equals("selected") ||
                        ((FlowLayout) thisDialog.rootView.findViewById(R.id.flowlayout_variant_container)).getChildAt(i).getTag().equals("disabled")) {
                    //noinspection deprecation
                    ((TextView) ((FlowLayout) thisDialog.rootView.findViewById(R.id.flowlayout_variant_container)).getChildAt(i)).setTextAppearance(thisDialog.context, R.style.ButtonToggle);
                    ((FlowLayout) thisDialog.rootView.findViewById(R.id.flowlayout_variant_container)).getChildAt(i).setBackground(ResourcesCompat.getDrawable(thisDialog.context.getResources(), R.drawable.button_toggle, thisDialog.context.getTheme()));
                    ((FlowLayout) thisDialog.rootView.findViewById(R.id.flowlayout_variant_container)).getChildAt(i).setTag("none");
                }
            }

            // Runs after the chips are reset, so no earlier date format or variant stays chosen.
            thisDialog.refreshState();
        }
    }
}
