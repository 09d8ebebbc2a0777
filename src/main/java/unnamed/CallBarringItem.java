/*
 * Connects the call-barring toggle to the settings cache. On attach it fetches the
 * call-barring-enabled setting, and on each toggle change it stores the new value. Both calls pass
 * Boolean.TRUE as the extra parameter, and each hands the cache a callback that holds this item
 * and the fragment (plus the adapter when storing).
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.api.settings.Settings;

public class CallBarringItem extends ForwardingToggleSetting.ToggleAction
{
    /**
     * Settings initializer this item was created with.
     */
    public final SettingsInitializer parent;

    public CallBarringItem(SettingsInitializer settingsInitializer, SettingKey settingKey)
    {
        super(settingKey);
        this.parent = settingsInitializer;
    }
    @Override
    public void onAttached(BaseFragment baseFragment)
    {
        // The base attach runs before the fetch, so the item is set up before the fetched value
        // comes back through the callback.
        super.onAttached(baseFragment);
        ((SettingsCache) SettingsServiceProvider.getInstance()).fetchSettingWithParam(label, Settings.SUPPSERVICESSETTINGS_CALL_BARRING_ENABLED, new TaskCallbackAdapter(this, baseFragment), Boolean.TRUE);
    }

    @Override
    public void updateState(BaseFragment baseFragment, RecyclerView.Adapter adapter, boolean z)
    {
        // Base state update runs first, then z is boxed and stored as the new value.
        super.updateState(baseFragment, adapter, z);
        ((SettingsCache) SettingsServiceProvider.getInstance()).storeSettingWithParam(label, Settings.SUPPSERVICESSETTINGS_CALL_BARRING_ENABLED, new CallbackDispatcher5(this, baseFragment, adapter), Boolean.TRUE, Boolean.valueOf(z));
    }
}
