/*
 * Toggle for the quick share audio setting. Its value is read from the user preference
 * "quick_share_audio", falling back to the QUICK_SHARE_AUDIO setting default. Turning it on is
 * allowed only when SettingsInitializer.compareSetSizes(quickShare) holds, while turning it off
 * always goes through. After a change it stores the value, refreshes the fragment, notifies
 * listeners, and removes the setting row when it is no longer visible.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

public class QuickShareAudioPolicy extends ForwardingToggleSetting.ToggleActionBase {

    public final SettingsInitializer quickShare;

    public QuickShareAudioPolicy(SettingsInitializer quickShare) {
        this.quickShare = quickShare;
    }

    @Override
    public boolean isAvailable() {
        // Stays available while on, so the user can always turn it off, or when the check would
        // allow turning it on.
        return getValue() || SettingsInitializer.compareSetSizes(quickShare);
    }

    @Override
    public void dispatchResult(BaseFragment fragment, RecyclerView.Adapter adapter, final ForwardingToggleSetting setting, boolean switchChecked) {
        // A request to turn on that fails the check is dropped without any state change or
        // notification.
        if (!switchChecked || SettingsInitializer.compareSetSizes(quickShare)) {
            updateState(fragment, adapter, switchChecked);

            setting.notifyListeners(fragment);
            if (!setting.visible2) {
                // The row is removed when, after the change, the setting's visible2 flag is false.
                removeSetting(setting);
            }
        }
    }

    @NonNull
    @Override
    public Boolean getValue() {
        PreferencesManager preferencesManager = PreferencesManager.getUserInstance(false);
        boolean defaultValue = ((SettingsManagerImpl) SettingsManager.getInstance()).getSettingValue(SettingKey.QUICK_SHARE_AUDIO).booleanValue();
        return preferencesManager.getPreferences().getBoolean("quick_share_audio", defaultValue);
    }

    @Override
    public void updateState(BaseFragment fragment, RecyclerView.Adapter adapter, boolean checked) {

        // The order is to store first, then refresh the fragment, then notify, so the refresh
        // reads the new value.
        AppSettingsHelper.setQuickShareAudio(checked);
        SettingsInitializer.refreshFragment(quickShare, fragment);
        notifyStateChanged(fragment);
    }
}
