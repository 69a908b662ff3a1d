/*
 * Binds a list of ThemeItem entries into slideshow cards for a RecyclerView, inflating one card
 * layout per row and filling in its title, author and cover image. Each card's background depends
 * only on its position: the first three rows each get their own drawable, and every later row
 * shares a fourth. Tapping a card goes through the view holder, which reaches the hosting fragment
 * through the listener and opens the new-display screen. Taps do nothing while listener is null.
 */
package app.support;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.display.DisplayHistoryFragment;

import java.util.List;

import org.x2u.miband4display.R;
import org.x2u.miband4display.ui.activity.display.DisplayNewActivity;

import model.ThemeItem;
import slideshow.SlideshowHost;

public class SlideshowAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    public static interface SlideshowListener {
    }

    /**
     * Backing list, read by position in onBindViewHolder and getItemCount. The field holds the
     * caller's list reference, so changes made by the caller appear here after a notify call.
     */
    public List<ThemeItem> items;
    public Context context;
    /**
     * The constructor leaves this null. Before a tap can open anything, it must be set to a
     * SlideshowHost whose fragment field is a DisplayHistoryFragment; otherwise the casts in the
     * holder's onClick throw.
     */
    public SlideshowListener listener;

    public SlideshowAdapter(Context context, List<ThemeItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row root's layout params are resolved against it.
        View viewItem = inflater.inflate(R.layout.item_list_display_slideshow, parent, false);
        result = new SlideshowViewHolder(viewItem);
        return result;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThemeItem thisItem = items.get(position);

        // The background is chosen by position, not by item. For example, position 2 gets
        // sharp_slideshow_3, and position 7 falls through to default and gets sharp_slideshow_4.
        switch (position) {
            case 0: {
                ((SlideshowViewHolder) holder)
                        .rootLayout.setBackgroundResource(R.drawable.sharp_slideshow_1);
                break;
            }
            case 1: {
                ((SlideshowViewHolder) holder)
                        .rootLayout.setBackgroundResource(R.drawable.sharp_slideshow_2);
                break;
            }
            case 2: {
                ((SlideshowViewHolder) holder)
                        .rootLayout.setBackgroundResource(R.drawable.sharp_slideshow_3);
                break;
            }
            default: {
                ((SlideshowViewHolder) holder)
                        .rootLayout.setBackgroundResource(R.drawable.sharp_slideshow_4);
            }
        }

        SlideshowViewHolder holderOther = (SlideshowViewHolder) holder;
        // Title and author of the theme.
        holderOther.titleView.setText(String.valueOf(thisItem.title));
        holderOther.authorView.setText(String.valueOf(thisItem.author));
        // Glide shows ic_blank_photo until the cover arrives. Loading into the same ImageView
        // replaces the earlier request when a holder is recycled, so an old cover does not land on
        // a new row.
        RequestBuilder request = Glide.with(context).load(thisItem.coverUrl)
                .placeholder(R.drawable.ic_blank_photo);
        request.into(holderOther.coverView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever rows are inserted or removed.
        return position;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * This is an inner, non-static class so that onClick can read the adapter's listener field.
     */
    public class SlideshowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ConstraintLayout rootLayout;
        public TextView titleView;
        public TextView authorView;
        public ImageView coverView;

        public SlideshowViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.layout_root);
            titleView = itemView.findViewById(R.id.tv_title);
            authorView = itemView.findViewById(R.id.tv_author);
            coverView = itemView.findViewById(R.id.iv_theme_cover);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                DisplayHistoryFragment fragment =  (DisplayHistoryFragment)
                        ((SlideshowHost) listener).fragment;

                // The intent carries no extras, so the opened screen is not told which card was
                // tapped.
                final Intent intent = new Intent(fragment.activity, DisplayNewActivity.class);

                fragment.startActivity(intent);

            }
        }
    }
}
