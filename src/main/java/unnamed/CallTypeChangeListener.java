package unnamed;

/**
 * Listener of the contacts cache, told each time a (re)load of the cache has finished.
 */
public interface CallTypeChangeListener {
    void onCacheLoaded();

    /**
     * The call type of the contacts changed; a pure notification, nothing by default.
     */
    default void onCallTypeChanged() {
    }
}
