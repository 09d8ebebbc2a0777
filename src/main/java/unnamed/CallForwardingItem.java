/*
 * Toggle row for the call-forwarding-enabled setting, and each handler lets the superclass act
 * first. When attached, it asks the settings service for the stored value through a
 * TaskCallbackAdapter bound to the fragment. When toggled, it writes the new value through a
 * SettingChangeCallback bound to the fragment and adapter.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.api.settings.AsyncSettingKey;
import com.dortatra.wcl.api.settings.Settings;

public class CallForwardingItem extends ForwardingToggleSetting.ToggleAction
{
    public final SettingsInitializer settingsRepository;

    public CallForwardingItem(SettingsInitializer settingsRepo, SettingKey key)
    {
        super(key);
        this.settingsRepository = settingsRepo;
    }

    @Override
    public void onAttached(BaseFragment fragment)
    {
        super.onAttached(fragment);

        // The provider's instance must be a SettingsCache or the cast throws; the row's label goes
        // along with the key.
        SettingsService service = SettingsServiceProvider.getInstance();
        String label = this.label;
        AsyncSettingKey key = Settings.SUPPSERVICESSETTINGS_CALL_FORWARDING_ENABLED;
        TaskCallbackAdapter task = new TaskCallbackAdapter(this, fragment);
        ((SettingsCache) service).fetchSetting(label, key, task);
    }

    @Override
    public void updateState(BaseFragment fragment, RecyclerView.Adapter adapter, boolean value)
    {
        super.updateState(fragment, adapter, value);

        // Same lookup as in onAttached, but the value is stored, and the callback also holds the
        // adapter.
        SettingsService service = SettingsServiceProvider.getInstance();
        String label = this.label;
        AsyncSettingKey key = Settings.SUPPSERVICESSETTINGS_CALL_FORWARDING_ENABLED;
        SettingChangeCallback callback = new SettingChangeCallback(this, fragment, adapter);
        ((SettingsCache) service).storeSetting(label, key, callback, value);
    }
}
