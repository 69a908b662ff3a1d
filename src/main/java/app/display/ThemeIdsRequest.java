package app.display;

import java.util.HashMap;
import java.util.Map;

/**
 * Request that sends a list of theme ids as a single string parameter.
 */
public class ThemeIdsRequest extends l2.j_2 {
    public final String themeIdArray;

    public ThemeIdsRequest(DisplayFavoriteFragment fragment, int method, String url, k2.p_2.b_2 listener, k2.p_2.a_2 errorListener, String themeIdArray) {
        super(method, url, listener, errorListener);
        this.themeIdArray = themeIdArray;
    }

    @Override
    public Map<String, String> i() {
        Map<String, String> params = new HashMap<>();
        // The string is passed through unchanged, so the caller fixes its format.
        params.put("theme_id_array", themeIdArray);

        return params;
    }


}
