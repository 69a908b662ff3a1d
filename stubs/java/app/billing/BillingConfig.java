// Stand-in for the Play billing library (not served here): internals of the billing client.
package app.billing;

/** The store's billing configuration; the stand-in store has none to give. */
public final class BillingConfig {
}
