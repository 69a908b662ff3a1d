// Stand-in for the Play billing library (not served here): no store is reached; products come from the stand-in's own list and every purchase is answered unpaid.
package app.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import app.billing.BillingLogger;

/** Hands the store's purchase answers to the app's PurchasesUpdatedListener. */
public final class BillingBroadcastReceiver extends BroadcastReceiver {
    public final PurchasesUpdatedListener listener;

    public BillingBroadcastReceiver(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        BillingResult result = new BillingResult();
        result.responseCode = BillingLogger.getResponseCode(extras, "BillingBroadcastManager");
        result.debugMessage = BillingLogger.getDebugMessage(extras, "BillingBroadcastManager");
        List<Purchase> purchases = null;
        ArrayList<String> data = extras == null ? null : extras.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> signatures = extras == null ? null : extras.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        if (data != null && signatures != null) {
            purchases = new ArrayList<>();
            for (int i = 0; i < data.size() && i < signatures.size(); i++) {
                try {
                    purchases.add(new Purchase(data.get(i), signatures.get(i)));
                } catch (JSONException e) {
                    BillingLogger.warnException("BillingBroadcastManager", "Got an exception trying to decode the purchase!", e);
                    purchases = null;
                    break;
                }
            }
        }
        if (listener == null) {
            BillingLogger.warn("BillingBroadcastManager", "PurchasesUpdatedListener is null - no way to return the response.");
            return;
        }
        listener.onPurchasesUpdated(result, purchases);
    }
}
