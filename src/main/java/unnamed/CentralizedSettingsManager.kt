package unnamed

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import androidx.annotation.RestrictTo
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Configuration
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.EUCRAPI
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.IOException
import java.net.HttpURLConnection
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit
import retrofit2.Response
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl
import sg.caltevia.tpg4gvoice.settings.SettingsValues
import sg.caltevia.tpg4gvoice.utils.DeviceUtils

/**
 * Manager to handle loading and saving of the values for the centralised network settings.
 * <p>
 * This manager provides two-ways communication for the settings values between the local settings used in the application
 * and the ones on the network.
 * <p>
 * Operations are handled asynchronously on a background handler thread.
 */
class CentralizedSettingsManager(localSettingsBridge: PeerSettingsResolver) : ConfigurationCache.ConfigChangeListener, DeviceUtils.ConnectivityListener, EUCRAPI.SystemRequestCallback {
    /*
     * Fields
     */
    val localSettings: PeerSettingsResolver
    val preferences: PreferencesManager
    /**
     * Created on first use; every enqueued function runs one at a time, in posting order, on this
     * single background thread.
     */
    val handler
            by lazy {
                val thread = HandlerThread("CentralizedSettingsManager")
                thread.start()
                Handler(thread.looper)
            }
    val jsonSerializer: Gson

    /**
     * Last values known from the server. App settings are keyed with a null URI and peer settings
     * with their URI, so the same id can appear once per peer.
     */
    val networkSettings: MutableMap<NetworkSettingId?, NetworkSettingValue?> = HashMap()
    /**
     * Ids whose local value still has to be sent to the server. This set is persisted on every
     * change so it survives restarts.
     */
    val pendingSettingIds: MutableSet<NetworkSettingId> = HashSet()

    /** Last ETag received when we fetched the settings from server  */
    var lastUpdateEtag: String
    /** Whether we have network connectivity available. Used to decide when to retry a request.  */
    var hasConnectivity: Boolean

    /**
     * Default retry delay of 1000 ms, used when the response has no usable Retry-After header.
     */
    val retryIntervalMillis = TimeUnit.SECONDS.toMillis(1)
    /**
     * Tags of tagged tasks that are posted but have not finished yet. Tags are added under
     * synchronized(this).
     */
    val queuedTags: MutableSet<String> = LinkedHashSet()
    @set:JvmName("assignSettingsListener")
    var settingsListener: SettingsListener? = null
    var settingsService: MsisdnSettingsApi? = null
    var syncAttempts = 0
    var refreshAttempts = 0
    var firstRefreshDone = false
    var msisdn: String? = null
    /**
     * After 5 non-recursive attempts, refresh and sync stop until resetRetryCounters() runs.
     */
    val maxRetries = 5
    /**
     * A single instance is kept so that handler.removeCallbacks can cancel the reconnect retry.
     */
    val retryRunnable = Runnable { sync() }

    /*
     * Constructors
     */
    init {
        localSettings = localSettingsBridge
        preferences = PreferencesManager.getUserInstance(true)
        // The URI and NetworkSettingValue adapters let the settings map and the pending id set be
        // written to and read from preferences as JSON.
        jsonSerializer = GsonBuilder()
            // Null values are written too: the map keeps app settings whose value is null.
            .serializeNulls()
            // Register the adapters for URI and NetworkSettingValue objects
            .registerTypeAdapter(URI::class.java, URIJsonSerializer())
            .registerTypeAdapter(URI::class.java, URIJsonDeserializer())
            .registerTypeAdapter(NetworkSettingValue::class.java, CallEventJsonSerializer())
            .registerTypeAdapter(NetworkSettingValue::class.java, MuteConfigDeserializer())
            .create()
        // The stored ETag is reloaded so the first refresh after a restart can be conditional.
        lastUpdateEtag = preferences.getString(PREFERENCES_LAST_UPDATE, "")
        // Initial state only; after this it changes only in onConnectivityChanged.
        hasConnectivity = DeviceUtils.isNetworkConnected()

        // Register for configuration and connectivity changes
        ConfigurationCache.INSTANCE.listeners.add(this)
        // Connectivity changes arrive in onConnectivityChanged, which schedules a retry on
        // reconnect.
        DeviceUtils.subscribeConnectivityEvents(this)

        // Register to handle system events on url urn:wit:rcs:wcas-profile:settings-update
        runWhenComLibInitialized {
            // Deferred until the library is initialized. Settings-update requests then arrive in
            // onSystemRequest. The loading task below is posted before the URI-dependent task, so
            // pending ids are synced only after the stored values are loaded.
            COMLibApp.comLibInstance().apis().eucr().subscribeSystemRequest(
                this@CentralizedSettingsManager,
                SYSTEM_SERVER_SETTINGS_URI
            )
        }

        // Load settings values stored in preferences, if any.
        enqueue(function = {
            CentralizedSettingsLoader(this@CentralizedSettingsManager)()
            PendingSyncIdsLoader(this@CentralizedSettingsManager)()
            CentralizedSettingsServiceCreator(this@CentralizedSettingsManager)()
        })

        // Run actions that require a URI once a valid URI has been set in the engine
        runWhenUriValid {
            // Load the pending setting Ids, and sync them with the server
            enqueue(function = {
                PendingSyncIdsLoader(this@CentralizedSettingsManager)()
                syncIfPending()
            })
        }

        // Create the service in a background thread
        enqueue(
            tag = "CentralizedSettingsManager.createService",
            function = CentralizedSettingsServiceCreator(this))
    }

    /**
     * Save the map to preferences.
     */
    fun saveNetworkSettings() {
        // An empty map is written as null instead of being serialized.
        if (networkSettings.isEmpty()) {
            PreferenceUtils.replacePreference(
                preferences,
                PREFERENCES_CENTRALIZED_NETWORK_SETTINGS,
                PREFERENCES_CENTRALIZED_NETWORK_SETTINGS,
                null
            )
        } else {
            val json = jsonSerializer.toJson(networkSettings)
            PreferencesHelper.savePreference(
                preferences,
                PREFERENCES_CENTRALIZED_NETWORK_SETTINGS,
                json,
                PREFERENCES_CENTRALIZED_NETWORK_SETTINGS,
                json
            )
        }
    }

    /**
     * Save settings Ids to preferences.
     */
    fun savePendingSettingIds() {
        // An empty set is written as null instead of being serialized.
        if (pendingSettingIds.isEmpty()) {
            PreferenceUtils.replacePreference(
                preferences,
                PREFERENCES_CENTRALIZED_PENDING_SETTING_IDS_TO_SYNC,
                PREFERENCES_CENTRALIZED_PENDING_SETTING_IDS_TO_SYNC,
                null
            )
        } else {
            val json = jsonSerializer.toJson(pendingSettingIds)
            PreferencesHelper.savePreference(
                preferences,
                PREFERENCES_CENTRALIZED_PENDING_SETTING_IDS_TO_SYNC,
                json,
                PREFERENCES_CENTRALIZED_PENDING_SETTING_IDS_TO_SYNC,
                json
            )
        }
    }

    /**
     * Perform a sync if there are pending updates.
     */
    fun syncIfPending() {
        // Also called after a successful sync, to send ids that were added while the request was
        // running.
        if (pendingSettingIds.isNotEmpty()) {
            sync()
        }
    }

    /**
     * Set the listener that is notified of the first refresh of the settings.
     *
     * @param listener [SettingsListener] implementation
     */
    fun setSettingsListener(listener: SettingsListener?) {
        settingsListener = listener
    }

    /**
     * Performs first refresh (polling settings), if there are settings defined on server that do not exist locally or
     * if there are local settings that are not defined on the server.
     *
     * @param response refresh response
     */
    fun handleFirstRefresh(response: SettingsBundle?) {
        // Runs at most once. If no listener is set yet, the flag stays false and a later refresh
        // can still do this work.
        if (firstRefreshDone || settingsListener == null) return
        firstRefreshDone = true

        // The listener must be a SettingsManagerImpl; any other implementation throws
        // ClassCastException here.
        val settingsManager = (settingsListener as SettingsManagerImpl)

        // Get settings that do *not* exist on server
        val settingToUpdate: MutableList<NetworkSettingId> = ArrayList()
        // A null response or null appSettings counts as no server settings, so every local key is
        // then treated as local-only.
        val applicationSettings = response?.settings?.keys ?: HashSet()
        val localOnlySettingsIds: MutableSet<String> = HashSet(settingsManager.settingsByKey.keys)
        // Local keys minus server keys. Example: local {a, b, c} and server {b} give {a, c}.
        localOnlySettingsIds.removeAll(applicationSettings)

        // Entries are removed through the iterator so the set can be changed while it is being
        // walked.
        val it = localOnlySettingsIds.iterator()
        while (it.hasNext()) {
            val id = it.next()
            // Keys with no setting object are kept and still synced.
            val setting = settingsManager.settingsByKey[id]
            // Skip on settings that are marked as not Active
            if (setting != null && !setting.isActive()) {
                it.remove()
            }
        }
        for (settingId in localOnlySettingsIds) {
            // A null URI marks an app-level setting, not a peer setting.
            settingToUpdate.add(NetworkSettingId(settingId, null))
        }

        // Add the peer settings updates built by the settings observer
        val networkIds = settingsManager.settingsObserver!!.getUnsyncedNetworkIds()
        for (setting in settingsManager.settingsObserver!!.buildSettingUpdates(networkIds)) {
            settingToUpdate.add(NetworkSettingId(setting.id, NetworkSettingsValues.peerSettingToURI(setting)))
        }

        // Store the current network settings Ids
        settingsManager.settingsObserver!!.updateCurrentSettingsIds(MuteSettingKeys.settingKeys())
        val toSync = settingToUpdate.toTypedArray()
        UiLog.debug("SettingsManager", "onFirstRefresh", "First sync with server of settings: " + toSync.contentToString())
        // Can be called with an empty array when nothing differs.
        settingsManager.syncSettings(*toSync)
    }

    /**
     * Store the settings values returned by the server and save them to preferences.
     *
     * @param refreshedSettings Settings returned from the server
     */
    fun applyRefreshedSettings(refreshedSettings: SettingsBundle) {
        // The server response replaces everything, so any entry it does not return is dropped.
        networkSettings.clear()

        for ((key, value) in refreshedSettings.settings) {
            val settingId = NetworkSettingId(key, null)
            val settingsValue = SettingsValues.parseMuteSetting(key, value)
            networkSettings[settingId] = NetworkSettingValue(settingsValue)
        }

        // Process the URI settings
        for (setting in refreshedSettings.uriSettings) {
            if (setting.value != null) {
                val settingsValue = setting.value
                val uri = NetworkSettingsValues.peerSettingToURI(setting)

                // A peer setting whose URI cannot be built is logged and skipped, not stored.
                if (uri == null) {
                    UiLog.logAssertException(RuntimeException("Unable to create URI from a server peer setting $setting"))
                    continue
                }

                networkSettings[NetworkSettingId(setting.id, uri)] = NetworkSettingValue(settingsValue)
            } else {
                UiLog.logAssertException(RuntimeException("Received null value on a peer setting from the server $setting"))
            }
        }

        // Persisted once, after the whole map has been rebuilt.
        saveNetworkSettings()
    }

    /**
     * Refresh the local settings from the input networkSettingsMap
     *
     * @param refreshResult [SettingsBundle] containing the updated settings
     */
    fun refreshLocalSettings(refreshResult: SettingsBundle) {
        // Runs on the main thread, posted from refresh() after networkSettings has already been
        // updated.
        val TAG_LOC = "refreshLocalSettings"
        UiLog.debug("CentralizedSettingsManager", TAG_LOC, "Refresh from Centralized settings= $refreshResult")

        val appSettingsChanged: Boolean
        val peerSettingVaulesChanged: Boolean

        val settingsManager = localSettings.settingsManager as SettingsManagerImpl
        var appEventListenerToBeInvoked = false
        var propertyListenerToBeInvoked = false

        // Process global settings first
        for ((network, value) in refreshResult.settings) {
            val networkValue = SettingsValues.parseMuteSetting(network, value)
            // Server keys with no matching local setting are ignored.
            val setting = settingsManager.getSettingByKey(network)
            if (setting != null) {
                var localValue: Any? = null

                // Get preference value
                val behavior = setting.behavior

                if (behavior != null) {
                    // A null local value (no behavior, or a behavior that returns null) is never
                    // overwritten. Numbers are compared as doubles, so Int 1 and Double 1.0 count
                    // as equal and do not trigger an update.
                    localValue = behavior.getPayload()
                }

                // Update local value if it exists and has changed
                if (localValue != null &&
                    localValue != networkValue &&
                    !(localValue is Number && networkValue is Number && localValue.toDouble() == networkValue.toDouble())
                ) {
                    UiLog.debug(
                        "SettingsManager",
                        "refreshAppSettings",
                        "Updating settingId=" + setting.settingId + " networkId=" + setting.networkId +
                                " oldValue=" + localValue + " newValue=" + networkValue
                    )

                    // behavior is non-null here, because a non-null localValue can only come from
                    // it.
                    behavior!!.onSelected(networkValue)
                    // Remember that we need to trigger the event to notify the UI
                    propertyListenerToBeInvoked = true
                }
            }
        }
        appSettingsChanged = propertyListenerToBeInvoked

        val peerSettings: List<UriSetting> = refreshResult.uriSettings
        appEventListenerToBeInvoked = false
        val observer = settingsManager.settingsObserver
        if (observer != null) {
            // Handling and committing happen while holding the observer's lock, so other code
            // holding that lock never sees a partial update.
            synchronized(observer.lock) {
                if (peerSettings.isNotEmpty()) {
                    for (setting in peerSettings) {
                        observer.handleSettingUpdate(setting)
                    }
                }
                // Commit the new settings & update our internal state
                observer.syncSettings(peerSettings)
                // Peer listeners are notified whenever an observer exists, even when nothing
                // changed.
                appEventListenerToBeInvoked = true
            }
        }
        peerSettingVaulesChanged = appEventListenerToBeInvoked

        // App-setting listeners run only when at least one local value was actually updated.
        if (appSettingsChanged) {
            for (listener in settingsManager.settingsListeners) {
                listener.runInBackground()
            }
        }
        if (peerSettingVaulesChanged) {
            for (listener in settingsManager.eventListeners) {
                listener.onPeerSettingsChanged()
            }
            for (listener in settingsManager.peerSettingsListeners) {
                listener.reloadData()
            }
        }
    }

    /**
     * Post the function on the background handler, optionally delayed.
     * A tagged function is ignored if a function with the same tag is already queued.
     */
    fun enqueue(delayMillis: Long? = null, tag: String? = null, function: () -> Unit) {
        var function = function
        // Keep track of which settings tasks are queued to avoid duplicated work
        if (tag != null) {
            // enqueue is reached from the constructor, from listener callbacks and from the
            // handler thread, so the tag check and the add are done as one step.
            synchronized(this) {
                if (queuedTags.contains(tag)) {
                    UiLog.trace(TAG, "queue.synchronized", "Ignoring $tag, already queued.")
                    return
                }
                queuedTags.add(tag)
            }
            val runnable = function
            // The tag is released only after the function has run, so a tag that is waiting in a
            // delayed post also blocks duplicates.
            function = { runnable(); synchronized(this@CentralizedSettingsManager) { queuedTags.remove(tag) } }
        }

        if (delayMillis != null) {
            handler.postDelayed({ function.invoke() }, delayMillis)
        } else {
            handler.post { function.invoke() }
        }
    }

    /**
     * Perform a network request to fetch the current settings from the server and trigger an update of the local settings.
     *
     * @param isRecursive If true, this refresh is part of a recursive execution, and therefore the number of
     * attempts should not be incremented
     */
    fun refresh(isRecursive: Boolean = false) {
        enqueue(tag = "CentralizedSettingsManager.refresh") {
            // A recursive call skips this cap, but the attempt is still counted below.
            if (!isRecursive && refreshAttempts >= maxRetries) return@enqueue

            // The attempt is counted even when the request is then skipped for lack of
            // connectivity, server or service.
            refreshAttempts++

            // Check if we are waiting for connectivity to retry the operation
            if (!hasConnectivity) return@enqueue

            UiLog.debug(
                "CentralizedSettingsManager", "refresh",
                "Attempting to refresh settings from the server. Attempt no $refreshAttempts"
            )

            // Don't run requests if there is no server
            val configuration = ConfigurationCache.INSTANCE
            // Without a server URL no request is made.
            if (configuration.centralizedSettingsUrl.isNullOrEmpty()) {
                return@enqueue
            }

            // Check if the request can be executed
            val settingsService: MsisdnSettingsApi = settingsService ?: return@enqueue

            try {
                // With a blank ETag the full resources are requested. Otherwise the request is
                // conditional and can be answered with 304 Not Modified.
                val request =
                    if (lastUpdateEtag.isNullOrBlank()) {
                        settingsService.getSettings(msisdn, null)
                    } else {
                        settingsService.getSettings(msisdn, lastUpdateEtag)
                    }

                val response = request.execute()
                val refreshResult = response.body()

                if (response.isSuccessful) {
                    // The ETag is stored, and the counters are reset, even when the body turns out
                    // to be null.
                    saveEtag(response)
                    resetRetryCounters()
                    if (refreshResult == null) {
                        // Start fresh, and stop retyring on failure
                        UiLog.debug("CentralizedSettingsManager", "refresh", "Refresh success: no settings received.")
                        return@enqueue
                    }

                    UiLog.debug("CentralizedSettingsManager", "refresh", "Refresh success: $refreshResult")
                    applyRefreshedSettings(refreshResult)

                    // Update the local settings with the new values on the main thread
                    val mainHandler = Handler(Looper.getMainLooper())
                    // Local values and listeners are updated on the main thread, while
                    // first-refresh handling continues on this thread and may run before it.
                    mainHandler.post { refreshLocalSettings(refreshResult) }

                    handleFirstRefresh(refreshResult)
                } else if (response.code() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    UiLog.debug("CentralizedSettingsManager", "refresh", "No settings update received.")
                    // 304 means the stored settings are current, so nothing is applied.
                    resetRetryCounters()
                } else {
                    logSendSettingsHttpError(TAG, response, "refresh")
                    // The retry uses the Retry-After delay when present.
                    enqueue(delayMillis = getRetryInterval(response)) { refresh(true) }
                }
            } catch (e: IOException) {
                LogHelper.log("IOException during request", e.message, "CentralizedSettingsManager", "refresh")
                enqueue(delayMillis = retryIntervalMillis) { refresh(true) }
            }
        }
    }

    /**
     * Perform a network request to send pending updates to the server.
     *
     * @param isRecursive If true, this sync is part of a recursive execution, and therefore the number of
     * attempts should not be incremented
     */
    fun sync(isRecursive: Boolean = false) {
        enqueue(tag = "CentralizedSettingsManager.sync") {
            // With nothing pending no request is made and no attempt is counted.
            if (pendingSettingIds.size <= 0) return@enqueue
            if (!isRecursive && syncAttempts >= maxRetries) return@enqueue

            // The attempt is counted before the cleanup and connectivity checks below.
            syncAttempts++

            // Clean up the pending updates (if any) if the value has not changed
            val pendingUpdates = getPendingSettings(true)
            // Cleanup can remove every pending id when no local value differs from the last server
            // value.
            if (pendingUpdates.isEmpty()) return@enqueue

            // Check if we are waiting for connectivity to retry the operation
            if (!hasConnectivity) return@enqueue

            UiLog.debug(
                "CentralizedSettingsManager", "sync",
                "Attempting to send pending updates to the server. Attempt no $syncAttempts"
            )

            // Check if the request can be executed
            val settingsService: MsisdnSettingsApi = settingsService ?: return@enqueue

            try {
                // Send all centralised settings in one message.
                // Built as SettingsSyncTask.doPatchSyncNow builds its bundle: app settings by id,
                // peer settings (those with a uri) as UriSettings.
                val appSettings: MutableMap<String, Any> = LinkedHashMap()
                val peerSettings: MutableList<UriSetting> = ArrayList()
                for (pendingUpdate in pendingUpdates.entries) {
                    val uri = pendingUpdate.key.uri
                    if (uri == null) {
                        appSettings[pendingUpdate.key.id] = pendingUpdate.value.networkValue!!
                    } else {
                        peerSettings.add(UriSetting(pendingUpdate.key.id,
                            NetworkSettingsValues.uriToNetworkFormat(uri), pendingUpdate.value.networkValue!!))
                    }
                }
                val request = settingsService.updateSettings(msisdn, lastUpdateEtag,
                    SettingsBundle(appSettings, peerSettings))
                val response = request.execute()
                if (response.isSuccessful) {
                    saveEtag(response)
                    // Only remove these settings as synced when they have no new values
                    for (pendingUpdate in pendingUpdates.entries) {
                        if (networkSettings[pendingUpdate.key] != pendingUpdate.value) {
                            networkSettings.remove(pendingUpdate.key)
                        }
                    }
                    saveNetworkSettings()

                    // Remove these settings Ids from the list of ones to sync
                    pendingSettingIds.removeAll(pendingUpdates.keys)
                    // Persisted right away, so synced ids are not resent after a restart.
                    savePendingSettingIds()
                    // Updates have been successfully synced. We can reset so other settings can be synced
                    resetRetryCounters()
                    UiLog.debug("CentralizedSettingsManager", "sync", "Successfully synced settings with server")

                    // Check if there were any new pending updates while we were syncing
                    enqueue { syncIfPending() }
                } else {
                    logSendSettingsHttpError(TAG, response, "sync")
                    scheduleSync(getRetryInterval(response))
                }
            } catch (e: IOException) {
                LogHelper.log("IOException during request", e.message, "CentralizedSettingsManager", "sync")
                scheduleSync(retryIntervalMillis)
            }
        }
    }

    /**
     * Invoked when the WMC configuration has been created or updated.
     *
     * @param config  [Configuration] that has been created or changed
     * @param isLocal true if the configuration is stored locally, false if it was received from a remote source
     */
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    override fun onConfigChanged(config: Configuration, isLocal: Boolean) {
        UiLog.debug(TAG, "onConfigurationUpdated", "isLocal=$isLocal")

        // A config change gives both refresh and sync a new set of attempts.
        resetRetryCounters()
        // Recreate the service to use the new configuration values
        enqueue(tag = "CentralizedSettingsManager.createService", function = CentralizedSettingsServiceCreator(this))

        // Sync the pending settings if there are any, or perform a refresh
        syncOrRefresh()
    }

    /**
     * Check if the value of the input setting will be updated during synchronization with the server (because it has changed).
     *
     * @param setting           current setting value
     * @param currentNetworkId  current network Id
     * @return true if the value will be updated with the server, false otherwise
     */
    fun hasChanged(setting: NetworkSettingValue, currentNetworkId: NetworkSettingId): Boolean {
        // An app-level id with a null value is logged and reported as unchanged, so cleanup drops
        // it from the pending set.
        if (currentNetworkId.hasNoUri && (setting.isNullValue)) {
            UiLog.logAssertException(IllegalStateException("No value found for networkId = " + currentNetworkId.id))
            return false
        }
        // An id with no stored server entry compares against null, so any non-null value counts as
        // changed.
        return setting.networkValue != networkSettings[currentNetworkId]?.networkValue
    }

    /**
     * Retrieve the retry interval value if specified in the failed API response's headers or use the default value if it is empty.
     *
     * @param response Response from a request
     * @return retry interval in ms
     */
    fun getRetryInterval(response: Response<*>): Long {
        var retryInterval = retryIntervalMillis
        // Retry-After is read as whole seconds: "30" gives 30000 ms. A non-numeric value, such as
        // the HTTP-date form, falls back to the 1000 ms default.
        val retryInervalHeaderValue = response.headers()["Retry-After"]
        if (!retryInervalHeaderValue.isNullOrEmpty()) {
            try {
                retryInterval =
                    TimeUnit.SECONDS.toMillis(retryInervalHeaderValue.toLong())
            } catch (e: NumberFormatException) {
                // Use default retry interval if header value has wrong format
                LogHelper.log(
                    "NumberFormatException retryInterval=", retryInervalHeaderValue,
                    TAG, "getRetryInterval"
                )
            }
        }
        return retryInterval
    }

    /**
     * Synchronize the pending updates if there are any, otherwise refresh the settings from the server.
     */
    fun syncOrRefresh() {
        // Pending ids are pruned and persisted before deciding, so only real changes lead to a
        // sync.
        enqueue {
            if (getPendingSettings(true).isNotEmpty()) {
                sync()
            } else {
                refresh()
            }
        }
    }

    /**
     * Retrieve the values of the pending setting Ids.
     *
     * @param cleanUpdates Set to true to remove all the pending updates that do not need to be re-synced with
     * the server.
     * @return Map containing the pending updates
     */
    fun getPendingSettings(cleanUpdates: Boolean): MutableMap<NetworkSettingId, NetworkSettingValue> {
        // Insertion order follows the iteration of pendingSettingIds.
        val pendingUpdates: MutableMap<NetworkSettingId, NetworkSettingValue> =
            LinkedHashMap()
        var listModified = false

        // Iterate through all the settings we need to sync, and retrieve their values
        val iterator = pendingSettingIds.iterator()
        while (iterator.hasNext()) {
            val id = iterator.next()
            val settingValue = localSettings.resolveSetting(id)

            // When cleanUpdates is false, every pending id is returned and the set is left
            // unchanged.
            if (cleanUpdates && !hasChanged(settingValue, id)) {
                // This setting does not need to be synced anymore, remove it
                iterator.remove()
                listModified = true
            } else {
                // Keep track of the pending update
                pendingUpdates[id] = settingValue
            }
        }
        // Preferences are written only when at least one id was pruned.
        if (listModified) {
            savePendingSettingIds()
        }
        return pendingUpdates
    }

    /**
     * Reset the attempts counters to allow retries to perform network requests again.
     */
    fun resetRetryCounters() {
        syncAttempts = 0
        refreshAttempts = 0
    }

    /**
     * Schedule a sync operation after a specified amount of time.
     *
     * @param delayMillis Amount of time to wait for the operation to be executed
     */
    fun scheduleSync(delayMillis: Long) {
        // Passing true skips the maxRetries check, so this retry runs whatever syncAttempts is. It
        // still increments the counter.
        enqueue(delayMillis = delayMillis) { sync(true) }
    }

    /*
     * Listener Methods
     */
    /**
     * Invoked when a system requests an action on the WCL EUCR API given by the server.
     *
     * @param service   Request generated by the server
     * @param messageId Second value of the request
     */
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    override fun onSystemRequest(service: String?, messageId: String?) {
        UiLog.debug(
            TAG, "onSystemRequest",
            "s=$service | s1=$messageId"
        )
        // A server-pushed update gets fresh attempts and always triggers a refresh.
        resetRetryCounters()
        refresh()
        LazySingleton.getInstance().onSettingsUpdateRequested()
    }

    /**
     * Logs a failed settings request with its HTTP status.
     */
    fun logSendSettingsHttpError(tag: String, response: Response<*>, method: String) {
        UiLog.error(tag, method, "Request failed. code=${response.code()}, message=${response.message()}")
    }

    /**
     * Store the etag response header if there is one which allows us to save bandwidth for the next refresh.
     *
     * @param response Response to read
     */
    fun saveEtag(response: Response<*>) {
        val etag = response.headers()["ETag"]
        // Without an ETag header, the previous ETag is kept.
        if (etag != null) {
            lastUpdateEtag = etag
            PreferencesHelper.savePreference(
                preferences,
                PREFERENCES_LAST_UPDATE,
                etag,
                PREFERENCES_LAST_UPDATE,
                etag
            )
        }
    }

    /*
     * ConnectivityListener implementation
     */
    /**
     * Invoked every time the device's connectivity state changes.
     *
     * @param connected `true` when there is connectivity, `false` otherwise
     * @param vpnmode `true` when using a VPN, `false` otherwise
     */
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    override fun onConnectivityChanged(connected: Boolean, vpnmode: Boolean) {
        // A repeated report of the same state is ignored, so no duplicate retry is posted.
        if (hasConnectivity == connected) return
        hasConnectivity = connected
        UiLog.debug(TAG, "onConnectivityChanged", "hasConnectivity = $hasConnectivity")
        // removeCallbacks removes every queued instance of retryRunnable, including one posted by
        // an earlier reconnect.
        if (hasConnectivity) {
            // We have (re)connected, retry after a 2 seconds delay.
            handler.postDelayed(retryRunnable, TimeUnit.SECONDS.toMillis(2))
        } else {
            // Cancel the pending retry as we are lacking connectivity
            handler.removeCallbacks(retryRunnable)
        }
    }

    /**
     * Listener notified of the settings fetched from the server.
     */
    interface SettingsListener

    companion object {
        private const val TAG = "CentralizedSettingsManager"

        // System request resource of the server settings updates.
        private const val SYSTEM_SERVER_SETTINGS_URI = "urn:wit:rcs:wcas-profile:settings-update"

        private const val PREFERENCES_LAST_UPDATE = "preferences_centralized_settings_last_update"
        private const val PREFERENCES_CENTRALIZED_NETWORK_SETTINGS = "preferences_centralized_network_settings"
        private const val PREFERENCES_CENTRALIZED_PENDING_SETTING_IDS_TO_SYNC =
            "preferences_centralized_pending_setting_ids_to_sync"
    }
}
