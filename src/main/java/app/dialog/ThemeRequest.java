/*
 * Sends a theme request through Volley as a string request whose form parameters carry the theme
 * id, the request text and the user id. Volley calls getParams to build the body for POST and PUT
 * requests; responses and errors go to the listeners passed to the constructor.
 */
package app.dialog;

import java.util.HashMap;
import java.util.Map;

public class ThemeRequest extends com.android.volley.toolbox.StringRequest {

    public final int themeId;
    public final String requestContent;
    public final String userId;


    /**
     * The dialog argument is accepted but not stored; only the three values below are kept for
     * getParams.
     */
    public ThemeRequest(MoreRequestDialog dialog, int method, String url, com.android.volley.Response.Listener<String> responseListener, com.android.volley.Response.ErrorListener errorListener, int themeId, String requestContent, String userId) {
        super(method, url, responseListener, errorListener);
        this.themeId = themeId;
        this.requestContent = requestContent;
        this.userId = userId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // The int id is sent as its decimal text, so 42 becomes "42".
        params.put("theme_id", String.valueOf(themeId));
        params.put("request_content", requestContent);
        params.put("user_id", userId);
        return params;
    }
}
