/*
 * Lazily creates and holds one SMS latching controller, and registers the SMS latching mode
 * setting key with the settings manager.
 */
package sg.caltevia.tpg4gvoice.chats.revoke.latching;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

import unnamed.SmsLatchingController;
import androidx.annotation.Keep;
import unnamed.SmsLatchingControllerImpl;

@Keep
public class LatchingController {
    public static volatile SmsLatchingController instance;


    @Keep
    public static SmsLatchingController getInstance() {
        // Double-checked locking on the class with a volatile field, so concurrent first callers
        // all receive the same controller.
        if (instance == null) {
            synchronized (LatchingController.class) {
                if (instance == null) {
                    instance = new SmsLatchingControllerImpl();
                }
            }
        }
        return instance;
    }


    @Keep
    public static void bindSettings() {
        SettingsManagerImpl settingsManager = (SettingsManagerImpl) SettingsManager.getInstance();
        // Throws a NullPointerException if no settings manager is available, so the binding fails
        // at once rather than being silently skipped.
        Objects.requireNonNull(settingsManager);
        settingsManager.bindSetting("setting_sms_latching_mode");
    }


}
