/*
 * Backs a call-waiting on/off toggle whose value lives in the user preference
 * "calls_call_waiting_enable", falling back to the SettingsManager call-waiting value when unset.
 * Both change handlers push the resulting value to the app settings under the call-waiting key.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.settings.Settings;

import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

public class CallWaitingPreference extends ForwardingToggleSetting.ToggleActionBase {

    public CallWaitingPreference(SettingsInitializer dependencies) {
    }

    @Override
    public void onCheckedChanged(boolean isChecked) {
        // A checked toggle reports getValue, which can still be false if the stored preference
        // says so. An unchecked toggle reports the SettingsManager value and ignores the
        // preference.
        if(isChecked) {
            COMLibApp.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_CALLWAITINGENABLE, this.getValue());
        } else {
            Boolean callWaitingStatus = ((SettingsManagerImpl) SettingsManager.getInstance()).getSettingValue(SettingKey.CALL_WAITING_VALUE);
            COMLibApp.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_CALLWAITINGENABLE, callWaitingStatus);
        }
    }

    @Override
    @NonNull
    public Boolean getValue() {
        // The SettingsManager value is only the default and is read even when the preference
        // exists.
        boolean callWaiting = ((SettingsManagerImpl) SettingsManager.getInstance()).getSettingValue(SettingKey.CALL_WAITING_VALUE).booleanValue();
        return Boolean.valueOf(PreferencesManager.getUserInstance(false).getPreferences().getBoolean("calls_call_waiting_enable", callWaiting));
    }

    @Override
    public void updateState(BaseFragment fragment, RecyclerView.Adapter adapter, boolean isChecked) {
        // Stored first, so the preference and the notified value agree.
        PreferencesManager.getUserInstance(false).putBoolean("calls_call_waiting_enable", isChecked);
        COMLibApp.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_CALLWAITINGENABLE, Boolean.valueOf(isChecked));
    }
}
