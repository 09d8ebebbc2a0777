/*
 * Sets the shared SettingsProviderCache invalidated flag on any observed content change; the base
 * observer gets no handler.
 */
package unnamed;

import android.database.ContentObserver;

/**
 * Observer to track content changes
 */
public final class ContentChangeFlagObserver extends ContentObserver {

    public ContentChangeFlagObserver() {
        super(null);
    }

    @Override
    public final void onChange(final boolean selfChange) {
        SettingsProviderCache.invalidated.set(true);
    }

}
