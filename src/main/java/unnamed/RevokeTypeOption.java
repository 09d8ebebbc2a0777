/*
 * Binds the revoke file type setting in a settings list. Values 0, 1 and 2 map to string resources
 * for labels and summaries, and the current value is read from the user preference
 * revoke_file_type_option, with RevokeUtils supplying the default. Choosing a value reports it to
 * analytics, stores it through RevokeUtils and signals a state change. The item can be chosen
 * unless the SEND_MESSAGE_REVOKE_TYPE_OPTION setting currently equals 1.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.report.ReportGenericData;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

public class RevokeTypeOption extends SectionListItem.ListItemBinder {

    public RevokeTypeOption(SettingsInitializer host) {}

    @NonNull
    public CharSequence getLabel(@NonNull Integer value) {
        switch (value) {
            case 0: {
                boolean debugMode = WmcApplication.debugMode;
                return COMLibApp.getContext().getString(2131888006);
            }
            case 1: {
                boolean debugMode = WmcApplication.debugMode;
                return COMLibApp.getContext().getString(2131888007);
            }
            case 2: {
                boolean debugMode = WmcApplication.debugMode;
                return COMLibApp.getContext().getString(2131888003);
            }
        }

        // Any other value is logged as an assertion and yields an empty label instead of throwing.
        UiLog.logAssertException(new IllegalStateException("RevokeTypeSettingOption state not found=" + value));

        return "";
    }


    @Override
    public CharSequence getSummary(@NonNull BaseSetting setting) {
        // The summary follows the stored value, not a value being formatted.
        return getLabel(getItemValue());
    }


    @Override
    public boolean isSelectable() {
        return ((SettingsManagerImpl) SettingsManager.getInstance()).getCurrentValue(SettingKey.SEND_MESSAGE_REVOKE_TYPE_OPTION).intValue() != 1;
    }

    @Override
    public void bindView(Fragment fragment, RecyclerView.Adapter adapter, Object data) {
        // data must be an Integer; analytics sees the choice before it is stored, and
        // notifyStateChanged runs only after storing.
        Integer value = (Integer) data;

        ReportGenericData revokeTypeData = AnalyticsEvents.createReportData(value);

        AnalyticsManager.getInstance().report(revokeTypeData);

        RevokeUtils.setRevokeFileTypeOption(value);

        notifyStateChanged(fragment);
    }

    /**
     * Returns the stored revoke file type option.
     */
    @Override
    public Integer getItemValue() {
        int defaultOption = RevokeUtils.getRevokeFileTypeDefault();
        PreferencesManager settingsProvider = PreferencesManager.getUserInstance(false);

        // Read from the user preferences instance obtained with false.
        return settingsProvider.getInt("revoke_file_type_option", defaultOption);
    }

    @NonNull
    @Override
    public CharSequence formatItem(@NonNull Object data) {
        return getLabel((Integer) data);
    }
}
