package unnamed;

public final class DefaultValues {
    @NonNullValue
    public static final ObfuscatedCacheKey EMPTY_VALUE;

    static {
        ObfuscatedCacheKey.Companion companion = ObfuscatedCacheKey.Companion;
        // Created once at class load and shared through getOrCreate.
        EMPTY_VALUE = ObfuscatedCacheKey.Companion.getOrCreate("");
    }
}
