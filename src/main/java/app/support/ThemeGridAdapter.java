/*
 * Lists base themes as a grid of numbered covers. A tap rebuilds the editor state of the hosting
 * DIYActivity from that theme's JSON. The handler clears the activity's element list and puts a
 * new ThemeElementAdapter over it on the host's recycler view. It then fills the background, hours
 * and minutes maps, plus the week-day and AM/PM maps when the JSON has them, each with position,
 * image index, name and icon URL. Finally it asks Glide for the background, hours, minutes and
 * week-day icons as bitmaps, each delivered to its own preview updater.
 */
package app.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.diy.ErrorListener;
import app.diy.FrameFourUpdater;
import app.diy.FrameOneUpdater;
import app.diy.FrameThreeUpdater;
import app.diy.FrameTwoUpdater;
import util.ErrorLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.x2u.miband4display.DIYActivity;
import org.x2u.miband4display.R;

import model.ThemeGridItem;
import grid.ThemeGridHost;

public class ThemeGridAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    public static interface ThemeGridListener {
    }

    public List<ThemeGridItem> items;
    public Context context;
    /**
     * Null until the host sets it, and taps are ignored until then. It must be a ThemeGridHost
     * whose activity is a DIYActivity and whose recyclerView is a RecyclerView.
     */
    public ThemeGridListener listener;

    public ThemeGridAdapter(Context context, List<ThemeGridItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View viewItem = inflater.inflate(R.layout.item_grid_base_theme, parent, false);
        result = new ThemeGridViewHolder(viewItem);
        return result;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThemeGridItem thisItem = items.get(position);
        ThemeGridViewHolder holderOther = (ThemeGridViewHolder) holder;
        // The cell label is the item's number. On a tap this same label text is read back as the
        // folder name used in every icon URL.
        holderOther.labelView.setText(String.valueOf(thisItem.number));
        RequestBuilder request = Glide.with(context).load(thisItem.url)
                .placeholder(R.drawable.ic_blank_photo);
        // Glide replaces any pending cover load for this ImageView, so recycled cells show only
        // their current item's cover.
        request.into(holderOther.coverView);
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
     * This is an inner class so the click handler can read the adapter's listener field.
     */
    public class ThemeGridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView labelView;
        public ImageView coverView;

        public ThemeGridViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.tv_folder_name);
            coverView = itemView.findViewById(R.id.iv_theme_cover);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The position can be NO_POSITION (-1) during a pending layout; folders.get then
                // throws for that index.
                final int position = getAdapterPosition();

                // The host supplies two things: the activity whose state this tap rewrites, and
                // the recycler view whose adapter is replaced below.
                DIYActivity activity = ((DIYActivity) ((ThemeGridHost) listener).activity);
                RecyclerView recyclerView = (RecyclerView) ((ThemeGridHost) listener).recyclerView;

                // The folder name is taken from the tapped cell's label, which onBindViewHolder
                // filled with the theme's number.
                activity.folderName = ((TextView) v.findViewById(R.id.tv_folder_name)).getText().toString();

                // The position indexes activity.folders, not this adapter's items, so the two
                // lists must be in the same order for the tap to load the matching theme.
                String stringJson = activity.folders.get(position).json;


                // Clearing the list first means the new adapter starts on an empty list. Rows then
                // appear once notifyDataSetChanged runs after parsing.
                activity.elements.clear();
                // The optional layers start empty too, so none of a previous pick's stays in the
                // preview.
                activity.weekDayMap.clear();
                activity.amPmMap.clear();
                // The fourth preview layer is cleared here because the week-day load below may
                // have nothing to draw.
                activity.frameFourView.setImageDrawable(null);
                // The adapter wraps activity.elements itself rather than a copy, so each add below
                // reaches it.
                RecyclerView.Adapter elementAdapter = new ThemeElementAdapter(activity,
                        activity.elements);
                // Swapping adapters replaces the theme grid with the element list on the same
                // recycler view.
                recyclerView.setAdapter(elementAdapter);

                ((ThemeElementAdapter) elementAdapter).listener = new ErrorListener((DIYActivity) activity);

                //Define base URL

                String baseUrl = "http://themes.example/public/files/basetheme/" +
                        activity.folderName;

                //Define numbers and fix icons

                try {

                    // The string is wrapped in brackets and element 0 is taken, so the input must
                    // be a single JSON object. Malformed text throws JSONException, which skips
                    // the rest of the block.
                    JSONArray array = new JSONArray("[" + stringJson + "]");
                    JSONObject jsonObject = array.getJSONObject(0);


                    //Background - Content

                    activity.backgroundMap.put("X", activity.readJsonValue(jsonObject, "Background;Image;X"));
                    // readJsonValue takes a semicolon-separated path of nested keys. The week-day
                    // and AM/PM checks below treat an empty result as a missing part.
                    activity.backgroundMap.put("Y", activity.readJsonValue(jsonObject, "Background;Image;Y"));
                    activity.backgroundMap.put("ImageIndex", activity.readJsonValue(jsonObject, "Background;Image;ImageIndex"));


                    //Background - Name

                    activity.backgroundMap.put("Name", "Background");

                    //Background - IconPath

                    activity.backgroundMap.put("IconPath",
                            baseUrl + "/" +
                                    activity.iconName(
                                            Integer.parseInt(
                                                    activity.backgroundMap.get("ImageIndex")))
                                    + ".png");

                    //Background - Add on Maps

                    activity.elements.add(activity.backgroundMap);


                    //Hours - Content

                    activity.hoursMap.put("X", activity.readJsonValue(jsonObject, "Time;Hours;Tens;X"));
                    activity.hoursMap.put("Y", activity.readJsonValue(jsonObject, "Time;Hours;Tens;Y"));
                    // For hours, only the tens digit's X, Y and image index are read. The icon
                    // path uses that index with no offset.
                    activity.hoursMap.put("ImageIndex", activity.readJsonValue(jsonObject, "Time;Hours;Tens;ImageIndex"));

                    //Hours - Name

                    activity.hoursMap.put("Name", "Hours");

                    //Hours - IconPath

                    activity.hoursMap.put("IconPath",
                            baseUrl + "/" +
                                    activity.iconName(
                                            Integer.parseInt(
                                                    activity.hoursMap.get("ImageIndex")))
                                    + ".png");

                    //Hours - Add on Maps

                    activity.elements.add(activity.hoursMap);


                    //Minutes - Content

                    activity.minutesMap.put("X", activity.readJsonValue(jsonObject, "Time;Minutes;Tens;X"));
                    activity.minutesMap.put("Y", activity.readJsonValue(jsonObject, "Time;Minutes;Tens;Y"));
                    // Minutes also read only their tens digit. The offset below shifts which icon
                    // is named, not the stored ImageIndex.
                    activity.minutesMap.put("ImageIndex", activity.readJsonValue(jsonObject, "Time;Minutes;Tens;ImageIndex"));

                    //Minutes - Name

                    activity.minutesMap.put("Name", "Minutes");

                    //Minutes - IconPath

                    int plusIndex = 2;
                    // The minutes icon uses ImageIndex plus 2, so an index of 10 asks iconName for
                    // 12. An empty or non-numeric index makes Integer.parseInt throw
                    // NumberFormatException, which the JSONException catch does not catch.
                    activity.minutesMap.put("IconPath",
                            baseUrl + "/" +
                                    activity.iconName(
                                            Integer.parseInt(
                                                    activity.minutesMap.get("ImageIndex"))
                                                    + plusIndex)
                                    + ".png");

                    //Minutes - Add on Maps

                    activity.elements.add(activity.minutesMap);


                    //WeekDay - Verify

                    String isWeekDay = activity.readJsonValue(jsonObject, "Date;WeekDay;ImageIndex");

                    // An empty week-day index means the theme has none. The map then stays empty
                    // from the clear above, and no element row is added.
                    if (!isWeekDay.equals("")) {

                        //WeekDay - Content

                        activity.weekDayMap.put("X", activity.readJsonValue(jsonObject, "Date;WeekDay;X"));
                        activity.weekDayMap.put("Y", activity.readJsonValue(jsonObject, "Date;WeekDay;Y"));
                        activity.weekDayMap.put("ImageIndex", activity.readJsonValue(jsonObject, "Date;WeekDay;ImageIndex"));
                        //WeekDay - Name

                        activity.weekDayMap.put("Name", "WeekDay");

                        //WeekDay - IconPath

                        int plusIndexWeekDay = 14;
                        // The week-day icon index is offset by 14; for example, an ImageIndex of
                        // 20 becomes iconName(34).
                        activity.weekDayMap.put("IconPath",
                                baseUrl + "/" +
                                        activity.iconName(
                                                Integer.parseInt(
                                                        activity.weekDayMap.get("ImageIndex"))
                                                        + plusIndexWeekDay)
                                        + ".png");

                        //WeekDay - Add on Maps

                        activity.elements.add(activity.weekDayMap);
                    }


                    //AmPm - Verify

                    String isAmPm = activity.readJsonValue(jsonObject, "Date;DayAmPm;ImageIndexAMEN");

                    // AM/PM is detected only by ImageIndexAMEN. Its icon uses that index with no
                    // offset.
                    if (!isAmPm.equals("")) {
                        //AmPm - Content

                        activity.amPmMap.put("X", activity.readJsonValue(jsonObject, "Date;DayAmPm;X"));
                        activity.amPmMap.put("Y", activity.readJsonValue(jsonObject, "Date;DayAmPm;Y"));
                        // The AM/PM element stores the AMEN image index as its ImageIndex. No
                        // other AM/PM index is read.
                        activity.amPmMap.put("ImageIndex", activity.readJsonValue(jsonObject, "Date;DayAmPm;ImageIndexAMEN"));
                        //AmPm - Name

                        activity.amPmMap.put("Name", "AMPM");

                        //AmPm - IconPath

                        activity.amPmMap.put("IconPath",
                                baseUrl + "/" +
                                        activity.iconName(
                                                Integer.parseInt(
                                                        activity.amPmMap.get("ImageIndex")))
                                        + ".png");

                        //AmPm - Add on Maps

                        activity.elements.add(activity.amPmMap);
                    }

                    //Update Recycler View

                    elementAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    // After a parse failure, the element list keeps whatever was added before the
                    // error, and the adapter is not notified. The preview loads below still run.
                    ErrorLog.log(e, new StringBuilder("cannot parse json string. "), activity.tag);
                }

                //Define target

                int widthPixels = activity.previewView.getWidth();

                // sizePlus is the preview width divided by 120 using integer division. A 480-pixel
                // preview gives 4, and any width under 120, including 0 before layout, gives 0.
                int weightFactor = 120;
                int sizePlus = widthPixels / weightFactor;

                //Set Background icon into preview

                RequestBuilder<Bitmap> targetBackground = Glide.with(activity)
                        .asBitmap();
                // Each load sends its bitmap to a separate updater, one per preview layer. All
                // updaters get the same activity and sizePlus.
                targetBackground.load(activity.backgroundMap.get("IconPath"));
                targetBackground.into(new FrameOneUpdater(activity, sizePlus));

                //Set Hours icon into preview

                RequestBuilder<Bitmap> targetHours = Glide.with(activity)
                        .asBitmap();
                targetHours.load(activity.hoursMap.get("IconPath"));
                // Hours go to the second updater, so their bitmap is handled apart from the
                // background's.
                targetHours.into(new FrameTwoUpdater(activity, sizePlus));

                //Set Minutes icon into preview

                RequestBuilder<Bitmap> targetMinutes = Glide.with(activity)
                        .asBitmap();
                targetMinutes.load(activity.minutesMap.get("IconPath"));
                // Minutes use the third updater. Their IconPath already includes the offset of 2.
                targetMinutes.into(new FrameThreeUpdater(activity, sizePlus));

                //Set WeekDay icon into preview

                RequestBuilder<Bitmap> targetWeekDay = Glide.with(activity)
                        .asBitmap();
                // This runs even when the theme has no week day; its map is then empty and nothing
                // loads.
                targetWeekDay.load(activity.weekDayMap.get("IconPath"));
                targetWeekDay.into(new FrameFourUpdater(activity, sizePlus));


            }
        }


    }


}
