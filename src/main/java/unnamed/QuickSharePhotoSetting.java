/*
 * Toggle for quick photo sharing, read from the quick_share_photo preference with the
 * QUICK_SHARE_PICTURE setting as its default. It stays available while on or while
 * compareSetSizes(host) holds, and switching it on is ignored when that check fails. A handled
 * change saves the state, refreshes the host fragment, notifies listeners and removes the parent
 * row if it is no longer visible.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

public class QuickSharePhotoSetting extends ForwardingToggleSetting.ToggleActionBase {

    public final SettingsInitializer host;


    public QuickSharePhotoSetting(SettingsInitializer host) {
        this.host = host;
    }



    @Override
    public boolean isAvailable() {
        Boolean setting = getValue();
        return setting || SettingsInitializer.compareSetSizes(host);
    }



    @Override
    public void dispatchResult(BaseFragment baseFragment, RecyclerView.Adapter adapter, ForwardingToggleSetting parent, boolean isSet) {
        // Switching off is never blocked, so the on state can always be left.
        if (isSet && !SettingsInitializer.compareSetSizes(host)) {
            return;
        }

        // Otherwise, update state
        updateState(baseFragment, adapter, isSet);

        parent.notifyListeners(baseFragment);

        if (!parent.visible2) {
            removeSetting(parent);
        }
    }



    @NonNull
    @Override
    public Boolean getValue() {
        PreferencesManager prefsManager = PreferencesManager.getUserInstance(false);
        boolean quickSharePhoto = ((SettingsManagerImpl) SettingsManager.getInstance()).getSettingValue(SettingKey.QUICK_SHARE_PICTURE).booleanValue();
        return prefsManager.getPreferences().getBoolean("quick_share_photo", quickSharePhoto);
    }



    @Override
    public void updateState(BaseFragment baseFragment, RecyclerView.Adapter adapter, boolean isActive) {
        AppSettingsHelper.setQuickSharePhoto(isActive);

        SettingsInitializer.refreshFragment(host, baseFragment);
        notifyStateChanged(baseFragment);
    }
}
