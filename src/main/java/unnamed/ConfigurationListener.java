package unnamed;

/**
 * A listener that ConfigurationContentLoader2 keeps; CacheContentObserver calls it as a ConfigListener.
 */
public interface ConfigurationListener extends ConfigListener {
}
