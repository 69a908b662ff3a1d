// Stand-in for the Play billing library (not served here): no store is reached; products come from the stand-in's own list and every purchase is answered unpaid.
package app.tasks;

/** A product of the newer product-details API; the stand-in store lists none. */
public final class ProductDetails {
}
