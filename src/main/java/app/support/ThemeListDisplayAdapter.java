/*
 * Shows ThemeItem rows on the display-history list with the same card-and-loading-row scheme as
 * the theme list: null entries become progress rows, and others show downloads, language count,
 * size, cover and an update badge. Its scroll listener only sets loadingMore and starts no load
 * itself. Tapping a card opens the detail screen with that card's theme JSON and steps down a
 * stored ad counter. When the counter is at zero, the tap shows the fragment's interstitial
 * instead.
 */
package app.support;

import app.display.DisplayHistoryFragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

import org.x2u.miband4display.R;
import org.x2u.miband4display.ui.activity.display.DisplayDetailActivity;

import model.ThemeItem;

public class ThemeListDisplayAdapter extends RecyclerView.Adapter implements View.OnClickListener, View.OnLongClickListener {

    public static interface ListItemListener {
    }

    public List<ThemeItem> items;
    public Context context;
    /**
     * Null until set. Taps on cards are ignored while it is null.
     */
    public ListItemListener listener;
    /**
     * Set by the scroll check and never cleared in this class. Once it is true, the check no
     * longer changes anything.
     */
    public boolean loadingMore;
    public int loadThreshold = 5;
    public int totalItemCount;
    public int lastVisiblePosition;

    public ThemeListDisplayAdapter(Context context, List<ThemeItem> items, RecyclerView recyclerView) {
        this.context = context;
        this.items = items;
        // The RecyclerView must already have a LinearLayoutManager or a subclass. With no manager
        // set, the first scroll throws.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView,
                          int dx,
                          int dy) {
                totalItemCount = layoutManager.getItemCount();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                // Example: with 12 items and the last visible row at position 7, 12 <= 7 + 5 holds
                // and loadingMore is set. With fewer than 12 items it is never set.
                if (totalItemCount >= 12
                        && loadingMore == false
                        && totalItemCount <=
                        (lastVisiblePosition + loadThreshold)) {
                    loadingMore = true;

                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // View type 1 is a card and anything else is a loading row, as returned by
        // getItemViewType.
        if (viewType == 1) {
            View viewItem = inflater.inflate(R.layout.item_list_display, parent, false);
            result = new ThemeListDisplayAdapter.ListItemViewHolder(viewItem);
        } else {
            View viewItem = inflater.inflate(R.layout.item_progressbar, parent, false);
            result = new ThemeListDisplayAdapter.ListLoadingViewHolder(viewItem);
        }

        return result;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ThemeListDisplayAdapter.ListItemViewHolder) {
            ThemeItem thisItem = items.get(position);

            ThemeListDisplayAdapter.ListItemViewHolder holderOther = (ThemeListDisplayAdapter.ListItemViewHolder) holder;
            // The bound JSON text is what a tap later sends to the detail screen.
            holderOther.jsonView.setText(thisItem.json);
            holderOther.downloadView.setText(String.valueOf(thisItem.downloads));
            holderOther.viewedView.setText(String.valueOf(0));
            holderOther.languageView.setText(String.valueOf(thisItem.languageCount));
            // The size is rounded up to whole kilobytes, so 3.2 shows as 4KB.
            int sizeKiloByte = (int) Math.ceil(thisItem.size);
            holderOther.sizeView.setText(String.valueOf(sizeKiloByte));
            holderOther.sizeView.append("KB");

            RequestBuilder request = Glide.with(context).load(thisItem.coverUrl)
                    .placeholder(R.drawable.ic_blank_photo);
            request.into(holderOther.coverView);

            // Only the text "null" hides the badge. A changes field that is actually null throws
            // here.
            boolean isVisible = !thisItem.changes.equals("null");

            if (isVisible) {
                holderOther.updateNotifyView.setVisibility(View.VISIBLE);
            } else {
                holderOther.updateNotifyView.setVisibility(View.GONE);
            }


        } else {
            ThemeListDisplayAdapter.ListLoadingViewHolder holderOther = (ThemeListDisplayAdapter.ListLoadingViewHolder) holder;
            holderOther.progressBar.setIndeterminate(true);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry stands for the loading row. Any non-null entry is bound as a card.
        return items.get(position) == null ? 0 : 1;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onLongClick(View v) {
        Log.d("aaa", "OK 2");
        return true;
    }

    public static class ListLoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ListLoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar1);
        }
    }


    /**
     * This is an inner class so that onClick can reach the adapter's listener field.
     */
    public class ListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public TextView downloadView;
        public TextView viewedView;
        public TextView languageView;
        public TextView sizeView;
        public ImageView coverView;
        public ImageView updateNotifyView;
        public TextView jsonView;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            downloadView = itemView.findViewById(R.id.tv_theme_downloaded);
            viewedView = itemView.findViewById(R.id.tv_theme_viewed);
            languageView = itemView.findViewById(R.id.tv_theme_language_amount);
            sizeView = itemView.findViewById(R.id.tv_theme_size);
            coverView = itemView.findViewById(R.id.iv_theme_cover);
            updateNotifyView = itemView.findViewById(R.id.iv_theme_update_notify);
            jsonView = itemView.findViewById(R.id.tv_theme_json);
            itemView.setOnClickListener(this);
            itemView.setLongClickable(true);
            itemView.setOnLongClickListener(this);

        }

        /**
         * Opens the detail screen with the row's theme JSON as the JSON extra, then advances the
         * ad countdown. The listener must be a DisplayHistoryFragment or the cast fails.
         */
        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The JSON passed on is read from the tv_theme_json TextView, so whatever onBindViewHolder
                // puts there is what the detail screen receives.
                String jsonString = ((TextView) v.findViewById(R.id.tv_theme_json)).getText().toString();

                // The listener is the hosting fragment itself
                DisplayHistoryFragment fragment = (DisplayHistoryFragment) listener;

                final Intent intent = new Intent(fragment.activity, DisplayDetailActivity.class);
                intent.putExtra("JSON", jsonString);
                fragment.startActivity(intent);

                // PREF_APP keeps COUNT_DOWN_SHOW_ADS across launches. If the key has not been
                // written yet, it reads as 5.
                SharedPreferences pref_app = fragment.activity.getSharedPreferences("PREF_APP", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref_app.edit();
                int countDisplay = pref_app.getInt("COUNT_DOWN_SHOW_ADS", 5);

                // Tracing from the default, taps store 4, 3, 2, 1 and 0, and the sixth tap finds 0
                // and tries the ad. Nothing here raises the counter again, so every tap after that
                // also takes the ad branch.
                if(countDisplay != 0) {
                    editor = fragment.activity.getSharedPreferences("PREF_APP", Context.MODE_PRIVATE).
                            edit();
                    countDisplay--;
                    Log.i("COUNT_DOWN_SHOW_ADS", String.valueOf(countDisplay));
                    editor.putInt("COUNT_DOWN_SHOW_ADS", countDisplay);
                    // commit writes the preference before returning, so the next tap reads the
                    // lowered value.
                    editor.commit();
                } else {

                    // If the interstitial is not loaded, the tap only logs. The counter stays at
                    // 0, so the next tap tries again.
                    if (fragment.interstitialAd != null) {
                        fragment.interstitialAd.show(fragment.activity);
                    } else {
                        Log.d("DisplayFragment", "The interstitial wasn't loaded yet.");
                    }
                }

            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so it does not also trigger the click.
            return true;
        }

    }


}
