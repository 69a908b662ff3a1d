/*
 * Volley string request used by DisplayUpdatedFragment to fetch one page of themes; getParams
 * turns the page number, sort order and filter into the form parameters page, order_by and
 * filter_by.
 */
package app.display;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class ThemePageRequest extends StringRequest {
    public final int page;
    public final String orderBy;
    public final String filterBy;

    public ThemePageRequest(DisplayUpdatedFragment fragment, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, int page, String orderBy, String filterBy) {
        super(method, url, listener, errorListener);
        this.page = page;
        this.orderBy = orderBy;
        this.filterBy = filterBy;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // The page is sent as decimal text, so 3 becomes "3", and an empty orderBy or filterBy is
        // sent as an empty value.
        params.put("page", String.valueOf(page));
        params.put("order_by", orderBy);
        params.put("filter_by", filterBy);

        return params;
    }
}
