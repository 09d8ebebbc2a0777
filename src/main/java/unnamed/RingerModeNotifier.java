/*
 * Reads the vibrate-when-ringing flag from CallSoundUtils, logs it, and pushes it to the app
 * settings as the vibrate-on-ring setting.
 */
package unnamed;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.settings.Settings;

public final class RingerModeNotifier {

    public static final void notifyVibrateSettingChanged() {
        boolean newValue = CallSoundUtils.instance.isVibrateWhenRingingEnabled();
        UiLog.debug("RingerModeReceiver", "notifyComlib", "New value: " + newValue);
        COMLibApp
                .getAppSettings()
                .notifySettingChanged(Settings.APPSETTINGS_VIBRATEONRINGENABLED, newValue);
    }
}
