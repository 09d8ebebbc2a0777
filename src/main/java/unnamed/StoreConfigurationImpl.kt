/*
 * Connects the content store to the app and decides when the store may start. Construction
 * registers this object with configuration, connectivity, permission, sticker-package, session and
 * app-state sources. Each relevant event funnels into initOrRunStorePendingRequests, which queues
 * a task that calls initStoreManager. That method either retunes an already-ready StoreManager's
 * new-packages check or, once every listener cache is loaded and the store URL, catalogue and
 * environment are configured, builds the manager's parts, flushes deferred requests and marks it
 * ready. Settings come from ConfigurationCache, flags and timestamps from per-user preferences,
 * and several methods read them back through SharedHelperHolder.stateHolder.
 */
package unnamed

import android.text.TextUtils
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Configuration
import com.dortatra.wcl.Session
import com.dortatra.wcl.api.SessionAPI
import com.calmetra.storelib.StoreManager
import java.io.File
import sg.caltevia.tpg4gvoice.appstate.AppStateManager
import sg.caltevia.tpg4gvoice.appstate.AppStateManagerImpl
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.stickers.StickerManager
import sg.caltevia.tpg4gvoice.utils.DeviceUtils

/**
 * Constructing an instance has global side effects. The configuration-cache and app-state listener
 * lists get this object appended with no duplicate check, unlike the two package-listener lists.
 */
open class StoreConfigurationImpl : ConfigurationCache.ConfigChangeListener,
    DeviceUtils.ConnectivityListener, PermissionUtils.PermissionCallback,
    StateStore,
    Refreshable4, SessionAPI.EventRegistrationCallback, AppStateListener {

    /**
     * This is recomputed on every access, so it follows the current stickers base directory. Only
     * the file name is fixed.
     */
    val baseCatalogFilePath: String get() {
        return StickerUtils.getStickersBaseDirectory() + File.separator + "basecatalog.json"
    }

    @Volatile
    var isStoreManagerInitialized = false
    /**
     * The logger and stateHolder are set before any listener is registered or the start task is
     * queued. This order is needed because initStoreManager logs through LogSink and reads its
     * settings through the stateHolder casts.
     */
    init {
        UiLog.debug("StoreConfigurationImpl",
            "StoreConfigurationImpl",
            "Initializing StoreConfiguration")

        isStoreManagerInitialized = false

        // Logger
        LogSink.logger = LogBridge.INSTANCE

        // Set the state holder
        SharedHelperHolder.stateHolder = this

        // Register the sticker manager as package handler
        val manager = StoreManager.getInstance()
        val stickerManager = StickerManager.getInstance()
        // The contains check keeps the sticker manager from being registered twice when more than
        // one instance is created.
        if (!manager.packageListeners.contains(stickerManager)) {
            manager.packageListeners.add(stickerManager)
        }

        // Listen to configuration's updates
        ConfigurationCache.INSTANCE.listeners.add(this)

        // Listen to connectivity events
        DeviceUtils.subscribeConnectivityEvents(this)

        // Add permission callback
        PermissionUtils.addCallback(this)

        // Subscribe to content store notifications
        var sManager = StickerManager.getInstance()
        // This cast throws ClassCastException if getInstance returns any StickerManager other than
        // StickerManagerImpl, whose packageListeners this code relies on.
        sManager = sManager as StickerManagerImpl
        if (!sManager.packageListeners.contains(this)) {
            sManager.packageListeners.add(this)
        }

        // Subscribe to session's events
        COMLibApp.comLibInstance().apis().session().subscribeRegistrationEvent(this)

        // Subscribe to application's state
        var appStateManager = AppStateManager.getInstance()
        // AppStateManagerImpl has the same cast requirement. Unlike the package lists,
        // appStateListeners gets no duplicate check.
        appStateManager = appStateManager as AppStateManagerImpl
        appStateManager.appStateListeners.add(this)

        // initialize storeManager

        initOrRunStorePendingRequests()
    }

    /**
     * Every trigger ends here: construction, a remote config change, registration, reconnection
     * and any permission result. The work is posted to ThreadManager rather than run inline, so
     * callers return before initStoreManager runs. The task carries TAG plus the method name and a
     * duplicatedPolicy value that ThreadManager interprets.
     */
    fun initOrRunStorePendingRequests() {
        val builder = WmcTask.Builder(TAG + ".initOrRunStorePendingRequests")
        builder.duplicatedPolicy = 1
        builder.setRunnable(InitStoreRunnable(this))
        ThreadManager.execute(builder.build())
    }

    override fun onConfigChanged(configuration: Configuration, isLocal: Boolean) {
        UiLog.debug(TAG, "onConfigurationUpdated", "isLocal = " + isLocal)

        // Local configuration changes are ignored; only a change with isLocal false retries the
        // store start.
        if (isLocal) {
            return
        }

        initOrRunStorePendingRequests()
    }

    /**
     * Getters and utilities
     */
    fun getBaseCatalogTtl(): Long {
        // Returns the configured base-catalogue TTL in milliseconds. It falls back to 12 hours
        // when the configuration is missing, the key is absent or the value is not positive. For
        // example, a configured 0 or a missing key gives 43,200,000, while a configured 3,600,000
        // is returned as is.
        val configuration = ConfigurationCache.INSTANCE.configuration

        var ttl = -1

        if (configuration != null) {
            try {
                ttl = configuration.getInt(
                    "/application/serviceproviderext/contentstore/basecataloguettl")
            } catch (e: Configuration.ConfigNotFound) {
                // default value already set
            }
        }

        // The value is read as an Int, so a configurable TTL can be at most Int.MAX_VALUE ms,
        // about 24.8 days.
        val longTtl = ttl.toLong()

        if (longTtl > 0) {
            return longTtl
        }

        return 43200000 // 12h
    }

    /**
     * This delegates to ConfigurationCache on every read. An empty value stops initStoreManager
     * from starting the store.
     */
    val storeUrl: String
        get() = ConfigurationCache.INSTANCE.getContentStoreBaseUrl()

    val storeCatalogue: String
        get() {
            // A missing configuration or key yields an empty string, which initStoreManager treats
            // as not configured and so refuses to start.
            val configuration = ConfigurationCache.INSTANCE.configuration
            if (configuration != null) {
                try {
                    return configuration.getString(
                        "/application/serviceproviderext/contentstore/storecatalogue")
                } catch (e: Configuration.ConfigNotFound) {
                    // default value returned below
                }
            }
            return ""
        }
    val storeEnvironment: String
        get() {
            // Uses the same fallback as storeCatalogue: an empty value when unconfigured, which
            // also blocks the store start.
            val configuration = ConfigurationCache.INSTANCE.configuration
            if (configuration != null) {
                try {
                    return configuration.getString(
                        "/application/serviceproviderext/contentstore/storeenvironment")
                } catch (e: Configuration.ConfigNotFound) {
                    // default value returned below
                }
            }
            return ""
        }

    /**
     * Setup
     */
    fun initStoreManager(): Boolean {
        // Returns true when the store is ready or becomes ready in this call. An already-ready
        // manager only has its new-packages check interval matched to getBaseCatalogTtl. Otherwise
        // a start is attempted, and a refused start changes nothing, so a later trigger can retry.
        val manager = StoreManager.getInstance()
        var ready: Boolean

        if (manager.ready) {

            // Schedule check for new packages
            val scheduledTtl = manager.requestTtl
            // A non-positive requestTtl means no check is scheduled. Here that is only logged, and
            // the store still counts as ready.
            if (scheduledTtl <= 0) {
                LogSink.logger.logDebug("StoreManager",
                    "scheduleNewPackagesCheckTimerIfRequired",
                    "No scheduled ttl!")
            } else {
                val newPackagesTtl = (SharedHelperHolder.stateHolder as StoreConfigurationImpl).getBaseCatalogTtl()

                // Check if we are already scheduled for the required ttl
                if (newPackagesTtl == manager.requestTtl) {
                    LogSink.logger.logDebug("StoreManager",
                        "scheduleNewPackagesCheckTimerIfRequired",
                        "Same ttl=$newPackagesTtl")
                } else {
                    LogSink.logger.logDebug("StoreManager",
                        "scheduleNewPackagesCheckTimerIfRequired",
                        "New ttl=$newPackagesTtl")
                    manager.scheduleNewPackagesCheck(newPackagesTtl)
                }
            }

            ready = true
        } else {
            // Finds the first package listener whose cache has not loaded. A single unloaded cache
            // is enough to refuse the start.
            var notReadyCache: PackageListener? = null
            for (cache in manager.packageListeners) {
                if (!cache.isCacheLoaded) {
                    notReadyCache = cache
                    break
                }
            }

            var allCachesReady: Boolean
            // An empty listener list also refuses the start, even though the loop above then finds
            // no unloaded cache.
            if (manager.packageListeners.isEmpty()) {
                LogSink.logger.logError(
                    "StoreManager",
                    "isReadyToInitialize",
                    "no handlers, discarding start"
                )
                allCachesReady = false
            } else if (notReadyCache != null) {
                LogSink.logger.logError(
                    "StoreManager",
                    "isReadyToInitialize",
                    "$notReadyCache cache is not ready, discarding start"
                )
                allCachesReady = false
            } else {
                allCachesReady = true
            }

            if (allCachesReady) {
                // All three store settings must be non-empty. They are read through stateHolder,
                // so they come from whichever instance SharedHelperHolder currently points at.
                ready =
                        !TextUtils.isEmpty((SharedHelperHolder.stateHolder as StoreConfigurationImpl).storeUrl)
                                && !TextUtils.isEmpty((SharedHelperHolder.stateHolder as StoreConfigurationImpl).storeCatalogue)
                                && !TextUtils.isEmpty((SharedHelperHolder.stateHolder as StoreConfigurationImpl).storeEnvironment)
                if (!ready) {
                    LogSink.logger.logError(
                        "StoreManager",
                        "isReadyToInitialize",
                        "store configuration not available, discarding start"
                    )
                }
            } else {
                ready = false
            }

            if (ready) {
                LogSink.logger.logDebug("StoreManager", "init", "Store is ready to start, initializing...")

                // Init request queue and manager
                manager.requestQueue = OperationsManager()
                manager.catalogCache = StoreCache()
                manager.downloadStore = PendingRequestsHandler()

                // Point the request queue at the configured store url
                val operationsManager = manager.requestQueue
                val storeUrl = (SharedHelperHolder.stateHolder as StoreConfigurationImpl).storeUrl
                LogSink.logger.logDebug("OperationsManager", "setupRetrofit", "storeUrl = $storeUrl")
                // The installer is rebuilt only when the queue's name differs from the store URL.
                // An empty URL clears the installer to null.
                if (!TextUtils.equals(operationsManager.name, storeUrl)) {
                    operationsManager.name = storeUrl
                    if (TextUtils.isEmpty(storeUrl)) {
                        operationsManager.installer = null
                    } else {
                        operationsManager.installer = StoreServiceFactory.create(operationsManager.name, 60000L, null)
                    }
                }

                // The manager is marked ready before the deferred work below is issued. Later
                // calls to this method then take the first branch instead of rebuilding.
                manager.ready = true

                // Each pending flag is cleared before its request is issued, so the deferred work
                // runs once. A base catalogue is requested for every listener, using that
                // listener's type and priority.
                if (manager.pendingBaseCatalog) {
                    manager.pendingBaseCatalog = false
                    for (cache in manager.packageListeners) {
                        manager.loadBaseCatalog(cache.type, cache.priority, false)
                    }
                }

                if (manager.pendingCategories) {
                    manager.pendingCategories = false
                    manager.requestCategories()
                }

                // Check if the my catalog cache is outdated
                val lastRequest = PreferencesManager.getUserInstance(true).getLong("my_catalog_last_request", 0L)
                // 259,200,000 ms is 72 hours. A missing timestamp reads as 0, so the first start
                // always refreshes. For example, a last request 80 hours ago triggers a refresh,
                // while one 10 hours ago does not.
                val now = System.currentTimeMillis()
                val outdated = now - lastRequest >= 259200000L
                if (outdated) {
                    LogSink.logger.logDebug("StoreManager",
                        "loadMyCatalog",
                        "last request to my catalog is invalid, requesting...")
                    manager.refreshMyCatalog()
                } else {

                    // Retrieve pending install packages
                    var list: List<StorePackage> = ArrayList()
                    // When the catalogue is fresh, the pending-install packages from every
                    // listener are concatenated. Each one is then requested by type, id and
                    // version.
                    for (cache in manager.packageListeners) {
                        list = list + cache.pendingInstallPackages
                    }

                    if (list.isNotEmpty()) {
                        // Request information for the packages that are pending installation
                        var pkg: StorePackage
                        val iterator: Iterator<StorePackage> = list.iterator()
                        while (iterator.hasNext()) {
                            pkg = iterator.next()
                            LogSink.logger.logDebug("StoreManager",
                                "loadMyCatalog",
                                "requesting info for " + pkg.packageId)
                            manager.requestPackageDownload(pkg.type, pkg.packageId, pkg.version, 0, 0,
                                true)
                        }
                    }
                }

                // This runs on every successful start, whichever catalogue branch was taken.
                manager.rescheduleNewPackagesCheck()
            }
        }

        UiLog.debug(TAG, "initStoreManager", "Initialized=" + ready)

        // The flag is raised only here, and a refused start leaves its previous value in place.
        if (ready) {
            isStoreManagerInitialized = true
        }
        return ready
    }

    override fun onForegroundState() {
        // Acts only after a successful start. It skips while new packages are still flagged as
        // unseen. Otherwise it reschedules the check only when the TTL has fully elapsed since the
        // last recorded check.
        val storeManagerInitialized = isStoreManagerInitialized

        UiLog.debug(TAG, "onForegroundState", "isStoreManagerInitialized=" + storeManagerInitialized)

        if (storeManagerInitialized) {
            val manager = StoreManager.getInstance()

            if ((SharedHelperHolder.stateHolder as StoreConfigurationImpl).hasNewStorePackages()) {
                LogSink.logger.logDebug("StoreManager",
                    "onForegroundState",
                    "The user did not check the previous content. Discard event.")
                return
            }

            val requestTtl = (SharedHelperHolder.stateHolder as StoreConfigurationImpl).getBaseCatalogTtl()

            // Just to avoid invalid configuration
            if (requestTtl <= 0) {
                LogSink.logger.logError("StoreManager",
                    "onForegroundState",
                    "Invalid new packages check ttl. requestTtl=$requestTtl")
            } else {

                // A timestamp of 0 means setNewContentCheckLastRequest has never stored a value,
                // so nothing is rescheduled yet.
                val lastRequest = PreferencesManager.getUserInstance(true)
                    .getLong("store_new_packages_check_last_request", 0L)
                when {
                    lastRequest == 0L -> {
                        LogSink.logger.logDebug("StoreManager",
                            "onForegroundState",
                            "No request made until now! Waiting for the next schedule!")
                    }
                    else -> {
                        val now = System.currentTimeMillis()
                        val delta = now - lastRequest
                        // delay is the time left until the TTL expires, clamped at 0. For example,
                        // with a 12 h TTL, a check 13 h ago gives delta 13 h and delay 0, so the
                        // check is rescheduled. A check 2 h ago gives delay 10 h, and nothing
                        // happens.
                        val delay = Math.max(requestTtl - delta, 0L)
                        if (delay == 0L) {
                            // Time elapsed, create event
                            LogSink.logger.logDebug("StoreManager",
                                "onForegroundState",
                                "Scheduling new packages check timer! Delay=" + delay + ", requestTtl=" + requestTtl)

                            // Reschedule checking
                            manager.rescheduleNewPackagesCheck()
                        } else {
                            LogSink.logger.logDebug("StoreManager",
                                "onForegroundState",
                                "No schedule required! Delay=" + delay + ", requestTtl=" + requestTtl)
                        }
                    }
                }
            }
        }
    }

    fun hasNewStorePackages(): Boolean {
        // Reads the per-user flag that setHasNewStorePackages writes; it is false when never
        // written.
        val newPackages = BooleanPreferences.getBooleanPreference(true, "store_has_new_packages", false)

        UiLog.debug(TAG, "hasNewStorePackages", "hasNewStorePackages=" + newPackages)
        return newPackages
    }

    fun setHasNewStorePackages(hasNewPackages: Boolean) {
        UiLog.debug("StorePreferences", "setHasNewStorePackages", "hasNewPackages=$hasNewPackages")
        val pref = PreferencesManager.getUserInstance(true)
        pref.putBoolean("store_has_new_packages", hasNewPackages)

        // Clearing the flag also clears the initial-content badge flag. Setting it to true leaves
        // the badge flag unchanged.
        if (!hasNewPackages) {
            // Also clear the badge shown flag
            UiLog.debug("StorePreferences", "setShouldShowInitialContentBadgeShown", "shouldShow=false")
            val preferences = PreferencesManager.getUserInstance(true)
            preferences.putBoolean("sticker_should_show_initial_new_content_badge", false)
        }
    }

    fun setLastNewPackageData(newId: String, newVersion: String) {
        UiLog.debug("StorePreferences",
            "setLastNewPackageData",
            "newId=$newId, newVersion=$newVersion")
        // The id and the version are saved under separate fixed keys, and each key and value pair
        // is passed twice to savePreference.
        val newContentId = "store_last_new_package_id"
        PreferencesHelper.savePreference(PreferencesManager.getUserInstance(true), newContentId, newId, newContentId, newId)
        val newContentVersion = "store_last_new_package_version"
        PreferencesHelper.savePreference(PreferencesManager.getUserInstance(true), newContentVersion, newVersion,
            newContentVersion, newVersion)
    }

    fun setDeletedStorePackages(deletedPackages: Set<String>?) {
        val preferences = PreferencesManager.getUserInstance(true)
        // The nullable set is handed unchanged to savePreference under a fixed key.
        val pendingDeletedStorePackages = "pending_deleted_store_packages"
        PreferencesHelper.savePreference(preferences, pendingDeletedStorePackages, deletedPackages,
            pendingDeletedStorePackages, deletedPackages)
    }

    fun setUninstalledStorePackages(uninstalledPackages: Set<String>?) {
        val preferences = PreferencesManager.getUserInstance(true)
        // Same storage pattern as setDeletedStorePackages, under the pending-uninstall key.
        val pendingUninstallStorePackages = "pending_uninstall_store_packages"
        PreferencesHelper.savePreference(preferences, pendingUninstallStorePackages, uninstalledPackages,
            pendingUninstallStorePackages, uninstalledPackages)
    }

    fun setNewContentCheckLastRequest(time: Long) {
        // Stores the timestamp that onForegroundState measures the TTL against. Until this is
        // called, that check keeps waiting.
        LogSink.logger.logDebug("StoreConfigurationImpl",
            "setNewContentCheckLastRequest",
            "time=$time")
        val preferences = PreferencesManager.getUserInstance(true)
        preferences.putLong("store_new_packages_check_last_request", time)
    }

    override fun onEventRegistration(state: Session.SessionState?,
                                     e: Session.SessionRegistrationError?,
                                     reasonCause: Int,
                                     sipStatusCode: Int) {
        UiLog.debug(TAG, "onEventRegistration", "state = "
                + state
                + "; error = "
                + e
                + "; reasonCause = "
                + reasonCause
                + "; sipStatusCode = "
                + sipStatusCode)

        // Only the REGISTERED state retries the start. Errors and other states are logged and
        // ignored.
        if (state !== Session.SessionState.REG_STATE_REGISTERED) return

        initOrRunStorePendingRequests()
    }

    /**
     * Permissions callback
     */
    override fun onPermissionResults(result: Map<String, Boolean>) {
        UiLog.debug(TAG, "onPermissionResult", "")

        // Any permission result retries the start, whatever was granted or denied.
        initOrRunStorePendingRequests()
    }

    override fun refreshInBackground() {
        // Calls initStoreManager synchronously on the caller's thread, bypassing the ThreadManager
        // task that the other triggers use.
        initStoreManager()
    }

    /*
     * Helper class that triggers store initialization
     */
    private class InitStoreRunnable constructor(
        private val myStoreConfiguration: StoreConfigurationImpl
    ) : Runnable {
        /**
         * Runs when ThreadManager executes the task; the boolean result of initStoreManager is
         * discarded.
         */
        override fun run() {
            myStoreConfiguration.initStoreManager()
        }
    }

    override fun onBackgroundState() {
        // nothing to handle
    }

    override fun onConnectivityChanged(connected: Boolean, connectivityTypeChange: Boolean) {
        UiLog.debug(TAG, "onConnectivityChanged", "connected = " + connected)

        // A reconnect retries the start only while the session is registered; disconnects are
        // ignored.
        if (!connected) {
            return
        }

        if (COMLibApp.comLibInstance().apis().session().sessionState
            === Session.SessionState.REG_STATE_REGISTERED) {
            initOrRunStorePendingRequests()
        }
    }

    override fun onPermissionsRequested() {
        // nothing todo
    }

    companion object {
        private const val TAG = "StoreConfigurationImpl"

    }


}
