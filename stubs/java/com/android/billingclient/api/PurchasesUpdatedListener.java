// Stand-in for the Play billing library (not served here): no store is reached; products come from the stand-in's own list and every purchase is answered unpaid.
package com.android.billingclient.api;

import java.util.List;

import app.tasks.BillingResult;

public interface PurchasesUpdatedListener {
    /** purchases is null when nothing was bought. */
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
