/*
 * Saves whether the app was the last known default SMS app as a boolean user preference.
 */
package unnamed;

public final class DefaultSmsAppPreferences {
    public static void saveLastKnownDefaultSmsApp(final boolean defaultAppSms) {
        PreferencesManager.getUserInstance(true)
                .putBoolean(("preference_is_last_known_default_sms_app"), defaultAppSms);
    }
}
