/*
 * Exposes a LazyStringList2 as a read-only list of strings. get, size, getRawElement and
 * getBackingList forward to the delegate, iterators are built over this wrapper, and
 * rejectModification always throws. AbstractList's inherited mutators, such as add and set, throw
 * UnsupportedOperationException by default.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

/**
 * An immutable wrapper around a {@link LazyStringList2}.
 *
 */
public final class ReadOnlyStringList extends AbstractList<String>
        implements LazyStringList2, RandomAccess {

    public final LazyStringList2 delegate;

    public ReadOnlyStringList(LazyStringList2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public String get(int index) {
        // The cast assumes the delegate holds a String at every index; any other element type
        // throws ClassCastException here.
        return (String) delegate.get(index);
    }

    @Override
    public Iterator<String> iterator() {
        return new StringIterator(this);
    }

    @Override
    public ListIterator<String> listIterator(final int index) {
        return new StringListIterator(this, index);
    }

    @Override
    public int size() {
        return delegate.size();
    }

    @Override
    public Object getRawElement(int index) {
        return delegate.getRawElement(index);
    }

    @Override
    public void rejectModification(ByteString2 b) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<?> getBackingList() {
        return delegate.getBackingList();
    }

    @Override
    public LazyStringList2 asStringList() {
        // Returns the wrapper itself, since it is already the read-only string-list view.
        return this;
    }
}
