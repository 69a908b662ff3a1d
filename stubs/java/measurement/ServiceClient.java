// Stand-in for internals of Google Analytics for Firebase measurement (not served here): small working pieces the merged app/tasks code drives.
package measurement;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import ads.ValueReceiver;

/** Looks values up for callers: the app instance id, made once and kept. */
public final class ServiceClient {
    private final SharedPreferences prefs;

    ServiceClient(Context context) {
        this.prefs = context.getSharedPreferences("com.google.android.gms.measurement.prefs", Context.MODE_PRIVATE);
    }

    public void requestValue(ValueReceiver receiver) {
        String id = prefs.getString("app_instance_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("app_instance_id", id).commit();
        }
        receiver.receiveValue(id);
    }
}
