/*
 * Holds a key and a value plus two concurrent maps, entries and pending. All four are typed as
 * Object, so callers must cast them.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public class KeyedCache {
    public Object entries = new ConcurrentHashMap<>();
    public Object pending = new ConcurrentHashMap<>();
    public Object key;
    public Object value;

    public KeyedCache(String key, CacheValue value) {
        this.key = key;
        this.value = value;
    }
}
