/*
 * Int-typed preference delegate that reads and writes its key through the PreferencesManager,
 * returning the default when nothing is stored.
 */
package unnamed

class IntPreference(key: String, defaultValue: Int, preferences: PreferencesManager) : PreferenceDelegate<Int>(key, defaultValue, preferences) {
    override fun getStoredValue(): Int {
        return preferences.getInt(key, defaultValue)
    }

    override fun storeValue(value: Int) {
        preferences.putInt(key, value)
    }
}
