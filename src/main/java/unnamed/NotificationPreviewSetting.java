/*
 * Toggle setting that decides whether notifications show a text preview. It is offered only while
 * notifications are enabled. updateState writes the user's choice to the same preference key that
 * getValue reads, and records an analytics event with the new state.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;

public class NotificationPreviewSetting extends ForwardingToggleSetting.ToggleActionBase {
    public NotificationPreviewSetting(SettingsInitializer initializer) {
    }

    @Override
    public boolean isAvailable() {
        return NotificationUtils.isNotificationsEnabled();
    }

    @Override
    @NonNull
    public Boolean getValue() {
        // The value from SettingsManager is only the fallback passed to getBoolean. It is used
        // only when no choice has been stored under the key.
        boolean defaultValue = ((SettingsManagerImpl) SettingsManager.getInstance()).getSettingValue(SettingKey.SHOW_TEXT_PREVIEW_ON_NOTIFICATION);
        return PreferencesManager.getUserInstance(false).getPreferences().getBoolean("setting_display_preview_in_notification", defaultValue);
    }

    @Override
    public void updateState(BaseFragment fragment, RecyclerView.Adapter adapter, boolean enabled) {
        // The payload is "yes" or "no", matching the new toggle state.
        AnalyticsEvents.createEvent("ux-setting-preview").addPayload("state", enabled ? "yes" : "no");
        Objects.requireNonNull(AnalyticsManager.getInstance());
        PreferencesManager.getUserInstance(false).putBoolean("setting_display_preview_in_notification", enabled);
    }
}
