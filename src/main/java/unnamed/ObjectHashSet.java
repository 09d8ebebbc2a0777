/*
 * Holds objects in a power-of-two array so that "& mask" replaces the modulo. Collisions are
 * resolved by scanning forward to the next slot. add doubles the array once size reaches three
 * quarters of its capacity, so there is always an empty slot that stops every probe. removeAt
 * fills the gap it makes by shifting later entries back, so the probe chains that lookups depend
 * on stay unbroken.
 */
package unnamed;

/**
 * Hash set of objects using open addressing with linear probing. {@code null} objects are not stored.
 * <p>
 * This class is not thread safe.
 */
public final class ObjectHashSet<T> {

    public T[] table;
    public int size, threshold, mask;

    public ObjectHashSet() {
        // For example, a 16-slot table gives mask 15 and threshold 12.
        int tableSize = AppSettingsHelper.roundUpToPowerOfTwo(16);
        mask = tableSize - 1;
        threshold = (int) (tableSize * 0.75f);
        table = (T[]) new Object[tableSize];
    }

    public static int hash(int h) {
        // Multiply by the golden ratio constant, then fold the high bits down
        h *= 0x9e3779b9;
        // Only the low bits survive the mask, so folding the high half down lets them affect the
        // slot.
        return h ^ (h >>> 16);
    }

    public boolean add(T key) {
        T[] table = this.table;
        final int hashMask = this.mask;

        // A null key throws NullPointerException at hashCode before anything is stored.
        int index = hash(key.hashCode()) & hashMask;
        T current = table[index];
        if (current != null) {
            if (current.equals(key)) {
                return false;
            }
            while (true) {
                index = (index + 1) & hashMask;
                current = table[index];
                if (current == null) {
                    break;
                } else if (current.equals(key)) {
                    return false;
                }
            }
        }
        table[index] = key;

        final int size = ++this.size;
        // Example: in a 16-slot table the 12th new key triggers a resize to 32 slots with
        // threshold 24.
        if (size >= threshold) {
            // Resize table
            final T[] oldTable = this.table;
            final int oldCapacity = oldTable.length;
            final int newCapacity = oldCapacity << 1;
            final int newMask = newCapacity - 1;
            final T[] newTable = (T[]) new Object[newCapacity];
            int oldSize = size;
            int oldIndex = oldCapacity;

            // The old table is scanned from the top down. Exactly size entries are non-null, so
            // the inner search always finds the next one before the index goes below zero.
            while (oldSize-- > 0) {
                while (true) {
                    if (oldTable[--oldIndex] != null) {
                        break;
                    }
                }
                int newIndex = hash(oldTable[oldIndex].hashCode()) & newMask;
                while (newTable[newIndex] != null) {
                    newIndex = (newIndex + 1) & newMask;
                }
                newTable[newIndex] = oldTable[oldIndex];
            }

            this.threshold = (int) (newCapacity * 0.75f);
            this.mask = newMask;
            this.table = newTable;
            return true;
        }
        return true;
    }

    /**
     * The caller passes the index of an occupied slot together with the current table and mask.
     * size is reduced at once, and the method always returns true.
     */
    public boolean removeAt(int index, T[] table, int mask) {
        --size;
        while (true) {
            int next = (index + 1) & mask;
            while (true) {
                T current = table[next];
                if (current == null) {
                    table[index] = null;
                    return true;
                }
                int place = hash(current.hashCode()) & mask;
                // An entry stays where it is if its home slot lies cyclically in (index, next],
                // because moving it to index would place it before its home. Example with mask 7
                // and the hole at 2: an entry at 3 with home 3 stays, and an entry at 4 with home
                // 1 moves to 2. In the wrapped case with the hole at 6 and next at 1, a home of 7
                // stays and a home of 5 moves.
                if ((index <= next) ? (index >= place || place > next)
                        : (index >= place && place > next)) {
                    table[index] = current;
                    index = next;
                    break;
                } else {
                    next = (next + 1) & mask;
                }
            }
        }
    }

}
