/*
 * Performs one settings fetch for the manager and tracks attempts in manager.refreshAttempts. It
 * does nothing without connectivity, and stops and resets the counter once attempts equal
 * maxRetries. Otherwise it calls the settings service synchronously with the msisdn and the last
 * ETag. A success applies the bundle and finishes the first refresh, 304 and 404 end the cycle,
 * and other failures and exceptions enqueue a new CentralizedSettingsRefresh.
 */
package unnamed

import java.net.HttpURLConnection
import sg.caltevia.tpg4gvoice.control.AppMigrationManager

/**
 * Runnable logic that sends the Settings refresh operation while validating the state of the retries.
 *
 * @param incRetry `true` if the retry counter must increase
 */
class SettingsRefreshTask(
    val manager: CentralizedSettingsManager, val incRetry: Boolean
) : () -> Unit {
    override fun invoke() {
        manager.takeIf { it.hasConnectivity }?.apply {
            // Equality is the stop condition: with maxRetries 3 and incRetry true, three runs send
            // requests and raise the count to 3, and the fourth logs, resets to 0 and sends
            // nothing.
            if (refreshAttempts == maxRetries) {
                LogUtils.logWithPrefix("ignoring... retries done = ", refreshAttempts, "CentralizedSettingsManager", "refresh.queue")
                manager.refreshAttempts = 0
                return
            }
            // A task created with incRetry false sends a request without using up a retry.
            refreshAttempts += if (incRetry) 1 else 0
            LogUtils.logWithPrefix("Refresh try #", refreshAttempts, "CentralizedSettingsManager", "refresh.queue")
            try {
                // If settingsService is unset, the !! throws here, and the catch below reschedules
                // it like any other request error.
                val call = manager.settingsService!!.getSettings(manager.msisdn, manager.lastUpdateEtag)
                val response = call.execute()
                if (response.isSuccessful) {
                    refreshAttempts = 0
                    saveEtag(response)
                    // A successful response may have no body; then only handleFirstRefresh(null)
                    // and the pending sync run.
                    val bundle = response.body() as SettingsBundle?
                    if (bundle != null) {
                        manager.applyRefreshedSettings(bundle)
                        manager.refreshLocalSettings(bundle)
                    }
                    manager.run {
                        handleFirstRefresh(bundle)
                        syncIfPending()
                    }
                } else {
                    when (response.code()) {
                        // Both codes end the cycle: the counter resets and a pending sync runs,
                        // with nothing re-enqueued.
                        HttpURLConnection.HTTP_NOT_MODIFIED, HttpURLConnection.HTTP_NOT_FOUND -> {
                            // on 404, or on 304 while the app migrates after an update,
                            // handle the first refresh without settings
                            if (response.code() == HttpURLConnection.HTTP_NOT_FOUND ||
                                    AppMigrationManager.getInstance().isUpdateMigration) {
                                manager.handleFirstRefresh(null)
                            }
                            manager.apply {
                                refreshAttempts = 0
                                syncIfPending()
                            }
                        }
                        else -> {
                            manager.run {
                                // The retry delay is read from the failed response, and a new
                                // CentralizedSettingsRefresh is enqueued on this manager.
                                enqueue(
                                        getRetryInterval(response),
                                        function = CentralizedSettingsRefresh(this)
                                )
                            }
                        }
                    }
                }
            } catch (t: Throwable) {
                UiLog.debug("CentralizedSettingsManager", "refresh.queue", "Error with request: " + t.message)
                manager.run {
                    // Exceptions have no response to read a delay from, so the fixed
                    // retryIntervalMillis is used.
                    enqueue(retryIntervalMillis, function = CentralizedSettingsRefresh(this))
                }
            }
        } ?: UiLog.debug("CentralizedSettingsManager", "refresh.queue", "service not available")
    }
}
