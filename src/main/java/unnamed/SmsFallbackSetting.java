/*
 * Toggle for network SMS fallback, stored as a user preference under setting_network_sms_fallback.
 * Reads fall back to the settings manager's NETWORK_SMS_FALLBACK value while that key is unset.
 * Selections and toggle updates both write the same key.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;
import sg.caltevia.tpg4gvoice.settings.SettingsValues;

/**
 * Network SMS fallback setting option.
 *
 */
public class SmsFallbackSetting extends ForwardingToggleSetting.ToggleActionBase {

    public SmsFallbackSetting(SettingsInitializer group) {
        super();
    }

    @Override
    @NonNull
    public Boolean getValue() {
        // The default is read on every call and matters only while the preference key is absent.
        final boolean defaultValue = ((SettingsManagerImpl) SettingsManager.getInstance()).getSettingValue(
                SettingKey.NETWORK_SMS_FALLBACK).booleanValue();
        return PreferencesManager.getUserInstance(true).getPreferences().getBoolean("setting_network_sms_fallback",
                defaultValue);
    }

    @Override
    public void onSelected(@NonNull Object value) {
        boolean newValue;
        // A value that is not a boolean is logged as an assertion and leaves the stored preference
        // unchanged.
        try {
            newValue = SettingsValues.getBooleanValueOrThrow(value);
        } catch (IllegalArgumentException e) {
            UiLog.logAssertException(
                    new IllegalArgumentException("setValueFromSync " +
                            "setting_network_sms_fallback", e)
            );
            return;
        }
        PreferencesManager.getUserInstance(true).putBoolean(
                "setting_network_sms_fallback", newValue
        );
    }

    @NonNull
    @Override
    public Object getPayload() {
        // The payload is the current value, stored or default.
        return getValue();
    }

    @Override
    public void updateState(BaseFragment fragment, RecyclerView.Adapter adapter, boolean newState) {
        // Writes newState as given, without the conversion and check that onSelected applies.
        PreferencesManager.getUserInstance(true).putBoolean(
                "setting_network_sms_fallback", newState
        );
    }
}
