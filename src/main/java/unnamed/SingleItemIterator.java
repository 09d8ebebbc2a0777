package unnamed;

import com.google.common.collect.UnmodifiableIterator;

import java.util.NoSuchElementException;

/**
 * An iterator over a single item.
 */

public final class SingleItemIterator extends UnmodifiableIterator<Object> {

    /**
     * False until next() has returned the value once. After that, hasNext is false and next throws
     * NoSuchElementException. A null value is still returned once.
     */
    public boolean consumed;
    public final Object value;

    /**
     * Construct the single item iterator with a given value.
     *
     * @param value the value
     */
    public SingleItemIterator(Object value) {
        this.value = value;
    }

    /**
     * Return true if there is still a value to return.
     *
     * @return true if there is still a value to return
     */
    @Override
    public boolean hasNext() {
        return !consumed;
    }

    /**
     * Returns a single value if it has not been returned, otherwise throws a {@link
     * NoSuchElementException}
     */
    @Override
    public Object next() {
        if (consumed) {
            throw new NoSuchElementException();
        }
        consumed = true;
        return value;
    }
}
