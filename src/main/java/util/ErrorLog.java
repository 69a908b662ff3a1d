package util;

import android.util.Log;

/** Logs a message and the error that caused it under a tag. */
public class ErrorLog {

    /**
     * The error is appended to the caller's builder, so the builder stays changed after the call.
     */
    public static void log(Throwable error, StringBuilder message, String tag) {
        message.append(error);
        Log.e(tag, message.toString());
    }
}
