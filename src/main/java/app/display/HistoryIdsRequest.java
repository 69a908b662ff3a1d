/*
 * Volley string request for DisplayFavoriteFragment that sends a single form parameter,
 * theme_id_array, holding the string passed at construction.
 */
package app.display;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class HistoryIdsRequest extends StringRequest {
    public final String themeIdArray;

    public HistoryIdsRequest(DisplayFavoriteFragment fragment, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String themeIdArray) {
        super(method, url, listener, errorListener);
        this.themeIdArray = themeIdArray;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("theme_id_array", themeIdArray);

        return params;
    }


}
