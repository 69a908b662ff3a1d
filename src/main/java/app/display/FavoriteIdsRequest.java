/*
 * Volley string request that sends one form field, theme_id_array, holding the id list string
 * passed to its constructor; StringRequest form-encodes getParams into the body for POST and PUT
 * requests.
 */
package app.display;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class FavoriteIdsRequest extends StringRequest {
    public final String themeIdArray;

    public FavoriteIdsRequest(AdFragment fragment, int method, String url, Response.Listener<String> responseListener, Response.ErrorListener errorListener, String themeIdArray) {
        super(method, url, responseListener, errorListener);
        this.themeIdArray = themeIdArray;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("theme_id_array", themeIdArray);
        return params;
    }
}
