/*
 * Three shared instances, OFF, ON and AUTO, differ only in mode, which decides availability. Mode
 * 0 needs a fully cached configuration and then follows a boolean read from it, while modes 1 and
 * 2 follow CallSettings.isEnabled(). Dispatching rewrites the setting_network_sms_fallback user
 * preference through PreferenceUtils.
 */
package unnamed;

import com.dortatra.wcl.Configuration;

import sg.caltevia.tpg4gvoice.config.ConfigurationCache;

public final class SmsFallbackOption implements CheckableAction, ActionDispatcher {
    public static final SmsFallbackOption OFF = new SmsFallbackOption(0);
    public static final SmsFallbackOption ON = new SmsFallbackOption(1);
    public static final SmsFallbackOption AUTO = new SmsFallbackOption(2);
    public final int mode;

    @Override
    public boolean isAvailable() {
        switch (mode) {
            case 0:
                // Without the full configuration the option is hidden, whatever the key would say.
                if (!ConfigurationCache.INSTANCE.hasFullConfig) {
                    return false;
                }

                Configuration configuration = ConfigurationCache.INSTANCE.configuration;
                // Stays true when the cached configuration is null, as well as when the key is
                // missing.
                boolean showSmsFallback = true;
                try {
                    if (configuration != null) {
                        showSmsFallback = configuration.getBoolean(
                                "/application/serviceproviderext/joyn/ux/useraliasauth");
                    }
                } catch (Configuration.ConfigNotFound ignored) {
                    // Show setting by default if not found on config
                }

                return showSmsFallback;
            default:
                return CallSettings.isEnabled();
        }
    }

    @Override
    public void dispatch() {
        PreferencesManager settingsProvider = PreferencesManager.getUserInstance(true);
        // The same key is passed as both names, together with null.
        PreferenceUtils.replacePreference(settingsProvider, "setting_network_sms_fallback",
                "setting_network_sms_fallback", null);
    }

    public SmsFallbackOption(int mode) {
        this.mode = mode;
    }
}
