/*
 * Toggle for allowing SMS concatenation, stored as the boolean preference allow_sms_concatenation.
 * updateState writes it without analytics, and getValue reads it, using the settings-manager
 * ALLOW_SMS_CONCATENATION value as default until first written.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

public class SmsConcatenationSetting extends ForwardingToggleSetting.ToggleActionBase {
    public SmsConcatenationSetting(SettingsInitializer initializer) {
    }

    @Override
    public void updateState(BaseFragment fragment, RecyclerView.Adapter adapter, boolean newValue) {
        PreferencesManager.getUserInstance(false).putBoolean("allow_sms_concatenation", newValue);
    }

    @Override
    public @NonNull Boolean getValue() {
        boolean defaultValue = ((SettingsManagerImpl) SettingsManager.getInstance()).getSettingValue(SettingKey.ALLOW_SMS_CONCATENATION);
        return PreferencesManager.getUserInstance(false).getPreferences().getBoolean("allow_sms_concatenation", defaultValue);
    }
}
