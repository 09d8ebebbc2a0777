/*
 * Caches the last string written for one key so that repeated writes of the same value skip the
 * SharedPreferences editor; the owner supplies the preferences, and the key must be non-empty.
 */
package unnamed;

import android.content.SharedPreferences;

import androidx.annotation.WorkerThread;

/**
 * Persists single preference to {@link SharedPreferences} with caching.
 *
 */
public final class CachedPreference {

    public final PreferencesManager owner;
    public final String key;
    /**
     * Starts false, so the first store always writes, even when the value is null and matches the
     * default cachedValue.
     */
    public boolean initialized;
    public String cachedValue;

    public CachedPreference(PreferencesManager owner, String key) {
        this.owner = owner;
        Preconditions2.checkNotEmpty(key);
        this.key = key;
    }

    @WorkerThread
    public final void store(String value) {
        // Objects.equals makes a repeated null count as equal, so storing null twice writes only
        // once.
        if (initialized && java.util.Objects.equals(value, this.cachedValue)) {
            return;
        }

        // Store preference value and update cached value
        SharedPreferences.Editor editor = owner.getPreferences().edit();
        editor.putString(key, value);
        // apply() queues the write asynchronously, so the cache is updated before the value
        // reaches disk.
        editor.apply();
        cachedValue = value;
        initialized = true;
    }
}
