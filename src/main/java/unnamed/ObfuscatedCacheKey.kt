/*
 * Instances can be created only through getOrCreate. It returns the instance cached for a name in
 * an LRU cache of 25 entries, under a lock on that cache. After eviction, a name gets a new
 * instance with enabled reset to false.
 */
package unnamed

import android.util.LruCache

class ObfuscatedCacheKey private constructor(val name: String) {
    var enabled = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ObfuscatedCacheKey

        if (name != other.name) return false
        // The mutable enabled flag takes part in equality, so changing it changes both equals and
        // hashCode.
        if (enabled != other.enabled) return false

        return true
    }

    override fun hashCode(): Int {
        // 1231 and 1237 are the values Java's Boolean.hashCode returns for true and false.
        return 31 * name.hashCode() + if (enabled) 1231 else 1237
    }

    companion object {
        private val cache = LruCache<String, ObfuscatedCacheKey>(25)

        @JvmStatic
        fun getOrCreate(name: String): ObfuscatedCacheKey = synchronized(cache) {
            var instance = cache[name]
            if (instance == null) {
                instance = ObfuscatedCacheKey(name)
                cache.put(name, instance)
            }
            instance
        }
    }
}
