package unnamed

/**
 * Both default and stored values must be Strings; other types fail the casts.
 */
class StringPreference (key: String, defaultValue: String, preferences: PreferencesManager) :
    PreferenceDelegate<Any>(key, defaultValue, preferences) {
    public override fun getStoredValue(): Any {
        return this.preferences.getString(this.key, defaultValue as String)
    }

    public override fun storeValue(value: Any) {
        this.preferences.putString(this.key, value as String)
    }
}
