/*
 * Settings list row for the long-SMS-to-MMS choice, stored as an integer 0, 1 or 2 under the user
 * preference key convert_sms_to_mms. getItemValue reads the stored value and falls back to the MMS
 * fallback threshold setting. getSummary passes that value through formatItem to get one of three
 * localized labels. bindView records the picked option in an analytics event, writes it to
 * preferences and then notifies the fragment so the row can be redrawn.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.report.ReportGenericData;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.chats.sms.SMSPolicyHelper;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

/**
 * Settings item that controls the conversion of long SMS into MMS.
 */
public class ConvertSmsToMmsOption extends SectionListItem.ListItemBinder {

    public ConvertSmsToMmsOption(SettingsInitializer settingsInitializer) { }

    @Override
    public boolean isSelectable() {
        SMSPolicyHelper.getInstance().isEnabled(COMLibApp.getContext());
        return false;
    }

    @Override
    public @NonNull Integer getItemValue() {
        // The threshold setting supplies the value only while nothing is stored under the
        // preference key. The cast requires the SettingsManager singleton to be the Impl class.
        int defaultValue = ((SettingsManagerImpl) SettingsManager.getInstance()).getSettingValue(
            SettingKey.MMS_FALLBACK_THRESHOLD);
        return PreferencesManager.getUserInstance(false).getInt("convert_sms_to_mms", defaultValue);
    }

    @Override
    public @NonNull CharSequence formatItem(@NonNull Object smsMmsSetting) {
        // Dispatches to the Integer overload, so an argument that is not an Integer throws
        // ClassCastException here.
        return formatItem((Integer) smsMmsSetting);
    }

    public @NonNull CharSequence formatItem(@NonNull Integer smsMmsSetting) {
        // Value mapping is 0 never, 1 always and 2 ask; for example, a stored 2 shows the ask
        // label.
        switch (smsMmsSetting) {
            case 0: {
                return WmcApplication.getContext().getString(R.string.sms_mms_pref_never);
            }
            case 1: {
                return WmcApplication.getContext().getString(R.string.sms_mms_pref_always);
            }
            case 2: {
                return WmcApplication.getContext().getString(R.string.sms_mms_pref_ask);
            }
        }

        // Any other value is reported as an assertion and the row shows an empty label instead of
        // throwing.
        UiLog.logAssertException(
            new IllegalStateException("ConvertSmsToMmsOption state not found=" + smsMmsSetting));
        return "";
    }

    @Override
    public CharSequence getSummary(@NonNull BaseSetting settingItem) {
        return formatItem(getItemValue());
    }

    @Override
    public void bindView(Fragment fragment, RecyclerView.Adapter adapter, @NonNull Object smsMmsOption) {
        // log
        ReportGenericData smsMmsReport = AnalyticsEvents
            .createEvent("ux-setting-allow-conversion-of-long-sms-to-mms");
        // Only 0, 1 and 2 add an option-picked payload. Any other value still reports the event
        // without a payload and is still saved below.
        switch ((Integer) smsMmsOption) {
            case 0: {
                smsMmsReport.addPayload("option-picked", "no");
                break;
            }
            case 2: {
                smsMmsReport.addPayload("option-picked", "always ask");
                break;
            }
            case 1: {
                smsMmsReport.addPayload("option-picked", "yes");
                break;
            }
        }
        AnalyticsManager.getInstance().report(smsMmsReport);

        // save the state
        PreferencesManager.getUserInstance(false).putInt("convert_sms_to_mms",
            (Integer) smsMmsOption);

        // Runs after the preference write, so a refresh triggered here reads the new value.
        notifyStateChanged(fragment);
    }
}
