/*
 * Keeps one process-wide themes manager and reapplies the theme after a reconfiguration.
 * getInstance uses double-checked locking on the volatile field, so only one manager is ever
 * built, and the themes module is initialised just before it. resetModule does nothing until that
 * has happened. bindSettings registers the themes setting with the settings manager.
 */
package sg.caltevia.tpg4gvoice.themes;

import java.util.Objects;
import unnamed.UiLog;

import sg.caltevia.tpg4gvoice.reconfigure.ReconfigurePreferences;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

import androidx.annotation.Keep;

import sg.caltevia.tpg4gvoice.AttributeManager;

import unnamed.ApplicationThemesManager;
import unnamed.Bits;
import unnamed.LogHelper;
import unnamed.ItemFactory;
import unnamed.ThemesModule;

@Keep
public class ThemesManager {

    public static volatile ApplicationThemesManager instance;

    @Keep
    public static void bindSettings() {
        SettingsManagerImpl manager = (SettingsManagerImpl) SettingsManager.getInstance();
        Objects.requireNonNull(manager);

        manager.bindSetting("setting_themes");
    }

    @Keep
    public static ApplicationThemesManager getInstance() {
        if (instance == null) {
            synchronized (ThemesManager.class) {
                if (instance == null) {
                    // The module is set up inside the guarded block, so it is initialised only
                    // once and always before the manager exists.
                    ItemFactory.initModule(ThemesModule.INSTANCE);
                    instance = new ApplicationThemesManager();
                }
            }
        }
        return instance;
    }

    @Keep
    public static void resetModule() {
        // resetModule never creates the manager; before the first getInstance call it is a no-op.
        if (instance != null) {
            ApplicationThemesManager manager = instance;
            Objects.requireNonNull(manager);

            int reconfigureFlags = ReconfigurePreferences.getFlags();
            UiLog.debug("ThemesManagerImpl", "reconfigure", "reconfigureFlags=" + reconfigureFlags);
            if (Bits.intersects(8L, reconfigureFlags)) {
                // The order matters: attributes are refreshed, then the saved index is reloaded
                // into selectedIndex, and only then is the theme id read and applied.
                AttributeManager.INSTANCE.refresh();
                manager.selectedIndex = manager.findSavedThemeIndex();
                manager.setTheme2(manager.getThemeResId());
            }
        }
    }
}
