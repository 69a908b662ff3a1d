/*
 * Shows a grid of themes whose ids come from a local AppDatabase table, read at offsets that step
 * by 12. onAttach keeps the activity and context, onCreate builds the Volley queue and reads the
 * stored user id, and onCreateView sets up the grid and starts InitialLoadTask. That task waits up
 * to 15 seconds for connectivity, then turns the first page of stored ids into a list string and
 * posts it in a UserThemeRequest. PageLoadTask fetches later pages by blocking its background
 * thread on a RequestFuture, builds the result on a copy of themeItems and swaps it into the
 * shared list on the main thread. Item clicks open DisplayDetailActivity and count down toward
 * showing an interstitial ad.
 */
package app.display;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import entity.ThemeRequestEntry;
import model.ThemeItem;
import app.listener.LoadMoreListener;
import app.support.ThemeListAdapter;
import app.support.ThemeListAdapter.ThemeItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.x2u.miband4display.R;
import org.x2u.miband4display.database.AppDatabase;
import org.x2u.miband4display.ui.GridAutofitLayoutManager;
import org.x2u.miband4display.ui.activity.display.DisplayDetailActivity;

/**
 * Set as the adapter's itemClickListener in onCreateView, so grid taps arrive in onItemClick.
 */
public class DisplayRequestFragment extends Fragment implements ThemeItemClickListener {

    public static final int ZERO;
    public FragmentActivity activity;
    public Context context;
    public String tag = "DisplayRequestFragment";
    /**
     * Backing list given to the adapter; PageLoadTask changes it only in onPostExecute on the main
     * thread, and InitialLoadTask clears it before the first request.
     */
    public List<ThemeItem> themeItems = new ArrayList<>();
    /**
     * Empty string when no USER_ID is stored; sent as user_id by UserThemeRequest and PageRequest.
     */
    public String userId;
    public ThemeListAdapter adapter;
    public InterstitialAd interstitialAd;
    public RequestQueue requestQueue;
    public ProgressBar progressBar;
    public TextView messageView;

    /**
     * Starts at 2 because InitialLoadTask already loads page 1; PageLoadTask advances it only when
     * a page brought in items.
     */
    public int pageNumber = 2;

    static {
        ZERO = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on onAttach having set activity, which the lifecycle runs before onCreate.
        requestQueue = Volley.newRequestQueue(activity);
        SharedPreferences sp = activity.getSharedPreferences("PREF_APP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        userId = sp.getString("USER_ID", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The last two arguments ensure LayoutParams are inflated properly.
        View rootView = inflater.inflate(R.layout.fragment_display_request, container, false);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        messageView = (TextView) rootView.findViewById(R.id.tv_message);

        RecyclerView requestList = (RecyclerView) rootView.findViewById(R.id.grid_theme);
        requestList.setLayoutManager(new GridAutofitLayoutManager(context, 160));

        // The task constructor shows progressBar, so this must come after progressBar is looked
        // up; onPostExecute runs later on the main thread.
        new InitialLoadTask().execute(new String[0]);


        adapter = new ThemeListAdapter(getContext(), themeItems, requestList);
        LoadMoreListener listener = new LoadMoreListener(this, requestList);
        requestList.setAdapter(adapter);
        adapter.loadMoreListener = listener;
        adapter.itemClickListener = this;
        MobileAds.initialize(activity, new RequestedInterstitialInitListener(this));

        return rootView;
    }

    @Override
    public void onDetach() {
        // Releases the activity and context references.
        super.onDetach();
        this.activity = null;
        this.context = null;
    }

    /**
     * Opens the detail screen with the tapped item's JSON text. It then either decrements the
     * stored countdown or, once the countdown is 0, tries to show the interstitial.
     */
    @Override
    public void onItemClick(View itemView, int position) {
        // The JSON is read from the text of the item's tv_theme_json view, not from themeItems by
        // position.
        TextView view = itemView.findViewById(R.id.tv_theme_json);
        String json = view.getText().toString();
        Intent intent = new Intent(activity, DisplayDetailActivity.class);
        intent.putExtra("JSON", json);
        startActivity(intent);
        SharedPreferences sp = activity.getSharedPreferences("PREF_APP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Defaults to 5 when nothing is stored; AdShownCallback writes a fresh value each time an
        // ad is shown.
        int countdown = sp.getInt("COUNT_DOWN_SHOW_ADS", 5);
        // Example: a stored 2 becomes 1, then 0 on the next tap; the tap after that finds 0 and
        // shows the ad.
        if (countdown != 0) {
            editor = activity.getSharedPreferences("PREF_APP", Context.MODE_PRIVATE).edit();
            countdown--;
            Log.i("COUNT_DOWN_SHOW_ADS", String.valueOf(countdown));
            editor.putInt("COUNT_DOWN_SHOW_ADS", countdown);
            editor.commit();
        } else {
            // If no ad is loaded the countdown stays at 0, so each later tap tries again until one
            // is ready.
            if (interstitialAd != null) {
                interstitialAd.show(activity);
            } else {
                Log.d(tag, "The interstitial wasn't loaded yet.");
            }
        }

    }

    /**
     * Reads the stored request entries for a page and formats their theme ids as a list string for
     * the server; the database query runs on the calling thread.
     */
    public final String themeIdsForPage(int page) {
        // The offset is (page - 1) * 12, so page 1 starts at 0 and page 3 at 24.
        List<ThemeRequestEntry> list = AppDatabase.getInstance(context).themeRequestDao().getPage(((page - 1) * 12));
        ArrayList<Integer> themeIdList = new ArrayList<>();
        for (ThemeRequestEntry item : list) {
            themeIdList.add(item.themeId);
        }
        // ArrayList.toString gives text such as [4, 7, 9], or [] when the page has no rows.
        return themeIdList.toString();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Holds on to the Activity before the fragment is created
        if (context instanceof FragmentActivity) {
            this.activity = (FragmentActivity) context;
            this.context = context;
        }
    }

    /**
     * Waits in the background for up to 15 seconds for connectivity. Then, on the main thread, it
     * either shows an offline message or sends the first page request.
     */
    @SuppressLint("StaticFieldLeak")
    public class InitialLoadTask extends AsyncTask<String, String, String> {
        public long startTime;
        public boolean timedOut = false;
        public boolean connected;

        /**
         * Runs where the task is constructed, so the progress bar appears before execute is
         * called.
         */
        InitialLoadTask() {
            this.connected = true;
            progressBar.setVisibility(View.VISIBLE);
        }

        // Waits until a network connection is available or 15 seconds have passed.
        @Override
        public String doInBackground(String[] params) {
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
            this.connected = connected;
            startTime = System.currentTimeMillis();

            // Polls without pausing until a check succeeds or 15000 ms pass since startTime; while
            // detached, context is null and no check can succeed.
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
                if (elapsedTime >= this.startTime + 15000) {
                    this.timedOut = true;
                    break;
                }
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onProgressUpdate(String[] params) {

        }

        @Override
        public void onPostExecute(String aVoid) {
            // Only a timeout leads to the offline message here; a found connection falls through
            // to the request.
            if (this.timedOut) {
                progressBar.setVisibility(View.GONE);
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(R.string.toast_notice_no_internet_access);
            } else {
                // Page 1 covers stored entries from offset 0.
                String themeIds = themeIdsForPage(1);
                progressBar.setVisibility(View.VISIBLE);
                // Connectivity is checked again because the link may have dropped after the
                // background wait ended.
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
                    progressBar.setVisibility(View.GONE);
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText(R.string.toast_notice_no_internet_access);
                } else {
                    // Clearing first keeps earlier results from staying in the grid while the new
                    // request runs; the null check covers an adapter not yet set.
                    if (adapter != null) {
                        themeItems.clear();
                        adapter.notifyDataSetChanged();
                    }
                    String url = "http://themes-server.example/miband4display/index.php?act=requested";
                    // Carries the page-1 id string; RequestedThemesListener and
                    // ServerErrorListener handle the outcome.
                    Request<String> request = new UserThemeRequest(DisplayRequestFragment.this, Request.Method.POST, url, new RequestedThemesListener(DisplayRequestFragment.this), new ServerErrorListener(DisplayRequestFragment.this), themeIds);
                    // 15000 ms initial timeout, with Volley's default retry count and backoff.
                    request.setRetryPolicy(new DefaultRetryPolicy(15000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    requestQueue.add(request);
                }
            }
        }
    }

    /**
     * Loads the next page. The constructor fixes the id list, doInBackground fetches and parses on
     * a copy of themeItems, and onPostExecute publishes the copy, any error text and the page
     * advance.
     */
    @SuppressLint("StaticFieldLeak")
    public class PageLoadTask extends AsyncTask<String, String, String> {
        // Outer fragment, read by PageRequest
        public final DisplayRequestFragment fragment = DisplayRequestFragment.this;
        /**
         * Computed once in the constructor and read later by PageRequest.getParams.
         */
        public String pageQuery;
        /**
         * Becomes true as soon as a non-empty JSON array arrives; it drives the pageNumber advance
         * and the loadingMore reset.
         */
        public boolean hasMore = false;
        // The page is worked out on a copy of the list; onPostExecute hands it to the adapter's list
        // on the main thread.
        public final List<ThemeItem> items = new ArrayList<>(themeItems);
        // Set when the page cannot be read, to the message shown in place of the loading footer.
        public int errorMessage;

        /**
         * Queries the database on whatever thread constructs the task.
         */
        public PageLoadTask(int pageNumber) {
            pageQuery = themeIdsForPage(pageNumber);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String[] params) {
            // Fewer than 12 entries means no further page is requested and only the trailing entry
            // is dropped; for example, 9 items become 8.
            if (items.size() < 12) {
                items.remove(items.size() - 1);
            } else {
                // The future serves as both success and error listener, so the background thread
                // can wait on it directly.
                RequestFuture<String> handler = RequestFuture.newFuture();
                String url = "http://themes-server.example/miband4display/index.php?act=requested";
                Request<String> request = new PageRequest(PageLoadTask.this, Request.Method.POST, url, handler, handler);
                request.setRetryPolicy(new DefaultRetryPolicy(15000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(request);

                try {
                    // Blocks until Volley delivers; a Volley error surfaces as ExecutionException.
                    String response = handler.get();
                    // This is an exact text match, so any other spelling or spacing is parsed as
                    // JSON instead.
                    if (response.equals("[{\"msg\":\"DATA_NOT_FOUND\"}]")) {
                        items.remove(items.size() - 1);
                    } else {
                        JSONArray array = null;
                        try {
                            array = new JSONArray(response);
                            // An empty array returns before anything is removed, leaving hasMore
                            // false.
                            if (array.length() <= 0) {
                                Log.d(tag, "No data found");
                                return null;
                            }
                            // The trailing entry is dropped before new items are appended after
                            // it.
                            try {
                                items.remove(items.size() - 1);
                            } catch (Exception e) {
                                Log.d(tag, "Error remove: " + e.toString());
                            }
                            hasMore = true;

                            for (int idx = 0; idx < array.length(); ++idx) {
                                JSONObject jsonData = array.getJSONObject(idx);

                                int themeIdInt = jsonData.getInt("themeid");

                                String theTitle = jsonData.getString("title");

                                String description = jsonData.getString("description");

                                String themeCoverURL = "http://themes-server.example/miband4display/public/files/display/cover/" + jsonData.getString("img_url");

                                String language = jsonData.getString("language");

                                String changes = jsonData.getString("changes");

                                // Counts comma-separated entries: en,fr,de gives 3.
                                int numLanguages = jsonData.getString("language").split(",").length;

                                // Size and downloads arrive as strings and are parsed to numbers.
                                float themeSize = Float.parseFloat(jsonData.getString("size"));

                                int theDownloads = Integer.parseInt(jsonData.getString("download"));

                                ThemeItem theItem = new ThemeItem();
                                theItem.title = theTitle;
                                theItem.coverUrl = themeCoverURL;
                                theItem.size = themeSize;
                                theItem.downloads = theDownloads;
                                theItem.changes = changes;
                                theItem.languageCount = numLanguages;
                                // Keeps the whole object's JSON text on the item.
                                theItem.json = jsonData.toString();
                                items.add(theItem);
                            }

                        } catch (JSONException e) {
                            Log.d(tag, "cannot parse json string. " + e.toString());
                            // If parsing failed before hasMore was set, the trailing entry is
                            // still there and is removed. If it failed midway, items parsed before
                            // the bad object stay; for example, a fault in the third object keeps
                            // the first two.
                            if (!hasMore) items.remove(items.size() - 1);
                            errorMessage = R.string.toast_error_there_was_a_problem;
                        }
                    }
                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                    // A failed or interrupted request drops the trailing entry and sets the server
                    // message.
                    items.remove(items.size() - 1);
                    errorMessage = R.string.msg_server_cannot_access;
                }
            }
            return null;
        }


        @Override
        public void onProgressUpdate(String[] params) {

        }

        @Override
        public void onPostExecute(String aVoid) {
            // Replaces the shared list in place on the main thread, so the adapter keeps the same
            // list object.
            themeItems.clear();
            themeItems.addAll(items);
            if (errorMessage != 0) {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(errorMessage);
            }
            // Only a page that brought items advances pageNumber and clears adapter.loadingMore.
            if (hasMore) {
                ++pageNumber;
                adapter.loadingMore = false;
            }
            adapter.notifyDataSetChanged();
        }
    }
}
