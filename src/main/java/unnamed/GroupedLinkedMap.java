/*
 * Groups values by poolable key in a circular doubly linked list with a sentinel head, indexed by
 * a HashMap. put appends to a key's group, get pops that group's newest value and moves the group
 * to the end visited last, and evict walks from the other end, returning the first value found and
 * dropping empty groups on the way. Duplicate keys passed in and keys of dropped groups are
 * released.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupedLinkedMap<K extends Poolable, V> {
    /**
     * Sentinel whose next is the first group evict visits and whose prev is the group get touched
     * most recently.
     */
    public final LinkedEntry<K, V> head = new LinkedEntry<K, V>();
    public final Map<K, LinkedEntry<K, V>> entries = new HashMap<>();

    @Nullable
    public V get(K key) {
        LinkedEntry<K, V> entry = entries.get(key);
        if (entry == null) {
            // An unknown key still gets an empty group, so get returns null and the group stays
            // until evict drops it.
            entry = new LinkedEntry<>(key);
            entries.put(key, entry);
        } else {
            key.release();
        }
        moveToHead(entry);

        return entry.pop();
    }

    public void put(K key, V value) {
        LinkedEntry<K, V> entry = entries.get(key);
        if (entry == null) {
            entry = new LinkedEntry<>(key);
            // New groups go right after head; e.g. put(a,1) then put(b,2) gives head, b, a, so
            // evict returns 2 first.
            makeTail(entry);
            entries.put(key, entry);
        } else {
            key.release();
        }

        if (entry.values == null) {
            entry.values = new ArrayList<>();
        }
        entry.values.add(value);
    }

    @Nullable
    public V evict() {
        LinkedEntry<K, V> entry = head.next;
        while (!entry.equals(head)) {
            V value = entry.pop();
            if (value != null) {
                return value;
            }

            // Entries without values are unlinked and dropped
            removeEntry(entry);
            entries.remove(entry.key);
            entry.key.release();

            // removeEntry leaves this entry's own links intact, so entry.next still leads onward
            // after unlinking.
            entry = entry.next;
        }

        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("GroupedLinkedMap( ");
        boolean hadAtLeastOneItem = false;
        LinkedEntry<K, V> entry = head.prev;
        while (!entry.equals(head)) {
            hadAtLeastOneItem = true;
            sb.append('{').append(entry.key).append(':').append(entry.values != null ? entry.values.size() : 0).append("}, ");
            entry = entry.prev;
        }
        if (hadAtLeastOneItem) {
            sb.delete(sb.length() - 2, sb.length());
        }
        return sb.append(" )").toString();
    }

    private void moveToHead(LinkedEntry<K, V> entry) {
        removeEntry(entry);
        entry.next = head;
        entry.prev = head.prev;
        updateEntry(entry);
    }

    private void makeTail(LinkedEntry<K, V> entry) {
        removeEntry(entry);
        entry.next = head.next;
        entry.prev = head;
        updateEntry(entry);
    }

    private void updateEntry(LinkedEntry<K, V> entry) {
        entry.prev.next = entry;
        entry.next.prev = entry;
    }

    private void removeEntry(LinkedEntry<K, V> start) {
        start.next.prev = start.prev;
        start.prev.next = start.next;
    }

    public static class LinkedEntry<K, V> {
        public final K key;
        public LinkedEntry<K, V> next = this;
        public LinkedEntry<K, V> prev = this;
        public List<V> values;

        public LinkedEntry() {
            this(null);
        }

        public LinkedEntry(K key) {
            this.key = key;
        }

        @Nullable
        public V pop() {
            // Takes from the end of the list, so a group hands back its most recently put value
            // first.
            return values != null && values.size() > 0 ? values.remove(values.size() - 1) : null;
        }
    }
}
