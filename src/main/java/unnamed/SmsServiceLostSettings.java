/*
 * Reads and writes the user's switch_sms_service_lost_option preference; while it is unset, reads
 * fall back to the SettingsManager value for SWITCH_SMS_SERVICE_LOST_OPTION.
 */
package unnamed;

import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

public final class SmsServiceLostSettings {
    public static int getSwitchOption() {
        // The fallback is fetched on every read, even when the preference is set.
        int defaultValue = ((SettingsManagerImpl) SettingsManager.getInstance()).getSettingValue(SettingKey.SWITCH_SMS_SERVICE_LOST_OPTION);
        return PreferencesManager.getUserInstance(false).getInt("switch_sms_service_lost_option", defaultValue);
    }

    public static void setSwitchOption(int option) {
        PreferencesManager.getUserInstance(false).putInt("switch_sms_service_lost_option", option);
    }
}
