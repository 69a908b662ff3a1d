/*
 * Volley string request that sends the Base64 image together with the selected base theme as form
 * parameters. Volley calls getParams while it builds the body, so activity.folderName is read when
 * the request is sent, not when it is constructed.
 */
package app.diy;

import java.util.HashMap;
import java.util.Map;

import org.x2u.miband4display.DIYActivity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class EncodedThemeRequest extends StringRequest {

    public final DIYActivity activity;
    public final String encodedString;

    public EncodedThemeRequest(DIYActivity activity, int method, String url,
                               Response.Listener<String> listener, Response.ErrorListener errorListener, String encodedString) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.encodedString = encodedString;
    }
    @Override
    public Map<String, String> getParams() {

        // For POST and PUT, Volley form-encodes these pairs into the request body.
        Map<String, String> params = new HashMap<>();
        params.put("encoded_string", encodedString);
        params.put("base_theme", activity.folderName);
        return params;
    }
}
