/*
 * Shares one EmptyIterator and one EmptyIterable instance, created at class load, for reuse by
 * callers.
 */
package unnamed;

import java.util.Iterator;

public final class EmptyIterators {

    public static final Iterator<Object> emptyIterator = new EmptyIterator();
    public static final Iterable<Object> emptyIterable = new EmptyIterable();
}
