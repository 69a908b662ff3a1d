package app.display;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * POST request for one page of search results; the query text is sent lowercased.
 */
public class SearchRequest extends StringRequest {
    public final int page;
    public final String field;
    public final String content;

    public SearchRequest(DisplaySearchFragment fragment, int method, String url,
                         Response.Listener<String> listener,
                         Response.ErrorListener errorListener, int page,
                         String field, String content) {
        super(method, url, listener, errorListener);
        this.page = page;
        this.field = field;
        this.content = content;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("field", field);
        // content must not be null, or building the body throws; lowercasing follows no device
        // locale, so a capital I stays a plain i.
        params.put("content", content.toLowerCase(Locale.ROOT));
        return params;
    }

}
