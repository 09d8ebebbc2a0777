/*
 * Size-bounded cache over an access-ordered LinkedHashMap: get moves an entry to the most recently
 * used end, and trimToSize evicts from the least recent end until the size fits. sizeOf defaults
 * to 1 per entry, so maxSize is an entry count unless a subclass overrides it; entryRemoved is the
 * hook for evicted or replaced values.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache2<T, Y> {
    public final Map<T, Y> map = new LinkedHashMap<>(100, 0.75f, true);
    public long maxSize;
    public long size;

    public LruCache2(long size) {
        this.maxSize = size;
    }

    @Nullable
    public synchronized Y get(@NonNull T key) {
        return map.get(key);
    }

    @Nullable
    public synchronized Y put(@NonNull T key, @Nullable Y item) {
        final long itemSize = sizeOf(item);

        // An item whose size reaches maxSize is not stored; it goes straight to entryRemoved, and
        // any value already under the key is left in place. With the default size of 1, a maxSize
        // of 1 rejects every put.
        if (itemSize >= maxSize) {
            entryRemoved(key, item);
            return null;
        }

        if (item != null) {
            size += itemSize;
        }

        final Y result = map.put(key, item);

        if (result != null) {
            size -= sizeOf(result);
            // Replacing a value with an equal one is not reported as a removal.
            if (!result.equals(item)) {
                entryRemoved(key, result);
            }
        }

        trimToSize(maxSize);
        return result;
    }

    public synchronized void trimToSize(long size) {
        while (this.size > size) {
            Iterator<Map.Entry<T, Y>> iterator = map.entrySet().iterator();
            // The iterator's first entry is the least recently accessed, since the map is in
            // access order.
            Map.Entry<T, Y> last = iterator.next();
            final Y value = last.getValue();
            this.size -= sizeOf(value);
            final T key = last.getKey();
            iterator.remove();
            entryRemoved(key, value);
        }
    }

    public int sizeOf(@Nullable Y item) {
        return 1;
    }

    public void entryRemoved(@NonNull T key, @Nullable Y oldValue) {}
}
