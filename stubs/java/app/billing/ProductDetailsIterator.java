// Stand-in for the Play billing library (not served here): internals of the billing client.
package app.billing;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ProductDetailsIterator implements Iterator<Object> {
    private final ProductDetailsList list;
    private int index;

    ProductDetailsIterator(ProductDetailsList list) {
        this.list = list;
    }

    @Override
    public boolean hasNext() {
        return index < list.size();
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return list.get(index++);
    }
}
