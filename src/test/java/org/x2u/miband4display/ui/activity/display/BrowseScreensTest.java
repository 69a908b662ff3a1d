/*
 * Exercises the new, updated, search and author theme lists against a theme server that setUp
 * starts before each test. Results arrive asynchronously, so tests poll with waitFor until a
 * fragment's themes list, page counter or popup reaches the expected state. fragment() takes
 * whatever sits in R.id.fl_container as a DisplayNewFragment and also serves the search and author
 * screens. box() finds a filter checkbox by its tag, and value() reads one field of a theme's raw
 * JSON as text. Many checks read and set the activities' and fragments' fields directly instead of
 * going through views.
 */
package org.x2u.miband4display.ui.activity.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.x2u.miband4display.R;

import java.util.List;
import java.util.function.BooleanSupplier;

import app.display.DisplayNewFragment;
import app.display.DisplayUpdatedFragment;
import app.listener.LoadMoreListener;
import dialog.SortOrderDialogFragment;
import model.ThemeItem;
import themeserver.ThemeServer;

/** New, updated, search and author lists against the theme server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BrowseScreensTest {

    @Before
    public void setUp() {
        // Started before each test so every screen finds the server at its first load.
        ThemeServer.start();
    }

    /**
     * Checks the condition up to 300 times, each round running queued main-looper work and then
     * sleeping 30 ms. It gives up after about 9 seconds (300 × 30 ms) and fails with "timed out",
     * and returns as soon as the condition holds.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static String value(ThemeItem item, String key) throws Exception {
        // A JSON array comes out as its JSON text, so an author array of one name reads as
        // ["name"], which is the form authorListShowsOnlyThatAuthor compares against.
        return new JSONObject(item.json).get(key).toString();
    }

    static CheckBox box(FragmentActivity activity, int container, String tag) {
        // The tag must equal the code string, such as "fr" or "calories"; an unknown tag gives
        // null and the cast passes it through.
        return (CheckBox) ((ViewGroup) activity.findViewById(container)).findViewWithTag(tag);
    }

    static DisplayNewActivity openNew() throws Exception {
        DisplayNewActivity activity = Robolectric.buildActivity(DisplayNewActivity.class).setup().get();
        // Twelve is the size of the first page every test here starts from.
        waitFor(() -> fragment(activity).themes.size() == 12);
        return activity;
    }

    static DisplayNewFragment fragment(FragmentActivity activity) {
        return (DisplayNewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    @Test
    public void filterNarrowsNewThemesAndClearRestoresThem() throws Exception {
        DisplayNewActivity activity = openNew();
        box(activity, R.id.ll_filter_language, "fr").setChecked(true);
        activity.findViewById(R.id.btn_filter_submit).performClick();
        // The watch toggle was not touched, yet every result is also digital, so the submitted
        // filter carries a watch type besides the language.
        waitFor(() -> fragment(activity).themes.size() == 6);
        for (ThemeItem item : fragment(activity).themes) {
            assertTrue(value(item, "language").contains("fr"));
            assertEquals("digital", value(item, "watch"));
        }

        activity.findViewById(R.id.btn_filter_clear).performClick();
        waitFor(() -> fragment(activity).themes.size() == 12);
        // Clear empties filterJson to "", clears the language list, unchecks the boxes and reloads
        // all 12 themes.
        assertEquals("", activity.filterJson);
        assertTrue(activity.languageFilters.isEmpty());
        assertFalse(box(activity, R.id.ll_filter_language, "fr").isChecked());
        // A sort after a clear loads the whole list again, not the cleared filter.
        activity.order = "BY_VIEW";
        activity.sortIcon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SortOrderDialogFragment dialog = (SortOrderDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DisplayNewActivity");
        dialog.requireView().findViewById(R.id.btn_sort_submit).performClick();
        waitFor(() -> fragment(activity).themes.size() == 12);
    }

    @Test
    public void sortOrderReloadsPageOneInThatOrder() throws Exception {
        DisplayNewActivity activity = openNew();
        activity.sortIcon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SortOrderDialogFragment dialog = (SortOrderDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DisplayNewActivity");
        dialog.requireView().findViewById(R.id.rb_sort_size_asc).performClick();
        dialog.requireView().findViewById(R.id.btn_sort_submit).performClick();
        assertEquals("BY_SIZE_ASC", activity.order);
        // Waiting for page to read 2 as well avoids passing on the old list of 12 before page one
        // of the sorted list has replaced it.
        waitFor(() -> fragment(activity).themes.size() == 12 && fragment(activity).page == 2);
        List<ThemeItem> themes = fragment(activity).themes;
        for (int i = 1; i < themes.size(); i++) {
            // Equal sizes pass, so the check only proves that the list is non-decreasing.
            assertTrue(themes.get(i - 1).size <= themes.get(i).size);
        }
    }

    @Test
    public void sortDialogShowsTheOrderInUseAndNewestClearsIt() {
        Bundle args = new Bundle();
        args.putString("ORDER_DATA", "BY_VIEW");
        SortOrderDialogFragment dialog = new SortOrderDialogFragment();
        dialog.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        dialog.show(host.getSupportFragmentManager(), "sort");
        shadowOf(Looper.getMainLooper()).idle();
        // The "ORDER_DATA" argument preselects the matching button; here BY_VIEW maps to
        // rb_sort_view.
        assertTrue(((RadioButton) dialog.requireView().findViewById(R.id.rb_sort_view)).isChecked());
        dialog.requireView().findViewById(R.id.rb_sort_download).performClick();
        assertEquals("BY_DOWNLOAD", dialog.orderData);
        dialog.requireView().findViewById(R.id.rb_sort_newest).performClick();
        // Newest is kept as an empty string rather than a named order.
        assertEquals("", dialog.orderData);
    }

    @Test
    public void filterJsonNumbersCheckedBoxesAndTakesTheWatchToggle() throws Exception {
        DisplayNewActivity activity = openNew();
        box(activity, R.id.ll_filter_language, "en").setChecked(true);
        box(activity, R.id.ll_filter_language, "de").setChecked(true);
        box(activity, R.id.ll_filter_language, "fr").setChecked(true);
        box(activity, R.id.ll_filter_language, "en").setChecked(false);
        box(activity, R.id.ll_filter_display, "calories").setChecked(true);
        activity.rightToggle.performClick();
        activity.findViewById(R.id.btn_filter_submit).performClick();
        JSONObject filter = new JSONObject(activity.filterJson);
        // Each key is a group prefix plus a count from 1 among the boxes still checked. Unchecking
        // en before submitting leaves de as lang_1 and fr as lang_2. The single display box gives
        // disp_1, and the right toggle adds watc_1 = analog, four keys in all.
        assertEquals(4, filter.length());
        assertEquals("de", filter.getString("lang_1"));
        assertEquals("fr", filter.getString("lang_2"));
        assertEquals("calories", filter.getString("disp_1"));
        assertEquals("analog", filter.getString("watc_1"));
        // Only Frost Night is analog, in German or French and shows calories.
        waitFor(() -> fragment(activity).themes.size() == 1);
        assertEquals("Frost Night", fragment(activity).themes.get(0).title);

        activity.middleToggle.performClick();
        // The middle toggle switches the watch type to "all".
        assertEquals("all", activity.displayType);
    }

    @Test
    public void newThemesPageToTheEnd() throws Exception {
        DisplayNewActivity activity = openNew();
        DisplayNewFragment fragment = fragment(activity);
        // The loop runs for 24 and then 36, each load appending 12 themes. The test waits until
        // the last slot holds a real item, because the list may briefly end in a null slot while
        // loading.
        for (int loaded = 24; loaded <= 36; loaded += 12) {
            final int expected = loaded;
            fragment.adapter.loadMoreListener.onLoadMore();
            waitFor(() -> fragment.themes.size() == expected && fragment.themes.get(expected - 1) != null);
        }
        // A fourth load past 36 finds nothing more. page drops to 0, ending the paging, and the
        // list keeps its 36 items with no null left behind.
        fragment.adapter.loadMoreListener.onLoadMore();
        waitFor(() -> fragment.page == 0);
        assertEquals(36, fragment.themes.size());
        assertFalse(fragment.themes.contains(null));
    }

    @Test
    public void viewAllListsUpdatedThemesAndEndsThePaging() throws Exception {
        DisplayUpdatedActivity activity = Robolectric.buildActivity(DisplayUpdatedActivity.class).setup().get();
        DisplayUpdatedFragment fragment = (DisplayUpdatedFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // Opened with no extras, the fragment lists the "updated" type.
        assertEquals("updated", fragment.type);
        waitFor(() -> fragment.themes.size() == 12);
        for (ThemeItem item : fragment.themes) {
            assertFalse(item.changes.isEmpty());
        }
        // A listener built on the fragment itself asks for more. page falls to 0 with the list
        // still at 12, so the updated list is a single page.
        new LoadMoreListener(fragment).onLoadMore();
        waitFor(() -> fragment.page == 0);
        assertEquals(12, fragment.themes.size());
    }

    @Test
    public void updatedListOfAnUnknownTypeOffersAReload() throws Exception {
        Bundle args = new Bundle();
        args.putString("TYPE", "nothing");
        DisplayUpdatedFragment fragment = new DisplayUpdatedFragment();
        fragment.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // An unknown type produces the server-access message with a visible reload button.
        waitFor(() -> fragment.popupContainer.getVisibility() == View.VISIBLE);
        assertEquals(host.getString(R.string.msg_server_cannot_access), fragment.messageView.getText().toString());
        assertEquals(View.VISIBLE, fragment.reloadButton.getVisibility());
    }

    @Test
    public void searchFindsByTitleAndItsHistoryEntrySearchesAgain() throws Exception {
        DisplaySearchActivity activity = Robolectric.buildActivity(DisplaySearchActivity.class).setup().get();
        activity.searchInput.setText("bloom");
        activity.findViewById(R.id.btn_search).performClick();
        // The fragment is null until the first search adds it; the title check is case-insensitive
        // because both sides are lower-cased.
        waitFor(() -> fragment(activity) != null && fragment(activity).themes.size() == 8);
        for (ThemeItem item : fragment(activity).themes) {
            assertTrue(item.title.toLowerCase().contains("bloom"));
        }
        activity.searchInput.setText("wave");
        activity.findViewById(R.id.btn_search).performClick();
        waitFor(() -> "wave".equals(fragment(activity).filter) && !fragment(activity).themes.isEmpty());

        ViewGroup history = activity.findViewById(R.id.ll_search_history);
        // The most recent search is shown first in the history row.
        assertEquals("wave", ((TextView) history.getChildAt(0)).getText().toString());
        // Child 1 is the earlier "bloom" entry; clicking it refills the input and searches again.
        history.getChildAt(1).performClick();
        waitFor(() -> "bloom".equals(fragment(activity).filter) && fragment(activity).themes.size() == 8);
        assertEquals("bloom", activity.searchInput.getText().toString());
        // Stored oldest first but shown newest first. Searching "bloom" again from history neither
        // duplicates the entry nor moves it.
        assertEquals("[\"bloom\",\"wave\"]", activity.getSharedPreferences("PREF_APP", 0).getString("SEARCH_HISTORY", ""));
        // The history is there on the next visit.
        DisplaySearchActivity again = Robolectric.buildActivity(DisplaySearchActivity.class).setup().get();
        // A fresh screen rebuilds the history row from preferences, giving two entries.
        assertEquals(2, ((ViewGroup) again.findViewById(R.id.ll_search_history)).getChildCount());
    }

    @Test
    public void searchWithoutResultsShowsTheEmptyMessage() throws Exception {
        DisplaySearchActivity activity = Robolectric.buildActivity(DisplaySearchActivity.class).setup().get();
        activity.searchInput.setText("no such face");
        activity.findViewById(R.id.btn_search).performClick();
        waitFor(() -> fragment(activity) != null && fragment(activity).popupContainer.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.msg_list_empty), fragment(activity).messageView.getText().toString());
        // Unlike the unknown-type case, an empty result offers no reload.
        assertEquals(View.GONE, fragment(activity).reloadButton.getVisibility());
    }

    @Test
    public void authorListShowsOnlyThatAuthor() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplayTagActivity.class)
                .putExtra("JSON", "{\"author\":\"Marek\",\"note\":\"Author: %s\"}");
        DisplayTagActivity activity = Robolectric.buildActivity(DisplayTagActivity.class, intent).setup().get();
        assertEquals("Author: Marek", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // Five themes match, and each stores its author as a one-name JSON array.
        waitFor(() -> fragment(activity).themes.size() == 5);
        for (ThemeItem item : fragment(activity).themes) {
            assertEquals("[\"Marek\"]", value(item, "author"));
        }
    }
}
