/*
 * Flattens a RestoreConfig, a resource and a trigger into a string map under fixed key names. Each
 * boolean flag is stored as "true" or "false" text, and the password is stored as given.
 */
package unnamed

import com.dortatra.wcl.api.backup.RestoreConfig

fun buildRestoreParams(
    resource: String,
    restoreConfig: RestoreConfig,
    trigger: String
): HashMap<String, String> {
    val out = HashMap<String, String>()
    out["RESTORE_CONFIG_MAP_FILE_RESOURCE_KEY"] = resource
    out["RESTORE_CONFIG_MAP_PASSCODE_KEY"] = restoreConfig.password
    out["RESTORE_CONFIG_MAP_INCLUDE_SMS_KEY"] = restoreConfig.includeSMS.toString()
    out["RESTORE_CONFIG_MAP_INCLUDE_MMS_KEY"] = restoreConfig.includeMMS.toString()
    out["RESTORE_CONFIG_MAP_INCLUDE_NATIVE_CALLS_KEY"] = restoreConfig.includeNativeCalls.toString()
    out["RESTORE_CONFIG_MAP_INCLUDE_MEDIA_KEY"] = restoreConfig.includeMedia.toString()
    out["RESTORE_CONFIG_MAP_INCLUDE_BLOCKED_THREADS_KEY"] =
        restoreConfig.includeBlockedThreads.toString()
    out["RESTORE_CONFIG_MAP_TRIGGER_KEY"] = trigger
    // Each conversation id is added as both its own key and its value, next to the fixed keys, so
    // repeated ids collapse into one entry.
    for (conversationId in restoreConfig.conversationIds) {
        out[conversationId] = conversationId
    }
    return out
}
