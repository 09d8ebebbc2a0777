/*
 * Wraps a java.util.List as an AbstractProtoList. Reads go straight to the wrapped list, while
 * add, remove and set first call ensureIsMutable and then increment modCount after delegating. The
 * wrapped list is held by reference, so changes made to it elsewhere show up here. EMPTY is one
 * shared instance whose isMutable flag is cleared once, at class load.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A list backed by an {@link ArrayList} whose mutating methods check that the list is mutable.
 * @param <E> Type of generic list items
 */
public final class ArrayBackedList<E> extends AbstractProtoList<E> {
    public static final ArrayBackedList<Object> EMPTY = new ArrayBackedList<>();

    static {
        // Cleared in the static block so the shared EMPTY instance is frozen before any caller can
        // reach it.
        EMPTY.isMutable = false;
    }

    public final List<E> list;

    public ArrayBackedList() {
        this(new ArrayList<>(10));
    }

    public ArrayBackedList(List<E> list) {
        this.list = list;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void add(int i, E e) {
        this.ensureIsMutable();
        this.list.add(i, e);
        this.modCount++;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final E get(int i) {
        return this.list.get(i);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final E remove(int i) {
        this.ensureIsMutable();
        E result = this.list.remove(i);
        this.modCount++;
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final E set(int i, E e) {
        this.ensureIsMutable();
        E result = this.list.set(i, e);
        this.modCount++;
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int size() {
        return this.list.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final ExtendedList<E> slice(int integer) {
        // The requested capacity must be at least the current size. For example, with three items,
        // slice(2) throws and slice(5) returns a new ArrayBackedList holding the same three items
        // in its own ArrayList.
        if (integer < this.size()) {
            throw new IllegalArgumentException();
        } else {
            ArrayList<E> newList = new ArrayList<>(integer);
            newList.addAll(this.list);
            return new ArrayBackedList<>(newList);
        }
    }

}
