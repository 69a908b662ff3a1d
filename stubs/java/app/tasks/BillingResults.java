// Stand-in for the Play billing library (not served here): no store is reached; products come from the stand-in's own list and every purchase is answered unpaid.
package app.tasks;

/** The client's own results, with the store's response codes (0 OK, -1 disconnected, -2 not supported, -3 time-out). */
public final class BillingResults {
    public static final int OK_CODE = 0;
    public static final int SERVICE_DISCONNECTED_CODE = -1;
    public static final int FEATURE_NOT_SUPPORTED_CODE = -2;
    public static final int SERVICE_TIMEOUT_CODE = -3;

    public static final BillingResult OK = BillingResult.of(OK_CODE, "");
    public static final BillingResult SERVICE_DISCONNECTED = BillingResult.of(SERVICE_DISCONNECTED_CODE, "Service connection is disconnected.");
    public static final BillingResult SERVICE_TIMEOUT = BillingResult.of(SERVICE_TIMEOUT_CODE, "Timeout communicating with service.");
    public static final BillingResult SUBSCRIPTIONS_NOT_SUPPORTED = BillingResult.of(FEATURE_NOT_SUPPORTED_CODE, "Client does not support subscriptions.");
    public static final BillingResult EXTRA_PARAMS_NOT_SUPPORTED = BillingResult.of(FEATURE_NOT_SUPPORTED_CODE, "Client does not support extra params.");
    public static final BillingResult MULTI_ITEM_NOT_SUPPORTED = BillingResult.of(FEATURE_NOT_SUPPORTED_CODE, "Client does not support multi-item purchases.");
    public static final BillingResult PRODUCT_DETAILS_NOT_SUPPORTED = BillingResult.of(FEATURE_NOT_SUPPORTED_CODE, "Client does not support ProductDetails.");
    public static final BillingResult ALTERNATIVE_BILLING_NOT_SUPPORTED = BillingResult.of(FEATURE_NOT_SUPPORTED_CODE, "Play Store version installed does not support alternative billing.");
    public static final BillingResult OFFER_TOKEN_NOT_SUPPORTED = BillingResult.of(FEATURE_NOT_SUPPORTED_CODE, "Client does not support offer tokens.");

    private BillingResults() {
    }
}
