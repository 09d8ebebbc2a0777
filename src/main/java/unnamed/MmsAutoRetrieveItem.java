package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

public class MmsAutoRetrieveItem extends ForwardingToggleSetting.ToggleActionBase {

    public MmsAutoRetrieveItem(SettingsInitializer parent) {
    }

    @NonNull
    @Override
    public Boolean getValue() {
        SettingsProvider settings = SettingsManager.getInstance();
        SettingKey<Boolean> key = SettingKey.AUTO_RECEIVE_MMS;
        // The setting supplies the default only when no preference is stored: true gives 0L (ON),
        // false gives -1L (OFF).
        long defaultValue = ((SettingsManagerImpl) settings).getSettingValue(key).booleanValue() ? 0L : -1L;
        // Getting the auto retrieve mode for MMS
        //(Duration 0L => auto retrieve is enabled => needs to be seen as "ON").
        //(Duration -1L => auto retrieve is disabled => needs to be seen as "OFF").
        long delay = PreferencesManager.getUserInstance(false).getLong("mms_auto_accept_millis", defaultValue);
        // Any non-negative value counts as ON, including the timestamp stored by updateState.
        return (delay >= 0L);
    }

    @Override
    public void updateState(BaseFragment adapter, RecyclerView.Adapter subAdapter, boolean enabled) {
        // Update analytics
        AnalyticsEvents.createEvent("ux-setting-mms-auto-retrieve").addPayload("state", enabled ? "yes" : "no");
        AnalyticsManager.getInstance();
        // This is read before the preference is written, so the check below sees whether the write
        // flipped it.
        boolean wasRoamingAutoAccept = ChatFileTransferUtils.isMmsRoamingAutoAccept();
        // Enabling stores the current time, which is non-negative and so reads back as ON.
        long newDelay = enabled ? System.currentTimeMillis() : -1L; //Store in duration -1L => auto retrieve is disabled
        PreferencesManager.getUserInstance(false).putLong("mms_auto_accept_millis", newDelay);
        // The roaming setting is updated only when the stored change altered the roaming result.
        if (wasRoamingAutoAccept != ChatFileTransferUtils.isMmsRoamingAutoAccept()) {
            ChatFileTransferUtils.setMmsRoamingAutoAcceptMillis(enabled);
        }
        notifyStateChanged(adapter);
    }

}
