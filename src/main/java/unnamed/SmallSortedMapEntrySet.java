/*
 * Presents a SmallSortedMap2 as a set of its key-value entries, and every operation reads or
 * changes that map directly.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

public class SmallSortedMapEntrySet extends AbstractSet {
    public final SmallSortedMap2 map;

    public SmallSortedMapEntrySet(final SmallSortedMap2 map, SmallSortedMapAccessTag accessTag) {
        this.map = map;
    }

    /**
     * An entry is added only when no equal entry is present. The key is cast to Comparable, so a
     * key that isn't Comparable throws ClassCastException.
     */
    public boolean add(final Object setAndRegisterModeEntity) {
        final Map.Entry entry = (Map.Entry)setAndRegisterModeEntity;
        if (!this.contains(entry)) {
            map.put2((Comparable) entry.getKey(), entry.getValue());
            return true;
        }
        return false;
    }

    public void clear() {
        map.clear();
    }

    /**
     * Looks up the entry's key and compares the mapped value with the entry's value, first by
     * identity, which also covers two nulls, and then with equals.
     */
    public boolean contains(final Object serverPeerList) {
        final Map.Entry entry = (Map.Entry)serverPeerList;
        final Object key = map.get(entry.getKey());
        final Object value = entry.getValue();
        boolean b = false;
        if (key == value) {
            b = true;
        }
        else if (key != null) {
            b = true;
            if (!key.equals(value)) {
                b = false;
            }
        }
        return b;
    }

    public Iterator iterator() {
        return new SmallSortedMapEntryIterator(map, null);
    }

    /**
     * The key is removed only when its mapped value matches, so an entry with the right key but
     * another value leaves the map unchanged.
     */
    public boolean remove(final Object setIntegerCapabilities) {
        final Map.Entry entry = (Map.Entry)setIntegerCapabilities;
        if (this.contains(entry)) {
            map.remove(entry.getKey());
            return true;
        }
        return false;
    }

    public int size() {
        return map.size();
    }
}
