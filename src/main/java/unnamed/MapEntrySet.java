/*
 * Set view of a SmallSortedMap's entries: every operation reads or writes the map, so changes show
 * on both sides. An entry counts as present when the map holds an equal value for its key.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

public class MapEntrySet extends AbstractSet {

    public final SmallSortedMap map;

    @Override
    public boolean add(Object obj) {

        // Entries are added only when not already present; the key must be Comparable, or this
        // cast throws.
        Map.Entry entry = (Map.Entry)obj;
        if (!contains(entry)) {
            map.putEntry((Comparable)entry.getKey(), entry.getValue());
            return true;
        }
        return false;
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public boolean contains(Object obj) {

        Map.Entry entry = (Map.Entry)obj;
        Object obj1 = map.get(entry.getKey());
        Object obj2 = entry.getValue();
        boolean flag;
        // Compares by identity first, then with equals; an entry with a null value matches both a
        // key mapped to null and an absent key, because get returns null for both.
        if (obj1 == obj2)
            flag = true;
        else if (obj1 != null)
            flag = obj1.equals(obj2);
        else
            flag = false;
        return flag;
    }

    @Override
    public Iterator iterator() {
        return new CombinedEntryIterator(map, null);
    }

    @Override
    public boolean remove(Object obj) {

        Map.Entry entry = (Map.Entry)obj;
        boolean flag = true;
        // The key is removed only when the map holds the same value, so an entry with a different
        // value removes nothing.
        if (!contains(entry))
            flag = false;
        else
            map.remove(entry.getKey());
        return flag;
    }

    @Override
    public int size() {
        return map.size();
    }

    /**
     * The second argument is not stored.
     */
    public MapEntrySet(SmallSortedMap map, UnmodifiableFieldMap unmodifiableFieldMap) {
        this.map = map;
    }
}
