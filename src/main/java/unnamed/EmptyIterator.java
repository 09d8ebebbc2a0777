package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An iterator over nothing: the one EmptyIterators shares (and EmptyIterable hands out).
 */
public final class EmptyIterator implements Iterator<Object> {

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public Object next() {
        throw new NoSuchElementException();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
