/*
 * Static helpers over PreferencesManager: one removes a key and notifies listeners, and the other
 * reads a string from either the common or the user preference store.
 */
package unnamed;

import android.content.SharedPreferences;

public final class PreferenceUtils {
    /**
     * The key that is removed and the key sent to listeners are separate arguments and may differ;
     * apply() writes the removal asynchronously.
     */
    public static void replacePreference(final PreferencesManager preferences, final String removedKey, final String particularKey, final Object value) {
        final SharedPreferences.Editor editor = preferences.getEditor();
        editor.remove(removedKey);
        editor.apply();
        preferences.notifyListeners(particularKey, value);
    }

	public static String getStringPreference(final boolean isCommonPref, final String key, final String defaultValue)
	{
		return PreferencesManager.getUserInstance(isCommonPref).getPreferences().getString(key, defaultValue);
	}
}
