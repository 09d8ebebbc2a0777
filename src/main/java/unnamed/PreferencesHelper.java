package unnamed;

import android.content.SharedPreferences;

import java.util.Set;

/**
 * Helper for preferences updating
 */
public final class PreferencesHelper
{

    /**
     * Save a preference to storage and notify the preferences changed listeners.
     *
     * @param prefs         preferences manager
     * @param key           key of preference to update.
     * @param value         new preference value.
     * @param notifierKey   key passed to the listeners.
     * @param notifierValue value passed to the listeners.
     */
    public static void savePreference(PreferencesManager prefs, String key, String value, String notifierKey,
            String notifierValue)
    {
        SharedPreferences.Editor editor = prefs.getEditor();
        editor.putString(key, value);
        // apply() updates memory at once but writes to disk asynchronously, so listeners may run
        // before the value is persisted.
        editor.apply();
        prefs.notifyListeners(notifierKey, notifierValue);
    }

    /**
     * Save a set of strings to storage and notify the preferences changed listeners.
     *
     * @param prefs         preferences manager
     * @param key           key of preference to update.
     * @param value         new preference value.
     * @param notifierKey   key passed to the listeners.
     * @param notifierValue value passed to the listeners.
     */
    public static void savePreference(PreferencesManager prefs, String key, Set<String> value, String notifierKey,
            Set<String> notifierValue)
    {
        SharedPreferences.Editor editor = prefs.getEditor();
        editor.putStringSet(key, value);
        editor.apply();
        prefs.notifyListeners(notifierKey, notifierValue);
    }
}
