// Stand-in for the Play billing library (not served here): internals of the billing client.
package app.billing;

import java.util.AbstractList;

/** An immutable list of product details. */
public class ProductDetailsList extends AbstractList<Object> {
    public static final BillingConfig DEFAULT_CONFIG = new BillingConfig();

    private final Object[] items;

    public ProductDetailsList(Object... items) {
        this.items = items.clone();
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }

    @Override
    public ProductDetailsIterator iterator() {
        return new ProductDetailsIterator(this);
    }
}
