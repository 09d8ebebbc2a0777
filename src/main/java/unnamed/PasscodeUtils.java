/*
 * Passcode helpers: a fixed set of request codes treated as exempt, a stored preference flag
 * saying whether a passcode is defined, and a shared pending intent field.
 */
package unnamed;

import android.app.PendingIntent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PasscodeUtils {

    public static boolean isExemptRequest(int requestCode) {
        return requestCode == 5
                || requestCode == 31
                || requestCode == 39
                || requestCode == 52
                || requestCode == 90
                || requestCode == 24
                || requestCode == 25
                || requestCode == 48
                || requestCode == 49
                || requestCode == 87
                || requestCode == 88;
    }

    public static boolean hasPasscode() {
        // Reads has_app_passcode_defined from the default preferences, giving false when the key
        // is absent.
        return PreferencesManager.getDefaultInstance()
                .getPreferences().getBoolean("has_app_passcode_defined", false);
    }

    public static PendingIntent passcodePendingIntent;

    @Retention(RetentionPolicy.SOURCE)
    public @interface PasscodeTypeDef {
    }
}
