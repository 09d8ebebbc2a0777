package unnamed

import com.google.gson.reflect.TypeToken

/**
 * Loads the setting IDs that have been changed previously and are still pending for sync.
 */
class PendingSyncIdsLoader(
        private val syncManager: CentralizedSettingsManager) : () -> Unit {

    override fun invoke() {
        val jsonString = syncManager.preferences.preferences.getString(
                "preferences_centralized_pending_setting_ids_to_sync", "")

        // A missing preference yields the empty default, and nothing is added in that case.
        if (jsonString.isEmpty()) {
            return
        }

        // TypeToken keeps the generic HashSet type for Gson. Parsed IDs are added to the existing
        // set rather than replacing it.
        val type = object : TypeToken<HashSet<NetworkSettingId>>() {}.type
        (syncManager.pendingSettingIds as MutableSet<NetworkSettingId>).addAll(
                syncManager.jsonSerializer.fromJson<Set<NetworkSettingId>>(jsonString, type))
    }
}
