// Stand-in for the Play billing library (not served here): internals of the billing client.
package app.billing;

public final class ProductDetailsConstants {
    public static final ProductDetailsList EMPTY_LIST = new ProductDetailsList();

    private ProductDetailsConstants() {
    }
}
