/*
 * Stores an application version code under a fixed key in the default preferences.
 */
package unnamed;

public class VersionStore {
    public static void saveVersionCode(int code) {
        PreferencesManager.getDefaultInstance().putInt("saved_application_version_code", code);
    }
}
