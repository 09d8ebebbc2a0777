/*
 * Caches a long stored under one preferences key. The first getValue() reads it, using
 * defaultValue when the key is absent, and later calls return the cached copy. setValue() writes
 * through and updates the cache.
 */
package unnamed;

import android.content.SharedPreferences;

import androidx.annotation.WorkerThread;

/**
 * Persists a long in the application preferences.
 */
public final class PersistedLong {
    public final PreferencesProvider preferences;

    public final String key;

    public final long defaultValue;

    public boolean loaded;

    public long value;

    /**
     * Constructor.
     */
    public PersistedLong(final PreferencesProvider preferences,
                         final String key,
                         final long defaultValue) {
        this.preferences = preferences;
        Preconditions2.checkNotEmpty(key);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /**
     * Gets the long value stored on the preferences.
     */
    @WorkerThread
    public final long getValue() {
        if (!loaded) {
            loaded = true;
            // If setValue() ran before the first getValue(), this read still happens and returns
            // the new value, because apply() updates the in-memory preferences at once.
            value = preferences.getPreferences().getLong(key, defaultValue);
        }
        return value;
    }

    /**
     * Sets the long value in the preferences.
     */
    @WorkerThread
    public final void setValue(final long value) {
        final SharedPreferences.Editor editor = preferences.getPreferences().edit();
        editor.putLong(key, value);
        editor.apply();
        this.value = value;
    }
}
