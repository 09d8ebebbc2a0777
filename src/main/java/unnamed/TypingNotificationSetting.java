/*
 * Binds the send-typing-notification toggle to the user preference
 * "is_typing_notifications_enabled". getValue reads the stored flag and falls back to the settings
 * manager's default for the key. onSelected and updateState both build an analytics event and then
 * write the same flag, so getPayload always reflects the latest write.
 */
package unnamed;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;
import sg.caltevia.tpg4gvoice.settings.SettingsValues;

/**
 * Toggle for the {@link SettingKey#SEND_TYPING_NOTIFICATION} setting.
 */
public class TypingNotificationSetting extends ForwardingToggleSetting.ToggleActionBase {

    /**
     * The settings initializer argument is not kept.
     */
    public TypingNotificationSetting(SettingsInitializer settingsInitializer) {
    }

    @Override
    @Nullable
    public Object getPayload() {
        return getValue();
    }

    @Override
    public void onSelected(@NonNull Object obj) {
        boolean state;
        try {
            // Any value that is not a boolean is logged as an assertion and dropped, leaving the
            // stored flag unchanged.
            state = SettingsValues.getBooleanValueOrThrow(obj);
        } catch (IllegalArgumentException exception) {
            UiLog.logAssertException(new IllegalArgumentException("setValueFromSync " + "setting_send_typing_notification", exception));
            return;
        }

        // Log analytics event
        AnalyticsEvents.createEvent("ux-setting-send-typing-notification").addPayload("state", state ? "yes" : "no");

        // Store the state
        Objects.requireNonNull(AnalyticsManager.getInstance());
        // The key is the one getValue reads, so the next getValue returns state. The
        // requireNonNull just above throws first if there is no analytics manager, and the flag is
        // then not saved.
        PreferencesManager.getUserInstance(false).putBoolean("is_typing_notifications_enabled", state);
    }

    @Override
    @NonNull
    public Boolean getValue() {
        PreferencesManager prefs = PreferencesManager.getUserInstance(false);
        SettingsProvider settingsProvider = SettingsManager.getInstance();
        SettingKey<Boolean> key = SettingKey.SEND_TYPING_NOTIFICATION;
        // The cast expects SettingsManager.getInstance to return a SettingsManagerImpl, and
        // unboxing means a null setting value would throw here.
        boolean settingDefault = ((SettingsManagerImpl) settingsProvider).getSettingValue(key).booleanValue();

        SharedPreferences preferences = prefs.getPreferences();
        // The default applies only while the preference key is absent; once either write path has
        // run, the stored value wins.
        return preferences.getBoolean("is_typing_notifications_enabled", settingDefault);
    }

    @Override
    public void updateState(BaseFragment item, RecyclerView.Adapter adapter, boolean isChecked) {
        // Log analytics event
        AnalyticsEvents.createEvent("ux-setting-send-typing-notification").addPayload("state", isChecked ? "yes" : "no");

        // Store the state
        Objects.requireNonNull(AnalyticsManager.getInstance());
        // Same write as onSelected but with no type check, since isChecked is already a boolean.
        PreferencesManager.getUserInstance(false).putBoolean("is_typing_notifications_enabled", isChecked);
    }
}
