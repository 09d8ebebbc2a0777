package unnamed;

import java.util.Iterator;
import java.util.Map;

/**
 * Iterates the owner's entry list first and, once it is exhausted, the owner's overflow entries.
 */
public final class CombinedEntryIterator implements Iterator {
    public boolean justDeleted;
    public Iterator nextIter;
    public final SmallSortedMap owner;
    public int pos;

    public CombinedEntryIterator(SmallSortedMap owner, UnmodifiableFieldMap accessor) {
        this.owner = owner;
        // Starting at -1 makes the first next() read index 0.
        pos = -1;
    }

    /**
     * Lazily creates the iterator over the overflow entries.
     *
     * @return {@link Iterator} producing {@link Map.Entry} with overflow entries.
     */
    public final Iterator getNextIter() {
        if (nextIter == null) {
            nextIter = owner.overflowEntries.entrySet().iterator();
        }
        return nextIter;
    }

    @Override
    public final boolean hasNext() {
        // Array entries come first. The overflow iterator is created only when overflow entries
        // exist.
        return (pos + 1) < owner.entryList.size()
                || (!owner.overflowEntries.isEmpty() && getNextIter().hasNext());
    }

    @Override
    public final Object next() {
        justDeleted = true;
        return (Map.Entry) ((++pos < owner.entryList.size())
                ? owner.entryList.get(pos)
                : getNextIter().next());
    }

    @Override
    public final void remove() {
        if (!justDeleted) {
            throw new IllegalStateException("remove() was called before next()");
        }
        justDeleted = false;
        owner.checkMutable();
        if (pos < owner.entryList.size()) {
            // Moving pos back makes the next next() read the entry that shifted into the removed
            // slot. For example, removing at 2 sets pos to 1, and next() then reads the entry
            // formerly at 3.
            owner.removeArrayEntryAt(pos--);
        } else {
            getNextIter().remove();
        }
    }
}
