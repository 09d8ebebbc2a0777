/*
 * Holds the lazily created single BlackListManagerBase and registers the block-list setting keys
 * with the settings manager. getInstance uses double-checked locking on the class. It initialises
 * ItemFactory with DefaultSingleton before constructing BlackListManagerImpl. bindSettings is
 * separate from getInstance and binds five keys in a fixed order.
 */
package sg.caltevia.tpg4gvoice.blacklist;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

import unnamed.BlackListManagerBase;
import unnamed.BlackListManagerImpl;
import unnamed.DefaultSingleton;
import unnamed.ItemFactory;
import androidx.annotation.Keep;

@Keep
public class BlackListManager {
    /**
     * volatile makes the unlocked first check see either null or a fully constructed manager.
     */
    public static volatile BlackListManagerBase sInstance;

    @Keep
    public static BlackListManagerBase getInstance() {
        if (sInstance == null) {
            synchronized (BlackListManager.class) {
                if (sInstance == null) {
                    // Runs inside the lock before construction, so module setup happens once, on
                    // the creating thread, before any thread can see sInstance.
                    ItemFactory.initModule(DefaultSingleton.INSTANCE);
                    sInstance = new BlackListManagerImpl();
                }
            }
        }

        return sInstance;
    }

    @Keep
    public static void bindSettings() {
        // Each key fetches the manager again. requireNonNull throws NullPointerException if
        // getInstance returns null, and the cast throws ClassCastException if the manager is not a
        // SettingsManagerImpl, leaving later keys unbound.
        SettingsManagerImpl settingsManager = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(settingsManager);
        settingsManager.bindSetting("setting_block_unknown_sender");

        settingsManager = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(settingsManager);
        settingsManager.bindSetting("setting_auto_delete_from_block_contacts");

        settingsManager = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(settingsManager);
        settingsManager.bindSetting("setting_manage_blocked_numbers");

        settingsManager = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(settingsManager);
        settingsManager.bindSetting("setting_spam_folder");

        settingsManager = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(settingsManager);
        settingsManager.bindSetting("setting_reset_privacy");
    }
}
