package app.display;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * POST request for one page of the new-themes list with its sort order and filter.
 */
public class DisplayListRequest extends StringRequest {
    public final int page;
    public final String orderBy;
    public final String filterBy;

    public DisplayListRequest(DisplayNewFragment fragment, int method, String url,
                              Response.Listener<String> listener,
                              Response.ErrorListener errorListener, int page,
                              String orderBy, String filterBy) {
        super(method, url, listener, errorListener);
        this.page = page;
        this.orderBy = orderBy;
        this.filterBy = filterBy;
    }

    @Override
    public Map<String, String> getParams() {
        // order_by and filter_by are passed through as given; Volley's body encoding may reject
        // null values.
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("order_by", orderBy);
        params.put("filter_by", filterBy);
        return params;
    }

}
