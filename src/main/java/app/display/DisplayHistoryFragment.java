/*
 * Builds a screen with two horizontal theme lists, a row of category chips and a
 * DisplayRandomFragment child, then fetches both lists from the server once the network is
 * reachable. onAttach keeps the activity and context, onCreate builds a Volley queue from that
 * activity, and onCreateView wires the views, adapters and listeners and submits a
 * ConnectionWaitTask. That task polls connectivity for up to 15 seconds. Its onPostExecute then
 * either shows a timed-out notice with a reload button or queues the slideshow and updated-themes
 * POST requests. Only the task last recorded in waitTask may send those requests, so an older wait
 * that finishes late does nothing.
 */
package app.display;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import slideshow.SlideshowHost;
import callbacks.UpdatedThemesListener;
import app.diy.DiyClickListener;
import diy.SlideshowErrorListener;
import app.diy.SlideshowResponseOrDiyErrorListener;
import handlers.HomeUpdatedErrorListener;
import app.listeners.CategoryChipClickListener;
import model.ThemeItem;
import app.runnable.TaskRunnable;
import app.support.SlideshowAdapter;
import app.support.ThemeListDisplayAdapter;
import app.support.ThemeListDisplayAdapter.ListItemListener;
import app.task.NetworkTask;

import org.x2u.miband4display.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ListItemListener so it can be set as updateAdapter's listener in onCreateView.
 */
public class DisplayHistoryFragment extends Fragment implements ListItemListener {

    /**
     * Used only as the start index of the category chip loop.
     */
    public static final int ZERO;
    public FragmentActivity activity;
    public Context context;
    /**
     * Both lists are final, so the list objects handed to the two adapters in onCreateView stay
     * the same for the fragment's life.
     */
    public final List<ThemeItem> newItems = new ArrayList<>();
    public final List<ThemeItem> updateItems = new ArrayList<>();
    public TextView messageView, reloadButton;
    public LinearLayout popupContainer;
    public InterstitialAd interstitialAd;
    public SlideshowAdapter newAdapter;

    public ThemeListDisplayAdapter updateAdapter;
    public RequestQueue requestQueue;
    /**
     * Newest ConnectionWaitTask; each constructor overwrites it, and onPostExecute of any other
     * instance returns without acting.
     */
    public ConnectionWaitTask waitTask;

    static {
        ZERO = 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Holds on to the Activity
        // before the fragment is created
        if (context instanceof FragmentActivity) {
            // Both stay null if the host is not a FragmentActivity.
            this.activity = (FragmentActivity) context;
            this.context = context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the activity stored by onAttach, which the fragment lifecycle runs before onCreate.
        requestQueue = Volley.newRequestQueue(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The last two arguments ensure LayoutParams are inflated
        // properly.
        View rootView = inflater.inflate(R.layout.fragment_display, container, false);

        popupContainer = (LinearLayout) rootView.findViewById(R.id.ll_popup_container);
        messageView = (TextView) rootView.findViewById(R.id.tv_message);
        reloadButton = (TextView) rootView.findViewById(R.id.btn_reload);


        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.group_layout_category);
        RecyclerView newListView = (RecyclerView) rootView.findViewById(R.id.list_display_new);
        // Both lists scroll horizontally with items in normal order.
        newListView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        RecyclerView updateListView = (RecyclerView) rootView.findViewById(R.id.list_display_update);
        updateListView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        // Runs the connection check on the task's executor
        NetworkTask<String> connectionTask = new ConnectionWaitTask();
        // The wait task takes no parameters, so an empty array is passed; constructing the task
        // has already stored it in waitTask.
        String[] params = new String[0];
        connectionTask.executor.execute(new TaskRunnable(connectionTask, params, 1));

        newAdapter = new SlideshowAdapter(getContext(), newItems);
        updateAdapter = new ThemeListDisplayAdapter(getContext(), updateItems, updateListView);
        newListView.setAdapter(newAdapter);
        updateListView.setAdapter(updateAdapter);

        newAdapter.listener = new SlideshowHost(this);

        // On recreation the child FragmentManager restores the child it already had, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            // During initial setup, plug in the random display fragment.
            DisplayRandomFragment randomFragment = new DisplayRandomFragment();
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentManagerTransaction = fragmentManager.beginTransaction();
            fragmentManagerTransaction.add(R.id.fragment_container, randomFragment);
            fragmentManagerTransaction.commit();
        }

        // List-item events from updateAdapter come back to this fragment through ListItemListener.
        updateAdapter.listener = this;
        reloadButton.setOnClickListener(new RetryClickListener(this));

        rootView.findViewById(R.id.tv_display_update_view_all).setOnClickListener(new DiyClickListener(this, 2));

        /**
         * init pop up
         */
        MobileAds.initialize(activity, new HomeInterstitialInitListener(this));

        // Labels and tag ids are parallel arrays: index i of one pairs with index i of the other,
        // so both must keep the same length of 7 and the same order as the loop bound.
        String[] stringThemeCategory = new String[7];
        stringThemeCategory[0] = getResources().getString(R.string.category_simple);
        stringThemeCategory[1] = getResources().getString(R.string.category_movie);
        stringThemeCategory[2] = getResources().getString(R.string.category_cute);
        stringThemeCategory[3] = getResources().getString(R.string.category_sports);
        stringThemeCategory[4] = getResources().getString(R.string.category_dark);
        stringThemeCategory[5] = getResources().getString(R.string.category_simpulate);
        stringThemeCategory[6] = getResources().getString(R.string.category_technology);

        int[] tagCategoryId = new int[7];
        tagCategoryId[0] = 2;
        tagCategoryId[1] = 5;
        tagCategoryId[2] = 8;
        tagCategoryId[3] = 9;
        tagCategoryId[4] = 11;
        tagCategoryId[5] = 12;
        tagCategoryId[6] = 13;

        // Builds one clickable chip per category; for example, index 1 gets the category_movie
        // label and tag 5.
        for (int i = ZERO; i < 7; i++) {
            // The ContextThemeWrapper applies the ButtonToggle style to each chip as it is
            // created.
            TextView textView = new TextView(new ContextThemeWrapper(activity, R.style.ButtonToggle));
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so this leaves a 30-pixel gap to the right of each chip.
            lparams.setMargins(0, 0, 30, 0);
            textView.setClickable(true);
            textView.setText(stringThemeCategory[i]);
            // The int id is boxed to an Integer when stored as the view tag.
            textView.setTag(tagCategoryId[i]);
            textView.setLayoutParams(lparams);
            textView.setOnClickListener(new CategoryChipClickListener(this, 1));
            linearLayout.addView(textView);
        }

        return rootView;
    }

    @Override
    public void onDetach() {
        // Releases the activity and context references.
        super.onDetach();
        // After this, ConnectionWaitTask finds context null and skips its connectivity checks.
        this.activity = null;
        this.context = null;
    }

    /**
     * Waits in the background for connectivity and records whether it gave up. On completion it
     * either reports the timeout or starts the two feed requests. As an inner class it reads the
     * fragment's context and views directly.
     */
    public class ConnectionWaitTask extends NetworkTask<String> {
        public long startTime;
        /**
         * Set only when the polling loop reaches its 15-second limit; onPostExecute reads it to
         * choose the timed-out notice.
         */
        public boolean timedOut = false;
        public boolean connected;

        public ConnectionWaitTask() {
            // Starts true, but doInBackground always overwrites it before the loop is tested.
            this.connected = true;
            waitTask = this;
        }

        // Waits until a network connection is available or 15 seconds have passed.
        @Override
        public Void doInBackground(String[] params) {
            // A local flag that only ever moves from false to true, copied into the field after
            // each check.
            boolean connected = false;
            // While the fragment is detached, context is null and no check runs, so the wait can
            // only end by timing out.
            if (context != null) {
                ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
                if (networkInfo != null) {
                    if (networkInfo.isConnectedOrConnecting()) {
                        connected = true;
                    }
                }
            }
            this.connected = connected;
            startTime = System.currentTimeMillis();

            // Polls without pausing until a check succeeds or the time limit passes; each pass
            // repeats the same ConnectivityManager lookup.
            while (this.connected == false) {
                if (context != null) {
                    ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
                    if (networkInfo != null) {
                        if (networkInfo.isConnectedOrConnecting()) {
                            connected = true;
                        }
                    }
                }
                this.connected = connected;
                if (this.connected) {
                    break;
                }
                long elapsedTime = System.currentTimeMillis();
                // The limit is 15000 ms from startTime: if startTime is 1000, a pass at 16000 or
                // later sets timedOut and stops.
                if (elapsedTime >= this.startTime + 15000) {
                    this.timedOut = true;
                    break;
                }
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            // Shows the no-internet popup up front when offline; this method never hides the
            // popup, which is left to onPostExecute.
            boolean connected = false;
            if (context != null) {
                ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
                if (networkInfo != null) {
                    if (networkInfo.isConnectedOrConnecting()) {
                        connected = true;
                    }
                }
            }
            if (!connected) {
                popupContainer.setVisibility(View.VISIBLE);
                messageView.setText(R.string.toast_notice_no_internet_access);
                reloadButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onProgressUpdate() {

        }

        @Override
        public void onPostExecute() {
            if (waitTask != this) {
                return; // a reload started a newer wait, which loads the feed
            }
            // A timeout leaves the popup visible with the timed-out text and a reload button.
            if (this.timedOut) {
                popupContainer.setVisibility(View.VISIBLE);
                messageView.setText(R.string.toast_notice_connection_timed_out);
                reloadButton.setVisibility(View.VISIBLE);
            } else {
                // Reaching here means a connection was found, so the popup is hidden before the
                // requests go out.
                popupContainer.setVisibility(View.GONE);
                String url = "http://themes-server.example/miband4display/index.php?act=slideshow";
                // Both requests are built around this fragment and added to the one queue created
                // in onCreate.
                Request newRequest = new SlideshowRequest(DisplayHistoryFragment.this, Request.Method.POST, url, new SlideshowResponseOrDiyErrorListener(DisplayHistoryFragment.this), new SlideshowErrorListener(DisplayHistoryFragment.this));
                // 15000 ms is the initial socket timeout; the retry count and backoff multiplier
                // are Volley's defaults.
                newRequest.setRetryPolicy(new DefaultRetryPolicy(15000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(newRequest);
                url = "http://themes-server.example/miband4display/index.php?act=updated";
                Request updatedRequest = new UpdatedThemesRequest(DisplayHistoryFragment.this, Request.Method.POST, url, new UpdatedThemesListener(DisplayHistoryFragment.this), new HomeUpdatedErrorListener(DisplayHistoryFragment.this));
                updatedRequest.setRetryPolicy(new DefaultRetryPolicy(15000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(updatedRequest);
            }
        }
    }
}
