/*
 * Reads a boolean by key from the preferences of the user instance chosen by userInstance, passing
 * defaultValue through to getBoolean.
 */
package unnamed;

public final class BooleanPreferences {
    public static boolean getBooleanPreference(boolean userInstance, String key, boolean defaultValue) {
        return PreferencesManager.getUserInstance(userInstance).getPreferences().getBoolean(key, defaultValue);
    }
}
