/*
 * Calls replacePreference on the user preferences, passing the theme key twice, then null.
 */
package unnamed;

public class ThemeSettings
{
    public static void applyApplicationTheme()
    {
        final String key = "application_theme_name";

        PreferenceUtils.replacePreference(PreferencesManager.getUserInstance(false), key, key, null);
    }
}
