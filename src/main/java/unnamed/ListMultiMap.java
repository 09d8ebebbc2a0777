/*
 * Maps each key to a list of values, creating the list on the first add and dropping the key when
 * removeValue empties its list. With synchronizedLists set, the map is a ConcurrentHashMap and
 * each new list is wrapped by Collections.synchronizedList; otherwise both are plain. getValues
 * and keys hand out the stored collections themselves.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ListMultiMap<K, V> {
    public final Map<K, List<V>> entries;
    public boolean synchronizedLists;

    public ListMultiMap() {
        this.entries = new HashMap();
    }

    public ListMultiMap(boolean synchronizedLists) {
        this.synchronizedLists = synchronizedLists;
        if (synchronizedLists) {
            // ConcurrentHashMap rejects null keys, so in this mode a null key throws
            // NullPointerException, unlike the HashMap mode.
            this.entries = new ConcurrentHashMap();
        } else {
            this.entries = new HashMap();
        }

    }

    public List<V> getValues(K key) {
        // Returns null for a key that has no list.
        return this.entries.get(key);
    }

    public Set<K> keys() {
        return this.entries.keySet();
    }

    public V addValue(K key, V value) {
        List<V> valueList = (List)this.entries.get(key);
        if (valueList == null) {
            valueList = new ArrayList();
            if (this.synchronizedLists) {
                valueList = Collections.synchronizedList(valueList);
            }

            this.entries.put(key, valueList);
        }

        ((List)valueList).add(value);
        return value;
    }

    public boolean removeValue(K key, V value) {
        List<V> valueList = (List)this.entries.get(key);
        if (valueList == null) {
            return false;
        } else {
            boolean result = valueList.remove(value);
            // Example: removing a from a key holding [a] empties the list, so the key itself is
            // removed and drops out of keys().
            if (result && valueList.isEmpty()) {
                this.entries.remove(key);
            }

            return result;
        }
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (this.getClass() != obj.getClass()) {
            return false;
        } else {
            ListMultiMap other = (ListMultiMap)obj;
            // Only the stored maps are compared, so the synchronizedLists flag does not affect
            // equality.
            return this.entries == other.entries || this.entries != null && this.entries.equals(other.entries);
        }
    }

    public int hashCode() {
        return this.entries.hashCode();
    }

    public String toString() {
        if (this.entries.isEmpty()) {
            return "{}";
        } else {
            // 28 characters per entry is only a starting capacity. Output follows the map's
            // iteration order, for example {k=[a, b], j=[c]}.
            StringBuilder sb = new StringBuilder(this.entries.size() * 28);
            sb.append('{');
            Iterator<Map.Entry<K, List<V>>> it = this.entries.entrySet().iterator();

            while(it.hasNext()) {
                Map.Entry<K, List<V>> entry = it.next();
                K key = entry.getKey();
                if (key != this) {
                    sb.append(key);
                } else {
                    sb.append("(this Map)");
                }

                sb.append('=');
                Object value = entry.getValue();
                if (value != this) {
                    sb.append(value);
                } else {
                    sb.append("(this Map)");
                }

                if (it.hasNext()) {
                    sb.append(", ");
                }
            }

            sb.append('}');
            return sb.toString();
        }
    }
}
