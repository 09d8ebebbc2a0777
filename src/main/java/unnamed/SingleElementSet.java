/*
 * Immutable set that holds exactly one element. contains delegates to the element's equals, and
 * iteration and list conversion yield that single element. The hash code is the element's own
 * hash, computed lazily and cached, with 0 meaning it has not been computed, so an element whose
 * hash is 0 is rehashed on every call. l() reports whether a nonzero hash is cached.
 */
package unnamed;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.Iterator;
import java.util.Objects;

@Flagged
public final class SingleElementSet<E> extends ImmutableSet<E> {

    public final transient E element;

    @CachedValue
    public transient int cachedHashCode;

    public SingleElementSet(E element) {
        Objects.requireNonNull(element);
        this.element = element;
    }

    /**
     * Unlike the other constructor, this one skips the null check and takes a hash that has
     * already been computed, which is later returned without being recomputed.
     */
    public SingleElementSet(E element, int cachedHashCode) {
        this.element = element;
        this.cachedHashCode = cachedHashCode;
    }

    @Override
    public boolean contains(Object object) {
        return this.element.equals(object);
    }

    @Override
    public int copyIntoArray(final Object[] output, final int offset) {
        // Exactly one slot is written, and the next free offset is returned. Example: offset 3
        // returns 4.
        output[offset] = this.element;
        return offset +size();
    }

    @Override
    public ReadOnlyIterator<E> h_2() {
        return (ReadOnlyIterator<E>) new SingleItemIterator(this.element);
    }

    @Override
    public final int hashCode() {
        int code = this.cachedHashCode;
        if (code == 0) {
            code = this.element.hashCode();
            this.cachedHashCode = code;
        }
        return code;
    }

    @Override
    public Iterator iterator() {
        return this.h_2();
    }

    @Override
    public ImmutableList<E> k() {
        final E element = this.element;
        final IndexedListIterator<Object> ignoredIterator = ImmutableList.b_3;
        return ImmutableList.of(element);
    }

    @Override
    public boolean l() {
        return this.cachedHashCode != 0;
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    public String toString() {
        return StringBuilderFactory.builderOf('[')
            .append((this.element.toString()))
            .append((']'))
            .toString();
    }
}
