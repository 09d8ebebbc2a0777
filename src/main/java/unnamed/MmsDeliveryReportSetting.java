/*
 * Toggle for requesting MMS delivery reports, stored as a user preference under
 * mms_delivery_report_req. Reads fall back to the MMS_SEND_DELIVERY_REPORTS setting when the
 * preference is absent. Both a user toggle and a synced value end by writing that preference. The
 * option reports itself as never selectable.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.chats.sms.SMSPolicyHelper;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;
import sg.caltevia.tpg4gvoice.settings.SettingsValues;

/** {@link ToggleActionBase} for the MMS delivery report option */
public class MmsDeliveryReportSetting extends ForwardingToggleSetting.ToggleActionBase {

    /**
     * Keeps nothing from host; every read goes to preferences.
     */
    public MmsDeliveryReportSetting(SettingsInitializer host) {
    }



    @Override
    @Nullable
    public Object getPayload() {
        return getValue();
    }



    @NonNull
    @Override
    public Boolean getValue() {
        SettingsManagerImpl settingsManager2 = (SettingsManagerImpl) SettingsManager.getInstance();
        boolean deliveryReportDefaultValue = ((SettingsManagerImpl) settingsManager2).getSettingValue(SettingKey.MMS_SEND_DELIVERY_REPORTS).booleanValue();
        PreferencesManager prefsManager = PreferencesManager.getUserInstance(false);

        return prefsManager.getPreferences().getBoolean("mms_delivery_report_req", deliveryReportDefaultValue);
    }



    /**
     * Writes the new state immediately; nothing is cached in this object, so getValue reflects it
     * on the next read.
     */
    @Override
    public void updateState(BaseFragment baseFragment, RecyclerView.Adapter adapter, boolean value) {
        // Send analytics
        AnalyticsEvents.createEvent("ux-setting-send-mms-delivery-reports")
                .addPayload("state", value ? "yes" : "no");
        Objects.requireNonNull(AnalyticsManager.getInstance());
        PreferencesManager prefsManager = PreferencesManager.getUserInstance(false);
        prefsManager.putBoolean("mms_delivery_report_req", value);
    }



    @Override
    public boolean isSelectable() {
        boolean debugMode = WmcApplication.debugMode;
        SMSPolicyHelper.getInstance().isEnabled(COMLibApp.getContext());
        return false;
    }



    @Override
    public void onSelected(@androidx.annotation.NonNull Object value) {
        // A synced value that getBooleanValueOrThrow rejects is logged as an assertion tagged with
        // the setting name, and the preference is left unchanged.
        boolean data;
        try {
            data = SettingsValues.getBooleanValueOrThrow(value);
        } catch (IllegalArgumentException e) {
            String err = "setValueFromSync ".concat("setting_mms_delivery_report_req");
            UiLog.logAssertException(new IllegalArgumentException(err, e));
            return;
        }
        AnalyticsEvents.createEvent("ux-setting-send-mms-delivery-reports")
                .addPayload("state", data ? "yes" : "no");
        Objects.requireNonNull(AnalyticsManager.getInstance());
        PreferencesManager.getUserInstance(false).putBoolean("mms_delivery_report_req", data);
    }

}
