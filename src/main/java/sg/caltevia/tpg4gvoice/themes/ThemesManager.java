package sg.caltevia.tpg4gvoice.themes;

import java.util.Objects;
import unnamed.UiLog;

import sg.caltevia.tpg4gvoice.reconfigure.ReconfigurePreferences;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManager2;

import unnamed.Bits;
import unnamed.LogHelper;
import unnamed.ModuleRegistry;
import unnamed.PublicApi;
import unnamed.ThemeCache;
import unnamed.ThemesManagerApi;
import unnamed.ThemesManagerImpl;
import unnamed.ThemesModule;

@PublicApi
public class ThemesManager {

    /**
     * This is volatile so the double-checked lock in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile ThemesManagerApi instance;

    @PublicApi
    public static void bindSettings() {
        SettingsManager2 manager = (SettingsManager2) SettingsManager.getInstance();
        Objects.requireNonNull(manager);

        manager.bindSetting("setting_themes");
    }

    @PublicApi
    public static ThemesManagerApi getInstance() {
        // Double-checked locking registers the module exactly once, right before the single
        // instance is created.
        if (instance == null) {
            synchronized (ThemesManager.class) {
                if (instance == null) {
                    ModuleRegistry.register(ThemesModule.INSTANCE);
                    instance = new ThemesManagerImpl();
                }
            }
        }
        return instance;
    }

    @PublicApi
    public static void resetModule() {
        // This does nothing until getInstance has run at least once.
        if (instance != null) {
            // The cast relies on instance always being the ThemesManagerImpl created in
            // getInstance.
            ThemesManagerImpl manager = (ThemesManagerImpl) instance;
            Objects.requireNonNull(manager);

            int reconfigureFlags = ReconfigurePreferences.getFlags();
            UiLog.debug("ThemesManagerImpl", "reconfigure", "reconfigureFlags=" + reconfigureFlags);
            // This only runs when isSet reports mask 8 in the reconfigure flags. The cache is
            // cleared before the index is reloaded and the selected theme is reapplied.
            if (Bits.intersects(8L, reconfigureFlags)) {
                ThemeCache.clear();
                manager.selectedIndex = manager.loadSelectedIndex();
                manager.applyTheme(manager.getSelectedTheme());
            }
        }
    }
}
