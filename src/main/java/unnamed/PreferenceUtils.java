package unnamed;

import android.content.SharedPreferences;

public final class PreferenceUtils {
    /**
     * Removes removedKey, but notifies listeners with particularKey and value. apply() writes
     * asynchronously, so listeners can run before the change is persisted.
     */
    public static void replacePreference(final PreferencesManager preferences, final String removedKey, final String particularKey, final Object value) {
        final SharedPreferences.Editor editor = preferences.getEditor();
        editor.remove(removedKey);
        editor.apply();
        preferences.notifyListeners(particularKey, value);
    }
}
