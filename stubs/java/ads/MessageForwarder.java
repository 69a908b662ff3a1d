// Stand-in for internals of the Google Mobile Ads SDK (not served here): small working pieces the merged app/tasks code drives.
package ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

import app.tasks.CallbackDispatchTask;

/** Hands messages from any thread to its sink on the main looper. */
public final class MessageForwarder {
    public final Consumer<String> sink;

    public MessageForwarder(Consumer<String> sink) {
        this.sink = sink;
    }

    public void forward(String message) {
        new Handler(Looper.getMainLooper()).post(new CallbackDispatchTask(this, message, 5));
    }
}
