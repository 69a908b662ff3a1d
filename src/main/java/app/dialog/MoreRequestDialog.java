/*
 * Shows a list of request languages, gets or creates a persistent user id, and starts ad
 * initialization. A language click goes through NetworkCheckItemClickListener. SendRequestTask
 * posts the request with Volley, blocks up to 30 seconds for the reply, then on the main thread
 * stores an accepted request in the local database, refreshes DisplayDetailActivity and shows the
 * loaded interstitial before dismissing. onDetach clears activity and context, so late callbacks
 * skip their work.
 */
package app.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.x2u.miband4display.R;
import org.x2u.miband4display.database.AppDatabase;
import org.x2u.miband4display.ui.activity.display.DisplayDetailActivity;

import app.diy.DiyClickListener;
import entity.ThemeRequestEntry;

/**
 * Asks for a translation of the theme given under "THEME_ID": a language list, a confirmation,
 * then a ThemeRequest POST; an accepted request is stored so the detail shows it as requested.
 */
public class MoreRequestDialog extends DialogFragment {
    public final String TAG = "MoreRequestDialog";
    public FragmentActivity activity;
    public Context context;
    public int themeId;
    public String userId;
    /**
     * Null until an ad loads, or after a load failure; no ad is shown then.
     */
    public InterstitialAd interstitialAd;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActivity) {
            this.activity = (FragmentActivity) context;
            this.context = context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog_more_request, container, false);
        // getInt returns 0 if the argument is absent.
        themeId = getArguments().getInt("THEME_ID");
        // The same id lists this user's requests in the requested themes screen.
        SharedPreferences preferences = context.getSharedPreferences("PREF_APP", Context.MODE_PRIVATE);
        userId = preferences.getString("USER_ID", "");
        if (userId.equals("")) {
            // Created once and persisted, so later requests reuse the same id.
            userId = UUID.randomUUID().toString();
            preferences.edit().putString("USER_ID", userId).commit();
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.request_languages));
        ListView languageList = rootView.findViewById(R.id.lv_languages);
        languageList.setAdapter(adapter);
        languageList.setOnItemClickListener(new NetworkCheckItemClickListener(this, adapter));
        rootView.findViewById(R.id.btn_close).setOnClickListener(new DiyClickListener(this, 1));

        MobileAds.initialize(context, new RequestAdInitListener(this));
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so onInitialized and onPostExecute see null and do nothing after detach.
        this.activity = null;
        this.context = null;
    }

    /** Ads are ready: loads the interstitial shown once a request is sent. */
    public void onInitialized() {
        if (context == null) return;
        // The ad unit id comes from resources; AdHolder receives the result.
        InterstitialAd.load(context, context.getString(R.string.ad_interstitial_unit_id), new AdRequest.Builder().build(), new AdHolder(this));
    }

    /** Keeps the loaded interstitial on the dialog. */
    public static class AdHolder extends InterstitialAdLoadCallback {
        public final MoreRequestDialog dialog;

        public AdHolder(MoreRequestDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onAdLoaded(@NonNull InterstitialAd ad) {
            dialog.interstitialAd = ad;
            ad.setFullScreenContentCallback(new AdEventLogger(this));
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError error) {
            Log.d(dialog.TAG, "Ads failed to load: " + error.getMessage());
            // Clearing it means a failed load simply skips the ad.
            dialog.interstitialAd = null;
        }
    }

    /** Sends the request for one language and stores it when the server accepts it. */
    public class SendRequestTask extends AsyncTask<String, Void, String> {
        public final String request;

        public SendRequestTask(String request) {
            this.request = request;
        }

        @Override
        public String doInBackground(String... params) {
            // A new queue for each request, stopped in finally once the reply or error is in.
            RequestQueue queue = Volley.newRequestQueue(context);
            RequestFuture<String> future = RequestFuture.newFuture();
            // The future serves as both the success and the error listener, so get() returns the
            // body or throws.
            ThemeRequest themeRequest = new ThemeRequest(MoreRequestDialog.this, Request.Method.POST,
                    "http://themes-server.example/miband4display/index.php?act=request", future, future, themeId, request, userId);
            // 15-second timeout with one retry and a backoff multiplier of 1.0.
            themeRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
            queue.add(themeRequest);
            try {
                // Blocks this background thread; a timeout or a Volley error ends as null.
                return future.get(30, TimeUnit.SECONDS);
            } catch (Exception e) {
                Log.d(TAG, "request failed: " + e);
                return null;
            } finally {
                queue.stop();
            }
        }

        @Override
        public void onPostExecute(String response) {
            if (activity == null) return;
            String msg = "";
            try {
                // A null or malformed response fails here and is caught, leaving msg as "".
                msg = new JSONArray(response).getJSONObject(0).optString("msg");
            } catch (Exception e) {
                Log.d(TAG, "cannot parse json string. " + e);
            }
            // A null response is checked first, so it shows "server cannot be accessed" rather
            // than the generic error.
            if (response == null) {
                Toast.makeText(activity, R.string.msg_server_cannot_access, Toast.LENGTH_SHORT).show();
            } else if (msg.equals("REQUEST_SUCCESS") || msg.equals("REQUEST_ALREADY_EXISTS")) {
                ThemeRequestEntry entity = new ThemeRequestEntry();
                entity.themeId = themeId;
                entity.dateAdd = new Date();
                entity.requestContent = request;
                AppDatabase.getInstance(activity).themeRequestDao().insert(entity);
                // Only DisplayDetailActivity hosts have their request state refreshed.
                if (activity instanceof DisplayDetailActivity) {
                    ((DisplayDetailActivity) activity).loadRequestState();
                }
                if (interstitialAd != null) {
                    // The ad shows before the dialog is dismissed.
                    interstitialAd.show(activity);
                }
                dismiss();
            } else {
                Toast.makeText(activity, R.string.toast_error_there_was_a_problem, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
