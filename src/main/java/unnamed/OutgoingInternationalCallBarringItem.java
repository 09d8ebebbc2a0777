/*
 * Provides a settings toggle for barring outgoing international calls on the network. On attach it
 * fetches the current value, and each toggle stores the new one. Both calls go through the shared
 * SettingsCache instance, keyed by the inherited label.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.api.settings.Settings;

/**
 * Barring of outgoing international calls on the network.
 */
public class OutgoingInternationalCallBarringItem extends ForwardingToggleSetting.ToggleAction
{
    public final SettingsInitializer parent;

    public OutgoingInternationalCallBarringItem(SettingsInitializer settingsInitializer, SettingKey settingKey)
    {
        super(settingKey);
        this.parent = settingsInitializer;
    }

    @Override
    public void onAttached(BaseFragment baseFragment)
    {
        // The superclass is attached first. The fetch passes no direction parameter: the setting
        // key alone selects international barring.
        super.onAttached(baseFragment);
        ((SettingsCache) SettingsServiceProvider.getInstance()).fetchSetting(label, Settings.SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_INTERNATIONAL, new TaskCallbackAdapter(this, baseFragment));
    }

    @Override
    public void updateState(BaseFragment baseFragment, RecyclerView.Adapter adapter, boolean z)
    {
        // The superclass updates first, then the new value is stored as a Boolean. The result goes
        // to SettingChangeCallback, which holds this item, the fragment and the adapter.
        super.updateState(baseFragment, adapter, z);
        ((SettingsCache) SettingsServiceProvider.getInstance()).storeSetting(label, Settings.SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_INTERNATIONAL, new SettingChangeCallback(this, baseFragment, adapter), Boolean.valueOf(z));
    }
}
