package app.display;

import java.util.HashMap;
import java.util.Map;

/**
 * Request for the random screen; the id list travels as one string parameter.
 */
public class RandomThemeRequest extends l2.j_2 {
    public final String themeIdArray;

    public RandomThemeRequest(DisplayRandomFragment fragment, int method, String url, k2.p_2.b_2 listener, k2.p_2.a_2 errorListener, String themeIdArray) {
        super(method, url, listener, errorListener);
        this.themeIdArray = themeIdArray;
    }

    @Override
    public Map<String, String> i() {
        Map<String, String> params = new HashMap<>();
        // Holds ArrayList.toString output from the caller, e.g. "[101, 102, 103]".
        params.put("theme_id_array", themeIdArray);

        return params;
    }


}
