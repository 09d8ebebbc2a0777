/*
 * Holds a shared empty cache key and a zero default, both set once in the static initializer.
 */
package unnamed;

public final class DefaultValues {
    @androidx.annotation.NonNull
    public static final ObfuscatedCacheKey EMPTY_VALUE;

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        ObfuscatedCacheKey.Companion companion = ObfuscatedCacheKey.Companion;
        EMPTY_VALUE = ObfuscatedCacheKey.Companion.getOrCreate("");
    }
}
