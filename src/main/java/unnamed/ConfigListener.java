package unnamed;

/**
 * Told when the configuration values that ConfigurationContentLoader2 caches have changed.
 */
public interface ConfigListener {
    void onConfigChanged();
}
