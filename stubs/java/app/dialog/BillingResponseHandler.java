// Stand-in for the Play billing library (not served here): no store is reached; products come from the stand-in's own list and every purchase is answered unpaid.
package app.dialog;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

import app.tasks.BillingResult;

/** Receives the products a query found; list is null when the query failed. */
public interface BillingResponseHandler {
    void onBillingResponse(BillingResult result, List<SkuDetails> list);
}
