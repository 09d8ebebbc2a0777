/*
 * Toggle row for the roaming call barring setting. On attach it fetches the current value through
 * the settings cache, and on each toggle it stores the new value. Both calls are tagged with this
 * item's label and answered through a callback that holds this item and the fragment.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.api.settings.Settings;

public class RoamingCallBarringItem extends ForwardingToggleSetting.ToggleAction {
    public final SettingsInitializer owner;

    public RoamingCallBarringItem(SettingsInitializer settingsInitializer, SettingKey settingKey) {
        super(settingKey);
        this.owner = settingsInitializer;
    }

    @Override
    public void onAttached(BaseFragment baseFragment) {
        super.onAttached(baseFragment);
        ((SettingsCache) SettingsServiceProvider.getInstance()).fetchSetting(this.label, Settings.SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_ROAMING, new TaskCallbackAdapter(this, baseFragment));
    }

    @Override
    public void updateState(BaseFragment baseFragment, RecyclerView.Adapter adapter, boolean z) {
        // The parent updates its own state first; the new value is then stored as a Boolean, and
        // the callback also receives the adapter.
        super.updateState(baseFragment, adapter, z);
        ((SettingsCache) SettingsServiceProvider.getInstance()).storeSetting(this.label, Settings.SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_ROAMING, new CallbackDispatcher5(this, baseFragment, adapter), Boolean.valueOf(z));
    }
}
