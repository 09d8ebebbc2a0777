/*
 * Backs the send-with-return-key toggle with the user preference send_message_with_return_key.
 * getValue reads the preference, falling back to the settings manager's default, and getPayload
 * returns that same value. onSelected and updateState both build an analytics event marked yes or
 * no and then write the new value.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;
import sg.caltevia.tpg4gvoice.settings.SettingsValues;

/**
 * Setting specifying if a message is sent with the return key
 */
public class SendWithReturnKeySetting extends ForwardingToggleSetting.ToggleActionBase {

    /**
     * The settingsInitializer argument is not stored.
     */
    public SendWithReturnKeySetting(SettingsInitializer settingsInitializer) {
    }

    @Nullable
    @Override
    public Object getPayload() {
        return getValue();
    }

    // Sets the setting state from a synced value
    @Override
    public void onSelected(@NonNull Object payload) {
        boolean newState;
        try {
            // A payload that is not a boolean throws IllegalArgumentException, which is logged as
            // an assertion naming the setting key, and nothing is written.
            newState = SettingsValues.getBooleanValueOrThrow(payload);
        } catch (IllegalArgumentException e) {
            UiLog.logAssertException(new IllegalArgumentException(
                    "setValueFromSync ".concat("setting_send_message_with_return_key"), e));
            return;
        }
        AnalyticsEvents.createEvent("ux-setting-send-message-with-return-key-usage").addPayload("state", newState ? "yes" : "no");
        // Throws NullPointerException when no AnalyticsManager instance exists, before the
        // preference is written.
        Objects.requireNonNull(AnalyticsManager.getInstance());
        PreferencesManager pref = PreferencesManager.getUserInstance(false);
        pref.putBoolean("send_message_with_return_key", newState);
    }

    // Gets the current setting state
    @NonNull
    @Override
    public Boolean getValue() {
        PreferencesManager pref = PreferencesManager.getUserInstance(false);
        // The settings manager must be a SettingsManagerImpl or the cast throws
        // ClassCastException, and a stored preference overrides this default.
        boolean defaultValue =
                ((SettingsManagerImpl) SettingsManager.getInstance()).getSettingValue(SettingKey.SEND_MESSAGE_WITH_RETURN_KEY).booleanValue();
        return pref.getPreferences().getBoolean("send_message_with_return_key", defaultValue);
    }

    @Override
    public void updateState(BaseFragment fragment, RecyclerView.Adapter adapter, boolean newState) {
        // Writes the same way as onSelected, but with an already parsed boolean, and fragment and
        // adapter are not used.
        AnalyticsEvents.createEvent("ux-setting-send-message-with-return-key-usage").addPayload("state", newState ? "yes" : "no");
        Objects.requireNonNull(AnalyticsManager.getInstance());

        PreferencesManager pref = PreferencesManager.getUserInstance(false);
        pref.putBoolean("send_message_with_return_key", newState);
    }
}
