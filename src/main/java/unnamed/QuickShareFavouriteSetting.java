/*
 * Toggle setting for quick-sharing favourite stickers, backed by a user preference. It stays
 * available while it is on, or when SettingsInitializer.compareSetSizes accepts the initializer.
 * Switching it off always goes through, while switching it on also needs that check. A change is
 * applied by updateState, and listeners are notified afterwards.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;

public class QuickShareFavouriteSetting extends ForwardingToggleSetting.ToggleActionBase {
    public final SettingsInitializer initializer;

    public QuickShareFavouriteSetting(SettingsInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public boolean isAvailable() {
        boolean enabled = this.getValue();
        // The current value is read first, so a setting that is already on stays visible whatever
        // compareSetSizes returns.
        return enabled || SettingsInitializer.compareSetSizes(this.initializer);
    }

    @Override
    public void dispatchResult(BaseFragment fragment, RecyclerView.Adapter adapter, ForwardingToggleSetting setting, boolean enabled) {
        // When enabling is refused, nothing is updated and no listener is notified.
        if (!enabled || SettingsInitializer.compareSetSizes(this.initializer)) {
            this.updateState(fragment, adapter, enabled);
            setting.notifyListeners(fragment);
            // As in ToggleActionBase.dispatchResult: a setting that is not visible is synced away.
            if (!setting.visible2) {
                removeSetting(setting);
            }

        }
    }

    @Override
    @NonNull
    public Boolean getValue() {
        PreferencesManager preferences = PreferencesManager.getUserInstance(false);
        boolean defaultValue = ((SettingsManagerImpl)SettingsManager.getInstance()).getSettingValue(SettingKey.QUICK_SHARE_STICKER);
        // The SettingsManager value is only the fallback for a missing preference.
        return preferences.getPreferences().getBoolean("quick_share_favourite_stickers", defaultValue);
    }

    @Override
    public void updateState(BaseFragment fragment, RecyclerView.Adapter adapter, boolean enabled) {
        AppSettingsHelper.setQuickShareFavouriteStickers(enabled);
        // The fragment is refreshed before the state-change notification goes out.
        SettingsInitializer.refreshFragment(this.initializer, fragment);
        this.notifyStateChanged(fragment);
    }
}
