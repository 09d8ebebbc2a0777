/*
 * Toggle row for unconditional call barring that reads and writes its state through the settings
 * cache, keyed by this item's label and the unconditional call-barring setting key. Attaching
 * starts an asynchronous fetch, and toggling starts an asynchronous store. Each reply goes to a
 * callback holding this item and the fragment, plus the sub-adapter on store.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.api.settings.AsyncSettingKey;
import com.dortatra.wcl.api.settings.Settings;

public class CallBarringUnconditionalItem extends ForwardingToggleSetting.ToggleAction {

    public CallBarringUnconditionalItem(SettingsInitializer parent, SettingKey key) {
        super(key);
        this.parent = parent;
    }

    public final SettingsInitializer parent;

    @Override
    public void onAttached(BaseFragment adapter) {
        super.onAttached(adapter);
        // The provider's instance is cast to SettingsCache; any other implementation would throw
        // ClassCastException here and in updateState.
        SettingsService applicationManager = SettingsServiceProvider.getInstance();
        String label = this.label;
        AsyncSettingKey key = Settings.SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_UNCONDITIONAL;
        ((SettingsCache) applicationManager).fetchSetting(label, key, new TaskCallbackAdapter(this, adapter));
    }

    @Override
    public void updateState(BaseFragment adapter, RecyclerView.Adapter subAdapter, boolean checked) {
        super.updateState(adapter, subAdapter, checked);
        SettingsService applicationManager = SettingsServiceProvider.getInstance();
        String label = this.label;
        AsyncSettingKey key = Settings.SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_UNCONDITIONAL;
        // The boxed state is stored together with the flag true, after the base class has applied
        // the toggle locally.
        Boolean state = checked;
        ((SettingsCache) applicationManager).storeSettingWithParam(label, key, new CallbackDispatcher5(this, adapter, subAdapter),
                true, state);
    }

}
