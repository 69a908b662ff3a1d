/*
 * Volley string request for the home feed's updated-themes list. It carries the fragment through
 * SlideshowRequest and sends fixed form parameters.
 */
package app.display;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * The home feed's updated-themes request: the first page, unsorted and unfiltered.
 */
public class UpdatedThemesRequest extends SlideshowRequest {

    public UpdatedThemesRequest(DisplayHistoryFragment fragment, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(fragment, method, url, listener, errorListener);
    }

    @Override
    public Map<String, String> getParams() {
        // Volley encodes these into the body only for POST or PUT requests, so the method argument
        // decides whether they are sent at all.
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("order_by", "");
        params.put("filter_by", "");
        return params;
    }
}
