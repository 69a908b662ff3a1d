/*
 * Handles clicks on variant toggle buttons in a DateFormatFragment, using each button's tag
 * ("none", "selected", "disabled") as its state. Selecting a variant clears the prior selection,
 * then restyles the date-format buttons against the formatsByKey entries for the current key
 * paired with that variant. Deselecting matches date formats against the key's entries regardless
 * of variant. Afterwards refreshState runs, themeId is recomputed through findSelectedFile, and
 * the confirm button is enabled only when a theme id was found. All state lives in the fragment's
 * fields, and selectedKey must be non-null when a click arrives.
 */
package app.dialog;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.x2u.miband4display.R;
import org.x2u.miband4display.utils.FlowLayout;
import tags.TagUtils;
import toggles.ToggleStyler;

public final class VariantToggleListener implements View.OnClickListener {
    public final DateFormatFragment fragment;

    @Override
    public final void onClick(View view) {
        DateFormatFragment fragment = this.fragment;
        if (view.getTag().toString().equals("none")) {
            // Deselect the previously selected variant, if there is one
            for (int index = 0; index < ((FlowLayout) fragment.rootView.findViewById(R.id.flowlayout_variant_container)).getChildCount(); index++) {
                // The break stops after the first child reported as selected, so at most one other
                // variant is cleared per click.
                if (TagUtils.childTagEquals((FlowLayout) fragment.rootView.findViewById(R.id.flowlayout_variant_container), index, "selected")) {
                    ((TextView) ((FlowLayout) fragment.rootView.findViewById(R.id.flowlayout_variant_container)).getChildAt(index)).setTextAppearance(fragment.context, R.style.ButtonToggle);
                    ((FlowLayout) fragment.rootView.findViewById(R.id.flowlayout_variant_container)).getChildAt(index).setBackground(ResourcesCompat.getDrawable(fragment.context.getResources(), R.drawable.button_toggle, fragment.context.getTheme()));
                    ((FlowLayout) fragment.rootView.findViewById(R.id.flowlayout_variant_container)).getChildAt(index).setTag("none");
                    break;
                }
            }
            ((TextView) view).setTextAppearance(fragment.context, R.style.ButtonToggleSelected);
            view.setBackground(ResourcesCompat.getDrawable(fragment.context.getResources(), R.drawable.button_toggle_selected, fragment.context.getTheme()));
            view.setTag("selected");
            // The button label is the value compared against each entry's variant field below.
            fragment.selectedVariant = ((TextView) view).getText().toString();
            // With no key chosen there are no formats to filter, so the method returns early and
            // skips refreshState and the confirm-button update.
            if (fragment.selectedKey.equals("")) {
                return;
            }
            // Enable only the date formats offered for the selected variant
            List<HashMap<String, String>> list = fragment.formatsByKey.get(fragment.selectedKey);
            for (int i = 0; i < ((FlowLayout) fragment.rootView.findViewById(R.id.flowlayout_date_format_container)).getChildCount(); ++i) {
                TextView textView = (TextView) ((FlowLayout) fragment.rootView.findViewById(R.id.flowlayout_date_format_container)).getChildAt(i);
                Iterator<HashMap<String, String>> iterator = list.iterator();
                boolean matched;
                // Labeled block used as a search: the do-while skips entries until one has the
                // chosen variant and this button's date format, and running out of entries breaks
                // out with matched false. Example: entries (A, dd.MM) and (B, MM/dd) with variant
                // B leave the dd.MM button unmatched.
                search:
                {
                    HashMap<String, String> hashMap;
                    do {
                        if (!iterator.hasNext()) {
                            matched = false;
                            break search;
                        }
                        hashMap = iterator.next();
                    } while (!hashMap.get("variant").equals(fragment.selectedVariant) || !textView.getText().equals(hashMap.get("date format")));
                    matched = true;
                }
                // An unmatched format gets the disabled appearance and tag even if it was
                // selected.
                if (!matched) {
                    textView.setTextAppearance(fragment.context, R.style.ButtonToggleDisabled);
                    Resources resources = fragment.context.getResources();
                    ToggleStyler.applyBackgroundAndTag(fragment.context, resources, R.drawable.button_toggle_disabled, textView, "disabled");
                    continue;
                }
                // A matched button is restyled only if it is currently disabled, so a selected or
                // plain format keeps its state.
                if (!textView.getTag().equals("disabled")) continue;
                textView.setTextAppearance(fragment.context, R.style.ButtonToggle);
                Resources resources = fragment.context.getResources();
                ToggleStyler.applyBackgroundAndTag(fragment.context, resources, R.drawable.button_toggle, textView, "none");
            }
        } else if (view.getTag().toString().equals("selected")) {
            ((TextView) view).setTextAppearance(fragment.context, R.style.ButtonToggle);
            view.setBackground(ResourcesCompat.getDrawable(fragment.context.getResources(), R.drawable.button_toggle, fragment.context.getTheme()));
            view.setTag("none");
            fragment.selectedVariant = "";
            // Clearing the variant disables installButton whether or not a key is chosen.
            fragment.installButton.setEnabled(false);
            if (fragment.selectedKey.equals("")) {
                return;
            }
            // Without a variant, every date format of the current key is available
            List<HashMap<String, String>> list = fragment.formatsByKey.get(fragment.selectedKey);
            for (int i = 0; i < ((FlowLayout) fragment.rootView.findViewById(R.id.flowlayout_date_format_container)).getChildCount(); ++i) {
                TextView textView = (TextView) ((FlowLayout) fragment.rootView.findViewById(R.id.flowlayout_date_format_container)).getChildAt(i);
                Iterator<HashMap<String, String>> iterator = list.iterator();
                boolean matched = false;
                // The assignment inside the condition records whether the last entry read matched;
                // the loop stops at the first entry with this button's date format, whatever its
                // variant.
                while (iterator.hasNext() && !(matched = textView.getText().equals(iterator.next().get("date format")))) {
                }
                if (!matched) {
                    textView.setTextAppearance(fragment.context, R.style.ButtonToggleDisabled);
                    Resources resources = fragment.context.getResources();
                    ToggleStyler.applyBackgroundAndTag(fragment.context, resources, R.drawable.button_toggle_disabled, textView, "disabled");
                    continue;
                }
                if (!textView.getTag().equals("disabled")) continue;
                textView.setTextAppearance(fragment.context, R.style.ButtonToggle);
                Resources resources = fragment.context.getResources();
                ToggleStyler.applyBackgroundAndTag(fragment.context, resources, R.drawable.button_toggle, textView, "none");
            }
        }
        // A view tagged anything other than none or selected skips both branches and comes
        // straight here.
        fragment.refreshState();
        // An empty themeId means no file matched, which leaves confirm disabled and uses the
        // lighter accent colour.
        fragment.themeId = fragment.findSelectedFile();
        if (!fragment.themeId.equals("")) {
            fragment.confirmButton.setEnabled(true);
            fragment.confirmText.setTextColor(fragment.getResources().getColor(R.color.colorAccent));
            return;
        }
        fragment.confirmButton.setEnabled(false);
        fragment.confirmText.setTextColor(fragment.getResources().getColor(R.color.colorAccentLight));
    }

    public VariantToggleListener(DateFormatFragment dateFormatFragment) {
        this.fragment = dateFormatFragment;
    }
}
