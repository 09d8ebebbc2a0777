/*
 * Persists the auto-delete-messages flag in user preferences, then notifies the COMLib app
 * settings of the same value under APPSETTINGS_AUTODELETEMESSAGESBLOCKCONTACTS.
 */
package unnamed;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.settings.Settings;

public class AutoDeleteSettings {

    public static void setAutoDeleteMessages(boolean enable) {
        final PreferencesManager userPreferences = PreferencesManager.getUserInstance(false);
        userPreferences.putBoolean("auto_delete_messages", enable);

        COMLibApp.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_AUTODELETEMESSAGESBLOCKCONTACTS, enable);
    }
}
