/*
 * Pushes locally changed settings to a remote settings service in a single sync pass, run by
 * invoking the task. Pending settings are split into app-level patches, per-URI patches and
 * per-URI deletes. The patch request runs before the deletes, and the first failure ends the pass
 * after a retry or refresh has been scheduled. The retry counter lives on the shared settings
 * manager, so consecutive tasks count attempts together. A full success resets the counter and
 * asks the manager to sync again if anything is still pending.
 */
package unnamed

class SettingsSyncTask(
    private val settingsManager: CentralizedSettingsManager,
    private val incrementRetry: Boolean
) : () -> Unit {

    override fun invoke() {
        val service = settingsManager.settingsService
        val serviceAvailable = service != null && settingsManager.hasConnectivity
        if (!serviceAvailable) {
            UiLog.i("CentralizedSettingsManager", "sync.queue", "service not available")
            return
        }

        val changedSettings = settingsManager.getPendingSettings(true)
        if (changedSettings.isEmpty()) {
            UiLog.i("CentralizedSettingsManager", "sync.queue", "Nothing to sync")
            return
        }
        // Once the counter reaches maxRetries, it is reset and this pass does nothing. For
        // example, with maxRetries 3, the call that finds 3 attempts gives up, and the next task
        // starts again from 0.
        if (settingsManager.syncAttempts == settingsManager.maxRetries) {
            LogUtils.logWithPrefix(
                "ignoring... retries done = ",
                settingsManager.syncAttempts,
                "CentralizedSettingsManager",
                "sync.queue"
            )
            settingsManager.syncAttempts = 0
            return
        }
        // Tasks created with incrementRetry false sync without using up an attempt.
        settingsManager.syncAttempts += if (incrementRetry) 1 else 0

        val localSettings: MutableMap<NetworkSettingId, NetworkSettingValue> = mutableMapOf()
        val peerSettings: MutableMap<NetworkSettingId, NetworkSettingValue> = mutableMapOf()
        val deleteSettings: MutableMap<NetworkSettingId, NetworkSettingValue> = mutableMapOf()

        // Settings without a URI are always patched, even with a null value. URI settings with a
        // null value are deleted, and the rest are patched per URI.
        for (entry in changedSettings) {
            when {
                entry.key.hasNoUri -> localSettings[entry.key] = entry.value
                entry.value.isNullValue -> deleteSettings[entry.key] = entry.value
                else -> peerSettings[entry.key] = entry.value
            }
        }

        if (localSettings.isNotEmpty() || peerSettings.isNotEmpty()) {
            // a failed patch has already scheduled a retry or a refresh
            if (!doPatchSyncNow(localSettings, peerSettings)) {
                return
            }
        }
        if (deleteSettings.isNotEmpty()) {
            // a failed delete has already scheduled a retry
            if (!doDeleteSyncNow(deleteSettings)) {
                return
            }
        }

        settingsManager.syncAttempts = 0
        settingsManager.syncIfPending()
    }

    private fun doPatchSyncNow(
        patchAppSettings: Map<NetworkSettingId, NetworkSettingValue>,
        patchPeerSettings: Map<NetworkSettingId, NetworkSettingValue>
    ): Boolean {
        // LinkedHashMap keeps the request body in the order the pending settings were iterated.
        val networkSettings: MutableMap<String, Any> = LinkedHashMap()
        for (entry in patchAppSettings) {
            networkSettings[entry.key.id] = entry.value.networkValue!!
        }

        val excludeListings: MutableList<UriSetting> = ArrayList(patchPeerSettings.size)
        for (entry in patchPeerSettings) {
            excludeListings.add(
                UriSetting(
                    entry.key.id,
                    NetworkSettingsValues.uriToNetworkFormat(entry.key.uri!!),
                    entry.value.networkValue!!
                )
            )
        }

        UiLog.i(
            "CentralizedSettingsManager",
            "doPatchSyncNow",
            "Sync try #${settingsManager.syncAttempts}, updating " +
                    "centralized settings with local app= $networkSettings, peer=$excludeListings")

        // Any exception, including one from a missing service, schedules a sync after the
        // manager's fixed retry interval and reports failure.
        val response = try {
            val service = settingsManager.settingsService!!
            val request = service.updateSettings(
                settingsManager.msisdn,
                settingsManager.lastUpdateEtag,
                SettingsBundle(networkSettings, excludeListings)
            )
            request.execute()
        } catch (e: Throwable) {
            UiLog.error("CentralizedSettingsManager", "doPatchSyncNow", "Error with request: " + e.message)
            settingsManager.scheduleSync(settingsManager.retryIntervalMillis)
            return false
        }

        if (response.isSuccessful) {
            settingsManager.saveEtag(response)

            // Only after a successful response are the sent values written to the manager's
            // settings and removed from the pending ids. The pending ids are saved after each
            // removal, and the settings once at the end.
            val appliedSettings = settingsManager.networkSettings
            for (entry in patchAppSettings) {
                val key = entry.key
                appliedSettings[key] = entry.value
                if (settingsManager.pendingSettingIds.remove(key)) {
                    settingsManager.savePendingSettingIds()
                }
            }
            for (entry in patchPeerSettings) {
                val key = entry.key
                appliedSettings[key] = entry.value
                if (settingsManager.pendingSettingIds.remove(key)) {
                    settingsManager.savePendingSettingIds()
                }
            }
            settingsManager.saveNetworkSettings()
            return true
        } else {
            // HTTP 412 Precondition Failed follows from sending lastUpdateEtag, so the manager
            // refreshes instead of retrying. Other failures retry after an interval derived from
            // the response.
            if (response.code() == 412) {
                settingsManager.refresh(false)
            } else {
                val retryIntervalMs = settingsManager.getRetryInterval(response)
                settingsManager.scheduleSync(retryIntervalMs)
            }
        }
        return false
    }

    private fun doDeleteSyncNow(deletePeerSettings: Map<NetworkSettingId, NetworkSettingValue>): Boolean {
        UiLog.i(
            "CentralizedSettingsManager",
            "doDeleteSyncNow",
            "Sync try #${settingsManager.syncAttempts}, deleting centralized " +
                    "settings = $deletePeerSettings")

        val entries: Set<NetworkSettingId> = deletePeerSettings.keys
        // Each setting is deleted with its own request, in key-set order, and the interval is
        // reset for each one. The first failure schedules a retry and stops the loop, leaving
        // later settings pending.
        var retryIntervalMs: Long
        for (peerSetting in entries) {
            retryIntervalMs = settingsManager.retryIntervalMillis
            val response = try {
                val service = settingsManager.settingsService!!
                val msisdn = settingsManager.msisdn
                val id = peerSetting.id
                val uri = NetworkSettingsValues.uriToNetworkFormat(peerSetting.uri!!)

                val request = service.deleteSettingEntry(
                    msisdn,
                    id,
                    uri,
                    settingsManager.lastUpdateEtag
                )
                request.execute()
            } catch (e: Throwable) {
                UiLog.error("CentralizedSettingsManager", "doDeleteSyncNow", "Error with request: " + e.message)
                settingsManager.scheduleSync(retryIntervalMs)
                return false
            }

            // A 404 counts as success, so a setting already gone from the server is still cleared
            // locally.
            if (!response.isSuccessful && response.code() != 404) {
                retryIntervalMs = settingsManager.getRetryInterval(response)
                settingsManager.scheduleSync(retryIntervalMs)
                return false
            }

            // Saving the etag after each delete gives the next request the latest value.
            settingsManager.saveEtag(response)

            if (settingsManager.networkSettings.remove(peerSetting) != null) {
                settingsManager.saveNetworkSettings()
            }
            if (settingsManager.pendingSettingIds.remove(peerSetting)) {
                settingsManager.savePendingSettingIds()
            }
        }
        return true
    }
}
