package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.api.settings.Settings;

/**
 * Barring of all outgoing calls: the network's call barring setting, asked for outgoing calls.
 */
public class OutgoingCallBarringItem extends ForwardingToggleSetting.ToggleAction
{
    public final SettingsInitializer parent;

    public OutgoingCallBarringItem(SettingsInitializer settingsInitializer, SettingKey settingKey)
    {
        super(settingKey);
        this.parent = settingsInitializer;
    }

    @Override
    public void onAttached(BaseFragment baseFragment)
    {
        // Boolean.FALSE selects the outgoing direction; the result arrives through the adapter.
        super.onAttached(baseFragment);
        ((SettingsCache) SettingsServiceProvider.getInstance()).fetchSettingWithParam(label, Settings.SUPPSERVICESSETTINGS_CALL_BARRING_ENABLED, new TaskCallbackAdapter(this, baseFragment), Boolean.FALSE);
    }

    @Override
    public void updateState(BaseFragment baseFragment, RecyclerView.Adapter adapter, boolean z)
    {
        super.updateState(baseFragment, adapter, z);
        ((SettingsCache) SettingsServiceProvider.getInstance()).storeSettingWithParam(label, Settings.SUPPSERVICESSETTINGS_CALL_BARRING_ENABLED, new CallbackDispatcher5(this, baseFragment, adapter), Boolean.FALSE, Boolean.valueOf(z));
    }
}
