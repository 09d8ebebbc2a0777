/*
 * Toggle for auto-accepting file transfers over the mobile network. getValue reads a stored int
 * preference and, while it still equals the default ordinal, falls back to the configuration cache
 * combined with a settings-manager flag. updateState logs a yes/no analytics event and writes the
 * new value through ChatFileTransferUtils, while onCheckedChanged only invalidates the mobile and
 * roaming auto-accept state.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.api.settings.AppSettingsDefinitions;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

public class AutoDownloadMediaSetting extends ForwardingToggleSetting.ToggleActionBase {
    public AutoDownloadMediaSetting(SettingsInitializer initializer) {
    }

    @Override
    public void onCheckedChanged(boolean isChecked) {
        ChatFileTransferUtils.invalidateMobileAutoAccept();
        ChatFileTransferUtils.invalidateRoamingAutoAccept();
    }

    @Override
    public void updateState(BaseFragment fragment, RecyclerView.Adapter adapter, boolean newValue) {
        AnalyticsEvents.createEvent("ux-setting-auto-download-media-over-mobile-network")
                .addPayload("state", (newValue ? "yes" : "no"));
        Objects.requireNonNull(AnalyticsManager.getInstance());
        ChatFileTransferUtils.setMobileAutoAccept(newValue);
    }

    @Override
    public @NonNull Boolean getValue() {
        PreferencesManager preferences = PreferencesManager.getUserInstance(false);
        int defaultValue = AppSettingsDefinitions.FTAutoAccept.FT_AUTO_ACCEPT_DEFAULT.ordinal();
        int value = preferences.getInt("ft_mobile_network_auto_accept", defaultValue);
        // A stored value equal to the default ordinal counts as no explicit choice, so config and
        // settings manager decide; e.g. if config disables auto-accept the result is false
        // whatever the setting holds.
        if (value == defaultValue) {
            final ConfigurationCache cache = ConfigurationCache.INSTANCE;
            return cache.isFtAutAccept() && ((SettingsManagerImpl) SettingsManager.getInstance()).getSettingValue(SettingKey.FT_AUTO_ACCEPT_NETWORK);
        }
        // Any other stored ordinal yields true only when it is the YES ordinal.
        return value == AppSettingsDefinitions.FTAutoAccept.FT_AUTO_ACCEPT_YES.ordinal();
    }
}
