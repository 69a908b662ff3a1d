// Stand-in for the Play billing library (not served here): no store is reached; products come from the stand-in's own list and every purchase is answered unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.tasks.BillingService;

/**
 * Runs the store's purchase screen from the BUY_INTENT it is given. In the stand-in that intent
 * directly broadcasts the store's answer to the client's BillingBroadcastReceiver.
 */
public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PendingIntent buyIntent = getIntent().getParcelableExtra("BUY_INTENT");
        try {
            if (buyIntent == null) {
                throw new PendingIntent.CanceledException("No BUY_INTENT");
            }
            // The library starts it for a result; this stub only sends it.
            buyIntent.send();
        } catch (PendingIntent.CanceledException e) {
            Log.w("ProxyBillingActivity", "Got exception while trying to start a purchase flow: " + e);
            // Developer error: the flow could not start.
            sendBroadcast(new Intent(BillingService.ACTION_PURCHASES_UPDATED).setPackage(getPackageName())
                    .putExtra("RESPONSE_CODE", 5).putExtra("DEBUG_MESSAGE", "An internal error occurred."));
        }
        finish();
    }
}
