// Stand-in for the Play billing library (not served here): no store is reached; products come from the stand-in's own list and every purchase is answered unpaid.
package com.android.billingclient.api;

import app.tasks.BillingResult;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
