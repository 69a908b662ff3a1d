/*
 * Lists the favourite themes. A background task reads one page of stored theme ids from the local
 * database, the ids are posted to the server as a single list string, and the saved-list response
 * and error listeners fill the grid or show the status popup. A subclass overrides the hooks
 * reloadListener, loadCallback, themeIds, listRequest and clearSaved and keeps the same view
 * setup, paging and ad countdown. The fragment must be attached for a load: a detached fragment
 * skips the database read and sends nothing.
 */
package app.display;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.List;

import app.listener.LoadMoreListener;
import app.listeners.AdLoadListener;
import app.listeners.FinishOrReloadClickListener;
import app.support.ThemeListAdapter;
import app.task.NetworkTask;
import entity.FavoriteRecord;
import i1.SavedListErrorListener;
import i1.SavedListResponseListener;
import model.ThemeItem;
import org.x2u.miband4display.R;
import org.x2u.miband4display.database.AppDatabase;
import org.x2u.miband4display.ui.GridAutofitLayoutManager;
import org.x2u.miband4display.ui.activity.display.DisplayDetailActivity;

/**
 * The saved favourites: the stored theme ids, twelve a page, newest first, are sent to the server,
 * which answers their themes. Load more, reload, clear list (ClearListDialogListener) and the
 * interstitial countdown as on the other lists.
 */
public class AdFragment extends Fragment implements ThemeListAdapter.ThemeItemClickListener {
    public FragmentActivity activity;
    public Context context;
    public final List<ThemeItem> themes = new ArrayList<>();
    public ThemeListAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayout statusLayout;
    public TextView statusText;
    public TextView retryView;
    public TextView messageView;
    public InterstitialAd interstitialAd;
    public RequestQueue requestQueue;
    /**
     * Page number passed to the first LoadTask in onCreateView.
     */
    public int page = 1;
    public boolean firstLoad = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both references stay null when the context is not a FragmentActivity.
        if (context instanceof FragmentActivity) {
            this.activity = (FragmentActivity) context;
            this.context = context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestQueue = Volley.newRequestQueue(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_display_saved, container, false);
        statusLayout = rootView.findViewById(R.id.ll_popup_container);
        statusText = rootView.findViewById(R.id.tv_message);
        retryView = rootView.findViewById(R.id.btn_reload);
        messageView = rootView.findViewById(R.id.tv_list_message);
        recyclerView = rootView.findViewById(R.id.grid_theme);
        recyclerView.setLayoutManager(new GridAutofitLayoutManager(context, 160));
        adapter = new ThemeListAdapter(context, themes, recyclerView);
        recyclerView.setAdapter(adapter);
        // The load-more and click listeners are set as fields after the adapter is built, so item
        // clicks come back to onItemClick here.
        adapter.loadMoreListener = new LoadMoreListener(this);
        adapter.itemClickListener = this;
        retryView.setOnClickListener(reloadListener());
        // The first page is requested as soon as the view exists. The network request is queued
        // only after the background id read finishes.
        new LoadTask(page).execute();
        MobileAds.initialize(activity, new AdLoadListener(this, 1));
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With context null, a LoadTask still running after detach skips its database read and so
        // sends no request.
        activity = null;
        context = null;
    }

    public View.OnClickListener reloadListener() {
        return new FinishOrReloadClickListener(this, 1);
    }

    public InterstitialAdLoadCallback loadCallback() {
        return new InterstitialLoadCallback(this);
    }

    // The stored theme ids of a page, as the list text the server reads.
    public String themeIds(int page) {
        List<Integer> ids = new ArrayList<>();
        // The database offset moves by 12 for each page: page 1 reads from offset 0 and page 3
        // from offset 24.
        for (FavoriteRecord record : AppDatabase.getInstance(context).themeDao().getPage((page - 1) * 12)) {
            ids.add(record.themeId);
        }
        // ArrayList.toString gives the bracketed, comma-separated form, e.g. [12, 40, 7]. An empty
        // page gives [], and that string is still sent.
        return ids.toString();
    }

    public Request<String> listRequest(String themeIds) {
        // The saved-list listeners receive this fragment so they can update its grid and popup.
        return new FavoriteIdsRequest(this, Request.Method.POST,
                "http://themes-server.example/miband4display/index.php?act=favorite",
                new SavedListResponseListener(this), new SavedListErrorListener(this), themeIds);
    }

    public void clearSaved() {
        // Deletes every stored favourite. The grid itself is not cleared here.
        AppDatabase.getInstance(context).themeDao().deleteAll();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The interstitial field may still be null if no ad has loaded; openTheme then only logs.
        openTheme(activity, view, interstitialAd);
    }

    /**
     * Opens the clicked theme's detail with its JSON and counts the interstitial down: 5 when
     * unset, one less a click, and at 0 the loaded ad is shown (its callback sets 5 to 7).
     */
    public static void openTheme(FragmentActivity activity, View view, InterstitialAd interstitialAd) {
        String json = ((TextView) view.findViewById(R.id.tv_theme_json)).getText().toString();
        activity.startActivity(new Intent(activity, DisplayDetailActivity.class).putExtra("JSON", json));
        SharedPreferences pref = activity.getSharedPreferences("PREF_APP", Context.MODE_PRIVATE);
        int count = pref.getInt("COUNT_DOWN_SHOW_ADS", 5);
        // With nothing stored, the count reads 5 and 4 is saved. The sixth click finds 0 and shows
        // the ad. The count stays 0 until the ad's callback resets it, so every later click tries
        // the ad again while none is loaded.
        if (count != 0) {
            Log.i("COUNT_DOWN_SHOW_ADS", String.valueOf(count - 1));
            // commit writes synchronously, so the next click reads the lowered value.
            pref.edit().putInt("COUNT_DOWN_SHOW_ADS", count - 1).commit();
        } else if (interstitialAd != null) {
            interstitialAd.show(activity);
        } else {
            Log.d("AdFragment", "The interstitial wasn't loaded yet.");
        }
    }

    /**
     * Reads the page's ids from the database off the main thread, then asks the server.
     */
    public class LoadTask extends NetworkTask<String> {
        public final int page;
        /**
         * Stays null unless doInBackground managed to read the database.
         */
        public String themeIds;

        public LoadTask(int page) {
            this.page = page;
        }

        @Override
        public void onPreExecute() {
            // Hides the status popup so an earlier message does not cover the new results.
            statusLayout.setVisibility(View.GONE);
        }

        @Override
        public Void doInBackground(String[] params) {
            // context is null after onDetach; themeIds then stays null.
            if (context != null) {
                themeIds = themeIds(page);
            }
            return null;
        }

        @Override
        public void onPostExecute() {
            // A null id string means the database was not read, and a null queue means onCreate
            // has not run. In either case no request is made.
            if (themeIds == null || requestQueue == null) {
                return;
            }
            Request<String> request = listRequest(themeIds);
            // Volley waits 15000 ms for the first try, then applies its default retry count and
            // backoff multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(request);
        }
    }
}
