package unnamed

/**
 * A String preference: the default and the stored value are Strings.
 */
class StringPreference (key: String, defaultValue: String, preferences: PreferencesManager) :
    PreferenceDelegate<String>(key, defaultValue, preferences) {
    public override fun getStoredValue(): String {
        return this.preferences.getString(this.key, defaultValue)
    }

    public override fun storeValue(value: String) {
        this.preferences.putString(this.key, value)
    }
}
