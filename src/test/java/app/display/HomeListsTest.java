/*
 * Runs the main screen's lists against the local theme server. It covers the home feed with its
 * new, updated and random themes, category paging, and the favorite, history and requested lists
 * read from the app database. It also covers the interstitial countdown kept in preferences. Each
 * test starts MainActivity fresh, polls with waitFor while background replies reach the main
 * looper, reads fragments' public fields directly, and closes the database afterwards. Error paths
 * come from swapping a fragment's Volley request queue, calling error listeners directly, or
 * removing the active network.
 */
package app.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.NoCache;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.x2u.miband4display.MainActivity;
import org.x2u.miband4display.R;
import org.x2u.miband4display.database.AppDatabase;
import org.x2u.miband4display.ui.activity.display.DisplayDetailActivity;
import org.x2u.miband4display.ui.activity.display.DisplayDetailActivityTest;

import diy.SlideshowErrorListener;
import entity.FavoriteRecord;
import entity.ThemeRequestEntry;
import handlers.HomeUpdatedErrorListener;
import model.ThemeItem;
import themeserver.ThemeServer;

/** Start, home feed, random and category lists, saved lists and the interstitial countdown, against the theme server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {
    /**
     * Set by startHome and read by current and prefs, so those two need startHome to have run
     * first.
     */
    MainActivity activity;

    @Before
    public void setUp() {
        ThemeServer.start();
    }

    @After
    public void tearDown() throws Exception {
        DisplayDetailActivityTest.closeDatabase();
    }

    /**
     * Polls up to 600 times with 50 ms sleeps, about 30 seconds, idling the main looper each
     * round. It never fails by itself. The last idle after the loop runs work posted just as the
     * condition turned true.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    DisplayHistoryFragment startHome() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Right after setup, the fragment in the activity's container is the home fragment.
        return (DisplayHistoryFragment) current();
    }

    Object current() {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static DisplayRandomFragment random(DisplayHistoryFragment home) {
        // The random list lives inside the home fragment, so it is found through the home
        // fragment's child fragment manager rather than the activity's.
        return (DisplayRandomFragment) home.getChildFragmentManager().findFragmentById(R.id.fragment_container);
    }

    // Binds list item `position` into a new row and taps it, as a user taps a theme.
    static void tapItem(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Builds a holder with view type 1 directly instead of using laid-out rows, so any
        // position can be tapped without a layout pass.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 1);
        adapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
    }

    SharedPreferences prefs() {
        return activity.getSharedPreferences("PREF_APP", Context.MODE_PRIVATE);
    }

    @Test
    public void startFillsHomeFeedAndAnItemOpensItsDetail() throws Exception {
        DisplayHistoryFragment home = startHome();
        DisplayRandomFragment random = random(home);
        // The home feed gives 5 new themes and the random list a page of 12.
        waitFor(() -> home.newItems.size() == 5 && !home.updateItems.isEmpty() && random.themes.size() == 12);
        assertEquals(5, home.newItems.size());
        assertTrue(!home.updateItems.isEmpty());
        assertEquals(12, random.themes.size());
        assertEquals(View.GONE, home.popupContainer.getVisibility());
        // Seven category chips are expected in the home layout.
        assertEquals(7, ((ViewGroup) home.getView().findViewById(R.id.group_layout_category)).getChildCount());
        // The banner has been added to the activity's ad container.
        assertTrue(activity.adContainer.getChildCount() > 0);

        tapItem(random.themeRecycler, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DisplayDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(random.themes.get(0).json, detail.getStringExtra("JSON"));
        // Throws, and so fails the test, unless the passed JSON holds an integer themeid.
        new JSONObject(detail.getStringExtra("JSON")).getInt("themeid");
        // After one theme has been opened, the countdown in preferences stands at 4.
        assertEquals(4, prefs().getInt("COUNT_DOWN_SHOW_ADS", -1));

        // An updated theme opens its detail with its JSON too.
        tapItem(home.getView().findViewById(R.id.list_display_update), 0);
        assertEquals(home.updateItems.get(0).json, shadowOf(activity).getNextStartedActivity().getStringExtra("JSON"));
    }

    @Test
    public void randomListAnswersTwelveIdsAndLoadsMore() throws Exception {
        DisplayRandomFragment random = random(startHome());
        waitFor(() -> random.themes.size() == 12);
        // After the first page of 12, page holds 2; after the second page it holds 3.
        assertEquals(2, random.page);
        random.themeAdapter.loadMoreListener.onLoadMore();
        // onLoadMore appends a null loading entry at once; it sits at index 12, right after the
        // first page.
        assertNull(random.themes.get(12));
        waitFor(() -> random.themes.size() == 24 && random.themes.get(23) != null);
        assertEquals(24, random.themes.size());
        // Once the second page arrives the loading entry is gone, leaving 24 real themes.
        assertTrue(!random.themes.contains(null));
        assertEquals(3, random.page);
    }

    @Test
    public void categoryChipOpensItsPagesUntilTheServerHasNoMore() throws Exception {
        DisplayHistoryFragment home = startHome();
        ((ViewGroup) home.getView().findViewById(R.id.group_layout_category)).getChildAt(1).performClick();
        // The second chip on the home screen opens the category list for id "5".
        DisplayCategoryFragment category = (DisplayCategoryFragment) current();
        assertEquals("5", category.selectedCategoryId);
        // currentPage reaches 2 once the first page has loaded, here with 3 themes, each of which
        // must carry category 5.
        waitFor(() -> category.currentPage == 2);
        assertEquals(3, category.themes.size());
        for (ThemeItem item : category.themes) {
            assertEquals("5", new JSONObject(item.json).getString("category"));
        }

        // Another chip lists that category instead.
        ViewGroup chips = category.getView().findViewById(R.id.group_layout_category);
        // In this fragment's own chip row the second chip is id "3", and tapping it reloads the
        // list for that id.
        chips.getChildAt(1).performClick();
        assertEquals("3", category.selectedCategoryId);
        waitFor(() -> category.currentPage == 2);
        assertEquals(3, category.themes.size());
        assertEquals("3", new JSONObject(category.themes.get(0).json).getString("category"));

        // The next page is empty: paging ends, the list stays, no empty message.
        category.new NetworkWaitTask(2, 3).execute();
        // An empty page sets currentPage to 0, which ends paging; the 3 themes already shown stay
        // and the popup stays hidden.
        waitFor(() -> category.currentPage == 0);
        assertEquals(0, category.currentPage);
        assertEquals(3, category.themes.size());
        assertEquals(View.GONE, category.popupContainer.getVisibility());
    }

    @Test
    public void savedListsPageAndClear() throws Exception {
        startHome();
        AppDatabase db = AppDatabase.getInstance(activity);
        // Thirteen favorites with rising creation times, one more than a page of 12, so one
        // load-more is needed to see them all.
        for (int id = 1; id <= 13; id++) {
            FavoriteRecord record = new FavoriteRecord();
            record.themeId = id;
            record.createdAt = new Date(1000L * id);
            db.themeDao().insert(record);
        }
        activity.findViewById(R.id.nav_favorite).performClick();
        // The favorites screen is the fragment placed in the container after its navigation item
        // is tapped.
        AdFragment favorites = (AdFragment) current();
        waitFor(() -> favorites.themes.size() == 12);
        assertEquals(12, favorites.themes.size());
        // The clear button shows while the list has entries.
        assertEquals(View.VISIBLE, activity.clearListButton.getVisibility());
        favorites.adapter.loadMoreListener.onLoadMore();
        waitFor(() -> favorites.themes.size() == 13 && favorites.themes.get(12) != null);
        Set<Integer> ids = new HashSet<>();
        for (ThemeItem item : favorites.themes) {
            ids.add(new JSONObject(item.json).getInt("themeid"));
        }
        // A set of 13 distinct themeids shows the second page added the last record without
        // repeating any.
        assertEquals(13, ids.size());

        activity.clearListButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the confirm dialog's positive button, the database, the list and the message must
        // all show the list as empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(db.themeDao().getAll().isEmpty());
        assertTrue(favorites.themes.isEmpty());
        assertEquals(activity.getString(R.string.msg_list_empty), favorites.messageView.getText().toString());

        // The requested list shows the stored request's theme.
        ThemeRequestEntry request = new ThemeRequestEntry();
        request.themeId = 7;
        request.dateAdd = new Date();
        // One stored request for theme 7 must make the requested list show exactly that theme.
        db.themeRequestDao().insert(request);
        activity.findViewById(R.id.nav_requested).performClick();
        DisplayRequestFragment requested = (DisplayRequestFragment) current();
        waitFor(() -> requested.themeItems.size() == 1);
        assertEquals(7, new JSONObject(requested.themeItems.get(0).json).getInt("themeid"));
    }

    @Test
    public void aRequestedPageThatCannotBeReadDropsItsFooterAndSaysSo() throws Exception {
        startHome();
        // Thirteen requests whose dateAdd rises with the id, so a first page of 12 leaves one for
        // load-more.
        for (int id = 1; id <= 13; id++) {
            ThemeRequestEntry request = new ThemeRequestEntry();
            request.themeId = id;
            request.dateAdd = new Date(1000L * id);
            AppDatabase.getInstance(activity).themeRequestDao().insert(request);
        }
        activity.findViewById(R.id.nav_requested).performClick();
        DisplayRequestFragment requested = (DisplayRequestFragment) current();
        waitFor(() -> requested.themeItems.size() == 12);
        // The working queue is kept so it can be put back after the failing ones.
        RequestQueue server = requested.requestQueue;

        // A page that is no JSON, then a server that fails: the list stays as it was, with the message.
        requested.requestQueue = new RequestQueue(new NoCache(), request -> new NetworkResponse("<html>".getBytes()));
        // The swapped queue's network answers every request with the bytes "<html>", which cannot
        // be parsed as JSON. A new RequestQueue dispatches nothing until start is called.
        requested.requestQueue.start();
        requested.adapter.loadMoreListener.onLoadMore();
        waitFor(() -> requested.messageView.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.toast_error_there_was_a_problem), requested.messageView.getText().toString());
        // The failed page leaves the 12 themes already shown untouched.
        assertEquals(12, requested.themeItems.size());
        // Stopping ends the queue's dispatcher threads before it is replaced.
        requested.requestQueue.stop();
        requested.requestQueue = new RequestQueue(new NoCache(), request -> {
            throw new ServerError();
        });
        requested.requestQueue.start();
        requested.adapter.loadMoreListener.onLoadMore();
        String failed = activity.getString(R.string.msg_server_cannot_access);
        // The ServerError queue switches the message to the cannot-access text.
        waitFor(() -> requested.messageView.getText().toString().equals(failed));
        assertEquals(failed, requested.messageView.getText().toString());
        // No loading entry is left in the list after either failure.
        assertTrue(!requested.themeItems.contains(null));
        requested.requestQueue.stop();

        // With the working queue back, the next load-more succeeds.
        requested.requestQueue = server;
        requested.adapter.loadMoreListener.onLoadMore();
        waitFor(() -> requested.themeItems.size() == 13 && requested.themeItems.get(12) != null);
        // The 13th theme has themeid 1, the oldest request, so the list runs newest first: ids 13
        // down to 2 fill page 1, id 1 comes on page 2, and pageNumber is then 3.
        assertEquals(1, new JSONObject(requested.themeItems.get(12).json).getInt("themeid"));
        assertEquals(3, requested.pageNumber);
    }

    @Test
    public void emptyHistoryShowsTheEmptyMessageWithoutRetry() throws Exception {
        startHome();
        activity.findViewById(R.id.nav_history).performClick();
        // The history navigation item shows a DisplayFavoriteFragment.
        DisplayFavoriteFragment history = (DisplayFavoriteFragment) current();
        waitFor(() -> history.statusLayout.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.msg_list_empty), history.statusText.getText().toString());
        // An empty list is shown without a retry button.
        assertEquals(View.GONE, history.retryView.getVisibility());
        assertTrue(history.themes.isEmpty());
    }

    @Test
    public void countdownStepsToZeroThenAShownAdResetsIt() throws Exception {
        DisplayRandomFragment random = random(startHome());
        waitFor(() -> random.themes.size() == 12 && random.interstitialAd != null);
        // The countdown is set to 1 only after an interstitial has loaded, so the second tap has
        // an ad to show.
        prefs().edit().putInt("COUNT_DOWN_SHOW_ADS", 1).commit();
        tapItem(random.themeRecycler, 0);
        // Opening a theme lowers the countdown by one, from 1 to 0 here.
        assertEquals(0, prefs().getInt("COUNT_DOWN_SHOW_ADS", -1));
        tapItem(random.themeRecycler, 1);
        // At 0 the next tap shows the loaded ad, which clears interstitialAd.
        waitFor(() -> random.interstitialAd == null);
        assertNull(random.interstitialAd);
        int count = prefs().getInt("COUNT_DOWN_SHOW_ADS", -1);
        // Showing the ad resets the countdown to a value from 5 to 7.
        assertTrue(count >= 5 && count <= 7);
    }

    @Test
    public void noNetworkShowsThePopupAndRetryReloads() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after the failure.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the home screen must show its no-internet popup with a reload
        // button.
        shadowOf(cm).setActiveNetworkInfo(null);
        DisplayHistoryFragment home = startHome();
        waitFor(() -> home.popupContainer.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.toast_notice_no_internet_access), home.messageView.getText().toString());
        assertEquals(View.VISIBLE, home.reloadButton.getVisibility());

        // Reload tapped while the first wait still polls, then the network returns: one set only.
        home.reloadButton.performClick();
        // The network comes back after reload is tapped, while the first wait may still be
        // polling.
        shadowOf(cm).setActiveNetworkInfo(network);
        waitFor(() -> home.newItems.size() >= 5 && home.updateItems.size() >= 12 && home.popupContainer.getVisibility() == View.GONE);
        // A short extra wait and idle give any duplicate load time to land, so the exact counts
        // below catch items added twice.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, home.popupContainer.getVisibility());
        assertEquals(5, home.newItems.size());
        assertEquals(12, home.updateItems.size());
    }

    @Test
    public void serverErrorShowsItsMessageAndRetryLoadsTheFeedOnce() throws Exception {
        DisplayHistoryFragment home = startHome();
        waitFor(() -> home.newItems.size() == 5 && !home.updateItems.isEmpty());
        int updated = home.updateItems.size();
        // The listeners are called directly with a TimeoutError and then a ServerError; each sets
        // the popup message for its error type.
        new HomeUpdatedErrorListener(home).onErrorResponse(new TimeoutError());
        assertEquals(activity.getString(R.string.toast_notice_connection_timed_out), home.messageView.getText().toString());
        new SlideshowErrorListener(home).onErrorResponse(new ServerError());
        assertEquals(View.VISIBLE, home.popupContainer.getVisibility());
        assertEquals(activity.getString(R.string.msg_server_cannot_access), home.messageView.getText().toString());

        home.reloadButton.performClick();
        // Reload hides the popup at once, before the feed loads again.
        assertEquals(View.GONE, home.popupContainer.getVisibility());
        waitFor(() -> home.newItems.size() == 5 && home.updateItems.size() == updated);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, home.newItems.size());
        // The updated list ends with the same count as before the errors, not doubled.
        assertEquals(updated, home.updateItems.size());
    }
}
