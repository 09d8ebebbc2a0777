package unnamed;

import android.util.LruCache;

import java.util.HashSet;
import java.util.Set;

import sg.caltevia.tpg4gvoice.locale.LocaleManager;

/**
 * LRU cache that can also record that a key maps to null. Null markers live in a separate
 * unbounded set, outside eviction and size.
 */
public class NullValueLruCache<K, V> {

    public Set<K> nullKeys = new HashSet<K>();
    public LruCache<K, V> cache;
    public int hitCount;
    public int missCount;
    public int putCount;

    /**
     * @param maxSize for caches that do not override {@link #sizeOfValue}, this is
     *     the maximum number of entries in the cache. For all other caches,
     *     this is the maximum sum of the sizes of the entries in this cache.
     */
    public NullValueLruCache(int maxSize) {
        cache = new LruCache<K, V>(maxSize) {
            @Override
            public int sizeOf(K key, V value) {
                // Sizing goes through sizeOfValue. Its default of 1 makes maxSize an entry count.
                return NullValueLruCache.this.sizeOfValue(value);
            }
        };
    }

    public int sizeOfValue(V value) {
        return 1;
    }

    public boolean containsKey(K key) {
        if(key != null) {
            // A null key is never stored, so this returns false instead of passing null to
            // LruCache.
            return nullKeys.contains(key) || cache.get(key) != null;
        }

        return false;
    }

    /**
     * Clears both null and not null values contained in the internal cache.
     */
    public void clear() {
        nullKeys.clear();
        cache.evictAll();
    }

    public V get(K k) {
        // A cached null counts as a hit. Use containsKey to tell it apart from a miss.
        if(nullKeys.contains(k)) {
            hitCount++;
            return null;
        }
        V val = cache.get(k);
        if (val != null) {
            hitCount++;
            return val;
        } else {
            missCount++;
        }

        return null;
    }

    public void put(K k, V v) {
        if (k != null) {
            putCount++;
            // v - null handled in the same place both to keep and to remove a value
            if (v == null) {
                nullKeys.add(k);
                // it's needed to clear any previous value added
                cache.remove(k);
            } else {
                // make sure null key is clean if now containing a value
                nullKeys.remove(k);
                cache.put(k, v);
            }
        } else {
            // Null keys are logged and nothing is stored.
            UiLog.logAssertException(new NullPointerException());
        }
    }

    /**
     * Removes the non-null value cached for {@code key}.
     *
     * @param key
     * @return the removed value, or null if no non-null value was cached.
     */
    public V remove(K key) {
        // Any null marker for the key stays in place, so containsKey can still return true.
        return cache.remove(key);
    }

    /**
     * Returns the total size of the non-null values in the cache.
     */
    public int size() {
        return cache.size();
    }

    @Override
    public String toString() {
        int accesses = hitCount + missCount;
        // The percentage is truncated: 2 hits in 3 accesses gives 66.
        int hitPercent = accesses != 0 ? (100 * hitCount / accesses) : 0;
        String stats = String.format(((LocaleManagerImpl) LocaleManager.getInstance()).getLocale(),
                "NullValueLruCache[maxSize=%d,hits=%d,misses=%d,hitRate=%d%%]",
                cache.maxSize(), hitCount, missCount, hitPercent);

        return stats;
    }

}
