/*
 * Settings toggle for showing the caller id. getValue reads the user preference "show_caller_id"
 * and falls back to the managed CALL_SHOW_MY_CALLER_ID_VALUE setting when it is absent.
 * updateState writes the new value under the same key.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

/**
 * Makes it possible to change whether the caller id is shown
 */

public class ShowCallerIdSetting extends ForwardingToggleSetting.ToggleActionBase {

    public ShowCallerIdSetting(SettingsInitializer settingsInitializer) {
    }

    @NonNull
    @Override
    public Boolean getValue() {
        final PreferencesManager userPreferences = PreferencesManager.getUserInstance(false);
        return userPreferences.getPreferences().getBoolean("show_caller_id",
            ((SettingsManagerImpl) SettingsManager.getInstance()).getSettingValue(SettingKey.CALL_SHOW_MY_CALLER_ID_VALUE));
    }

    @Override
    public void updateState(BaseFragment fragment, RecyclerView.Adapter adapter, boolean newValue) {
        final PreferencesManager userPreferences = PreferencesManager.getUserInstance(false);
        // Only the preference is written, so from then on the stored user choice overrides the
        // managed default.
        userPreferences.putBoolean("show_caller_id", newValue);
    }
}
