/*
 * Toggle for the post-call message setting, stored as the boolean preference cs_calls_post_call.
 * getValue reads that preference with the settings-manager value for CALL_POST_CALL as default,
 * and getPayload exposes the same value. Both onSelected, which receives an untyped payload, and
 * updateState log a yes/no analytics event and then write the preference.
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
 * Toggle for leaving a message on unanswered calls.
 */
public class PostCallSetting extends ForwardingToggleSetting.ToggleActionBase {
    public PostCallSetting(SettingsInitializer initializer) {
    }

    @Override
    public @Nullable Object getPayload() {
        return getValue();
    }

    @Override
    public void onSelected(@NonNull final Object listenerPayload) {
        boolean value;
        try {
            // A payload that is not a usable boolean is reported as an assertion and ignored,
            // leaving the stored preference unchanged.
            value = SettingsValues.getBooleanValueOrThrow(listenerPayload);
        } catch (IllegalArgumentException ex) {
            UiLog.logAssertException(new IllegalArgumentException("setValueFromSync ".concat("setting_cs_calls_post_call"), ex));
            return;
        }
        AnalyticsEvents.createEvent("ux-setting-leave-a-message-for-unanswered-calls")
                .addPayload("state", (value ? "yes" : "no"));
        Objects.requireNonNull(AnalyticsManager.getInstance());
        PreferencesManager.getUserInstance(false).putBoolean("cs_calls_post_call", value);
    }

    @Override
    public void updateState(BaseFragment fragment, RecyclerView.Adapter adapter, boolean newValue) {
        AnalyticsEvents.createEvent("ux-setting-leave-a-message-for-unanswered-calls")
                .addPayload("state", (newValue ? "yes" : "no"));
        Objects.requireNonNull(AnalyticsManager.getInstance());
        PreferencesManager.getUserInstance(false).putBoolean("cs_calls_post_call", newValue);
    }

    @Override
    public @NonNull Boolean getValue() {
        // Until the preference is first written, the settings-manager value decides the result.
        boolean defaultValue = ((SettingsManagerImpl) SettingsManager.getInstance()).getSettingValue(SettingKey.CALL_POST_CALL);
        return PreferencesManager.getUserInstance(false).getPreferences().getBoolean("cs_calls_post_call", defaultValue);
    }
}
