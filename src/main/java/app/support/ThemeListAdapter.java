/*
 * Feeds a scrolling list of ThemeItem rows with endless loading. A null entry in items renders as
 * a progress-bar row; any other entry renders as a theme card showing downloads, language count,
 * size, cover and an update badge. The constructor adds a scroll listener to the given
 * RecyclerView that sets loadingMore and calls loadMoreListener once the end comes near. Nothing
 * here resets loadingMore, so the caller must set it back to false after loading or no further
 * loads fire. Taps on cards reach itemClickListener along with the adapter position.
 */
package app.support;

import android.content.Context;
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

import app.diy.LoadMoreCallback;

import java.util.List;

import org.x2u.miband4display.R;

import model.ThemeItem;

public class ThemeListAdapter extends RecyclerView.Adapter implements View.OnClickListener, View.OnLongClickListener {
    public List<ThemeItem> items;
    public Context context;
    public ThemeItemClickListener itemClickListener;
    /**
     * Set to true by the scroll check. While it stays true, further scrolling triggers no load.
     */
    public boolean loadingMore;
    /**
     * A load starts once the last visible row is within this many rows of the item count.
     */
    public int loadThreshold = 5;
    public LoadMoreCallback loadMoreListener;
    public int totalItemCount;
    public int lastVisiblePosition;

    public ThemeListAdapter(Context context, List<ThemeItem> items, RecyclerView recyclerView) {
        this.context = context;
        this.items = items;
        // The RecyclerView must already have a LinearLayoutManager or a subclass of it. With no
        // manager set, the cast gives null and the first scroll throws.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        // Load-more check on every scroll. It fires only when the list holds at least 12 items and
        // no load is in progress, and it compares the item count against the last visible
        // position plus loadThreshold (5).
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView,
                                   int dx,
                                   int dy) {
                totalItemCount = layoutManager.getItemCount();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                // Example: with 20 items and the last visible row at position 15, 20 <= 15 + 5
                // holds and a load starts. At position 14 it does not.
                if (totalItemCount >= 12
                        && loadingMore == false
                        && totalItemCount <=
                        (lastVisiblePosition + loadThreshold)) {
                    loadingMore = true;
                    // loadingMore is set even when no callback is registered, so that scroll pass
                    // starts no load at all.
                    if (loadMoreListener != null) loadMoreListener.onLoadMore();
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Type 1 is a theme card and every other type is a loading row, matching getItemViewType.
        if (viewType == 1) {
            View viewItem = inflater.inflate(R.layout.item_grid_display, parent, false);
            result = new ThemeListAdapter.ThemeItemViewHolder(viewItem);
        } else {
            View viewItem = inflater.inflate(R.layout.item_progressbar, parent, false);
            result = new ThemeListAdapter.LoadingViewHolder(viewItem);
        }

        return result;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ThemeItemViewHolder) {
            ThemeItem thisItem = items.get(position);

            ThemeItemViewHolder holderOther = (ThemeItemViewHolder) holder;
            holderOther.jsonView.setText(thisItem.json);
            holderOther.downloadView.setText(String.valueOf(thisItem.downloads));
            // The viewed count is always shown as 0, whatever the item holds.
            holderOther.viewedView.setText(String.valueOf(0));
            holderOther.languageView.setText(String.valueOf(thisItem.languageCount));
            // The size is rounded up to whole kilobytes, so 12.1 shows as 13KB.
            int sizeKiloByte = (int) Math.ceil(thisItem.size);
            holderOther.sizeView.setText(String.valueOf(sizeKiloByte));
            holderOther.sizeView.append("KB");

            RequestBuilder request = Glide.with(context).load(thisItem.coverUrl)
                    .placeholder(R.drawable.ic_blank_photo);
            request.into(holderOther.coverView);

            // The update badge is hidden only when changes is the literal text "null". A Java
            // null here throws NullPointerException.
            boolean isVisible = !thisItem.changes.equals("null");

            if (isVisible) {
                holderOther.updateNotifyView.setVisibility(View.VISIBLE);
            } else {
                holderOther.updateNotifyView.setVisibility(View.GONE);
            }


        } else {
            LoadingViewHolder holderOther = (LoadingViewHolder) holder;
            // Loading rows have no item to bind; they only switch their progress bar to
            // indeterminate.
            holderOther.progressBar.setIndeterminate(true);
        }

    }

    public void setLoadMoreListener(LoadMoreCallback loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setThemeItemClickListener(ThemeItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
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
        // A null entry marks the loading row. Binding a card reads every field of the item, so
        // card rows must be non-null.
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

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar1);
        }
    }

    public static interface ThemeItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * This is an inner class so that onClick can read the adapter's itemClickListener.
     */
    public class ThemeItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public TextView downloadView;
        public TextView viewedView;
        public TextView languageView;
        public TextView sizeView;
        public ImageView coverView;
        public ImageView updateNotifyView;
        public TextView jsonView;

        public ThemeItemViewHolder(View itemView) {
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

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // The position may be NO_POSITION (-1) while a layout change is pending; it is
                // passed on unchanged.
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so it is not treated as a click.
            return true;
        }

    }
}
