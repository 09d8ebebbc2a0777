/*
 * Drops the owner's cached values when observed content changes, then tells each registered
 * listener. It takes the owner's values lock and then its listeners lock in turn, never holding
 * both at once.
 */
package unnamed;

import android.database.ContentObserver;

public final class CacheContentObserver extends ContentObserver {

    public final ConfigurationContentLoader2 owner;

    @Override
    public final void onChange(boolean selfChange) {
        synchronized (owner.valuesLock) {
            owner.cachedValues = null;
        }

        synchronized (owner.listenersLock) {
            for (ConfigListener listener : owner.listeners) {
                listener.onConfigChanged();
            }
        }
    }

    public CacheContentObserver(ConfigurationContentLoader2 handler) {
        // A null Handler means onChange is not posted to any particular looper; it runs on the
        // thread that delivers the change.
        super(null);
        this.owner = handler;
    }
}
