/*
 * Settings list entry for the SMS input mode, available when call settings or the SMS policy is
 * enabled. The value comes from a user preference stored as an enum ordinal, with the
 * SMS_INPUT_MODE setting as the fallback. formatItem turns the mode into a label. bindView reports
 * the chosen option to analytics, then saves its ordinal back.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.report.ReportGenericData;

import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.chats.SmsInputMode;
import sg.caltevia.tpg4gvoice.chats.sms.SMSPolicyHelper;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

public class SmsInputModePreference extends SectionListItem.ListItemBinder {
    public SmsInputModePreference(SettingsInitializer context) {

    }

    @Override
    public boolean isAvailable() {
        return CallSettings.isEnabled() || SMSPolicyHelper.getInstance().isEnabled(COMLibApp.getContext());
    }

    @Override
    @NonNull
    public Object getItemValue() {
        int uiPref = PreferencesManager.getUserInstance(false).getInt("setting_sms_input_mode_auto", -1);
        SmsInputMode uiMode = null;
        // -1 means unset. A stored ordinal equal to or above values().length is also treated as
        // unset, so the array index below stays in bounds.
        if (uiPref == -1 || uiPref >= SmsInputMode.values().length) {
            uiMode = ((SettingsManagerImpl) SettingsManager.getInstance()).getSettingValue(SettingKey.SMS_INPUT_MODE);
        } else {
            uiMode = SmsInputMode.values()[uiPref];
        }
        return uiMode;
    }

    @Override
    @NonNull
    public CharSequence formatItem(@NonNull Object object) {
        SmsInputMode inputMode = (SmsInputMode) object;
        String textValue = "";
        // An unknown ordinal is logged as an assertion and yields an empty label.
        switch (inputMode.ordinal()) {
            case 0: {
                textValue = COMLibApp.getContext().getString(2131887051);
                break;
            }
            case 1: {
                textValue = COMLibApp.getContext().getString(2131887050);
                break;
            }
            default: {
                UiLog.logAssertException(new IllegalStateException("SmsInputMode state not found=" + inputMode));
            }
        }
        return textValue;
    }

    @Override
    public void bindView(Fragment fragment, RecyclerView.Adapter adapter, @NonNull Object value) {
        SmsInputMode inputMode = (SmsInputMode) value;
        final ReportGenericData report = AnalyticsEvents.createEvent("ux-setting-sms-input-mode");
        // Ordinal 1 is reported as automatic and 0 as GSM alphabet; any other mode sends the event
        // without an option payload.
        switch (inputMode.ordinal()) {
            case 1:
                report.addPayload("option-picked", "automatic");
                break;

            case 0:
                report.addPayload("option-picked", "GSM alphabet");
                break;
        }
        AnalyticsManager.getInstance().report(report);

        PreferencesManager.getUserInstance(false).putInt("setting_sms_input_mode_auto", inputMode.ordinal());
    }
}
