/*
 * POST body for a page fetch: user_id comes from the owning fragment and theme_id_array from the
 * loader's pageQuery. Both are read when Volley asks for the parameters, not when the request is
 * built.
 */
package app.display;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class PageRequest extends StringRequest {
    public final DisplayRequestFragment.PageLoadTask loader;

    public PageRequest(DisplayRequestFragment.PageLoadTask loader, int method, String url, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
        this.loader = loader;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", loader.fragment.userId);
        params.put("theme_id_array", loader.pageQuery);
        return params;
    }
}
