package unnamed;

/**
 * Told once the contacts URI cache (ContactsUriCache) has been loaded.
 */
public interface CacheReadyListener {
    void onCacheReady();
}
