package unnamed;

/**
 * The value a KeyedCache is built with.
 */
public class CacheValue {
}
