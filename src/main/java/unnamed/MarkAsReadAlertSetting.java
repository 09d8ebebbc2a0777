/*
 * Backs an on/off setting stored in user preferences under "alert_me_on_mark_as_read". Reads fall
 * back to the settings manager's default for ALERT_ON_MARK_AS_READ. Writes go through
 * AlertSettings from two paths: a sync payload arriving in onSelected, and the UI toggle in
 * updateState, which also reports a usage analytics event.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.api.report.ReportGenericData;

import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;
import sg.caltevia.tpg4gvoice.settings.SettingsValues;

public class MarkAsReadAlertSetting extends ForwardingToggleSetting.ToggleActionBase {

    public MarkAsReadAlertSetting(SettingsInitializer initializer) {
    }

    @Nullable
    @Override
    public Object getPayload() {
        // The payload is the current boolean from getValue, so it reflects preferences and not
        // anything passed in earlier.
        return getValue();
    }

    @Override
    public void onSelected(@NonNull Object value) {
        boolean enabled;
        try {
            // A non-boolean payload is logged as an assertion and the method returns, so the
            // stored value stays as it was.
            enabled = SettingsValues.getBooleanValueOrThrow(value);
        } catch (IllegalArgumentException e) {
            UiLog.logAssertException(new IllegalArgumentException(
                    "setValueFromSync " + "setting_alert_me_on_mark_as_read", e));
            return;
        }
        AlertSettings.setAlertMeOnMarkAsRead(enabled);
    }

    @Override
    @NonNull
    public Boolean getValue() {
        PreferencesManager preferencesManager = PreferencesManager.getUserInstance(false);
        SettingsProvider settingsManager = SettingsManager.getInstance();
        SettingKey<Boolean> key = SettingKey.ALERT_ON_MARK_AS_READ;
        // The settings provider is cast to SettingsManagerImpl, so other implementations fail here.
        boolean defaultValue = ((SettingsManagerImpl) settingsManager).getSettingValue(key).booleanValue();
        // The default is used only when the preference has no stored value for this key.
        return preferencesManager.getPreferences().getBoolean("alert_me_on_mark_as_read", defaultValue);
    }

    @Override
    public void updateState(BaseFragment fragment, RecyclerView.Adapter adapter, boolean isChecked) {
        ReportGenericData event = AnalyticsEvents.createEvent("ux-setting-alert-me-on-mark-as-read-usage");
        // The state is sent as "yes" or "no" rather than as a boolean.
        event.addPayload("state", isChecked ? "yes" : "no");
        AnalyticsManager.getInstance().report(event);
        // The analytics event is reported before the new value is written.
        AlertSettings.setAlertMeOnMarkAsRead(isChecked);
    }
}
