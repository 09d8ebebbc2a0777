/*
 * Caches compiled regex patterns by source string in a LinkedHashMap kept in access order,
 * evicting the least recently used entry once size exceeds lru.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class PatternCache {

    public LruMap<String, Pattern> cache;

    public PatternCache(int lru) {
        cache = new LruMap<>(lru);
    }

    public Pattern getPattern(String s) {
        Pattern pattern;
        // Locked because reads in access order also reorder the map.
        synchronized (cache) {
            pattern = cache.map.get(s);
        }
        if (pattern == null) {
            pattern = Pattern.compile(s);
            synchronized (cache) {
                cache.map.put(s, pattern);
            }
        }
        return pattern;
    }

    public static class LruMap<K, V> {

        public LinkedHashMap<K, V> map;
        public int lru;

        public LruMap(int lru) {
            this.lru = lru;
            // Sized so lru entries fit under the 0.75 load factor, e.g. lru 30 gives 41.
            int initialCapacity = lru * 4 / 3 + 1;
            this.map = new LinkedHashMap<K, V>(initialCapacity,
                    0.75f, true) {
                @Override
                public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                    return size() > LruMap.this.lru;
                }
            };
        }

    }


}
