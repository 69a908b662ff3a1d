package app.display;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * The home feed's slideshow request; the act in the url says all.
 */
public class SlideshowRequest extends StringRequest {
    /**
     * Adds only this fragment reference to StringRequest. UpdatedThemesRequest builds on it and
     * supplies parameters.
     */
    public final DisplayHistoryFragment fragment;

    public SlideshowRequest(DisplayHistoryFragment fragment, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }
}
