// Stand-in for the Play billing library (not served here): no store is reached; products come from the stand-in's own list and every purchase is answered unpaid.
package purchase;

import app.tasks.BillingResult;

public interface ConsumeResponseHandler {
    void onConsumeResponse(BillingResult result, String purchaseToken);
}
