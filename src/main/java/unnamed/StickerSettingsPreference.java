/*
 * Toggle setting for full-screen stickers, stored as the "display_full_screen_stickers" boolean in
 * the default preferences. Reading falls back to the app settings' value when the key is unset.
 * Changing the toggle reports an analytics event with the new state and then stores that state.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.api.report.ReportGenericData;

import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

public class StickerSettingsPreference extends ForwardingToggleSetting.ToggleActionBase {

    public StickerSettingsPreference(final SettingsInitializer settingsInitializer) {
    }

    @NonNull
    @Override
    public Boolean getValue() {
        final PreferencesManager defaultInstance = PreferencesManager.getDefaultInstance();
        // Default value taken from the app settings
        final boolean defaultValue = ((SettingsManagerImpl) SettingsManager.getInstance()).getSettingValue(SettingKey.DISPLAY_FULL_SCREEN_STICKERS).booleanValue();
        // The settings value is only the default; once a boolean has been stored under this key,
        // the stored value is returned.
        return defaultInstance.getPreferences().getBoolean("display_full_screen_stickers", defaultValue);
    }

    @Override
    public void updateState(final BaseFragment fragment, final RecyclerView.Adapter adapter, final boolean enabled) {
        // The event is reported before the value is stored, with the state sent as "yes" or "no".
        final ReportGenericData generate = AnalyticsEvents.createEvent("ux-setting-display-full-screen-stickers");
        generate.addPayload("state", enabled ? "yes" : "no");
        AnalyticsManager.getInstance().report(generate);
        PreferencesManager.getDefaultInstance().putBoolean("display_full_screen_stickers", enabled);
    }
}
