package unnamed

class IntPreference(key: String, defaultValue: Int, preferences: PreferencesManager) : PreferenceDelegate<Any>(key, defaultValue, preferences) {
    override fun getStoredValue(): Any {
        return preferences.getInt(key, (defaultValue as Number).toInt())
    }

    override fun storeValue(value: Any) {
        // Accepts any Number and truncates it to Int, e.g. 3.9 is stored as 3.
        val intValue = (value as Number).toInt()
        preferences.putInt(key, intValue)
    }
}
