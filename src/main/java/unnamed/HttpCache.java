package unnamed;

/**
 * The cache of HTTP responses behind the request queue. A parsed response carries the cache
 * metadata of its entry ({@link RequestResult#cacheEntry}), null in the case of error.
 */
public interface HttpCache {

    /**
     * The cache metadata of one response. RequestResult only holds it; nothing reads its contents
     * yet.
     */
    class CacheEntry {
    }
}
