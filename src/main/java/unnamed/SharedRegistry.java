/*
 * Process-wide static map from string keys to CacheKey values, backed by a ConcurrentHashMap for
 * concurrent access.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 注册表
 */
public final class SharedRegistry {
    public static final ConcurrentMap<String, CacheKey> entries =
            new ConcurrentHashMap<String, CacheKey>();
}
