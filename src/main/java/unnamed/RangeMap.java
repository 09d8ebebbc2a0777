/*
 * Sorted map from integer keys to IndexRange values that can find the range holding a given index;
 * its key and value lookups return false for arguments of the wrong type instead of casting them.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.Map;
import java.util.TreeMap;

public final class RangeMap extends TreeMap<Integer, IndexRange> {
    @Nullable
    public final IndexRange findEntryContaining(int i) {
        IndexRange ceilingRange;
        // Checks the entry with the largest key at or below i first, then the one with the
        // smallest key at or above i, returning either only if start <= i <= end. With 0 -> [0,4]
        // and 10 -> [10,12], i=11 gives the second range and i=6 gives null.
        Map.Entry floorEntry = floorEntry(Integer.valueOf(i));
        IndexRange floorRange = floorEntry != null ? (IndexRange) floorEntry.getValue() : null;
        if (floorRange != null && i <= floorRange.end && floorRange.start <= i) {
            return floorRange;
        }
        Map.Entry ceilingEntry = ceilingEntry(Integer.valueOf(i));
        if (ceilingEntry != null) {
            ceilingRange = (IndexRange) ceilingEntry.getValue();
        } else {
            ceilingRange = null;
        }
        if (ceilingRange == null || i > ceilingRange.end || ceilingRange.start > i) {
            return null;
        }
        return ceilingRange;
    }

    @Override
    public final boolean containsKey(Object key) {
        if (!(key instanceof Integer)) {
            return false;
        }
        return super.containsKey((Integer) key);
    }

    @Override
    public final boolean containsValue(Object value) {
        if (!(value instanceof IndexRange)) {
            return false;
        }
        return super.containsValue((IndexRange) value);
    }

    @Override
    public final boolean remove(Object key, Object value) {
        boolean z = true;
        // A null key or value passes these type checks and reaches the parent remove; any other
        // non-Integer key or non-IndexRange value returns false.
        if (key != null ? !(key instanceof Integer) : false) {
            return false;
        }
        if (value != null) {
            z = value instanceof IndexRange;
        }
        if (!z) {
            return false;
        }
        return super.remove((Integer) key, (IndexRange) value);
    }
}
