/*
 * Handles clicks for two screens, and `kind` chooses which one. With kind 0 it opens the feedback
 * dialog from the help screen. With any other kind it toggles date-format buttons in a
 * `DateFormatFragment`, keeping each button's state in its view tag as "none", "selected" or
 * "disabled". Selecting a format deselects the one chosen before, stores its label and then
 * enables or disables each variant button against the fragment's `formatsByKey` entries for
 * `selectedKey`. After every toggle the fragment refreshes, recomputes `themeId` with
 * `findSelectedFile` and sets the confirm button from that result.
 */
package app.dateformat;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import java.util.HashMap;
import java.util.List;

import org.x2u.miband4display.R;
import org.x2u.miband4display.ui.activity.HelpActivity;
import org.x2u.miband4display.utils.FlowLayout;

import app.dialog.DateFormatFragment;
import app.dialog.FeedbackDialogFragment;

/**
 * One instance serves a single button; `target` must be the object its `kind` expects, or the cast
 * in `onClick` throws `ClassCastException`.
 */
public final class DateFormatClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DateFormatClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {

        // Only 0 has its own case, so every other value, not just one, takes the date-format path
        // and needs a `DateFormatFragment` target.
        switch (kind) {
            case 0:
                HelpActivity activity = (HelpActivity) target;
                new FeedbackDialogFragment().show(activity.getSupportFragmentManager(), "feedback dialog");
                break;

            default:
                DateFormatFragment dateFormatFragment = (DateFormatFragment) target;

                // Every date-format and variant button must carry a tag, because tags are read
                // with `toString` and `equals` here and below. A tag other than "none" or
                // "selected" skips both branches but still reaches the refresh at the end.
                if (view.getTag().toString().equals("none")) {

                    /*
                     * Behavior for date format button.
                     */

                    //First, to ensure only one button is selected, try to find one selected and deselect it.
                    for (int i = 0; i < ((FlowLayout)
                            dateFormatFragment.rootView.findViewById(R.id.flowlayout_date_format_container)).getChildCount(); i++)
                        if (((FlowLayout) dateFormatFragment.rootView.findViewById(R.id.flowlayout_date_format_container))
                                .getChildAt(i).getTag().equals("selected")) {

                            ((TextView) ((FlowLayout)
                                    dateFormatFragment.rootView.findViewById(R.id.flowlayout_date_format_container)).getChildAt(i))
                                    .setTextAppearance(dateFormatFragment.context, R.style.ButtonToggle);
                            ((FlowLayout) dateFormatFragment.rootView.findViewById(R.id.flowlayout_date_format_container)).getChildAt(i)
                                    .setBackground(ResourcesCompat
                                            .getDrawable(dateFormatFragment.context.getResources(), R.drawable.button_toggle, dateFormatFragment.context.getTheme()));
                            ((FlowLayout) dateFormatFragment.rootView.findViewById(R.id.flowlayout_date_format_container)).getChildAt(i).setTag("none");

                            // Stopping at the first match relies on this listener allowing at most
                            // one selected format, so no second button can hold "selected".
                            break;
                        }

                    //Next, select myself.
                    ((TextView) view).setTextAppearance(dateFormatFragment.context, R.style.ButtonToggleSelected);
                    // The background is swapped along with the text style so the selected look
                    // matches the tag written next.
                    view.setBackground(ResourcesCompat
                            .getDrawable(dateFormatFragment.context.getResources(), R.drawable.button_toggle_selected, dateFormatFragment.context.getTheme()));
                    view.setTag("selected");
                    // The label text itself is stored, so it must equal the "date format" values
                    // in `formatsByKey` for the variant checks below to match.
                    dateFormatFragment.selectedDateFormat = ((TextView) view).getText().toString();

                    /*
                     * Behavior for variants button.
                     */

                    if (dateFormatFragment.selectedKey.equals(""))
                        return;

                    // Each map is expected to hold "date format" and "variant" keys. `selectedKey`
                    // must be a key of `formatsByKey`, because the loop below iterates the
                    // returned list.
                    List<HashMap<String, String>> showAdvResults = dateFormatFragment.formatsByKey.get(dateFormatFragment.selectedKey);

                    for (int j = 0; j < ((FlowLayout) dateFormatFragment.rootView.findViewById(R.id.flowlayout_variant_container)).getChildCount(); j++) {
                        TextView button = (TextView) ((FlowLayout) dateFormatFragment.rootView.findViewById(R.id.flowlayout_variant_container)).getChildAt(j);

                        // A variant stays usable only if some entry pairs it with the chosen
                        // format. For example, with entries {A, v1} and {B, v2}, choosing A keeps
                        // v1 and disables v2.
                        boolean isSimpleResultContains = false;
                        for (HashMap<String, String> simpleResult : showAdvResults) {
                            if (simpleResult.get("date format").equals(dateFormatFragment.selectedDateFormat) && button.getText().equals(simpleResult.get("variant"))) {
                                // Only disabled buttons are reset to "none". A variant that is
                                // already selected keeps its look and tag.
                                if (button.getTag().equals("disabled")) {
                                    button.setTextAppearance(dateFormatFragment.context, R.style.ButtonToggle);
                                    button.setBackground(ResourcesCompat
                                            .getDrawable(dateFormatFragment.context.getResources(), R.drawable.button_toggle, dateFormatFragment.context.getTheme()));
                                    button.setTag("none");
                                }
                                isSimpleResultContains = true;
                                break;
                            }
                        }

                        // A selected variant with no matching entry is disabled here too, so its
                        // "selected" tag is replaced by "disabled".
                        if (!isSimpleResultContains) {
                            button.setTextAppearance(dateFormatFragment.context, R.style.ButtonToggleDisabled);
                            button.setBackground(ResourcesCompat
                                    .getDrawable(dateFormatFragment.context.getResources(), R.drawable.button_toggle_disabled, dateFormatFragment.context.getTheme()));
                            button.setTag("disabled");
                        }
                    }

                } else if (view.getTag().toString().equals("selected")) {

                    /*
                     * Behavior for date format button.
                     */

                    ((TextView) view).setTextAppearance(dateFormatFragment.context, R.style.ButtonToggle);
                    view.setBackground(ResourcesCompat
                            .getDrawable(dateFormatFragment.context.getResources(), R.drawable.button_toggle, dateFormatFragment.context.getTheme()));
                    view.setTag("none");
                    // Clearing the stored format and turning off `installButton` keeps the
                    // fragment from acting on a format that is no longer chosen.
                    dateFormatFragment.selectedDateFormat = "";
                    dateFormatFragment.installButton.setEnabled(false);

                    /*
                     * Behavior for variants button.
                     */

                    if (dateFormatFragment.selectedKey.equals(""))
                        return;

                    List<HashMap<String, String>> showAdvResults = dateFormatFragment.formatsByKey.get(dateFormatFragment.selectedKey);

                    for (int j = 0; j < ((FlowLayout)
                            dateFormatFragment.rootView.findViewById(R.id.flowlayout_variant_container)).getChildCount(); j++) {
                        TextView button = (TextView) ((FlowLayout) dateFormatFragment.rootView.findViewById(R.id.flowlayout_variant_container))
                                .getChildAt(j);

                        boolean isSimpleResultContains = false;
                        for (HashMap<String, String> simpleResult : showAdvResults) {
                            // With no format chosen, only the variant name is compared, so every
                            // variant listed under `selectedKey` becomes usable again. For
                            // example, both v1 and v2 from the entries above are re-enabled.
                            if (button.getText().equals(simpleResult.get("variant"))) {
                                if (button.getTag().equals("disabled")) {
                                    button.setTextAppearance(dateFormatFragment.context, R.style.ButtonToggle);
                                    button.setBackground(ResourcesCompat
                                            .getDrawable(dateFormatFragment.context.getResources(), R.drawable.button_toggle, dateFormatFragment.context.getTheme()));
                                    button.setTag("none");
                                }
                                isSimpleResultContains = true;
                                break;
                            }
                        }

                        if (!isSimpleResultContains) {
                            button.setTextAppearance(dateFormatFragment.context, R.style.ButtonToggleDisabled);
                            button.setBackground(ResourcesCompat
                                    .getDrawable(dateFormatFragment.context.getResources(), R.drawable.button_toggle_disabled, dateFormatFragment.context.getTheme()));
                            button.setTag("disabled");
                        }
                    }
                }

                // Runs only after all tags have been updated, so the fragment sees the final state
                // of both button groups.
                dateFormatFragment.refreshState();

                // The lookup result is stored in `themeId`, and its emptiness alone decides the
                // confirm state below.
                dateFormatFragment.themeId = dateFormatFragment.findSelectedFile();
                // Confirm is enabled only when findSelectedFile returns a non-empty string. The label
                // colour follows the button state.
                if (!dateFormatFragment.themeId.equals("")) {
                    dateFormatFragment.confirmButton.setEnabled(true);
                    dateFormatFragment.confirmText.setTextColor(dateFormatFragment.getResources().getColor(R.color.colorAccent));
                } else {
                    dateFormatFragment.confirmButton.setEnabled(false);
                    dateFormatFragment.confirmText.setTextColor(dateFormatFragment.getResources().getColor(R.color.colorAccentLight));
                }

        }
    }
}
