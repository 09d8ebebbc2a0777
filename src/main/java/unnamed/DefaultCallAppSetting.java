/*
 * Backs a settings list item for the default call app, whose value is an integer state of 0, 1 or
 * 2. The value is read from user preferences under "default_call_app_action", with the
 * DEFAULT_CALL_APP setting as the fallback. labelForState turns a state into a string resource for
 * both the summary and the formatted item. bindView reports an analytics event for the picked
 * state, stores the state under the same preference key, and then notifies the fragment.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.report.ReportGenericData;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.calls.policy.CallsPolicyHelper;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

public class DefaultCallAppSetting extends SectionListItem.ListItemBinder<Integer> {
    public DefaultCallAppSetting(final SettingsInitializer settingsInitializer) {
    }

    @Override
    public CharSequence getSummary(@NonNull final BaseSetting baseSetting) {
        return this.labelForState(this.getItemValue());
    }

    @Override
    public boolean isDefaultCallApp() {
        // Either condition is enough: the boolean resource being set, or CallsPolicyHelper
        // reporting support for the current context.
        return WmcApplication.instance.getResources().getBoolean(2131034117) || CallsPolicyHelper.getInstance().isSupported(COMLibApp.getContext());
    }

    @NonNull
    @Override
    public CharSequence formatItem(@NonNull final Integer o) {
        return this.labelForState((Integer) o);
    }

    @Override
    public void bindView(final Fragment fragment, final RecyclerView.Adapter adapter, @NonNull final Integer o) {
        final Integer n = (Integer) o;
        boolean state = false;
        // Only state 1 is reported as "yes"; states 0 and 2 are both reported as "no".
        if (n == 1){
            state = true;
        }
        final ReportGenericData setting = AnalyticsEvents.createEvent("ux-setting-default-application-for-calls");
        setting.addPayload("state", state ? "yes" : "no");
        AnalyticsManager.getInstance().report(setting);
        // The state is stored under the same key that getItemValue reads, so later summaries
        // reflect it, and notifyStateChanged runs only after the value is stored.
        PreferencesManager.getUserInstance(false).putInt("default_call_app_action", n);
        notifyStateChanged(fragment);
    }

    @NonNull
    @Override
    public Integer getItemValue() {
        // The cast requires SettingsManager.getInstance to return a SettingsManagerImpl; any other
        // implementation throws ClassCastException.
        final int defaultValue = ((SettingsManagerImpl) SettingsManager.getInstance()).getSettingValue(SettingKey.DEFAULT_CALL_APP).intValue();
        return PreferencesManager.getUserInstance(false).getInt("default_call_app_action", defaultValue);
    }

    @NonNull
    public CharSequence labelForState(@NonNull Integer state) {
        switch (state){
            case 0:
            {
                boolean debugMode = WmcApplication.debugMode;
                return COMLibApp.getContext().getString(2131886363);
            }
            case 1:
            {
                boolean debugMode = WmcApplication.debugMode;
                return COMLibApp.getContext().getString(2131886365);
            }
            case 2:
            {
                boolean debugMode = WmcApplication.debugMode;
                return COMLibApp.getContext().getString(2131886364);
            }
            default:
            {
                // An unknown state is logged as an exception instead of being thrown, and an empty
                // label is returned.
                UiLog.logException(new IllegalStateException("CallIntercept state not found=" + state));
                return "";
            }
        }
    }
}
