/*
 * A no-argument function object that reads the saved centralized network settings JSON from the
 * owner's preferences and merges it into the owner's settings map.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class CentralizedSettingsLoader(private val owner: CentralizedSettingsManager) : () -> Unit {
    override fun invoke() {
        var json: String
        owner.preferences.getPreferences().getString("preferences_centralized_network_settings", "").let {
            json = it!!
        }

        // An empty string skips parsing. After parsing, putAll overwrites keys the map already has
        // and leaves other keys in place.
        if (json.isNotEmpty()) {
            val type = object : TypeToken<Map<String, Map<String, String>?>>() {}.type

            val settings: Map<String, Map<String, String>?> = owner.jsonSerializer.fromJson(json, type)
            (owner.networkSettings as MutableMap<String, Map<String, String>?>).putAll(settings)
        }
    }
}
