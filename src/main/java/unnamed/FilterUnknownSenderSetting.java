/*
 * Toggle setting for filtering messages from unknown senders. Its value is the user preference
 * filter_unknown_sender, defaulting to the settings manager's FILTER_UNKNOWN_SENDERS value, and
 * the payload mirrors that value. Both onSelected and updateState end in
 * ChatUtils2.setUnknownSenderFilter; updateState first reports an analytics event with the new
 * state.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.api.report.ReportGenericData;

import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;
import sg.caltevia.tpg4gvoice.settings.SettingsValues;

public class FilterUnknownSenderSetting extends ForwardingToggleSetting.ToggleActionBase {

    /**
     * Gets the payload of the action.
     *
     * @return The value associated to this action.
     */
    @Nullable
    @Override
    public Object getPayload() {

        return getValue();
    }

    /**
     * Applies the given value to the unknown sender filter.
     *
     * @param value The value to apply.
     */
    @Override
    public void onSelected(@NonNull Object value) {

        boolean enabled;

        try {

            // A value that is not a boolean throws here; the failure is logged as an assert
            // exception and the filter is left unchanged.
            enabled = SettingsValues.getBooleanValueOrThrow(value);
        }

        catch (IllegalArgumentException e) {

            UiLog.logAssertException(new IllegalArgumentException("setValueFromSync ".concat("setting_filter_unknown_sender"), e));

            return;
        }

        ChatUtils2.setUnknownSenderFilter(enabled);
    }

    /**
     * Gets the associated value.
     *
     * @return The associated value.
     */
    @Override
    @NonNull
    public Boolean getValue() {

        // This default only applies when the preference has never been written.
        boolean value = ((SettingsManagerImpl) SettingsManager.getInstance()).getSettingValue(SettingKey.FILTER_UNKNOWN_SENDERS).booleanValue();

        return PreferencesManager.getUserInstance(false).getPreferences().getBoolean("filter_unknown_sender", value);
    }

    @Override
    public void updateState(BaseFragment fragment, RecyclerView.Adapter adapter, boolean enabled) {

        ReportGenericData data = AnalyticsEvents.createEvent("ux-setting-filter-unknown-senders-usage");

        // The analytics payload records the new state as yes or no.
        String eventState = enabled ? "yes" : "no";

        data.addPayload("state", eventState);

        AnalyticsManager.getInstance().report(data);

        ChatUtils2.setUnknownSenderFilter(enabled);

    }

    public FilterUnknownSenderSetting(SettingsInitializer settingsInitializer) {

    }
}
