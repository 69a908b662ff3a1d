/*
 * Handles three clicks chosen by mode. Mode 0 opens DisplayTagActivity with a small JSON naming
 * the clicked view's author tag. Mode 1 gathers the drawer's language, display and watch filters
 * into a JSON object, stores it on DisplayNewActivity, resets the current DisplayNewFragment and
 * starts a page-1 load with the activity's order and the filters, then closes the drawer and marks
 * the filter icon as active. Any other mode dismisses an InstallFragment.
 */
package app.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import app.dialog.InstallFragment;
import app.display.DisplayNewFragment;
import app.runnable.TaskRunnable;
import app.task.NetworkTask;

import org.json.JSONObject;
import org.x2u.miband4display.R;
import org.x2u.miband4display.ui.activity.display.DisplayDetailActivity;
import org.x2u.miband4display.ui.activity.display.DisplayNewActivity;
import org.x2u.miband4display.ui.activity.display.DisplayTagActivity;

public final class FilterSubmitClickListener implements View.OnClickListener {
    public final int mode;
    public final java.lang.Object target;

    public FilterSubmitClickListener(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        String str;
        switch (this.mode) {
            case 0:
                DisplayDetailActivity displayDetailActivity = (DisplayDetailActivity) this.target;
                StringBuilder sb = new StringBuilder();
                // The JSON is built by hand; JSONObject.quote adds the surrounding quotes and
                // escapes the text, so a tag of Bob gives {"author":"Bob","note":"<label_author
                // text>"}.
                sb.append("{\"author\":");
                sb.append(JSONObject.quote(view.getTag().toString()));
                sb.append(",\"note\":");
                str = displayDetailActivity.getResources().getString(R.string.label_author);
                sb.append(JSONObject.quote(str));
                sb.append("}");
                String json = sb.toString();
                Intent intent = new Intent(displayDetailActivity, (Class<?>) DisplayTagActivity.class);
                intent.putExtra("JSON", json);
                displayDetailActivity.startActivity(intent);
                return;
            case 1:
                DisplayNewActivity displayNewActivity = (DisplayNewActivity) this.target;
                JSONObject jSONObject = new JSONObject();
                // Keys are numbered from 1 in list order: two language entries give lang_1 and
                // lang_2, each set to that entry's "lang_code" value.
                for (int i3 = 0; i3 < displayNewActivity.languageFilters.size(); i3++) {
                    try {
                        jSONObject.put("lang_" + (i3 + 1), displayNewActivity.languageFilters.get(i3).get("lang_code"));
                    } catch (Exception unused) {
                        str = "lang filter error";
                        Log.d("DisplayNewActivity", str);
                    }
                }
                for (int i4 = 0; i4 < displayNewActivity.displayFilters.size(); i4++) {
                    try {
                        jSONObject.put("disp_" + (i4 + 1), displayNewActivity.displayFilters.get(i4).get("display_code"));
                    } catch (Exception unused2) {
                        str = "display filter error";
                        Log.d("DisplayNewActivity", str);
                    }
                }
                try {
                    // The watch type always goes under the single key watc_1.
                    jSONObject.put("watc_1", displayNewActivity.displayType);
                } catch (Exception unused3) {
                    Log.d("DisplayNewActivity", "watch filter error");
                }
                // The same string is kept on the activity and passed to the load task below.
                displayNewActivity.filterJson = jSONObject.toString();
                ((DisplayNewFragment) displayNewActivity.getCurrentFragment()).resetThemes();
                // Arguments are page 1, the activity's order and the filter JSON just built.
                NetworkTask task = ((DisplayNewFragment) displayNewActivity.getCurrentFragment()).new LoadTask(1, displayNewActivity.order, displayNewActivity.filterJson);
                String[] args = new String[0];
                // The task runs on its own executor, wrapped in a TaskRunnable with an empty
                // argument array and the value 1.
                task.executor.execute(new TaskRunnable(task, args, 1));
                Toast.makeText(displayNewActivity, R.string.toast_success_with_filter, Toast.LENGTH_SHORT).show();
                ((DrawerLayout) displayNewActivity.findViewById(R.id.drawer_layout)).closeDrawers();
                displayNewActivity.filterIcon.setImageResource(R.drawable.ic_menu_filter_selected);
                return;
            default:
                InstallFragment installFragment = (InstallFragment) this.target;
                installFragment.dismiss();
                return;
        }
    }
}
