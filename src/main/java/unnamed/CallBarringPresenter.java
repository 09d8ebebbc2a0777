package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.api.settings.Settings;

/**
 * Toggle setting for unconditional call barring, backed by the settings cache. On attach it
 * fetches the current value for this setting's label with the unconditional barring type. Each
 * toggle change stores the new enabled value with the same parameter. Callback adapters carry the
 * fragment, and the adapter on updates, to handle the results.
 */
public class CallBarringPresenter extends ForwardingToggleSetting.ToggleAction {

    public final SettingsInitializer settingsView;

    public CallBarringPresenter(SettingsInitializer settingsView, SettingKey settingKey) {
        super(settingKey);
        this.settingsView = settingsView;
    }

    @Override
    public void onAttached(BaseFragment fragment) {
        super.onAttached(fragment);
        // The service from SettingsServiceProvider is cast to SettingsCache, so any other
        // implementation would make this line throw ClassCastException.
        SettingsService settingsService = SettingsServiceProvider.getInstance();
        ((SettingsCache) settingsService).fetchSettingWithParam(this.label, Settings.SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_UNCONDITIONAL, new TaskCallbackAdapter(this, fragment), false);
    }

    @Override
    public void updateState(BaseFragment fragment, RecyclerView.Adapter adapter, boolean enabled) {
        super.updateState(fragment, adapter, enabled);
        SettingsService settingsService = SettingsServiceProvider.getInstance();
        ((SettingsCache) settingsService).storeSettingWithParam(this.label, Settings.SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_UNCONDITIONAL, new SettingChangeCallback(this, fragment, adapter), false, enabled);
    }
}
