package unnamed;

import android.database.ContentObserver;

/**
 * Observer that clears the loader's cached values and notifies the loader's listeners.
 */
public final class MediaChangeObserver extends ContentObserver {
    public final ConfigurationContentLoader owner;

    public MediaChangeObserver(ConfigurationContentLoader owner) {
        // Without a Handler, onChange runs on whichever thread delivers the notification.
        super(null);
        this.owner = owner;
    }

    /**
     * Clears the cached values, increments the global version and notifies all listeners.
     *
     * @param selfChange object originator of the notification.
     */
    @Override
    public final void onChange(final boolean selfChange) {
        ConfigurationContentLoader owner = this.owner;
        // The cache is cleared and the version bumped under the same lock, so readers holding
        // the lock never see one without the other.
        synchronized (owner.lock) {
            owner.cachedValues = null;
            ConfigurationFlags.globalVersion.incrementAndGet();
        }
        // Listeners are called while holding the owner's monitor.
        synchronized (owner) {
            for (ConfigurationUpdatedListener listener : owner.observers) {
                listener.run();
            }
        }
    }
}
