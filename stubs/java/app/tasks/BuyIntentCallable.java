// Stand-in for the Play billing library (not served here): no store is reached; products come from the stand-in's own list and every purchase is answered unpaid.
package app.tasks;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.concurrent.Callable;

/** Asks the billing service for a buy intent with the extra parameters bundle, at the chosen API version. */
public final class BuyIntentCallable implements Callable<Bundle> {
    private final BillingClientImpl client;
    private final int apiVersion;
    private final String sku;
    private final String skuType;
    private final BillingFlowParams params;
    private final Bundle extraParams;

    public BuyIntentCallable(BillingClientImpl client, int apiVersion, String sku, String skuType, BillingFlowParams params, Bundle extraParams) {
        this.client = client;
        this.apiVersion = apiVersion;
        this.sku = sku;
        this.skuType = skuType;
        this.params = params;
        this.extraParams = extraParams;
    }

    @Override
    public Bundle call() throws RemoteException {
        return client.service.getBuyIntentExtraParams(apiVersion, client.context.getPackageName(), sku, skuType, null, extraParams);
    }
}
