/*
 * Shows a grid of themes for one category, picked from a row of toggle buttons. On creation the
 * fragment reads the selected id, builds one button per category and starts a NetworkWaitTask for
 * the selected one. That task waits for a connection, then queues a POST request whose listeners
 * fill the theme list. Clicking a theme opens DisplayDetailActivity with its JSON and counts down
 * a click counter kept in shared preferences; at zero a loaded interstitial is shown. activity and
 * context come from onAttach and are set to null in onDetach.
 */
package app.display;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import app.listener.LoadMoreListener;
import app.listeners.CategoryReloadClickListener;
import app.task.NetworkTask;
import app.support.ThemeListAdapter;
import model.ThemeItem;
import org.x2u.miband4display.R;
import org.x2u.miband4display.ui.GridAutofitLayoutManager;
import org.x2u.miband4display.ui.activity.display.DisplayDetailActivity;

public class DisplayCategoryFragment extends Fragment implements ThemeListAdapter.ThemeItemClickListener {
    public static final int FIRST_ITEM_INDEX = 0;
    public String TAG = "DisplayCategoryFragment";
    public RecyclerView themeList;
    public ThemeListAdapter adapter;
    public final List<ThemeItem> themes = new ArrayList<>();
    public RequestQueue requestQueue;
    /**
     * Holds the category id as text from the CTG_ID_SELECTED argument, with "0" as the default;
     * "0" matches none of the ids in onCreateView, so no page is fetched for it.
     */
    public String selectedCategoryId;

    /**
     * The page requested when the selected category is first loaded.
     */
    public int currentPage = 1;
    public LinearLayout popupContainer;
    public TextView reloadButton;
    public TextView messageText;
    public boolean hasMore = true;
    public int orderBy = 2;
    /**
     * CategoryAdLoadCallback sets this when an ad loads and sets it to null when a load fails or
     * the ad is shown; onItemClick shows it only when it is not null.
     */
    public InterstitialAd interstitialAd;
    /**
     * Both are assigned together in onAttach and set to null in onDetach, so code that runs after
     * detach sees null.
     */
    public Context context;
    public FragmentActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is set by onAttach, which the fragment lifecycle calls before onCreate.
        requestQueue = Volley.newRequestQueue(activity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            selectedCategoryId = bundle.getString("CTG_ID_SELECTED", "0");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.fragment_display_category, container, false);

        popupContainer = (LinearLayout) fragment.findViewById(R.id.ll_popup_container);
        messageText = (TextView) fragment.findViewById(R.id.tv_message);
        reloadButton = (TextView) fragment.findViewById(R.id.btn_reload);
        themeList = (RecyclerView) fragment.findViewById(R.id.grid_theme);
        LinearLayout categoryGroup = (LinearLayout) fragment.findViewById(R.id.group_layout_category);
        GridLayoutManager layoutManager = new GridAutofitLayoutManager(context, 160);
        themeList.setLayoutManager(layoutManager);
        // A null animator turns off the default change animations when the theme list is
        // refreshed.
        themeList.setItemAnimator(null);

        // selectedCategoryId must hold a decimal integer, or parseInt throws.
        int categoryIdSelected = Integer.parseInt(selectedCategoryId);

        String[] categories = new String[]{
                getResources().getString(R.string.category_simple),
                getResources().getString(R.string.category_art),
                getResources().getString(R.string.category_cartoon),
                getResources().getString(R.string.category_movie),
                getResources().getString(R.string.category_game),
                getResources().getString(R.string.category_nature),
                getResources().getString(R.string.category_cute),
                getResources().getString(R.string.category_sports),
                getResources().getString(R.string.category_colours),
                getResources().getString(R.string.category_dark),
                getResources().getString(R.string.category_simpulate),
                getResources().getString(R.string.category_technology),
                getResources().getString(R.string.category_brand),
                getResources().getString(R.string.category_others),
        };

        // Matches categories by index: the first thirteen labels map to ids 2 to 14, and the last
        // label maps to 1. Both arrays must keep the same length and order.
        int[] categoryIds = new int[]{
                2, 3, 4, 5, 6, 7, 8,
                9, 10, 11, 12, 13, 14, 1
        };

        for (int i = 0; i < categories.length; i++) {
            TextView category = new TextView(new ContextThemeWrapper(activity, R.style.ButtonToggle));

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // Margins are in pixels: 15 on the left and right, none above or below.
            lp.setMargins(15, 0, 15, 0);
            category.setClickable(true);
            category.setText(categories[i]);
            // Each button carries its numeric category id as its tag.
            category.setTag(categoryIds[i]);
            category.setLayoutParams(lp);

            // Only the button whose id equals the parsed selection gets the selected style and
            // starts a load; if none match, no button is highlighted and nothing is fetched here.
            if (categoryIds[i] == categoryIdSelected) {
                // set color
                category.setTextAppearance(activity, R.style.ButtonToggleSelected);
                category.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.button_toggle_selected, activity.getTheme()));

                // Starts the wait for a connection, then the fetch of currentPage for the selected
                // category.
                new NetworkWaitTask (currentPage, categoryIdSelected).execute();
            }

            category.setOnClickListener(new CategoryClickListener(this, categoryGroup));

            //add button to the layout
            categoryGroup.addView(category);
        }

        adapter = new ThemeListAdapter(getContext(), themes, themeList);
        DisplayCategoryFragment ft = this;
        LoadMoreListener loadMore = new LoadMoreListener(ft);
        themeList.setAdapter(adapter);

        adapter.setLoadMoreListener(loadMore);
        adapter.setThemeItemClickListener(ft);

        reloadButton.setOnClickListener(new CategoryReloadClickListener(ft, 1));

        MobileAds.initialize(activity, new CategoryInterstitialListener(this));

        return fragment;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // These are set to null so that NetworkWaitTask, which reads context again on every check,
        // treats a detached fragment as offline.
        activity = null;
        context = null;
    }

    /**
     * Opens the detail screen with the theme's JSON, read as text from the item's tv_theme_json
     * view, and then runs the interstitial countdown.
     */
    @Override
    public void onItemClick(View view, int position) {
        TextView themVals = view.findViewById(R.id.tv_theme_json);
        String json = themVals.getText().toString();
        Intent intent = new Intent(activity, DisplayDetailActivity.class);
        intent.putExtra("JSON", json);
        startActivity(intent);

        SharedPreferences prefs = activity.getSharedPreferences(
                "PREF_APP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // The countdown defaults to 5 when it was never stored. Each click above zero lowers it by
        // one, so from 5 the ad is tried on the sixth click; CategoryAdShowCallback then stores 5
        // to 7 again.
        int times_show = prefs.getInt("COUNT_DOWN_SHOW_ADS", 5);
        if (times_show != 0) {
            SharedPreferences.Editor _editor = activity.getSharedPreferences("PREF_APP", Context.MODE_PRIVATE).edit();

            times_show--;
            Log.i("COUNT_DOWN_SHOW_ADS", String.valueOf(times_show));
            _editor.putInt("COUNT_DOWN_SHOW_ADS", times_show);
            _editor.commit();

        } else {
            // At zero the counter is not changed here, so every later click tries again until an
            // ad has loaded and been shown.
            if (interstitialAd != null) {
                interstitialAd.show(activity);
            } else {
                Log.d(TAG, "The interstitial wasn't loaded yet.");
            }
        }
    }

    /**
     * Waits up to 15 seconds for a network connection before queuing the category request, and
     * shows the offline or timeout popup on the outer fragment's views.
     */
    public class NetworkWaitTask extends NetworkTask<String> {
        public int page;
        public int categoryId;

        public long startTime;
        public boolean timedOut = false;
        public boolean connected = true;

        public NetworkWaitTask(int page, int categoryId) {
            this.page    = page;
            this.categoryId = categoryId;
        }

        @Override
        public void onPreExecute() {
            Context ctx = context;
            NetworkInfo networkInfo;
            // Online means a context exists, an active network is reported, and that network is
            // connected or connecting; a null at any step counts as offline.
            boolean online = ctx != null
                    && (networkInfo = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo()) != null
                    && networkInfo.isConnectedOrConnecting();
            // Only shows the popup; the wait in doInBackground still runs afterwards.
            if (!online) {
                popupContainer.setVisibility(View.VISIBLE);
                messageText.setText(R.string.toast_notice_no_internet_access);
                reloadButton.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Polls with no sleep until a connection appears or 15000 ms have passed since startTime;
         * timedOut records which one ended the loop. It always returns null.
         */
        @Override
        public Void doInBackground(String[] objs) {
            Context ctx = context;
            NetworkInfo networkInfo;
            connected = ctx != null
                    && (networkInfo = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo()) != null
                    && networkInfo.isConnectedOrConnecting();

            // Wait up to 15 seconds for a network connection.
            startTime = System.currentTimeMillis();
            while (!connected) {
                // context is read again here so that a detach during the wait counts as offline.
                ctx = context;
                connected = ctx != null
                        && (networkInfo = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo()) != null
                        && networkInfo.isConnectedOrConnecting();

                if (connected) break;

                // For example, a startTime of 1000 gives a deadline of 16000; any check at 16000
                // or later sets timedOut.
                long timeOutPlus = startTime + 15000L;
                long endTime = System.currentTimeMillis();
                if(endTime >= timeOutPlus) {
                    timedOut = true;
                    break;
                }
            }

            return null;
        }

        @Override
        public void onCancelled() {

        }

        /**
         * A timeout shows the timeout message with reload; otherwise the popup is hidden and one
         * POST request for page and categoryId is queued.
         */
        @Override
        public void onPostExecute() {
            if(timedOut) {
                popupContainer.setVisibility(View.VISIBLE);
                messageText.setText(R.string.toast_notice_connection_timed_out);
                reloadButton.setVisibility(View.VISIBLE);
            } else {
                popupContainer.setVisibility(View.GONE);

                DisplayCategoryFragment ft = DisplayCategoryFragment.this;
                Request<String> request = new CategoryPageRequest(ft,Request.Method.POST,
                        "http://themes.example/miband4display/index.php?act=category",
                        new CategoryResponseListener(ft), new CategoryErrorListener(ft), page, categoryId);
                // Each attempt waits up to 15000 ms, with Volley's default retry count and backoff
                // multiplier.
                request.setRetryPolicy(new DefaultRetryPolicy(15000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,  DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                requestQueue.add(request);
            }

        }
    }

    /**
     * Only a FragmentActivity host sets activity and context; any other host leaves both null.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActivity){
            this.activity = (FragmentActivity) context;
            this.context = context;
        }
    }
}
