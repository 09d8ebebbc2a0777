/*
 * Backs the TIP toggle in the same way as the SMS delivery report toggle, but without analytics.
 * The choice is stored under "tip_enabled" in the per-user preferences, the settings manager's
 * CALL_TID_MODE value is the default, and changes are announced as APPSETTINGS_TIPENABLED.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.settings.Settings;

import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

public class TipSettingItem extends ForwardingToggleSetting.ToggleActionBase {
    public TipSettingItem(SettingsInitializer initializer) {
    }

    // Reports the stored value when enabled, otherwise the configured default.
    @Override
    public void onCheckedChanged(boolean enabled) {
        if (enabled) {
            COMLibApp.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_TIPENABLED, this.getValue());
        } else {
            // The default is passed on just as it is fetched, so a null from the settings manager
            // is sent unchanged, while getValue would throw on that same null.
            Boolean defaultValue = ((SettingsManagerImpl) SettingsManager.getInstance()).getSettingValue(SettingKey.CALL_TID_MODE);
            COMLibApp.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_TIPENABLED, defaultValue);
        }

    }

    @Override
    @NonNull
    public Boolean getValue() {
        PreferencesManager preferencesManager = PreferencesManager.getUserInstance(false);
        boolean defaultValue = ((SettingsManagerImpl) SettingsManager.getInstance()).getSettingValue(SettingKey.CALL_TID_MODE).booleanValue();
        return preferencesManager.getPreferences().getBoolean("tip_enabled", defaultValue);
    }

    @Override
    public void updateState(BaseFragment fragment, RecyclerView.Adapter adapter, boolean enabled) {
        // Only this path writes "tip_enabled"; onCheckedChanged reads it through getValue but
        // never stores it.
        PreferencesManager.getUserInstance(false).putBoolean("tip_enabled", enabled);
        COMLibApp.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_TIPENABLED, Boolean.valueOf(enabled));
    }
}
