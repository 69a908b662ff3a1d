/*
 * Shows a grid of randomly chosen themes. Once the view is built, a RandomThemeLoadTask checks
 * connectivity and waits up to 15 seconds for a network. It then posts a block of twelve
 * consecutive theme ids, starting at a random offset, through the fragment's Volley queue, and
 * RandomResponseListener and RandomErrorListener handle the reply. onCreate builds that queue from
 * the activity stored by onAttach, and onDetach clears the activity and context, after which the
 * connectivity checks report offline. Item clicks open the detail screen and count down a stored
 * counter that decides when an interstitial ad is shown.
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
import app.listener.LoadMoreListener;
import app.dialog.ReloadOrHelpClickListener;
import model.ThemeItem;
import app.response.RandomErrorListener;
import app.response.RandomResponseListener;
import app.task.NetworkTask;

public class DisplayRandomFragment extends Fragment implements ThemeListAdapter.ThemeItemClickListener {

  public FragmentActivity activity;
  public Context context;
  public RequestQueue requestQueue;

  public LinearLayout popupContainer;
  public TextView messageView;
  public TextView reloadButton;
  public RecyclerView themeRecycler;
  public InterstitialAd interstitialAd;
  public ThemeListAdapter themeAdapter;

  /**
   * Backing list handed to ThemeListAdapter in onCreateView; being final, the adapter and this
   * fragment always refer to the same list instance.
   */
  public final List<ThemeItem> themes = new ArrayList<>();
  /**
   * Page number copied into each RandomThemeLoadTask, where it is also the low end of the random
   * id offset.
   */
  public int page = 1;
  public boolean canLoadMore = true;

  public static final int DEFAULT_VALUE = 0;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View rootView = inflater.inflate(R.layout.fragment_display_random, container, false);

    popupContainer = (LinearLayout) rootView.findViewById(R.id.ll_popup_container);
    messageView = rootView.findViewById(R.id.tv_message);
    reloadButton = rootView.findViewById(R.id.btn_reload);

    themeRecycler = rootView.findViewById(R.id.grid_theme);
    themeRecycler.setLayoutManager(new GridAutofitLayoutManager(context, 160));
    // A null item animator turns off RecyclerView's default add and change animations for the
    // grid.
    themeRecycler.setItemAnimator(null);

    // The load starts before the adapter is attached; the empty argument array is never read by
    // doInBackground.
    NetworkTask<String> loadTask = new RandomThemeLoadTask(page);
    loadTask.executor.execute(new TaskRunnable(loadTask, new String[0], 1));

    themeAdapter = new ThemeListAdapter(getContext(), themes, themeRecycler);
    LoadMoreListener loadMoreListener = new LoadMoreListener(this);

    themeRecycler.setAdapter(themeAdapter);

    themeAdapter.loadMoreListener = loadMoreListener;
    themeAdapter.itemClickListener = this;

    reloadButton.setOnClickListener(new ReloadOrHelpClickListener(this, 1));

    MobileAds.initialize(activity, new RandomAdInitListener(this));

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
    // While the error popup is visible, taps on the grid are ignored, so no detail screen opens
    // behind the message.
    if (popupContainer.getVisibility() == View.VISIBLE) {
      return;
    }

    // The full theme JSON is read from a text view inside the tapped cell and passed to the detail
    // screen under the JSON extra.
    String json = ((TextView) view.findViewById(R.id.tv_theme_json)).getText().toString();

    Intent intent = new Intent(activity, DisplayDetailActivity.class);
    intent.putExtra("JSON", json);
    this.startActivity(intent);

    SharedPreferences pref = activity.getSharedPreferences("PREF_APP", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = pref.edit();

    // The counter defaults to 5 when never stored and is decremented and committed on each
    // non-zero click, so on a fresh install the sixth click is the first to see 0. At 0 the value
    // is left unchanged, so every later click tries the ad again until the ad's shown callback
    // stores a new count.
    int current_count = pref.getInt("COUNT_DOWN_SHOW_ADS", 5);

    if (current_count == 0) {
      if (interstitialAd != null) {
        interstitialAd.show(activity);
      } else {
        Log.d("DisplayRandomFragment", "The interstitial wasn't loaded yet.");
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

    // Only a FragmentActivity host is stored; any other context leaves both fields null, which the
    // load task treats as no network.
    if (context instanceof FragmentActivity) {
      activity = (FragmentActivity) context;
      this.context = context;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Depends on onAttach having stored the activity, which the fragment lifecycle runs before
    // onCreate.
    requestQueue = Volley.newRequestQueue(activity);
  }

  /**
   * Keeps state across its callbacks: doInBackground sets timedOut, and onPostExecute reads it to
   * choose between showing the timeout popup and sending the request.
   */
  public class RandomThemeLoadTask extends NetworkTask<String> {

    public long startTime;
    public boolean timedOut = false;
    public boolean connected = true;
    /**
     * Copy of the fragment's page taken at construction, so later changes to the fragment field do
     * not affect this load.
     */
    public int page;

    public RandomThemeLoadTask(int page) {
      this.page = page;
    }

    @Override
    public void onPreExecute() {
      boolean ret;
      // A null context, as after onDetach, counts as offline, while isConnectedOrConnecting also
      // counts a connection still being set up as online.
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
      // Re-checks connectivity repeatedly with no pause between checks. The loop stops as soon as
      // a network appears, leaving timedOut false, or once 15000 ms have passed since startTime;
      // for example, a start at 1000 ms ends by 16000 ms with timedOut true.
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

        double random = Math.random();
        // Picks the block start between page and 1600. With page 1 and random 0.5, 1599 × 0.5 + 1
        // = 800.5 floors to 800, giving ids 801 to 812; because random is below 1, from is at most
        // 1599 when page is 1.
        int from = (int) Math.floor(
            ((double) (1600 - this.page)) * random + ((double) this.page));
        ArrayList<Integer> resultIdList = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
          resultIdList.add(from + i);
        }
        // The id list is sent as its ArrayList.toString text, such as "[801, 802, 803]" but with
        // twelve ids, in the theme_id_array parameter built by RandomThemeRequest.
        Request<String> request =
            new RandomThemeRequest(DisplayRandomFragment.this, Request.Method.POST,
                "http://themes.example/miband4display/index.php?act=random",
                new RandomResponseListener(DisplayRandomFragment.this),
                new RandomErrorListener(DisplayRandomFragment.this),
                resultIdList.toString());
        // Each attempt times out after 15000 ms, and Volley's default retry count and backoff
        // multiplier apply.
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
