/*
 * Settings list entry for the revocation type. It reads the stored choice and shows it as one of
 * three strings. On selection it reports an analytics event, stores the choice and refreshes the
 * host. The entry can be picked only while the SMS policy checker reports itself enabled.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.report.ReportGenericData;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.chats.sms.SMSPolicyHelper;

public class RevokeTypeSettingOption extends SectionListItem.ListItemBinder<Integer> {

    /**
     * The settingsInitializer argument is not kept.
     */
    public RevokeTypeSettingOption(SettingsInitializer settingsInitializer) {
    }

    @Override
    @NonNull
    public Integer getItemValue() {
        final int defaultRevocationOption = RevokeUtils.getRevocationTypeDefault();

        // Returns the value stored under revocation_type_option, or the default from RevokeUtils
        // when none is stored.
        return PreferencesManager.getUserInstance(false).getInt(
                "revocation_type_option",
                defaultRevocationOption
        );
    }

    @Override
    public void bindView(Fragment host, RecyclerView.Adapter adapter, @NonNull Integer selectedOption) {
        // track analytics
        ReportGenericData data = AnalyticsEvents.createRevokeTypeEvent(selectedOption);
        AnalyticsManager.getInstance().report(data);

        // write the new setting
        RevokeUtils.setRevocationTypeOption(selectedOption);

        // refresh the host (settings fragment)
        notifyStateChanged(host);
    }

    @NonNull
    @Override
    public CharSequence formatItem(@NonNull Integer state) {
        // Values 0 to 2 each map to one string resource; anything else, e.g. a stored 5, is logged
        // as an assertion and shows an empty string.
        switch (state) {
            case 0: {
                boolean initialized = WmcApplication.initialized;
                return COMLibApp.getContext().getString(2131887076);
            }

            case 1: {
                boolean initialized = WmcApplication.initialized;
                return COMLibApp.getContext().getString(2131887007);
            }

            case 2: {
                boolean initialized = WmcApplication.initialized;
                return COMLibApp.getContext().getString(2131888003);
            }

            default:
                UiLog.logAssertException(new IllegalStateException("RevokeTypeSettingOption state not found=" + state));
                return "";
        }
    }

    @NonNull
    @Override
    public CharSequence getSummary(@NonNull BaseSetting baseSetting) {
        // Formats the value read from preferences, so after bindView stores a choice the summary
        // shows it.
        return formatItem(getItemValue());
    }

    @Override
    public boolean isSelectable() {
        PermissionChecker instance = SMSPolicyHelper.getInstance();
        boolean initialized = WmcApplication.initialized;
        // Selectable follows isEnabled of the SMS policy checker for the app context.
        return instance.isEnabled(COMLibApp.getContext());
    }
}
