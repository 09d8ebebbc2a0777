/*
 * Backs the SMS delivery report toggle. The user's choice is kept in the per-user preferences
 * under "sms_delivery_report_req", and the settings manager's SMS_SEND_DELIVERY_REPORTS value is
 * the fallback. Every change is pushed to the COMLibApp app settings as
 * APPSETTINGS_SMSDELIVERYREPORTSENABLED. updateState records an analytics event, stores the choice
 * and then notifies, while onCheckedChanged only notifies.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.report.ReportGenericData;
import com.dortatra.wcl.api.settings.Settings;

import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

public class SmsDeliveryReportSetting extends ForwardingToggleSetting.ToggleActionBase {
    public SmsDeliveryReportSetting(SettingsInitializer initializer) {
    }

    // Reports the stored value when enabled, otherwise the configured default.
    @Override
    public void onCheckedChanged(boolean enabled) {
        if (enabled) {
            COMLibApp.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_SMSDELIVERYREPORTSENABLED, this.getValue());
        } else {
            Boolean defaultValue = ((SettingsManagerImpl) SettingsManager.getInstance()).getSettingValue(SettingKey.SMS_SEND_DELIVERY_REPORTS);
            COMLibApp.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_SMSDELIVERYREPORTSENABLED, defaultValue);
        }

    }

    @Override
    @NonNull
    public Boolean getValue() {
        // booleanValue() throws NullPointerException if the settings manager returns null for this
        // key.
        boolean defaultValue = ((SettingsManagerImpl) SettingsManager.getInstance()).getSettingValue(SettingKey.SMS_SEND_DELIVERY_REPORTS).booleanValue();
        return PreferencesManager.getUserInstance(false).getPreferences().getBoolean("sms_delivery_report_req", defaultValue);
    }

    @Override
    public void updateState(BaseFragment fragment, RecyclerView.Adapter adapter, boolean enabled) {
        // The event carries state "yes" or "no" to match the new toggle value, so turning the
        // toggle on reports state=yes.
        ReportGenericData reportData = AnalyticsEvents.createEvent("ux-setting-show-sms-delivery-reports");
        String state;
        if (enabled) {
            state = "yes";
        } else {
            state = "no";
        }

        reportData.addPayload("state", state);
        AnalyticsManager.getInstance().report(reportData);
        int[] ordinalMap = SwitchMapHolder.ordinalMap;

        // Only this path writes "sms_delivery_report_req"; onCheckedChanged reads it through
        // getValue but never stores it.
        PreferencesManager.getUserInstance(false).putBoolean("sms_delivery_report_req", enabled);
        COMLibApp.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_SMSDELIVERYREPORTSENABLED, Boolean.valueOf(enabled));
    }
}
