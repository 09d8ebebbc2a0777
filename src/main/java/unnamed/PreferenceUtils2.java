package unnamed;

public final class PreferenceUtils2
{
	/**
	 * Returns defaultValue when the key is absent from the selected preference set.
	 */
	public static String getStringPreference(final boolean isCommonPref, final String key, final String defaultValue)
	{
		return PreferencesManager.getUserInstance(isCommonPref).getPreferences().getString(key, defaultValue);
	}
	
}
