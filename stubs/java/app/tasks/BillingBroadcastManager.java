// Stand-in for the Play billing library (not served here): no store is reached; products come from the stand-in's own list and every purchase is answered unpaid.
package app.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.android.billingclient.api.PurchasesUpdatedListener;

/** Registers the purchase-answer receiver while the client is connected. */
public final class BillingBroadcastManager {
    public final BroadcastReceiver receiver;
    private final Context context;
    private boolean registered;

    public BillingBroadcastManager(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.receiver = new BillingBroadcastReceiver(listener);
    }

    public void register() {
        if (registered) {
            return;
        }
        IntentFilter filter = new IntentFilter(BillingService.ACTION_PURCHASES_UPDATED);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        registered = true;
    }

    public void unregister() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }
}
