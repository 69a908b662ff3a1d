/*
 * Shows a paged grid of themes fetched from the server. Each load runs a LoadTask that waits in
 * the background for a network connection, then queues a Volley POST; ThemeListResponseListener
 * adds the answer to themes, and this fragment handles request errors. Creating a LoadTask stores
 * its order and filter in query and filter, so later pages reuse whatever the last task was built
 * with. Item clicks open the detail screen and count down toward the interstitial loaded in
 * onCreateView. Subclasses replace request and adLoadCallback to reuse the flow for other lists.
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.List;

import org.x2u.miband4display.R;
import org.x2u.miband4display.ui.GridAutofitLayoutManager;
import org.x2u.miband4display.ui.activity.display.DisplayDetailActivity;

import app.listeners.HomeOrReloadClickListener;
import app.support.ThemeListAdapter;
import app.task.NetworkTask;
import model.ThemeItem;

/**
 * Pages of new themes (act=new) in the order and with the filter of the last load; an
 * interstitial is shown every few item clicks.
 */
public class DisplayNewFragment extends Fragment
        implements ThemeListAdapter.ThemeItemClickListener, Response.ErrorListener {
    public FragmentActivity activity;
    public RequestQueue requestQueue;
    public LinearLayout popupContainer;
    public TextView messageView;
    public TextView reloadButton;
    public RecyclerView recyclerView;
    public ThemeListAdapter adapter;
    public InterstitialAd interstitialAd;

    public final List<ThemeItem> themes = new ArrayList<>();
    public int page = 1;
    // True until a page has been shown; an empty answer then means an empty list.
    public boolean firstLoad = true;
    // The order (or search field) and filter (or search text) of the last load, used by load more.
    public String query = "";
    public String filter = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a FragmentActivity; any other context throws here.
        activity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The queue is built from the activity, which onAttach has set, since the lifecycle calls
        // onAttach before onCreate.
        requestQueue = Volley.newRequestQueue(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_display_updated, container, false);
        popupContainer = rootView.findViewById(R.id.ll_popup_container);
        messageView = rootView.findViewById(R.id.tv_message);
        reloadButton = rootView.findViewById(R.id.btn_reload);
        recyclerView = rootView.findViewById(R.id.grid_theme);
        recyclerView.setLayoutManager(new GridAutofitLayoutManager(activity, 160));
        // Item animations are turned off, so added pages and cleared lists show at once.
        recyclerView.setItemAnimator(null);
        adapter = new ThemeListAdapter(activity, themes, recyclerView);
        adapter.loadMoreListener = new ThemeLoadMoreListener(this);
        adapter.itemClickListener = this;
        recyclerView.setAdapter(adapter);
        // A subclass may replace this listener after calling super, as the search list does.
        reloadButton.setOnClickListener(new HomeOrReloadClickListener(this, 1));

        // The first load uses the current page, query and filter. A subclass can set these in
        // onCreate, which runs before this method.
        new LoadTask(page, query, filter).execute();
        // The ad loads in parallel with the list. The callback from adLoadCallback decides where
        // the loaded ad is kept.
        InterstitialAd.load(activity, getString(R.string.ad_interstitial_unit_id), new AdRequest.Builder().build(), adLoadCallback());
        return rootView;
    }

    public InterstitialAdLoadCallback adLoadCallback() {
        return new DisplayAdLoadCallback(this);
    }

    public Request<String> request(int page, String orderBy, String filterBy) {
        // This fragment is also the error listener, so any failed page shows the server message in
        // the popup.
        return new DisplayListRequest(this, Request.Method.POST, "http://themes.example/miband4display/index.php?act=new",
                new ThemeListResponseListener(this), this, page, orderBy, filterBy);
    }

    // Empties the list so that the next load, of page 1, replaces it.
    public void resetThemes() {
        // Clearing before notifying keeps the adapter from drawing positions that no longer exist.
        // Page 1 and firstLoad true make the next answer start a fresh list.
        themes.clear();
        page = 1;
        firstLoad = true;
        adapter.loadingMore = false;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The retry button is shown with the message so the user can load again.
        popupContainer.setVisibility(View.VISIBLE);
        messageView.setText(R.string.msg_server_cannot_access);
        reloadButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onItemClick(View view, int position) {
        String json = ((TextView) view.findViewById(R.id.tv_theme_json)).getText().toString();
        Intent intent = new Intent(activity, DisplayDetailActivity.class);
        intent.putExtra("JSON", json);
        startActivity(intent);

        // Counts clicks down from 5; at 0 the interstitial shows and its callback restarts the count.
        SharedPreferences pref = activity.getSharedPreferences("PREF_APP", Context.MODE_PRIVATE);
        int count = pref.getInt("COUNT_DOWN_SHOW_ADS", 5);
        // At 0 with no loaded ad, nothing is written, so the count stays 0 and every later click
        // tries again. E.g. from an unset 5, five clicks save 4, 3, 2, 1 and 0, and the sixth
        // click shows the ad.
        if (count == 0) {
            if (interstitialAd != null) {
                interstitialAd.show(activity);
            } else {
                Log.d("DisplayNewFragment", "The interstitial wasn't loaded yet.");
            }
        } else {
            // commit saves synchronously before the next click reads the value.
            pref.edit().putInt("COUNT_DOWN_SHOW_ADS", count - 1).commit();
        }
    }

    public boolean connected() {
        // A detached fragment counts as offline.
        if (activity == null) {
            return false;
        }
        NetworkInfo info = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network gives null and so false. A connection still being set up counts as
        // connected.
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Waits up to 15 seconds for a connection, then queues the page request.
     */
    public class LoadTask extends NetworkTask<String> {
        public final int page;
        public final String orderBy;
        public final String filterBy;
        /**
         * Set only by doInBackground when the wait runs out; read afterwards in onPostExecute.
         */
        public boolean timedOut;

        public LoadTask(int page, String orderBy, String filterBy) {
            this.page = page;
            this.orderBy = orderBy;
            this.filterBy = filterBy;
            // Writing the outer fields here means even a task built for a reload changes what
            // later pages ask for.
            query = orderBy;
            filter = filterBy;
        }

        @Override
        public void onPreExecute() {
            // Only warns early; the task still runs and waits for a connection.
            if (!connected()) {
                popupContainer.setVisibility(View.VISIBLE);
                messageView.setText(R.string.toast_notice_no_internet_access);
                reloadButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public Void doInBackground(String[] params) {
            long startTime = System.currentTimeMillis();
            // Polls connected() with no pause until it returns true or 15000 ms pass. Since
            // connected() is false after detach, a detached fragment waits the full time.
            while (!connected()) {
                if (startTime + 15000L <= System.currentTimeMillis()) {
                    timedOut = true;
                    break;
                }
            }
            return null;
        }

        @Override
        public void onPostExecute() {
            // After detach the views may be gone, so neither the popup nor the request is touched.
            if (activity == null) {
                return;
            }
            if (timedOut) {
                popupContainer.setVisibility(View.VISIBLE);
                messageView.setText(R.string.toast_notice_connection_timed_out);
                reloadButton.setVisibility(View.VISIBLE);
                return;
            }
            // The popup from an earlier offline or error state is hidden before the new request.
            popupContainer.setVisibility(View.GONE);
            Request<String> request = request(page, orderBy, filterBy);
            // Volley waits 15000 ms for the first try, then applies its default retries and
            // backoff.
            request.setRetryPolicy(new DefaultRetryPolicy(15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(request);
        }
    }
}
