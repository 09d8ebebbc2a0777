package unnamed;

/**
 * A cache kept on the storage folders: StorageManager.resetModule clears every registered item.
 */
public interface StorageItem {
    void clearCaches();
}
