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
 * A map kept in ascending key order that stores up to {@code maxArraySize} entries in a sorted list
 * and the remaining entries in a sorted overflow map.
 */
@SuppressWarnings("rawtypes")
public class SmallSortedMap<K extends Comparable<K>, V> extends AbstractMap<K, V> {

  public static final int EMPTY_SIZE;

  public boolean isImmutable;
  /**
   * Capacity of entryList. Every key in the list sorts below every key in overflowMap.
   */
  public final int maxArraySize;
  /**
   * Map entries sorted by key. When a new entry is inserted into a full list, the entry with the
   * highest key is moved into the {@code overflowMap}.
   */
  public List<SortedMapEntry> entryList;
  /**
   * Holds the entries beyond the first maxArraySize. It starts as an empty placeholder and becomes
   * a TreeMap on first use.
   */
  public Map<K, V> overflowMap;
  public volatile EntrySet entrySetCache;
  public Map<K, V> descendingOverflowMap;

  static {
    EMPTY_SIZE = 0;
  }

  /**
   * The list and maps start as shared empty collections and are replaced on first insertion.
   */
  public SmallSortedMap(final int i, final SmallSortedMapAccess access) {
    entryList = Collections.emptyList();
    overflowMap = Collections.emptyMap();
    descendingOverflowMap = Collections.emptyMap();
    maxArraySize = i;
  }

  /**
   * Make this map immutable from this point forward.
   */
  @SuppressWarnings("unchecked")
  public void makeImmutable() {
    // Wraps the overflow maps as unmodifiable. The entry list stays mutable, so later writes are
    // blocked only by checkMutable.
    if (!isImmutable) {
      overflowMap =
          overflowMap.isEmpty() ? Collections.<K, V>emptyMap() : Collections.unmodifiableMap(overflowMap);
      descendingOverflowMap =
          descendingOverflowMap.isEmpty()
              ? Collections.<K, V>emptyMap()
              : Collections.unmodifiableMap(descendingOverflowMap);

      isImmutable = true;
    }
  }

  /**
   * @return The count of entries in the {@code entryList} array.
   */
  public final int getArraySize() {
    return entryList.size();
  }

  public final Map.Entry<K, V> getArrayEntryAt(final int i) {
    return entryList.get(i);
  }

  @SuppressWarnings("unchecked")
  public final int indexOfKey(final K k) {
    int lo = 0;
    int hi = getArraySize() - 1;

    // Fast path for ascending inserts: a key above the last one skips the search.
    if (hi >= 0) {
      // Optimization: For cases when keys are already sorted, let's check if we can put it straight
      // to the end.
      final int cmp = k.compareTo((K) entryList.get(hi).key);
      if (cmp > 0) {
        // e.g. with 3 entries, hi is 2 and the result is -4, which decodes to insertion point 3.
        return -(hi + 2); // Insert point is "after last".
      } else if (cmp == 0) {
        return hi;
      }
    }

    // Perform a binary search.
    while (lo <= hi) {
      final int mid = (lo + hi) / 2;
      final int cmp = k.compareTo((K) entryList.get(mid).key);

      if (cmp < 0) {
        hi = mid - 1;
      } else if (cmp > 0) {
        lo = mid + 1;
      } else {
        return mid;
      }
    }

    // A miss returns -(insertionPoint + 1), so insertion point 0 maps to -1 and every miss is
    // negative.
    return -(lo + 1);
  }

  /**
   * Puts the entry, returning the previous value or null if there was none.
   */
  @SuppressWarnings("unchecked")
  public final V putEntry(final K key, final V value) {
    checkMutable();
    final int index = indexOfKey(key);
    if (index >= 0) {
      final SortedMapEntry entry = entryList.get(index);
      // The entry's owner must also be mutable before its value is replaced.
      entry.owner.checkMutable();
      final V oldValue = (V) entry.value;
      entry.value = value;
      return oldValue;
    }

    checkMutable();
    // Replaces the shared empty list with a real ArrayList sized to maxArraySize.
    if (entryList.isEmpty() && !(entryList instanceof ArrayList)) {
      entryList = new ArrayList<SortedMapEntry>(maxArraySize);
    }
    final int insertionPoint = -(index + 1);
    if (insertionPoint >= maxArraySize) {
      // The new entry belongs in the overflow map.
      return getOverflowMap().put(key, value);
    }
    // Insert the new entry in the array.
    if (entryList.size() == maxArraySize) {
      // The array is full. Add the last entry to the overflow map and remove that entry from the
      // array.
      final SortedMapEntry lastEntryInArray = entryList.remove(maxArraySize - 1);
      // The evicted entry has the highest list key, so it still sorts below every overflow key.
      // e.g. maxArraySize 2 with [a, c]: inserting b gives [a, b] and moves c to overflow.
      getOverflowMap().put((K) lastEntryInArray.key, (V) lastEntryInArray.value);
    }
    entryList.add(insertionPoint, new SortedMapEntry(this, key, value));
    return null;
  }

  @Override
  public V put(final K key, final V value) {
    return putEntry(key, value);
  }

  @Override
  public boolean containsKey(final Object o) {
    @SuppressWarnings("unchecked") final Comparable<K> comparable = (Comparable<K>) o;
    // A key that is not Comparable makes this cast fail with ClassCastException.
    return indexOfKey((K) comparable) >= 0 || overflowMap.containsKey(comparable);
  }

  @Override
  public V get(final Object o) {
    @SuppressWarnings("unchecked") final Comparable<K> comparable = (Comparable<K>) o;
    final int index = indexOfKey((K) comparable);
    if (index >= 0) {
      return (V) entryList.get(index).value;
    }
    return overflowMap.get(o);
  }

  @Override
  public Set<Map.Entry<K, V>> entrySet() {
    // Created lazily and cached. volatile makes the published instance visible to other threads.
    if (entrySetCache == null) {
      entrySetCache = new EntrySet(this, null);
    }
    return entrySetCache;
  }

  @Override
  public int size() {
    return entryList.size() + overflowMap.size();
  }

  /**
   * This method assumes that a value is present at index i in entryList and will remove that entry
   * from the map. If there are more entries in overflow, the first of those entries will be moved
   * to entryList so that any sorted invariant is maintained without having to sort.
   */
  public final V removeArrayEntryAt(final int i) {
    checkMutable();

    final V value = (V) entryList.remove(i).value;

    // The smallest overflow entry, first in TreeMap order, moves to the end of the list. This
    // keeps the list sorted and below the overflow without re-sorting.
    if (!overflowMap.isEmpty()) {
      final Iterator<Map.Entry<K, V>> iter = getOverflowMap().entrySet().iterator();

      entryList.add(new SortedMapEntry(this, iter.next()));
      iter.remove();
    }

    return value;
  }

  @Override
  public V remove(final Object o) {
    checkMutable();

    @SuppressWarnings("unchecked") final Comparable<K> comparable = (Comparable<K>) o;
    final int index = indexOfKey((K) comparable);

    if (index >= 0) {
      return removeArrayEntryAt(index);
    }
    if (overflowMap.isEmpty()) {
      return null;
    }

    return overflowMap.remove(comparable);
  }

  @Override
  public void clear() {
    checkMutable();
    if (!entryList.isEmpty()) {
      entryList.clear();
    }
    if (!overflowMap.isEmpty()) {
      overflowMap.clear();
    }
  }

  /**
   * Returns the entries of the overflow map, or an empty iterable when there are none.
   */
  @SuppressWarnings("unchecked")
  public final Iterable<Map.Entry<K, V>> getOverflowEntries() {
    return overflowMap.isEmpty() ? (Iterable<Map.Entry<K, V>>) (Iterable) EmptySet.ITERABLE : overflowMap.entrySet();
  }

  @Override
  public boolean equals(final Object object) {
    if (this == object) {
      return true;
    }

    if (!(object instanceof SmallSortedMap)) {
      return super.equals(object);
    }

    final SmallSortedMap<K, V> other = (SmallSortedMap<K, V>) object;

    final int size = size();
    if (size != other.size()) {
      return false;
    }

    // With equal list sizes, both lists hold the smallest keys in order, so a positional
    // comparison is enough.
    final int numArrayEntries = getArraySize();
    if (numArrayEntries != other.getArraySize()) {
      // The entries are split differently between list and overflow, so compare the entry sets.
      return entrySet().equals(other.entrySet());
    }

    for (int i = 0; i < numArrayEntries; i++) {
      if (!getArrayEntryAt(i).equals(other.getArrayEntryAt(i))) {
        return false;
      }
    }

    // Only when some entries overflowed do the overflow maps still need comparing.
    if (numArrayEntries != size) {
      return overflowMap.equals(other.overflowMap);
    }

    // All entries are in the array and have been compared.
    return true;
  }

  @Override
  public int hashCode() {
    int h = 0;
    // List entry hashes are summed, as are the overflow map's. The result therefore does not
    // depend on where the list ends.
    for (int i = 0, size = getArraySize(); i < size; i++) {
      h += entryList.get(i).hashCode();
    }

    return overflowMap.size() > 0 ? h + overflowMap.hashCode() : h;
  }

  public final SortedMap<K, V> getOverflowMap() {
    checkMutable();
    // Swaps the empty placeholder for a TreeMap and keeps descendingOverflowMap as its reverse
    // view.
    if (overflowMap.isEmpty() && !(overflowMap instanceof TreeMap)) {
      overflowMap = new TreeMap<K, V>();
      descendingOverflowMap = ((TreeMap<K, V>) overflowMap).descendingMap();
    }
    return (SortedMap<K, V>) overflowMap;
  }

  public final void checkMutable() {
    if (isImmutable) {
      throw new UnsupportedOperationException();
    }
  }
}
