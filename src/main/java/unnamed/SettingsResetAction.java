/*
 * Shared reset actions selected by an integer code: each clears a stored user preference and
 * notifies its listeners so the default applies again. Code 0 resets the tip setting and also
 * pushes the current value to the app settings; every other code resets the web preview setting.
 */
package unnamed;

import android.content.SharedPreferences;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.settings.AppSettingsInterface;
import com.dortatra.wcl.api.settings.Settings;
import com.dortatra.wcl.api.settings.SyncSettingKey;

import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

public final class SettingsResetAction implements ActionDispatcher, CheckableAction {


    public static final SettingsResetAction RESET_TIP = new SettingsResetAction(0);
    public static final SettingsResetAction RESET_WEB_PREVIEW_UNAVAILABLE = new SettingsResetAction(1);
    public static final SettingsResetAction RESET_WEB_PREVIEW = new SettingsResetAction(2);
    public static final SettingsResetAction RESET_WEB_PREVIEW_EXTRA = new SettingsResetAction(3);
    public final int actionType;


    @Override
    public boolean isAvailable() {

        // Code 1 is never offered; every other code depends on call settings support.
        switch (this.actionType) {
            case 1:
                return false;
            default:
                return CallSettings.isSupported();
        }
    }


    @Override
    public void dispatch() {
        PreferencesManager userPrefs;
        SharedPreferences.Editor editor;
        switch (this.actionType) {
            case 0:
                userPrefs = PreferencesManager.getUserInstance(false);
                editor = userPrefs.getEditor();
                editor.remove("tip_enabled");
                // apply updates the in-memory preferences at once, so the listeners notified next
                // read the key as absent.
                editor.apply();
                userPrefs.notifyListeners("tip_enabled", null);
                AppSettingsInterface appSettings = COMLibApp.getAppSettings();
                SyncSettingKey key = Settings.APPSETTINGS_TIPENABLED;
                SettingsProvider instance = SettingsManager.getInstance();
                SettingKey<Boolean> tipKey = SettingKey.CALL_TID_MODE;
                // The app settings receive the tip key with the value currently held for
                // CALL_TID_MODE, not with a fixed default.
                appSettings.notifySettingChanged(key,
                        Boolean.valueOf(((SettingsManagerImpl) instance).getCurrentValue(tipKey).booleanValue()));
                return;
            // Codes 1, 2 and 3 share this branch, so they all reset the same key.
            default:
                userPrefs = PreferencesManager.getUserInstance(false);
                editor = userPrefs.getEditor();
                editor.remove("setting_show_webpreview");
                editor.apply();
                userPrefs.notifyListeners("setting_show_webpreview", null);
                return;
        }
    }

    public SettingsResetAction(int i) {
        this.actionType = i;
    }
}
