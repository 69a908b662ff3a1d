package app.diy;

import java.util.HashMap;
import java.util.Map;

import org.x2u.miband4display.DIYActivity;

public class EncodedThemeRequest extends l2.j_2 {

    public final DIYActivity activity;
    public final String encodedString;

    public EncodedThemeRequest(DIYActivity activity, int method, String url,
                               k2.p_2.b_2 listener, k2.p_2.a_2 errorListener, String encodedString) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.encodedString = encodedString;
    }
    @Override
    public Map<String, String> i() {

        Map<String, String> params = new HashMap<>();
        params.put("encoded_string", encodedString);
        params.put("base_theme", activity.baseTheme);
        return params;
    }
}
