/*
 * Binds a toggle row to the international call barring supplementary-service setting. When
 * attached to a fragment it asks the SettingsCache for the current value, and when toggled it
 * stores the new checked state; each result comes back through a callback tied to the fragment.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.api.settings.Settings;

public class CallBarringViewHolder extends ForwardingToggleSetting.ToggleAction {

    public final SettingsInitializer owner;

    public CallBarringViewHolder(SettingsInitializer owner, SettingKey setting) {
        super(setting);

        this.owner = owner;
    }

    @Override
    public void onAttached(BaseFragment fragment) {
        super.onAttached(fragment);

        ((SettingsCache) SettingsServiceProvider.getInstance()).fetchSetting(this.label, Settings.SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_INTERNATIONAL_EXHC, new TaskCallbackAdapter(this, fragment));
    }

    @Override
    public void updateState(BaseFragment fragment, RecyclerView.Adapter adapter, boolean isChecked) {
        // The base class updates its own state first, and then the new value is written through
        // the cache under this row's label.
        super.updateState(fragment, adapter, isChecked);

        ((SettingsCache) SettingsServiceProvider.getInstance()).storeSetting(this.label, Settings.SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_INTERNATIONAL_EXHC, new SettingChangeCallback(this, fragment, adapter), isChecked);
    }

}
