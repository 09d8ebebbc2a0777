/*
 * Caches one boolean SharedPreferences entry under a fixed key. The first getValue reads the
 * stored value, or the default if it is absent, and later calls return the cached copy. setValue
 * writes through the editor with apply and updates the cache at once.
 */
package unnamed;

import android.content.SharedPreferences;

import androidx.annotation.WorkerThread;

public final class BooleanPreference
{
    public boolean value;
    public boolean loaded;
    public final String key;
    public final boolean defaultValue;
    public final PreferencesManager prefs;

    public BooleanPreference(PreferencesManager prefs, String key, boolean defaultValue)
    {
        this.prefs = prefs;
        Preconditions2.checkNotNull(key);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @WorkerThread
    public final boolean getValue()
    {
        if (!loaded)
        {
            loaded = true;
            value = prefs.getPreferences().getBoolean(key, defaultValue);
        }
        return value;
    }

    @WorkerThread
    public final void setValue(boolean set)
    {
        SharedPreferences.Editor editor = prefs.getPreferences().edit();
        editor.putBoolean(key, set);
        editor.apply();
        value = set;
    }
}
