// Stand-in for the Play billing library (not served here): no store is reached; products come from the stand-in's own list and every purchase is answered unpaid.
package app.tasks;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

import app.billing.ProductDetailsList;

/** What a purchase asks for: the products and the extra buy-intent parameters. */
public final class BillingFlowParams {
    public boolean offerPersonalized;
    public String accountId;
    public String obfuscatedProfileId;
    public String oldSkuPurchaseToken;
    public int prorationMode;
    public ArrayList<SkuDetails> skuDetailsList;
    public boolean isVrMode;
    public ProductDetailsList productDetailsList;
}
