package unnamed;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * A sorted map that keeps up to {@code maxSize} entries in a sorted list and the remaining
 * entries in an overflow {@link TreeMap}.
 */
@SuppressWarnings("JdkObsolete")
public class SmallSortedMap2<K extends Comparable<K>, V> extends AbstractMap<K, V> {

    public static final int DEFAULT_SIZE;

    static {
        DEFAULT_SIZE = 0;
    }

    public boolean isImmutable;

    public volatile EntrySetView entrySetView;

    public final int maxSize;

    /** List for storing the entries with the smaller keys. */
    public List<SmallSortedMapEntry> entryList;

    /**
     * Every overflow key is greater than every key in entryList, which stays sorted and holds at
     * most maxSize entries.
     */
    public Map<K, V> overflow;
    public Map<K, V> descendingOverflow;

    /**
     * Starts with shared empty collections; writable ones are created on the first write.
     */
    public SmallSortedMap2(final int maxArraySize, final ImmutableListMap notUsed) {
        maxSize = maxArraySize;
        entryList = Collections.emptyList();
        overflow = Collections.emptyMap();
        descendingOverflow = Collections.emptyMap();
    }

    /**
     * Makes the overflow maps unmodifiable; later modifications throw
     * {@link UnsupportedOperationException}.
     */
    public void makeImmutable() {
        // Only the overflow maps are wrapped. entryList stays as it is, and put and remove are
        // blocked by checkMutable instead.
        if (!isImmutable) {
            overflow = overflow.isEmpty() ? Collections.<K, V> emptyMap() : Collections
                    .unmodifiableMap(overflow);
            descendingOverflow =
                    descendingOverflow.isEmpty()
                            ? Collections.<K, V> emptyMap()
                            : Collections.unmodifiableMap(descendingOverflow);
            isImmutable = true;
        }
    }

    /**
     * @return The {@code Entry} in the array at {@code index}.
     */
    public final Map.Entry<K, V> getEntryAt(final int index) {
        return entryList.get(index);
    }

    /** @return The number of entries in the entry array. */
    public final int getNumArrayEntries() {
        return entryList.size();
    }

    public final Iterable<Map.Entry<K, V>> getOverflowEntries() {
        return overflow.isEmpty() ? (Iterable<Map.Entry<K, V>>) (Iterable) EmptyIterators.EMPTY_ITERABLE : overflow.entrySet();
    }

    @Override
    public int size() {
        return entryList.size() + overflow.size();
    }

    /** @throws ClassCastException {@inheritDoc} */
    @SuppressWarnings("unchecked")
    @Override
    public boolean containsKey(final Object o) {
        final K key = (K) o;
        // Searches the sorted array first, then the overflow. A key of the wrong type throws
        // ClassCastException when it is compared.
        return ((binarySearch(key)) >= 0)
                ? true
                : overflow.containsKey(key);
    }

    /** @throws ClassCastException {@inheritDoc} */
    @SuppressWarnings("unchecked")
    @Override
    public V get(final Object obj) {
        final K objectKey = (K) obj;
        final int index = binarySearch(objectKey);
        if (index >= 0) {
            return (V) entryList.get(index).value;
        }
        return overflow.get(objectKey);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final V put(final K key, final V value) {
        checkMutable();
        final int index = binarySearch(key);
        if (index >= 0) {
            // Replace existing array entry.
            final SmallSortedMapEntry entry = entryList.get(index);
            entry.parent.checkMutable();
            final Object oldValue = entry.value;
            entry.value = value;
            return (V) oldValue;
        }
        ensureEntryArrayMutable();
        // With maxSize 2 and array [a, c], putting b inserts at 1 and moves c to the overflow.
        // Putting d gives insertion point 2 and goes straight to the overflow.
        final int insertionPoint = -(index + 1);
        if (insertionPoint >= maxSize) {
            // Put directly in overflow.
            return getOverflowMap().put(key, value);
        }
        // Insert new Entry in array.
        if (entryList.size() == maxSize) {
            // Shift the last entry to overflow.
            final SmallSortedMapEntry lastEntryInArray = entryList.remove(maxSize - 1);
            getOverflowMap().put((K) lastEntryInArray.key, (V) lastEntryInArray.value);
        }
        entryList.add(insertionPoint, new SmallSortedMapEntry(this, key, value));
        return null;
    }

    @Override
    public void clear() {
        checkMutable();
        if (!entryList.isEmpty()) {
            entryList.clear();
        }
        if (!overflow.isEmpty()) {
            overflow.clear();
        }
    }

    /** @throws ClassCastException {@inheritDoc} */
    @SuppressWarnings("unchecked")
    @Override
    public V remove(final Object obj) {
        checkMutable();
        final K objectKey = (K) obj;
        final int index = binarySearch(objectKey);
        if (index >= 0) {
            return removeArrayEntryAt(index);
        }
        if (overflow.isEmpty()) {
            return null;
        }
        return overflow.remove(objectKey);
    }

    /** @return The overflow entries as a SortedMap. */
    public final SortedMap<K, V> getOverflowMap() {
        checkMutable();
        // Swaps the empty placeholder for a TreeMap on first use and keeps a descending view of
        // it.
        if (overflow.isEmpty() && !(overflow instanceof TreeMap)) {
            overflow = new TreeMap<K, V>();
            descendingOverflow = ((TreeMap<K, V>) overflow).descendingMap();
        }
        return (SortedMap<K, V>) overflow;
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        // Created on the first call; racing threads may each create one.
        if (entrySetView == null) {
            entrySetView = new EntrySetView(this, null);
        }
        return entrySetView;
    }

    /**
     * Throws an {@link UnsupportedOperationException} if {@link #makeImmutable()} has been called.
     */
    public final void checkMutable() {
        if (isImmutable) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Other maps get AbstractMap's entry-by-entry comparison.
        if (!(o instanceof SmallSortedMap2)) {
            return super.equals(o);
        }
        final var other = (SmallSortedMap2<K, V>) o;
        final int size = this.size();
        if (size != other.size()) {
            return false;
        }
        final int mySize = getNumArrayEntries();
        // Different array sizes mean the entries are split differently, so only a full entry-set
        // comparison can decide.
        if (mySize != other.getNumArrayEntries()) {
            return entrySet().equals(other.entrySet());
        }
        for (int i = 0; i < mySize; i++) {
            if (!getEntryAt(i).equals(other.getEntryAt(i))) {
                return false;
            }
        }
        // The array parts matched, so only the overflow is left to compare.
        if (mySize != size) {
            return overflow.equals(other.overflow);
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = 0;
        for (int i = 0, size = getNumArrayEntries(); i < size; i++) {
            hashCode += entryList.get(i).hashCode();
        }
        // Map.hashCode is the sum of entry hashes, so adding the overflow's keeps one sum over all
        // entries.
        if (overflow.size() > 0) {
            hashCode += overflow.hashCode();
        }
        return hashCode;
    }

    /** Helper method to binary search the entries in the array. */
    public final int binarySearch(final K key) {
        // Returns the key's index, or -(insertion point + 1) when absent. An empty list gives -1.
        int low = 0;
        int high = entryList.size() - 1;

        // Optimization: For the common case in which entries are added in sequential order,
        // check the highest entry first.
        if (high >= 0) {
            final int cmp = key.compareTo((K) entryList.get(high).key);
            // A key above the last entry gives -(size + 1); for size 3, high is 2 and the result
            // is -4.
            if (cmp > 0) {
                high += 2;
                return -(high);
            } else if (cmp == 0) {
                return high;
            }
        }
        while (low <= high) {
            final int mid = (low + high) / 2;
            final int cmp = key.compareTo((K) entryList.get(mid).key);
            if (cmp < 0) {
                high = mid - 1;
            } else if (cmp > 0) {
                low = mid + 1;
            } else {
                return mid;
            }
        }
        // low is now the insertion point.
        low++;
        return -(low);
    }

    /** Ensures {@link #entryList} is a mutable ArrayList. */
    private void ensureEntryArrayMutable() {
        checkMutable();
        // Replaces the shared empty list with an ArrayList sized for maxSize.
        if (entryList.isEmpty() && !(entryList instanceof ArrayList)) {
            entryList = new ArrayList<SmallSortedMapEntry>(maxSize);
        }
    }

    /** Helper method to remove an Entry from the array. */
    @SuppressWarnings("unchecked")
    public final V removeArrayEntryAt(final int index) {
        checkMutable();
        final Object removed = entryList.remove(index).value;
        // Refills the array with the smallest overflow entry, keeping every array key below every
        // overflow key.
        if (!overflow.isEmpty()) {
            // Move the first overflow entry to the end of the array.
            final Iterator<Map.Entry<K, V>> iter = getOverflowMap().entrySet().iterator();
            entryList.add(new SmallSortedMapEntry(this, iter.next()));
            iter.remove();
        }
        return (V) removed;
    }

}
