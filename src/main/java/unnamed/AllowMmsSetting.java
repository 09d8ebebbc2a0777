/*
 * Backs a settings toggle for sending MMS. getValue reads the user preference "allow_sending_mms",
 * falling back to the ALLOW_SENDING_MMS setting from the settings manager when the user has never
 * set it. updateState reports the change to analytics and then writes the new value under the same
 * key.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.api.report.ReportGenericData;

import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

/**
 * Makes it possible to change whether sending MMS messages is allowed
 */

public class AllowMmsSetting extends ForwardingToggleSetting.ToggleActionBase {

    public AllowMmsSetting(SettingsInitializer settingsInitializer) {}

    @NonNull
    @Override
    public Boolean getValue() {
        // The managed value applies only while the preference key is absent; once updateState has
        // run, the stored user choice wins.
        final boolean defaultValue = ((SettingsManagerImpl) SettingsManager.getInstance()).getSettingValue(SettingKey.ALLOW_SENDING_MMS);
        final PreferencesManager userPreferences = PreferencesManager.getUserInstance(false);
        return userPreferences.getPreferences().getBoolean("allow_sending_mms", defaultValue);

    }

    @Override
    public void updateState(BaseFragment fragment, RecyclerView.Adapter adapter, boolean allow) {
        final ReportGenericData dimensions = AnalyticsEvents.createEvent("ux-setting-allow-sending-mms");
        dimensions.addPayload("state", allow ? "yes" : "no");
        AnalyticsManager.getInstance().report(dimensions);
        final PreferencesManager preferences = PreferencesManager.getUserInstance(false);
        preferences.putBoolean("allow_sending_mms", allow);
    }
}
