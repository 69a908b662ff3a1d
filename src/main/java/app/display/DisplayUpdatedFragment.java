/*
 * Shows a paged grid of themes for a list type taken from the fragment arguments. Once the view is
 * built, an UpdatedThemeLoadTask checks connectivity and waits up to 15 seconds for a network. It
 * then posts the page number, sort order and filter as a ThemePageRequest through the fragment's
 * Volley queue, and UpdatedResponseListener and UpdatedErrorListener handle the reply. onCreate
 * builds that queue from the activity stored by onAttach, and onDetach clears the activity and
 * context, after which the connectivity checks report offline. Item clicks open the detail screen
 * and count down the same PREF_APP ad counter that DisplayRandomFragment uses.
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
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.x2u.miband4display.R;
import org.x2u.miband4display.ui.GridAutofitLayoutManager;
import org.x2u.miband4display.ui.activity.display.DisplayDetailActivity;

import app.support.ThemeListAdapter;
import app.runnable.TaskRunnable;
import app.listeners.AdLoadTask;
import app.listeners.FilterClearOrReloadClickListener;
import app.listener.LoadMoreListener;
import model.ThemeItem;
import app.task.NetworkTask;

public class DisplayUpdatedFragment extends Fragment
    implements ThemeListAdapter.ThemeItemClickListener {

  public FragmentActivity activity;
  public Context context;
  /**
   * List type read in onCreate and appended as the act query parameter of every theme request this
   * fragment sends.
   */
  public String type;
  public RequestQueue requestQueue;

  public LinearLayout popupContainer;
  public TextView messageView;
  public TextView reloadButton;
  public RecyclerView themeRecycler;
  public InterstitialAd interstitialAd;
  public ThemeListAdapter themeAdapter;

  /**
   * Backing list handed to ThemeListAdapter; being final, the adapter and this fragment always
   * share the same instance.
   */
  public final List<ThemeItem> themes = new ArrayList<>();
  public int page = 1;
  public boolean firstLoad = true;

  public static final int DEFAULT_VALUE = 0;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Depends on onAttach having stored the activity, which the fragment lifecycle runs before
    // onCreate.
    requestQueue = Volley.newRequestQueue(activity);

    Bundle args = getArguments();
    if (args != null) {
      // "new" is used only when arguments exist but lack TYPE; with no arguments bundle, type
      // keeps its null default.
      type = args.getString("TYPE", "new");
    }
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View rootView = inflater.inflate(R.layout.fragment_display_updated, container, false);

    popupContainer =
        (LinearLayout) rootView.findViewById(R.id.ll_popup_container);
    messageView = rootView.findViewById(R.id.tv_message);
    reloadButton = rootView.findViewById(R.id.btn_reload);

    themeRecycler = rootView.findViewById(R.id.grid_theme);
    themeRecycler.setLayoutManager(new GridAutofitLayoutManager(context, 160));
    // A null item animator turns off RecyclerView's default add and change animations.
    themeRecycler.setItemAnimator(null);

    // The first load asks for page 1 with empty order and filter strings, so ThemePageRequest
    // sends empty order_by and filter_by values.
    NetworkTask<String> loadTask = new UpdatedThemeLoadTask(page, "", "");
    loadTask.executor.execute(new TaskRunnable(loadTask, new String[0], 1));

    themeAdapter = new ThemeListAdapter(getContext(), themes, themeRecycler);
    LoadMoreListener loadMoreListener = new LoadMoreListener(this);

    themeRecycler.setAdapter(themeAdapter);

    themeAdapter.loadMoreListener = loadMoreListener;
    themeAdapter.itemClickListener = this;

    reloadButton.setOnClickListener(
        new FilterClearOrReloadClickListener(this, 1));

    MobileAds.initialize(activity, new AdLoadTask(this, 1));

    return rootView;
  }

  // Drops the references to the host activity.
  @Override
  public void onDetach() {
    super.onDetach();
    activity = null;
    context = null;
  }

  @Override
  public void onItemClick(View view, int position) {
    // The theme JSON is read from a text view inside the tapped cell and passed on under the JSON
    // extra.
    String json =
        ((TextView) view.findViewById(R.id.tv_theme_json)).getText().toString();

    Intent intent = new Intent(activity, DisplayDetailActivity.class);
    intent.putExtra("JSON", json);
    startActivity(intent);

    SharedPreferences pref = activity.getSharedPreferences("PREF_APP", Context.MODE_PRIVATE);

    SharedPreferences.Editor editor = pref.edit();

    // The counter starts at 5 when unset and is decremented and committed on each non-zero click,
    // so on a fresh install the sixth click is the first to see 0. At 0 it is left unchanged, so
    // each click retries the ad until a shown callback stores a new count.
    int current_count = pref.getInt("COUNT_DOWN_SHOW_ADS", 5);
    if (current_count == 0) {
      if (interstitialAd != null) {
        interstitialAd.show(activity);
      } else {
        Log.d("DisplayUpdatedFragment", "The interstitial wasn't loaded yet.");
      }
    } else {
      SharedPreferences prefs = activity.getSharedPreferences("PREF_APP", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor1 = prefs.edit();
      int new_count = current_count - 1;
      Log.i("COUNT_DOWN_SHOW_ADS", String.valueOf(new_count));
      editor1.putInt("COUNT_DOWN_SHOW_ADS", new_count);
      editor1.commit();
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // Only a FragmentActivity host is kept; any other context leaves both fields null, which the
    // connectivity checks treat as offline.
    if (context instanceof FragmentActivity) {
      activity = (FragmentActivity) context;
      this.context = context;
    }
  }

  /**
   * doInBackground sets timedOut, and onPostExecute reads it to decide between showing the timeout
   * popup and sending the page request.
   */
  public class UpdatedThemeLoadTask extends NetworkTask<String> {

    public long startTime;
    public boolean timedOut = false;
    public boolean connected = true;
    /**
     * page, orderBy and filterBy are copied at construction and sent unchanged in this task's
     * request.
     */
    public int page;
    public String orderBy;
    public String filterBy;

    public UpdatedThemeLoadTask(int page, String orderBy, String filterBy) {
      this.page = page;
      this.orderBy = orderBy;
      this.filterBy = filterBy;
    }

    @Override
    public void onPreExecute() {

      boolean ret;
      // A null context, as after onDetach, counts as offline; a connection still being set up
      // counts as online.
      Context self = context;
      if (self == null) {
        ret = false;
      } else {
        NetworkInfo activeNetworkInfo =
            ((ConnectivityManager) self.getSystemService("connectivity")).getActiveNetworkInfo();
        ret =
            (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) ? true
                                                                                       : false;
      }
      if (ret == false) {
        popupContainer.setVisibility(View.VISIBLE);
        messageView.setText(R.string.toast_notice_no_internet_access);
        reloadButton.setVisibility(View.VISIBLE);
      }
    }

    // Waits up to 15 seconds for a network connection.
    @Override
    public Void doInBackground(String[] urls) {

      boolean ret;
      Context self = context;
      if (self == null) {
        ret = false;
      } else {
        NetworkInfo activeNetworkInfo =
            ((ConnectivityManager) self.getSystemService("connectivity")).getActiveNetworkInfo();
        ret =
            (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) ? true
                                                                                       : false;
      }
      this.connected = ret;
      this.startTime = System.currentTimeMillis();
      // Polls connectivity with no pause between checks, stopping on the first success or after
      // 15000 ms since startTime, and only the timeout path sets timedOut.
      while (!this.connected) {
        boolean ret2;
        Context self2 = context;
        if (self2 == null) {
          ret2 = false;
        } else {
          NetworkInfo activeNetworkInfo2 =
              ((ConnectivityManager) self2.getSystemService("connectivity")).getActiveNetworkInfo();
          ret2 =
              (activeNetworkInfo2 != null && activeNetworkInfo2.isConnectedOrConnecting()) ? true
                                                                                           : false;
        }
        this.connected = ret2;
        if (ret2) {
          break;
        }
        if (this.startTime + 15000L <= System.currentTimeMillis()) {
          this.timedOut = true;
          break;
        }
      }
      return null;
    }

    @Override
    public void onPostExecute() {
      if (this.timedOut) {
        popupContainer.setVisibility(View.VISIBLE);
        messageView.setText(R.string.toast_notice_connection_timed_out);
        reloadButton.setVisibility(View.VISIBLE);
      } else {
        popupContainer.setVisibility(View.GONE);

        // The act parameter is the fragment's type, and page, orderBy and filterBy go into the
        // POST form body built by ThemePageRequest.
        Request<String> request = new ThemePageRequest(DisplayUpdatedFragment.this, Request.Method.POST,
            "http://themes.example/miband4display/index.php?act=" + type + "",
            new UpdatedResponseListener(DisplayUpdatedFragment.this),
            new UpdatedErrorListener(DisplayUpdatedFragment.this), this.page, this.orderBy,
            this.filterBy);
        // Each attempt times out after 15000 ms, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(15000,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
      }
    }

    @Override
    public void onCancelled() {
    }
  }
}
