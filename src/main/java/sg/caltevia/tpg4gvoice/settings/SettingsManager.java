/*
 * Holds one process-wide settings provider, created lazily as a SettingsManagerImpl by
 * getInstance, and exposes static hooks to bind help rows and reset the module. bindSettings and
 * resetModule cast the provider back to SettingsManagerImpl, so the public field must only ever
 * hold that type.
 */
package sg.caltevia.tpg4gvoice.settings;

import unnamed.CentralizedSettingsManager;
import androidx.annotation.Keep;
import unnamed.ResetSettingsAction;
import unnamed.SettingsProvider;

@Keep
public class SettingsManager {

    public static volatile SettingsProvider instance;

    @Keep
    public static SettingsProvider getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built object, and the second check inside the lock stops two racing threads from each
        // creating one.
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    instance = new SettingsManagerImpl();
                }
            }
        }

        return instance;
    }

    /** Binds the help page's feedback rows (ModuleManager calls it by name): send report, report an issue. */
    @Keep
    public static void bindSettings() {
        ((SettingsManagerImpl) getInstance()).bindSetting("setting_send_report");
        ((SettingsManagerImpl) getInstance()).bindSetting("setting_report_issue");
    }

    @Keep
    public static void resetModule() {
        // Reset does not create the provider: with no instance yet, or no sync manager, it does
        // nothing; otherwise the reset is queued on the sync manager as a ResetSettingsAction
        // rather than run on this thread.
        if (instance != null) {
            SettingsManagerImpl settingsManager = (SettingsManagerImpl) instance;
            if (settingsManager.syncManager != null) {
                CentralizedSettingsManager centralizedSettingsManager = settingsManager.syncManager;
                centralizedSettingsManager.enqueue(null, null,
                        new ResetSettingsAction(centralizedSettingsManager));
            }
        }
    }
}
