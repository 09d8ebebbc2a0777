/*
 * String-typed view of an EntryList. get, size, getElement and getItems all delegate to the
 * backing list, and copyList returns this wrapper itself rather than a copy. Through the List API
 * it is read-only, because AbstractList's add and set throw UnsupportedOperationException.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class StringListWrapper extends AbstractList<String> implements EntryList, RandomAccess {
    public final EntryList backing;

    public StringListWrapper(EntryList entryList) {
        this.backing = entryList;
    }

    @Override
    public final EntryList copyList() {
        return this;
    }

    @Override
    public final Object getElement(int index) {
        return this.backing.getElement(index);
    }

    @Override
    public final String get(int index) {
        // Casts each element, so a backing element that isn't a String throws ClassCastException
        // here.
        return (String) this.backing.get(index);
    }

    @Override
    public final Iterator<String> iterator() {
        return new StringIterator(this);
    }

    @Override
    public final ListIterator<String> listIterator(int i) {
        // Iteration uses StringIterator and StringListIterator, each built over this wrapper.
        return new StringListIterator(this, i);
    }

    @Override
    public final List<?> getItems() {
        return this.backing.getItems();
    }

    @Override
    public final int size() {
        return this.backing.size();
    }
}
