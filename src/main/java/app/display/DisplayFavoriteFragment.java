/*
 * Reuses the list, paging and ad flow of AdFragment and swaps only its hooks. Ids come from the
 * history table, the request goes to the history action, reload uses a different click listener,
 * and clearing empties the history.
 */
package app.display;

import android.view.View;

import com.android.volley.Request;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.List;

import app.listeners.ToastActionClickListener;
import entity.ThemeHistoryEntry;
import i1.SavedListErrorListener;
import i1.SavedListResponseListener;
import org.x2u.miband4display.database.AppDatabase;

/**
 * The history of viewed themes: the list of AdFragment over the history table.
 */
public class DisplayFavoriteFragment extends AdFragment {
    public String logTag = "DisplayFavoriteFragment";

    @Override
    public View.OnClickListener reloadListener() {
        return new ToastActionClickListener(this, 3);
    }

    @Override
    public InterstitialAdLoadCallback loadCallback() {
        return new HistoryAdLoader(this);
    }

    @Override
    public String themeIds(int page) {
        List<Integer> ids = new ArrayList<>();
        // Same paging as the favourites: offset (page - 1) * 12, so page 2 starts at offset 12.
        for (ThemeHistoryEntry entry : AppDatabase.getInstance(context).themeHistoryDao().getHistory((page - 1) * 12)) {
            ids.add(entry.themeId);
        }
        return ids.toString();
    }

    @Override
    public Request<String> listRequest(String themeIds) {
        return new HistoryIdsRequest(this, Request.Method.POST,
                "http://themes-server.example/miband4display/index.php?act=history",
                new SavedListResponseListener(this), new SavedListErrorListener(this), themeIds);
    }

    @Override
    public void clearSaved() {
        // Empties the history table instead of the favourites. The grid is not cleared here.
        AppDatabase.getInstance(context).themeHistoryDao().clearHistory();
    }
}
