/*
 * Saves the given version under whats_new_last_version in the default preferences, then notifies
 * "whatsnew" listeners with true.
 */
package unnamed;

public class WhatsNewHelper {
    public static void saveLastVersion(int version) {
        PreferencesManager.getDefaultInstance().putInt("whats_new_last_version", version);
        WizardPageFilter.notifyListeners("whatsnew", true);
    }
}
