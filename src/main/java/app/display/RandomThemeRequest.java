/*
 * Volley string request used by DisplayRandomFragment; its form body carries one parameter,
 * theme_id_array, set to the bracketed id list text built by the load task.
 */
package app.display;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class RandomThemeRequest extends StringRequest {
    public final String themeIdArray;

    public RandomThemeRequest(DisplayRandomFragment fragment, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String themeIdArray) {
        super(method, url, listener, errorListener);
        this.themeIdArray = themeIdArray;
    }

    @Override
    public Map<String, String> getParams() {
        // Volley reads getParams when encoding the POST body, and a new map is built on each call.
        Map<String, String> params = new HashMap<>();
        params.put("theme_id_array", themeIdArray);

        return params;
    }


}
