/*
 * A Volley string request for one page of themes in one category, sending both numbers as form
 * fields.
 */
package app.display;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class CategoryPageRequest extends StringRequest {
    public final int page;
    public final int categoryId;

    public CategoryPageRequest(DisplayCategoryFragment fragment, int method, String url,
                               Response.Listener<String> listener,
                               Response.ErrorListener errorListener, int page, int categoryId) {
        super(method, url, listener, errorListener);
        this.page = page;
        this.categoryId = categoryId;
    }

    /**
     * Volley reads this map to build the form body; page 2 of category 5 sends page=2 and ctg_id=5
     * as decimal text.
     */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("ctg_id", String.valueOf(categoryId));
        return params;
    }

}
