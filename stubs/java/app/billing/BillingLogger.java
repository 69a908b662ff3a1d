// Stand-in for the Play billing library (not served here): internals of the billing client.
package app.billing;

import android.os.Bundle;
import android.util.Log;

/** The billing client's log, and its reading of the store's answer bundles. */
public final class BillingLogger {
    public static final int DEFAULT_LEVEL = Log.WARN;

    private BillingLogger() {
    }

    public static void warn(String tag, String message) {
        if (Log.isLoggable(tag, Log.WARN)) {
            Log.w(tag, message);
        }
    }

    public static void warnException(String tag, String message, Throwable error) {
        if (Log.isLoggable(tag, Log.WARN)) {
            Log.w(tag, message, error);
        }
    }

    /** RESPONSE_CODE of the answer: a missing code means OK, a missing bundle or a wrong type means ERROR (6). */
    public static int getResponseCode(Bundle bundle, String tag) {
        if (bundle == null) {
            warn(tag, "Unexpected null bundle received!");
            return 6;
        }
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            return 0;
        }
        if (code instanceof Integer) {
            return (Integer) code;
        }
        warn(tag, "Unexpected type for bundle response code: " + code.getClass().getName());
        return 6;
    }

    public static String getDebugMessage(Bundle bundle, String tag) {
        if (bundle == null) {
            return "";
        }
        Object message = bundle.get("DEBUG_MESSAGE");
        if (message == null) {
            return "";
        }
        if (message instanceof String) {
            return (String) message;
        }
        warn(tag, "Unexpected type for debug message: " + message.getClass().getName());
        return "";
    }
}
