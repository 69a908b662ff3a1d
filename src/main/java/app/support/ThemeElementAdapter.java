/*
 * Shows theme elements in a grid. Each row is a string map whose Name key gives the label and
 * whose IconPath key gives the icon source, which Glide loads with a placeholder. A tap goes
 * through the view holder. Only the first row reacts: it opens the crop screen in rectangle mode
 * from the DIYActivity reached through the listener.
 */
package app.support;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.diy.ErrorListener;

import java.util.List;
import java.util.Map;

import org.x2u.miband4display.DIYActivity;
import org.x2u.miband4display.R;
import org.x2u.miband4display.utils.crop.CropActivity;

public class ThemeElementAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    public static interface ThemeElementListener {
    }

    /**
     * Each map is expected to hold Name and IconPath. If Name is missing, String.valueOf shows it
     * as the text null.
     */
    public List<Map<String, String>> items;
    public Context context;
    /**
     * Null until set. It must be an ErrorListener whose target is a DIYActivity, or the cast in
     * the holder's onClick throws.
     */
    public ThemeElementListener listener;

    public ThemeElementAdapter(Context context, List<Map<String, String>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View viewItem = inflater.inflate(R.layout.item_grid_base_theme_elements, parent, false);
        result = new ThemeElementViewHolder(viewItem);
        return result;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map<String, String> thisItem = items.get(position);
        ThemeElementViewHolder holderOther = (ThemeElementViewHolder) holder;
        holderOther.nameView.setText(String.valueOf(thisItem.get("Name")));
        RequestBuilder request = Glide.with(context).load(thisItem.get("IconPath"))
                .placeholder(R.drawable.ic_blank_photo);
        // centerInside scales the icon down to fit the view without cropping. The casts are needed
        // because the raw RequestBuilder type loses its generic parameter.
        RequestBuilder scaledRequest = (RequestBuilder) request.centerInside();
        ((RequestBuilder) scaledRequest).into(holderOther.iconView);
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
    public void onClick(View v) {

    }

    /**
     * This is an inner class so that onClick can reach the adapter's listener field.
     */
    public class ThemeElementViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView nameView;
        public ImageView iconView;

        public ThemeElementViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_element_name);
            iconView = itemView.findViewById(R.id.iv_element);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition returns NO_POSITION (-1) while a layout change is pending;
                // that value simply fails the position check below.
                final int position = getAdapterPosition();

                DIYActivity activity = (DIYActivity) ((ErrorListener) listener).target;

                // Only the element at position 0 opens anything. Taps on every other row are
                // ignored.
                if(position == 0) {
                    final Intent intent = new Intent(activity, CropActivity.class);
                    // The crop screen reads its shape from this extra, and this value selects a
                    // rectangular crop.
                    intent.putExtra("EXTRA_CROP_SHAPE", "crop_image_rectangle");
                    // Passing null options behaves the same as startActivity(intent).
                    activity.startActivity(intent, null);
                }

            }
        }


    }


}
