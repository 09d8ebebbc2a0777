package unnamed

import android.Manifest
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.LruCache
import androidx.annotation.AnyThread
import androidx.annotation.WorkerThread
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Capabilities
import com.dortatra.wcl.ChatDefinitions
import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.Configuration
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.HistoryFilter
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.CapabilityAPI
import com.dortatra.wcl.api.ChatbotAPI
import com.dortatra.wcl.api.ConversationAPI
import java.util.Collections
import java.util.Date
import java.util.HashSet
import java.util.Timer
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max
import sg.caltevia.tpg4gvoice.appstate.AppStateManager
import sg.caltevia.tpg4gvoice.appstate.AppStateManagerImpl
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager
import sg.caltevia.tpg4gvoice.chatbots.ChatbotsManager
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.control.ControlListener
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.utils.AppUtils

/**
 * Implements many listener interfaces at once, so the same instance is handed to the repository,
 * the configuration cache and the COMLib subscriptions. Several callback objects
 * (ChatbotSubscribeCallback, SubscriptionNotifier, UiActionRunnable and others) receive this
 * instance and call back into its public fields and methods.
 */
class ChatbotsManagerImpl : ConfigurationCache.ConfigChangeListener,
    CacheLoadedCallback,
    ChatbotUpdateCallback,
    ChatbotAPI.EventChatbotListChangedCallback,
    ConversationAPI.EventMessageUpdatedCallback,
    ConversationAPI.EventChatStateChangedCallback,
    SettingChangeListener,
    CapabilityAPI.CapabilitiesUpdatedEventCallback,
    ChatbotAPI.EventBotTokenStatusChangedCallback,
    IChatbotsManager, ControlListener,
    ChatbotStateCallback,
    OperationCallback,
    DataCallback,
    AppStateListener {

    // Chatbot subscribe state cache <ServiceId, State>
    @JvmField
    val subscribeStateCache = NullValueLruCache<String, Int>(100)

    // Chatbot state listeners <Listener, ServiceIds>
    @JvmField
    val subscribeStateListeners: MutableMap<FlagListener, MutableSet<String>> = ConcurrentHashMap()

    /**
     * Dropped together with the listener's service id entry in removeSubscribeStateListener, so
     * the two collections stay in step for a removed listener.
     */
    @JvmField
    val registeredStateListeners: MutableSet<FlagListener> = CollectionUtils2.newConcurrentSet()

    /**
     * onEventChatStateChanged returns at once while this set is empty.
     */
    @JvmField
    val pendingStates: MutableSet<Any> = CollectionUtils2.newConcurrentSet()

    // Subscribing serviceIds
    @JvmField
    val subscribingServiceIds: MutableMap<String, Boolean> = ConcurrentHashMap()

    // Unsubscribing serviceIds and is userInitiated field
    @JvmField
    val unsubscribingServiceIds: MutableMap<String, Boolean> = ConcurrentHashMap()

    // Set used to cache the serviceids that have pending capability requests
    @JvmField
    val capabilitiesPendingServiceIds: MutableSet<String> = HashSet()

    // List of ServiceIds related to start messages <Message.id, ServiceId>
    @JvmField
    val startMessageServiceIds: MutableMap<Int, String> = ConcurrentHashMap()

    // List of ServiceIds related to stop messages <Message.id, ServiceId>
    @JvmField
    val stopMessageServiceIds: MutableMap<Int, String> = ConcurrentHashMap()

    // Main handler used to check the timeout of a message
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    // Uris by chatbot key
    @JvmField
    val uriByChatbotKey: MutableMap<ChatbotFlagsCallback, URI> = ConcurrentHashMap()

    @JvmField
    val knownUris: MutableSet<URI> = HashSet()

    @JvmField
    val pendingUris: MutableSet<URI> = HashSet()

    /**
     * Owned by the synchronized schedule and cancel methods: at most one Timer is kept, and any
     * existing one is cancelled before a new one is made.
     */
    @JvmField
    var newContentTimer: Timer? = null

    /**
     * Written only by scheduleNewContentTask after the ttl passed its check, so it holds the last
     * accepted ttl; a rejected ttl leaves it unchanged and shows it in the error log.
     */
    @JvmField
    var scheduledBaseCatalogTtl: Long = 0L

    /**
     * Set by onForegroundState when a check is overdue, and cleared by onDataReceived only for a
     * response made with checkNewContent.
     */
    @JvmField
    var newContentTaskRunning: Boolean = false

    // Listeners for new content events
    @JvmField
    val newContentListeners: MutableSet<OperationCallback> = CollectionUtils2.newConcurrentSet()

    /**
     * Its callback is given the outcome of each check response in onDataReceived.
     */
    @JvmField
    val newContentHelper = ChatbotNewContentHelper(this)

    // Event listeners
    @JvmField
    val eventListeners: MutableSet<ContextActionListener> = CollectionUtils2.newConcurrentSet()

    // ServiceId related to an event listener <Listener, ServiceIds>
    @JvmField
    val eventListenerServiceIds: MutableMap<ContextActionListener, MutableSet<String>> = ConcurrentHashMap()

    // Token status changed timestamps
    @JvmField
    val tokenStatusChangedCache = LruCache<String, Date>(100)

    // ServiceIds whose token timestamp is being loaded
    @JvmField
    val timestampLoadingServiceIds: MutableSet<String> = CollectionUtils2.newConcurrentSet()

    // Cache for chatbots anonymous mode
    @JvmField
    val anonymizationModeCache = LruCache<String, Int>(100)

    // ServiceIds with a pending anonymization mode request
    @JvmField
    val anonymizationModeRequests: MutableSet<String> = CollectionUtils2.newConcurrentSet()

    // ServiceIds whose anonymization mode is being changed
    @JvmField
    val anonymizationChangeServiceIds: MutableSet<String> = CollectionUtils2.newConcurrentSet()

    /**
     * Assigned once in init from the configuration built at that moment; later configuration
     * changes go through changeConfiguration or updateConfiguration on the same repository.
     */
    @JvmField
    var chatbotsRepository: ChatbotManager

    /** The chatbot directory's HTTP client (buildConfiguration), made at its first use. */
    private val httpClient by lazy {
        // Pinning options are fixed for this client, and the lazy delegate builds it on the first
        // buildConfiguration call that gets past the chatbots enabled check.
        OkHttpClientBuilderFactory.createDefaultBuilder(PinningOptions("Chatbots", false, "", false, "")).build()
    }

    /**
     * Loads a chatbot's information by service id for callers that take a ChatbotCallback (the
     * chatbot message notifications): a cached chatbot answers at once, otherwise the repository
     * fetches it; a failure reports the service id and the repository's error code.
     */
    @JvmField
    val chatbotInfoProvider = ChatbotInfoProvider()

    /**
     * Inner class, so it reaches chatbotsRepository of the enclosing manager at the time of each
     * call.
     */
    inner class ChatbotInfoProvider {
        // Both outcomes of the repository's request are forwarded to the caller's ChatbotCallback
        // unchanged, on whatever thread the repository reports them.
        fun getChatbotInformation(serviceId: String, callback: ChatbotCallback) {
            chatbotsRepository.fetchChatbotInternal(serviceId, false, false, object : ChatbotRequestListener {
                override fun onSuccess(chatbot: Chatbot) = callback.onChatbotLoaded(chatbot)

                override fun onFailure(serviceId: String, errorCode: Int) = callback.onResult(serviceId, errorCode)
            })
        }
    }

    @Volatile
    @JvmField
    var anonymizationModeDisabled: Boolean = false

    /**
     * Order matters: the repository must exist before the listeners are added, and the
     * configuration listener is added before the full configuration check so that a full
     * configuration arriving in between is caught by one path or the other.
     */
    init {
        UiLog.trace(TAG, "ChatbotsManagerImpl", "Initializing Chatbots Manager")

        // Installed before anything else in init so the later setup steps already find a log
        // delegate in AppServiceHolder.
        AppServiceHolder.setInstance(LogDelegate())

        // Built once here; when chatbots are not yet enabled this is the default configuration,
        // which the check below relies on.
        val catalogType: ChatbotConfiguration = buildConfiguration()

        // The repository keeps the application context from COMLibApp, not any shorter-lived
        // context.
        chatbotsRepository = ChatbotManager(COMLibApp.getContext(), catalogType)

        // Configuration
        ConfigurationCache.INSTANCE.listeners.add(this)
        // If the repository was created with the default configuration but the cache already holds
        // a full configuration, the change event may have come before this instance was a
        // listener, so the configuration is rebuilt and pushed now.
        if (catalogType == ChatbotConfiguration.DEFAULT_CONFIGURATION && ConfigurationCache.INSTANCE.hasFullConfig) {
            UiLog.info(TAG, "ChatbotsManagerImpl", "Full configuration event triggered between API init and configuration subscription")
            chatbotsRepository.changeConfiguration(buildConfiguration())
        }

        // Cache observation
        chatbotsRepository.addCacheLoadedListener(this)
        chatbotsRepository.addChatbotUpdateListener(this)
        chatbotsRepository.addChatbotStateListener(this)
        chatbotsRepository.addBaseCatalogListener(this)

        // Control manager
        val controlManager = ControlManager.getInstance() as ControlManagerImpl
        // Added only once, so a repeated registration cannot make onControlEvent fire twice for
        // one state change.
        if (!controlManager.listeners.contains(this)) {
            controlManager.listeners.add(this)
        }
        // When COMLib is already initialized no control event will announce it, so the manager
        // unregisters itself and subscribes straight away; otherwise onControlEvent does the same
        // later.
        if ((ControlManager.getInstance() as ControlManagerImpl).isComLibInitialized) {
            val initializedControlManager = ControlManager.getInstance() as ControlManagerImpl
            if (initializedControlManager.listeners.contains(this)) {
                initializedControlManager.listeners.remove(this)
            }
            subscribeComlibEvents()
        }

        // Permission observer
        if (!PermissionsManager.listeners.contains(this)) {
            // The permission callback is onChanged, which reacts only to coarse location.
            PermissionsManager.listeners.add(this)
        }

        // App state manager
        anonymizationModeDisabled = true
        (AppStateManager.getInstance() as AppStateManagerImpl).appStateListeners.add(this)
    }

    // ControlListener
    override fun onControlEvent(state: ControlManagerImpl.ComLibState) {
        // The reported state value is not used: only whether COMLib is now initialized matters,
        // and every other control event is ignored.
        if (!(ControlManager.getInstance() as ControlManagerImpl).isComLibInitialized) return
        // Removing itself before subscribing means the COMLib subscriptions below happen once
        // through this path, even if more control events follow.
        val controlManager = ControlManager.getInstance() as ControlManagerImpl
        if (controlManager.listeners.contains(this)) {
            controlManager.listeners.remove(this)
        }
        subscribeComlibEvents()
    }

    /**
     * Needs an initialized COMLib instance, which is why both callers check isComLibInitialized
     * first; calling it twice would subscribe the same callbacks again.
     */
    fun subscribeComlibEvents() {
        UiLog.trace(TAG, "onComlibInitialized", "")

        // Subscribe to events
        COMLibApp.comLibInstance().apis().chatbot().subscribeChatbotListChanged(this)
        COMLibApp.comLibInstance().apis().conversation().subscribeEventMessageUpdated(this)
        COMLibApp.comLibInstance().apis().capability().subscribeCapabilitiesUpdatedEvent(this)
        COMLibApp.comLibInstance().apis().chatbot().subscribeBotTokenStatusChanged(this)
        COMLibApp.comLibInstance().apis().conversation().subscribeEventChatStateChanged(this)

        // Run after init
        val builder = WmcTask.Builder(TAG + ".onComlibInitialized")
        // The deferred work is queued with priority 1 on no named strand, after the five event
        // subscriptions are in place.
        builder.priority = 1
        builder.setRunnable(DeferredActionRunnable(this))

        ThreadManager.execute(builder.build())
    }

    // Deletes the chatbot history once it is being unsubscribed
    override fun onStatusChanged(serviceId: String, state: Int, userInitiated: Boolean) {
        // History deletion is issued as soon as the unsubscribing state is reported, before the
        // stop message outcome is known. The entry types of the chatbot thread (all features) are deleted.
        if (state == STATE_UNSUBSCRIBING) {
            // The URI is passed on even when the service id does not convert, leaving the null
            // case to the history API.
            val uri: URI? = ChatbotsConverter.serviceIdToUri(serviceId)
            // The filter selects every feature type from HistoryEntryFlags, so every history entry
            // type of that chatbot thread matches.
            val filter = HistoryFilter()
            filter.setTypes(HistoryEntryFlags.getAllFeaturesMask())
            COMLibApp.comLibCoreInstance().apis().history().deleteFiltered(SettingsCallback.VARIANT_0, uri, filter)
        }
    }

    /**
     * Keeps, for each event listener, the set of service ids it was added for; adding the same
     * service id twice leaves the set unchanged because it is a set.
     */
    fun addEventListener(serviceId: String, eventListener: ContextActionListener) {
        val serviceIds = eventListenerServiceIds[eventListener]
        if (serviceIds == null) {
            val newServiceIds: MutableSet<String> = CollectionUtils2.newConcurrentSet()
            newServiceIds.add(serviceId)
            eventListenerServiceIds[eventListener] = newServiceIds
        } else {
            serviceIds.add(serviceId)
        }
    }

    // Configuration
    fun startOrUpdateStoreApiConfiguration() {
        // Runs on the serial configuration strand
        val builder = WmcTask.Builder(TAG + ".startOrUpdateStoreApiConfiguration")
        // Runs BackPressedAction on the configuration strand; onConfigChanged queues the same
        // runnable on the same strand, so configuration updates from both paths run one after
        // another.
        builder.duplicatedPolicy = 1
        builder.setStrand(ObfuscatedCacheKey.getOrCreate(TAG + ".configuration"))
        builder.setRunnable(BackPressedAction(this))

        ThreadManager.execute(builder.build())
    }

    /**
     * Rebuilds the configuration from the current cache and hands it to updateConfiguration,
     * unlike init, which uses changeConfiguration.
     */
    fun refreshChatbotCatalog() {
        chatbotsRepository.updateConfiguration(buildConfiguration())
    }

    /**
     * The chatbot directory's configuration from the operator's configuration (its URLs, the base
     * catalogue's ttl and file, the user's number) with the HTTP client; the default one while the
     * configuration names no chatbot store.
     */
    fun buildConfiguration(): ChatbotConfiguration {
        // Read each time it is called, so a later configuration change is picked up the next time
        // the configuration is built.
        val cache = ConfigurationCache.INSTANCE
        // While chatbots are disabled, no URL or file is read and the HTTP client is not created.
        if (!cache.isChatbotsEnabled) {
            return ChatbotConfiguration.DEFAULT_CONFIGURATION
        }
        // The ttl comes from getBaseCatalogTtl, so a missing or non-positive configured value
        // becomes the 86,400,000 default here as well.
        return ChatbotConfiguration.ChatbotConfigurationBuilder()
            .setOkHttpClient(httpClient)
            .setChatbotStoreCategoriesUrl(cache.chatbotStoreCategories)
            .setChatbotDirectoryUrl(cache.getString(DIRECTORY_URL, ""))
            .setChatbotBaseCatalogUrl(cache.getString(BASE_CATALOG_URL, ""))
            .setBaseCatalogTtl(getBaseCatalogTtl())
            .setBaseCatalogPath(COMLibApp.getContext().filesDir.path + "/chatbots/base_catalog.json")
            .setPreferencesFile("chatbots_catalog")
            .setMsisdn(AppUtils.getMyPhoneNumber())
            .build()
    }

    /**
     * Same lazily created set per listener as addEventListener; the listener is then told about
     * state changes for each service id it was added with.
     */
    fun addSubscribeStateListener(serviceId: String, listener: FlagListener) {
        val serviceIds = subscribeStateListeners[listener]
        if (serviceIds == null) {
            val newServiceIds: MutableSet<String> = CollectionUtils2.newConcurrentSet()
            newServiceIds.add(serviceId)
            subscribeStateListeners[listener] = newServiceIds
        } else {
            serviceIds.add(serviceId)
        }
    }

    /**
     * Removes the listener for all its service ids at once; there is no way to remove a single
     * service id.
     */
    fun removeSubscribeStateListener(listener: FlagListener) {
        subscribeStateListeners.remove(listener)
        registeredStateListeners.remove(listener)
    }

    /**
     * Flow: reject a duplicate, record the service id, announce subscribing, then either unblock
     * the chatbot first or send the subscribe command; the final outcome arrives later through
     * processMessageState.
     */
    fun subscribeChatbot(command: StringPairParcelable, serviceId: String, userInitiated: Boolean) {
        UiLog.debug(TAG, "subscribeChatbot", "Subscribing for serviceId: " + serviceId)
        // Skip serviceIds already in progress
        if (subscribingServiceIds.containsKey(serviceId)) {
            UiLog.debug(TAG, "subscribeChatbot", "ServiceId already requested. Discard event. " + serviceId)
            return
        }
        // Add ServiceId to requested ServiceIds list
        subscribingServiceIds[serviceId] = true
        // Notify subscribing state
        notifySubscribeStateListeners(serviceId, STATE_SUBSCRIBING, true, true)
        // The conversion must give a URI: the !! on the next line throws when it is null, after
        // the subscribing state has already been recorded and announced.
        val uri: URI? = ChatbotsConverter.serviceIdToUri(serviceId)

        // A blocked chatbot is unblocked first, and the subscribe request is not sent from here;
        // UriResultCallback is given the command and service id for that step.
        if ((BlackListManager.getInstance() as BlackListManagerImpl).isBlocked(uri!!)) {
            // Unblock chatbot
            UiLog.trace(TAG, "subscribeChatbot", "Chatbot is blocked, unblocking before subscribing")
            (BlackListManager.getInstance() as BlackListManagerImpl).unblockPeer2(uri, UriResultCallback(this, command, serviceId))
            // Returns without calling sendSubscribeRequest, so userInitiated is not passed on this
            // path.
            return
        }
        // Send subscribe request
        sendSubscribeRequest(command, serviceId, userInitiated)
    }

    /**
     * Mirror of subscribeChatbot, except that the stored value is userInitiated itself, which
     * processMessageState reads back when the stop message fails.
     */
    fun unsubscribeChatbot(serviceId: String, userInitiated: Boolean) {
        UiLog.debug(TAG, "unsubscribeChatbot", "Unsubscribing for serviceId: " + serviceId)
        // Skip serviceIds already in progress
        if (unsubscribingServiceIds.containsKey(serviceId)) {
            UiLog.debug(TAG, "unsubscribeChatbot", "ServiceId already requested. Discard event. " + serviceId)
            return
        }
        // Add ServiceId to requested ServiceIds list
        unsubscribingServiceIds[serviceId] = userInitiated
        // Notify unsubscribing state
        notifySubscribeStateListeners(serviceId, STATE_UNSUBSCRIBING, true, userInitiated)
        // As in subscribeChatbot, the !! below throws if the service id has no URI.
        val uri: URI? = ChatbotsConverter.serviceIdToUri(serviceId)
        // Get Capabilities
        val info: TransferInfo? = CapabilitiesManager.getInstance().getEntry(uri!!)
        // Without a capabilities entry the stop command is not sent yet: the service id is parked
        // in capabilitiesPendingServiceIds and a forced capabilities refresh is started with
        // ChatCapabilityCallback, which is given the service id.
        if (info == null) {
            UiLog.debug(TAG, "unsubscribeChatbot", "Capabilities are not available. serviceId: " + serviceId)
            // Cache serviceId to known that is awaiting for capabilities
            capabilitiesPendingServiceIds.add(serviceId)
            // The last argument is true here as in every other refresh call in this class.
            CapabilitiesManager.getInstance().refresh(uri!!, ChatCapabilityCallback(this, serviceId), true)
        } else {
            // Capabilities already known, so the STOP command goes out immediately.
            sendUnsubscribeRequest(serviceId)
        }
    }

    /**
     * Concurrent set: adding a listener twice keeps one entry, and notifyNewContentListeners may
     * iterate while listeners are added or removed.
     */
    fun subscribeNewContentEvents(listener: OperationCallback) {
        UiLog.debug(TAG, "subscribeNewContentEvents", "listener=$listener")
        newContentListeners.add(listener)
    }

    fun unsubscribeNewContentEvents(listener: OperationCallback) {
        UiLog.debug(TAG, "unsubscribeNewContentEvents", "listener=$listener")
        newContentListeners.remove(listener)
    }

    /**
     * Only a change to coarse location reaches the task; any other permission name returns at
     * once.
     */
    override fun onChanged(permission: String, granted: Boolean) {
        // The only permission we manage is location
        if (!Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            return
        }
        // Runs on the same configuration strand as the configuration updates, so a permission
        // change is handled in order with them.
        val builder = WmcTask.Builder(TAG + ".onPermissionChanged")
        builder.setStrand(ObfuscatedCacheKey.getOrCreate(TAG + ".configuration"))
        // The grant flag and the fixed value 2 are handed to DeviceEventTask as they are.
        builder.setRunnable(DeviceEventTask(granted, 2))

        ThreadManager.execute(builder.build())
    }

    /**
     * The command chosen by the user is turned into a suggestion response and sent with the
     * suggestion response media type; ChatbotSubscribeCallback gets the service id with 0, whereas
     * the unsubscribe path passes 2 and the token timestamp load passes 1.
     */
    fun sendSubscribeRequest(command: StringPairParcelable, serviceId: String, userInitiated: Boolean) {
        val commandStr = ChatbotFactory.buildCommandResponse(command)
        val uri: URI? = ChatbotsConverter.serviceIdToUri(serviceId)
        ChatbotUtils.sendChatbotMessage(
            ChatbotSubscribeCallback(this, serviceId, 0),
            uri, commandStr, MediaTypes.botSuggestionResponseType(), userInitiated
        )
    }

    /**
     * Builds the fixed STOP / unsubscribe_bot command pair and always sends it with userInitiated
     * true, whatever flag the caller gave to unsubscribeChatbot.
     */
    fun sendUnsubscribeRequest(serviceId: String) {
        val commandName = "STOP"
        val item = "unsubscribe_bot"
        val commandStr = ChatbotFactory.buildCommandResponse(StringPairParcelable(commandName, item))
        val uri: URI? = ChatbotsConverter.serviceIdToUri(serviceId)
        ChatbotUtils.sendChatbotMessage(
            ChatbotSubscribeCallback(this, serviceId, 2),
            uri, commandStr, MediaTypes.botSuggestionResponseType(), true
        )
    }

    /**
     * Reads the ttl again from configuration, so a changed ttl takes effect at the next
     * reschedule.
     */
    @Synchronized
    fun rescheduleNewContentTask() {
        scheduleNewContentTask(getBaseCatalogTtl())
    }

    /**
     * Stops the new content check timer, if one runs (BackPressedAction 20: not registered, or no
     * content listener). Synchronized like scheduleNewContentTask, which owns the timer.
     */
    @Synchronized
    fun cancelNewContentTask() {
        // Safe to call when no timer exists; the timer field is simply left null.
        newContentTimer?.cancel()
        newContentTimer = null
    }

    /**
     * Delay runs from the last stored request time: with a ttl of 86,400,000 and a last request
     * 72,000,000 ms ago, the first check runs after 14,400,000 ms and then every 86,400,000 ms; a
     * last request older than one ttl clamps the delay to 0, so the check runs at once.
     */
    @Synchronized
    fun scheduleNewContentTask(requestTtl: Long) {
        // Any running timer is cancelled first, even when the new ttl turns out invalid, so an
        // invalid ttl leaves no timer at all.
        if (newContentTimer != null) {
            newContentTimer?.cancel()
            newContentTimer = null
        }
        // Zero or negative ttl is logged as an error and nothing is scheduled;
        // scheduledBaseCatalogTtl keeps its previous value.
        if (requestTtl <= 0L) {
            AppServiceHolder.getInstance().error(
                TAG, "scheduleNewContentTask", "Invalid requestTtl=" + requestTtl + ", " + "mScheduledBaseCatalogTtl=" + scheduledBaseCatalogTtl
            )
            return
        }
        scheduledBaseCatalogTtl = requestTtl
        val lastRequest: Long = ChatbotsPreferences.getLastRequestTime()
        // Both times are wall clock milliseconds, so a clock change moves the computed delay.
        val timerDelta: Long = System.currentTimeMillis() - lastRequest
        val delay = max(requestTtl - timerDelta, 0L)
        AppServiceHolder.getInstance().trace(TAG, "scheduleNewContentTask", "Scheduling check timer. delay=" + delay + ", requestTtl=" + requestTtl + ", lastRequest=" + lastRequest)
        newContentTimer = Timer()
        // Timer.schedule with a period uses fixed-delay runs of NewContentCheckTask on the Timer's
        // own thread, not on the main thread or a ThreadManager strand.
        newContentTimer?.schedule(NewContentCheckTask(this), delay, requestTtl)
    }

    /**
     * Returns the configured value when it is a positive integer; a missing configuration, a
     * ConfigNotFound error, or a value of 0 or less all give BASE_CATALOG_TTL_DEFAULT. Example: a
     * configured -5 returns 86,400,000.
     */
    fun getBaseCatalogTtl(): Long {
        // A null configuration object yields -1, the same as a missing key, so both fall through
        // to the default.
        val ttlInSec: Int = try {
            ConfigurationCache.INSTANCE.configuration?.getInt(BASE_CATALOG_TTL_URL) ?: -1
        } catch (e: Configuration.ConfigNotFound) {
            -1
        }
        val ttl = ttlInSec.toLong()
        if (ttl > 0) {
            return ttl
        }
        return BASE_CATALOG_TTL_DEFAULT
    }

    /**
     * Runs SubscriptionNotifier on the event strand with priority 6, so subscribe state
     * notifications reach listeners in the order they were queued, together with chatbot list and
     * anonymization notifications.
     */
    fun notifySubscribeStateListeners(
        serviceId: String,
        state: Int, prevent: Boolean,
        notify: Boolean,
    ) {
        val builder = WmcTask.Builder(TAG + ".notifySubscribeStateListeners")
        builder.priority = 6
        builder.setStrand(ObfuscatedCacheKey.getOrCreate(TAG + ".event"))
        builder.setRunnable(SubscriptionNotifier(this, serviceId, state, prevent, notify))

        ThreadManager.execute(builder.build())
    }

    // Chatbot checker
    fun hasNewChatbotContent(): Boolean {
        UiLog.debug(TAG, "hasNewChatbotContent", "No service available")
        return false
    }

    fun markNewContentAsSeen() {
        UiLog.debug(TAG, "markNewContentAsSeen", "No service available")
    }

    // Cache observation
    override fun onBackground() {
        UiLog.trace(TAG, "onChatbotsLoaded", "")
        // When the locale changed, the catalogue is refreshed and the known peers and My Chatbots
        // steps are skipped for this event.
        if (ChatbotUtils.hasLocaleChanged()) {
            refreshChatbotCatalog()
            return
        }
        // Requires both a ready cache and an initialized COMLib; it returns quietly if either is
        // missing.
        addChatbotsAsKnownPeers()

        // Request My Chatbots once the cache is loaded
        if (chatbotsRepository.getMyChatbots() == null) {
            // Only starts a download when the repository has no My Chatbots list at all (null); an
            // empty list does not trigger one.
            chatbotsRepository.downloadMyChatbots(10000, 0, false)
        }
    }

    /**
     * Runs on a worker thread and reads the whole chatbot list from the repository before
     * registering it with COMLib.
     */
    @WorkerThread
    fun addChatbotsAsKnownPeers() {
        // Both readiness checks only log and return; the method has to be called again once the
        // missing condition is met.
        if (!chatbotsRepository.isCacheReady()) {
            UiLog.trace(TAG, "addChatbotsAsKnownPeers", "Cache is not loaded yet. Waiting for cache loaded event.")
            return
        }
        if (!(ControlManager.getInstance() as ControlManagerImpl).isComLibInitialized) {
            UiLog.trace(TAG, "addChatbotsAsKnownPeers", "Comlib is not ready yet. Waiting for comlib init event.")
            return
        }
        val chatbots: List<Chatbot> = chatbotsRepository.getAllChatbots()
        if (chatbots.isEmpty()) {
            UiLog.trace(TAG, "addChatbotsAsKnownPeers", "No cached chatbots.")
            return
        }
        val size = chatbots.size
        val uris = ArrayList<URI>(size)
        for (index in 0 until size) {
            val chatbot = chatbots[index]
            // Chatbots whose service id does not convert are left out of the list, but the logged
            // size is still the number of chatbots, not the number of URIs.
            val uri: URI? = ChatbotsConverter.serviceIdToUri(chatbot.serviceId)
            if (uri != null) {
                uris.add(uri)
            }
        }
        UiLog.trace(TAG, "addChatbotsAsKnownPeers", "Chatbot uris found. Adding them as known peers. Size: $size")
        // All URIs go to COMLib in one addKnownPeer call with the TYPE_ALT type.
        COMLibApp.comLibCoreInstance().apis().peer().addKnownPeer(SimpleCallback.TYPE_ALT, uris)
    }

    // Chatbot service notification
    override fun onResult2(chatbot: Chatbot) {
        // Registers a newly found chatbot as a known peer, but only if COMLib is already
        // initialized; otherwise nothing is queued for later.
        UiLog.trace(TAG, "onNewChatbotFound", "serviceId: " + chatbot.serviceId)
        // Update the data inside comlib
        if ((ControlManager.getInstance() as ControlManagerImpl).isComLibInitialized) {
            // The list may hold a single null if the service id does not convert.
            val knownUris: List<URI?> = Collections.singletonList(ChatbotsConverter.serviceIdToUri(chatbot.serviceId))
            COMLibApp.comLibCoreInstance().apis().peer().addKnownPeer(SimpleCallback.TYPE_ALT, knownUris)
        }
    }

    /**
     * The single chatbot overload is intentionally left without a body.
     */
    override fun onResult(chatbot: Chatbot) {}

    /**
     * Clears the cached subscribe states, the converter caches, the anonymization and token
     * timestamp caches, and the pending anonymization requests. The in-progress sets (subscribing,
     * unsubscribing, anonymization change, timestamp loading) are not touched, so operations
     * already running keep their deduplication.
     */
    fun clearCaches() {
        subscribeStateCache.clear()
        ChatbotsConverter.uriCache.clear()
        ChatbotsConverter.uriServiceIdCache.clear()
        ChatbotsConverter.fallbackServiceIds.clear()
        anonymizationModeCache.evictAll()
        tokenStatusChangedCache.evictAll()
        anonymizationModeRequests.clear()
    }

    // Base catalog observation
    override fun onDataReceived(catalog: ChatbotCatalog?, data: ByteArray?, checkNewContent: Boolean) {
        // True for a check response, or for any response while no foreground-triggered check is
        // outstanding. Example: a plain response while newContentTaskRunning is true gives false,
        // so it does not overwrite the stored newest service id before the check arrives.
        val shouldUpdateNewContent: Boolean = checkNewContent || !newContentTaskRunning
        UiLog.debug(TAG, "onBaseCatalogRequestSuccess", "shouldUpdateNewContent=$shouldUpdateNewContent, checkNewContent=$checkNewContent")
        val helper = newContentHelper
        var newServiceId = ""
        if (catalog != null) {
            // Only the first entry of newItems is used as the newest service id; a null catalogue
            // or an empty list leaves it empty.
            val chatbots: List<Chatbot> = catalog.newItems
            if (chatbots.isNotEmpty()) {
                newServiceId = chatbots[0].serviceId
            }
        }
        if (checkNewContent) {
            val lastServiceId: String = ChatbotsPreferences.getLastKnownNewServiceId()
            // New content needs both ids present and different. Example: stored A and received B
            // gives true; stored A and received A gives false; nothing stored yet gives false, and
            // the id received is then stored below.
            val hasNewContent = newServiceId.isNotEmpty() && lastServiceId.isNotEmpty() && lastServiceId != newServiceId
            AppServiceHolder.getInstance().trace(
                "ChatbotNewContentHelper", "checkNewContent",
                "lastServiceId=$lastServiceId, newServiceId=$newServiceId, hasNewContent=$hasNewContent"
            )
            // The result goes through the helper's callback, only when this response belongs to a
            // check.
            helper.callback.onResult(hasNewContent, newServiceId)
        }
        val currentTimeMillis = System.currentTimeMillis()
        UiLog.debug("ChatbotsPreferences", "setLastBaseCatalogRequest", "timestamp=$currentTimeMillis")
        // The request time is stored on every response, with or without a check.
        // scheduleNewContentTask and onForegroundState measure their delays from it.
        PreferencesManager.getUserInstance(true).putLong("chatbot_last_base_catalog_request", currentTimeMillis)
        UiLog.debug("ChatbotNewContentHelper", "handleBaseCatalogRequestSuccess", "newServiceId=$newServiceId, shouldUpdateNewServiceId=$shouldUpdateNewContent")
        // An empty new service id never replaces the stored one.
        if (shouldUpdateNewContent && newServiceId.isNotEmpty()) {
            UiLog.debug("ChatbotsPreferences", "setLastKnownNewServiceId", "serviceId=$newServiceId")
            PreferencesHelper.savePreference(
                PreferencesManager.getUserInstance(true), "chatbot_last_known_new_service_id", newServiceId,
                "chatbot_last_known_new_service_id", newServiceId
            )
        }
        // Reset task running flag
        if (checkNewContent && newContentTaskRunning) {
            // Only a check response clears the flag set by onForegroundState.
            newContentTaskRunning = false
            // A non-check response that arrives first leaves the flag set, so
            // shouldUpdateNewContent stays false for it.
            UiLog.debug(TAG, "onBaseCatalogRequestSuccess", "new content task running flag set to false")
        }
        // Re-schedule the new content task for the next request
        rescheduleNewContentTask()
    }

    /**
     * Sets the stored flag to true and invalidates the new chatbots list when there is new
     * content; clears the flag only when there is no new content and no service id, otherwise
     * leaves it as it was. Listeners are notified in every case.
     */
    override fun onResult(hasNewContent: Boolean, mostRecentNewChatbotServiceId: String) {
        UiLog.debug(TAG, "onNewContentAvailable", "hasNewContent=" + hasNewContent + ", mostRecentNewChatbotServiceId=" + mostRecentNewChatbotServiceId)
        if (hasNewContent) {
            ChatbotsPreferences.setNewContentFlag(true)
            chatbotsRepository.invalidateNewChatbots()
        } else {
            if (mostRecentNewChatbotServiceId.isEmpty()) {
                ChatbotsPreferences.setNewContentFlag(false)
            }
        }
        notifyNewContentListeners(hasNewContent, mostRecentNewChatbotServiceId)
    }

    /**
     * Listeners are called on the calling thread in set order; a listener that throws stops the
     * rest of them.
     */
    fun notifyNewContentListeners(hasNewContent: Boolean, mostRecentChatbotServiceId: String) {
        for (listener in newContentListeners) {
            listener.onResult(hasNewContent, mostRecentChatbotServiceId)
        }
    }

    /**
     * Reads the user preference under TAG_HAS_NEW_CONTENT with false as the default; the same key
     * gates onForegroundState.
     */
    fun hasNewContentOnPreferences(): Boolean {
        val result = BooleanPreferences.getBooleanPreference(true, TAG_HAS_NEW_CONTENT, false)
        if (result) {
            UiLog.debug(TAG, "hasNewContentOnPreferences", "New content available")
        } else {
            UiLog.debug(TAG, "hasNewContentOnPreferences", "New content available not available")
        }
        return result
    }

    // ConfigurationCache.ConfigChangeListener
    override fun onConfigChanged(configuration: Configuration, local: Boolean) {

        // Every configuration change, local or remote, first re-announces pending new content;
        // only remote changes rebuild the chatbot configuration.
        UiLog.trace(TAG, "onConfigurationUpdated", "isLocal = " + local + " | isFull = " + configuration.isFull())

        // Check if there is new content available
        if (hasNewContentOnPreferences()) {
            // Listeners are told false with the stored service id, not true, even though the
            // preference says new content is pending.
            notifyNewContentListeners(false, ChatbotsPreferences.getLastKnownNewServiceId())
        }

        // If local configuration update is received
        if (local) return

        // Same runnable and strand as startOrUpdateStoreApiConfiguration, with duplicatedPolicy 1
        // as there, under a different task name.
        val builder = WmcTask.Builder(TAG + ".updateChatbotConfiguration")
        builder.duplicatedPolicy = 1
        builder.setStrand(ObfuscatedCacheKey.getOrCreate(TAG + ".configuration"))
        builder.setRunnable(BackPressedAction(this))

        ThreadManager.execute(builder.build())
    }

    // Capabilities manager listener
    override fun onCapabilitiesUpdated(capabilities: Capabilities, changed: Boolean) {
        // The changed flag is not used; every capabilities update is wrapped and processed.
        handleCapabilitiesChange(CapabilitiesWrapper(capabilities))
    }

    /**
     * Uses the internal strand, which token status and message update tasks share, so capability
     * changes are handled in order with them.
     */
    fun handleCapabilitiesChange(info: TransferInfo) {
        val builder = WmcTask.Builder(TAG + ".handleCapabilitiesChange")
        builder.setStrand(ObfuscatedCacheKey.getOrCreate(TAG + ".internal"))
        builder.setRunnable(DispatchRunnable10(this, info))

        ThreadManager.execute(WmcTask(builder))
    }

    // Token status changed
    override fun onEventBotTokenStatusChanged(uri: URI, statusChange: Int) {
        // While the anonymization mode is disabled, token status events are dropped before any
        // task is created.
        if (anonymizationModeDisabled) return
        val builder = WmcTask.Builder(TAG + ".onEventBotTokenStatusChanged")
        builder.setStrand(ObfuscatedCacheKey.getOrCreate(TAG + ".internal"))
        builder.setRunnable(UiActionRunnable(this, uri, statusChange))

        ThreadManager.execute(builder.build())
    }

    // Chatbots list changed
    override fun onChatbotListChanged() {
        // List changes are handled on the event strand at priority 6, the same strand and priority
        // as the subscribe state and anonymization notifications.
        val builder = WmcTask.Builder(TAG + ".onChatbotListChanged")
        builder.priority = 6
        builder.setStrand(ObfuscatedCacheKey.getOrCreate(TAG + ".event"))
        builder.setRunnable(SwitchRunnable(this))

        ThreadManager.execute(builder.build())
    }

    // Message update
    override fun onEventMessageUpdated(message: ChatMessage) {
        // filter incoming messages
        if (message.incoming) {
            // Only outgoing messages are tracked, since the start and stop commands are sent by
            // this client.
            return
        }
        handleMessageUpdated(message)
    }

    fun handleMessageUpdated(message: ChatMessage) {
        val type: Int = MessageTypeUtils.getMessageType(message)
        // Only five message types go on to the internal strand; every other type returns without
        // creating a task.
        if (type != 1 && type != 3 && type != 5 && type != 9 && type != 16) {
            return
        }
        // create task to process changes
        val builder = WmcTask.Builder(TAG + ".onEventMessageUpdated")
        builder.setStrand(ObfuscatedCacheKey.getOrCreate(TAG + ".internal"))
        // This UiActionRunnable overload takes the type and the message;
        // onEventBotTokenStatusChanged uses the one that takes a URI and a status.
        builder.setRunnable(UiActionRunnable(this, type, message))

        ThreadManager.execute(WmcTask(builder))
    }

    override fun onEventChatStateChanged(msisdn: URI?, state: ChatDefinitions.ChatState?, flags: Int) {
        if (pendingStates.isEmpty()) {
            return
        }
    }

    override fun onStarted() {}

    override fun onBackgroundState() {}

    override fun onForegroundState() {
        // check if we already have new content
        if (BooleanPreferences.getBooleanPreference(true, TAG_HAS_NEW_CONTENT, false)) {
            // While earlier new content is still unseen, a foreground event does not start another
            // check.
            UiLog.debug(TAG, "onForegroundState", "The user did not check the previous content. Discard event.")
            return
        }
        val requestTtl = getBaseCatalogTtl()
        // getBaseCatalogTtl already maps non-positive values to the default, so this is a second
        // guard on the same value.
        if (requestTtl <= 0L) {
            UiLog.warn(TAG, "onForegroundState", "Invalid new base catalog ttl. requestTtl=$requestTtl")
            return
        }
        val lastRequest: Long = ChatbotsPreferences.getLastRequestTime()
        // A stored time of 0 means no request has ever been made, and the timer started elsewhere
        // is left to make the first one.
        if (lastRequest == 0L) {
            UiLog.debug(TAG, "onForegroundState", "No request made until now! Waiting for the next schedule!")
            return
        }
        val delta = System.currentTimeMillis() - lastRequest
        val delay = max(requestTtl - delta, 0L)
        // Only an overdue check runs now. Example: ttl 86,400,000 and last request 90,000,000 ms
        // ago gives a delay of 0, so the flag is set and the timer is rebuilt to fire at once;
        // 36,000,000 ms ago gives 50,400,000, and only a log line is written.
        if (delay == 0L) {
            UiLog.debug(TAG, "onForegroundState", StringBuilder("Scheduling new content check timer! Delay=").append(delay).append(", requestTtl=").append(requestTtl).toString())
            // Set before rescheduling so onDataReceived knows a check is outstanding and holds
            // back plain responses.
            newContentTaskRunning = true
            rescheduleNewContentTask()
            return
        }
        UiLog.debug(TAG, "onForegroundState", StringBuilder("No schedule required! Delay=").append(delay).append(", requestTtl=").append(requestTtl).toString())
    }

    /**
     * The message's what is the chat message id, which lets processMessageState cancel this
     * timeout with removeMessages(message.id); otherwise DispatchRunnable10 runs on the main
     * thread after 10,000 ms.
     */
    fun scheduleStartMessageTimeout(message: ChatMessage) {
        val timeoutMsg = Message.obtain(mainHandler, DispatchRunnable10(this, message))
        timeoutMsg.what = message.id
        mainHandler.sendMessageDelayed(timeoutMsg, 10000L)
    }

    /**
     * Looks the message id up first among start messages and then among stop messages; an id in
     * neither is discarded. A failed message rolls the state back, and a delivered one forces a
     * capabilities refresh, with CapabilityCallback attached only when startTimer is true.
     */
    fun processMessageState(state: Int, message: ChatMessage, startTimer: Boolean) {
        // Remove delivery timer
        mainHandler.removeMessages(message.id)

        // Check if this is a start message
        var serviceId = startMessageServiceIds[message.id]
        if (serviceId != null) {
            // Each id is removed once it is seen, so a second state report for the same message
            // falls through to the stop lookup and then to the discard log.
            startMessageServiceIds.remove(message.id)
            if (state != MESSAGE_STATE_DELIVERED) {
                UiLog.debug(TAG, "processStartMessageState", "Start message failed for serviceId: " + serviceId)
                // Notify subscribe state
                val userInitiated: Boolean? = subscribingServiceIds.remove(serviceId)
                // A failed start message announces unsubscribed; with no stored flag, true is
                // used.
                notifySubscribeStateListeners(serviceId, STATE_UNSUBSCRIBED, false, userInitiated ?: true)
            } else {
                UiLog.debug(TAG, "processStartMessageState", "Start message delivered for serviceId: " + serviceId)
                // Need to fetch capabilities because subscription status has changed
                val uri: URI? = ChatbotsConverter.serviceIdToUri(serviceId)
                if (startTimer) {
                    // On delivery the subscribing entry is not removed here; the new state is
                    // expected to come from the refreshed capabilities.
                    CapabilitiesManager.getInstance().refresh(uri!!, CapabilityCallback(this), true)
                } else {
                    CapabilitiesManager.getInstance().refresh(uri!!, null, true)
                }
            }
            return
        }
        UiLog.trace(TAG, "processStartMessageState", "Service id not found. Discard event.")

        // Check if this is a stop message
        serviceId = stopMessageServiceIds[message.id]
        if (serviceId != null) {
            stopMessageServiceIds.remove(message.id)
            if (state != MESSAGE_STATE_DELIVERED) {
                UiLog.debug(TAG, "processStopMessageState", "Stop message failed for serviceId: " + serviceId)
                // Notify unsubscribe state
                val userInitiated: Boolean? = unsubscribingServiceIds.remove(serviceId)
                // A failed stop message returns the chatbot to subscribed, with the flag stored by
                // unsubscribeChatbot, or true when none is stored.
                notifySubscribeStateListeners(serviceId, STATE_SUBSCRIBED, false, userInitiated ?: true)
            } else {
                UiLog.debug(TAG, "processStopMessageState", "Stop message delivered for serviceId: " + serviceId)
                // Need to fetch capabilities because subscription status has changed
                val uri: URI? = ChatbotsConverter.serviceIdToUri(serviceId)
                if (startTimer) {
                    CapabilitiesManager.getInstance().refresh(uri!!, CapabilityCallback(this), true)
                } else {
                    CapabilitiesManager.getInstance().refresh(uri!!, null, true)
                }
            }
            return
        }
        UiLog.trace(TAG, "processStopMessageState", "Service id not found. Discard event.")
    }

    /**
     * The requested mode is sent as a single private flag: only IDENTITY_PRIVATE gives true, and
     * every other value asks for the public conversation.
     */
    fun startAnonymizationModeChange(uri: URI, anonId: Int, userInitiated: Boolean) {
        val serviceId: String = ChatbotsConverter.uriToServiceId(uri)
        UiLog.debug(TAG, "startAnonymizationModeChange", "Change anonymization mode. ServiceId: " + serviceId + " | Mode: " + ChatbotUtils.toIdentityTypeName(anonId))
        val privateMode = anonId == IDENTITY_PRIVATE
        COMLibApp.comLibInstance().apis().chatbot().requestConversation(AnonymizationModeCallback(this, uri, serviceId, userInitiated), uri, privateMode)
    }

    /**
     * Flow: reject while disabled or already changing, announce the current mode, then pick a
     * path. An unsubscribed chatbot changes mode at once; a subscribed one is unsubscribed first
     * when going private, or has its token deleted when going public.
     */
    fun setAnonymizationMode(uri: URI, anonId: Int, userInitiated: Boolean) {
        if (anonymizationModeDisabled) return
        val serviceId: String = ChatbotsConverter.uriToServiceId(uri)

        // Try set the serviceId as pending for AnonymizationMode change
        if (!anonymizationChangeServiceIds.add(serviceId)) {
            UiLog.debug(TAG, "setAnonymizationMode", "Anonymization mode already being changed, discard event. ServiceId: " + serviceId)
            return
        }

        // The current mode, not the requested one, is announced with prevent true while the change
        // runs.
        notifyAnonymizationChanged(serviceId, getAnonymizationModeByServiceId(serviceId), true, userInitiated)

        // Not subscribed to the chatbot, change the mode right away
        if (getSubscribeState(ChatbotUtils.getChatbot(uri)!!) == STATE_UNSUBSCRIBED) {
            // getChatbot must return a chatbot, because of the !! in the check above; an
            // unsubscribed chatbot has no subscription to end first.
            startAnonymizationModeChange(uri, anonId, userInitiated)
            return
        }

        // Going private on a subscribed chatbot: AnonymizationChangeCallback is registered as a
        // subscribe state listener with the mode from before the change, and then the chatbot is
        // unsubscribed.
        if (anonId == IDENTITY_PRIVATE) {
            // Add listener of state. Wait to be unsubscribed to continue anonymous mode change.
            val listenerServiceId: String = ChatbotsConverter.uriToServiceId(uri)
            // Read before unsubscribing, so the listener receives the mode as it was when the
            // change started.
            val currentMode = getAnonymizationMode(uri)
            val chatbotsManager = ChatbotsManager.getInstance()
            val anonymizationModeChangeListener = AnonymizationChangeCallback(this, uri, userInitiated, currentMode)
            (chatbotsManager as ChatbotsManagerImpl).addSubscribeStateListener(listenerServiceId, anonymizationModeChangeListener)
            // Send unsubscribe interaction
            unsubscribeChatbot(listenerServiceId, userInitiated)
        } else {
            // Delete token
            COMLibApp.comLibInstance().apis().chatbot().deleteToken(CallbackWrapper(this, uri, userInitiated), uri)
        }
    }

    /**
     * Applies the automatic anonymization mode when a conversation opens and returns true only
     * when it went on to call setAnonymizationMode. It declines if the user ever changed the mode
     * for this service id, if capabilities are missing or not a chatbot's, or if the mode is not
     * cached yet.
     */
    fun setConversationAnonymizationMode(uri: URI): Boolean {
        val serviceId: String = ChatbotsConverter.uriToServiceId(uri)

        // Check if anonymization mode was changed manually by the user at least once
        val preference: PreferencesManager = PreferencesManager.getUserInstance(true)
        // The user preference holds a string set of service ids; an absent key gives an empty set,
        // so the !! only fails if the preference returns null.
        val serviceIdsChanged: Set<String> = preference.getPreferences().getStringSet("chatbots_anonymization_changed", HashSet<String>(0))!!
        if (serviceIdsChanged.contains(serviceId)) {
            UiLog.debug(TAG, "setConversationAnonymizationMode", "Anonymization already changed by the user, discarding request. ServiceId: " + serviceId)
            return false
        }
        val info: TransferInfo? = CapabilitiesManager.getInstance().getEntry(uri)
        if (info == null) {
            UiLog.debug(TAG, "setConversationAnonymizationMode", "Invalid capabilities, discarding request. ServiceId: " + serviceId)
            return false
        } else if (!info.isChatbot) {
            // Not a chatbot
            UiLog.debug(TAG, "setConversationAnonymizationMode", "Not a chatbot, discarding request. ServiceId: " + serviceId)
            return false
        }
        // An unknown mode means getAnonymizationMode has just started a load, so the call declines
        // now; a later call finds the mode in the cache and proceeds.
        if (getAnonymizationMode(uri) == IDENTITY_UNKNOWN) {
            UiLog.debug(TAG, "setConversationAnonymizationMode", "Anonymization mode is unknown, discard request. ServiceId: " + serviceId)
            return false
        }
        // Critical chatbots are set to public, with userInitiated false, and the method returns
        // true.
        if (ChatbotUtils.isCriticalChatbot2(ChatbotsConverter.serviceIdToUri(serviceId))) {
            UiLog.debug(TAG, "setConversationAnonymizationMode", "Critical chatbot found, set anonymization mode to public. ServiceId: " + serviceId)
            setAnonymizationMode(uri, IDENTITY_PUBLIC, false)
            return true
        }
        ChatbotUtils.isShareMyIdentity(uri)
        UiLog.trace(TAG, "setConversationAnonymizationMode", "Anonymization was not changed for chatbot. serviceId: " + serviceId + " | shareMyIdentityActive: " + false)
        // Change anonymization mode
        setAnonymizationMode(uri, IDENTITY_PRIVATE, false)
        return true
    }

    /**
     * Converts the service id to a URI and delegates; a service id that does not convert gives a
     * null URI, and so IDENTITY_PRIVATE.
     */
    @AnyThread
    fun getAnonymizationModeByServiceId(serviceId: String): Int {
        return getAnonymizationMode(ChatbotsConverter.serviceIdToUri(serviceId))
    }

    /**
     * Check order: disabled gives public; a null URI or empty service id gives private; a cache
     * miss starts loadAnonymizationMode and gives unknown; a cache hit gives the cached mode.
     * Example: the first call for a new service id returns -1 and later calls return the loaded
     * mode.
     */
    @AnyThread
    fun getAnonymizationMode(uri: URI?): Int {
        if (anonymizationModeDisabled) {
            UiLog.debug(TAG, "getAnonymizationMode", "Chatbot anonymous mode is not enabled")
            return IDENTITY_PUBLIC
        }
        if (uri == null) {
            UiLog.debug(TAG, "getAnonymizationMode", "Uri is not valid.")
            return IDENTITY_PRIVATE
        }
        val serviceId: String = ChatbotsConverter.uriToServiceId(uri)
        if (serviceId.isEmpty()) {
            UiLog.debug(TAG, "getAnonymizationMode", "ServiceId is not valid.")
            return IDENTITY_PRIVATE
        }
        // The LruCache holds 100 service ids; an evicted entry is simply loaded again on the next
        // miss.
        val mode: Int? = anonymizationModeCache.get(serviceId)
        if (mode == null) {
            // The cache was missed
            UiLog.debug(TAG, "getAnonymizationMode", "Cache missed, requesting anonymous mode. ServiceId: $serviceId")
            loadAnonymizationMode(uri)
            return IDENTITY_UNKNOWN
        } else {
            UiLog.debug(TAG, "getAnonymizationMode", "Cache hit. ServiceId: " + serviceId + " | Mode: " + ChatbotUtils.toIdentityTypeName(mode))
            return mode
        }
    }

    // Used to notify anonymization changes
    fun notifyAnonymizationChanged(serviceId: String, mode: Int, prevent: Boolean, userInitiated: Boolean) {
        // Uses the SubscriptionNotifier constructor that takes the mode, on the same event strand
        // and priority as the subscribe state notifications.
        val builder = WmcTask.Builder(TAG + ".notifyAnonymizationChanged")
        builder.priority = 6
        builder.setStrand(ObfuscatedCacheKey.getOrCreate(TAG + ".event"))
        builder.setRunnable(SubscriptionNotifier(this, serviceId, prevent, mode, userInitiated))

        ThreadManager.execute(builder.build())
    }

    /**
     * Shares anonymizationChangeServiceIds with setAnonymizationMode, so a token link and a mode
     * change cannot run together for one service id.
     */
    @AnyThread
    fun linkToken(uri: URI, userInitiated: Boolean) {
        if (anonymizationModeDisabled) return
        val serviceId: String = ChatbotsConverter.uriToServiceId(uri)

        // Try set the serviceId as pending for linkToken
        if (!anonymizationChangeServiceIds.add(serviceId)) {
            UiLog.debug(TAG, "linkToken", "Link token already being performed, discard event. ServiceId: " + serviceId)
            return
        }
        UiLog.trace(TAG, "linkToken", "Link messages exchanged in ANONYMOUS mode. ServiceId: $serviceId")

        notifyAnonymizationChanged(serviceId, getAnonymizationModeByServiceId(serviceId), true, userInitiated)
        // CallbackWrapper is given the service id here, while setAnonymizationMode gives it the
        // URI.
        COMLibApp.comLibInstance().apis().chatbot().linkToken(CallbackWrapper(this, serviceId, userInitiated), uri)
    }

    // Used to load the anonymization mode if it is needed
    @AnyThread
    fun loadAnonymizationMode(uri: URI) {
        if (anonymizationModeDisabled) return
        val serviceId: String = ChatbotsConverter.uriToServiceId(uri)

        // Try set the serviceId as pending for anonymous mode request
        if (!anonymizationModeRequests.add(serviceId)) {
            UiLog.debug(TAG, "loadAnonymizationMode", "Anonymization mode already requested. ServiceId: " + serviceId)
            return
        }
        UiLog.debug(TAG, "loadAnonymizationMode", "Loading Anonymization mode. ServiceId: $serviceId")
        // LatchCallback gets the service id and the URI to store the loaded mode.
        COMLibApp.comLibInstance().apis().chatbot().getTokenStatus(LatchCallback(this, serviceId, uri), uri)
    }

    @AnyThread
    fun loadLastTimeTokenStatusChanged(serviceId: String) {
        if (anonymizationModeDisabled) return
        // Check if a previous load request set was performed for the serviceId
        if (!timestampLoadingServiceIds.add(serviceId)) {
            UiLog.debug(TAG, "loadLastTimeTokenStatusChanged", "Token timestamp already being loaded. ServiceId: " + serviceId)
            return
        }
        UiLog.debug(TAG, "loadLastTimeTokenStatusChanged", "Load token timestamp. ServiceId: $serviceId")
        // The conversation is identified by the service id itself, not by its URI.
        COMLibApp.comLibInstance().apis().chatbot().getLastTimeTokenStatusChanged(ChatbotSubscribeCallback(this, serviceId, 1), ConversationId(serviceId))
    }

    /**
     * Check order: chatbots allowed by isChatbotActionAllowed are always subscribed; then the
     * cache; then a URI, capabilities and a known anonymization mode are required. Only a definite
     * state is cached, so unknown results are worked out again on the next call.
     */
    fun getSubscribeState(chatbot: Chatbot): Int {
        if (ChatbotUtils.isChatbotActionAllowed(chatbot)) {
            UiLog.trace(TAG, "getSubscribeState", "Chatbot is operator or authorized account. serviceId: " + chatbot.serviceId)
            // This early return skips the cache, so the cache never holds a state for such
            // chatbots from this method.
            return STATE_SUBSCRIBED
        }
        val cachedState: Int? = subscribeStateCache.get(chatbot.serviceId)
        // Verify if the state is found inside cache
        if (cachedState != null) {
            UiLog.trace(TAG, "getSubscribeState", "Cached state: " + ChatbotUtils.getSubscriptionStatusName(cachedState))
            return cachedState
        }

        // Verify if the capabilities are valid and load for this chatbot
        val uri: URI? = ChatbotsConverter.serviceIdToUri(chatbot.serviceId)
        if (uri == null) {
            UiLog.trace(TAG, "getSubscribeState", "Uri is not valid. serviceId: " + chatbot.serviceId)
            return STATE_UNKNOWN
        }
        val info: TransferInfo? = CapabilitiesManager.getInstance().getEntry(uri)
        if (info == null) {
            UiLog.trace(TAG, "getSubscribeState", "Capabilities are not valid. serviceId: " + chatbot.serviceId)
            return STATE_UNKNOWN
        } else if (!info.isSent && chatbot.informationStatus == 0) {
            UiLog.trace(TAG, "getSubscribeState", "Chatbot information is basic. serviceId: " + chatbot.serviceId)
            return STATE_UNKNOWN
        }

        // Verify if anonymization mode is valid
        val mode: Int = getAnonymizationModeByServiceId(chatbot.serviceId)
        if (mode == IDENTITY_UNKNOWN) {
            UiLog.trace(TAG, "getSubscribeState", "Chatbot anonymization mode is unknown. serviceId: " + chatbot.serviceId)
            return STATE_UNKNOWN
        }

        // Calculate the cap status
        val state: Int = if (!info.isSent) STATE_UNSUBSCRIBED else STATE_SUBSCRIBED
        UiLog.trace(TAG, "getSubscribeState", "Capabilities state: " + ChatbotUtils.getSubscriptionStatusName(state))

        // Cache state
        subscribeStateCache.put(chatbot.serviceId, state)
        return state
    }

    /**
     * Keys, defaults and state codes shared by the methods above; the state and identity codes are
     * -1 for unknown, and the chat message delivery code is compared in processMessageState.
     */
    companion object {
        private const val TAG = "ChatbotsManagerImpl"

        private const val TAG_HAS_NEW_CONTENT = "chatbot_has_new_content"

        /**
         * Configuration paths looked up in ConfigurationCache: the ttl is read in
         * getBaseCatalogTtl, and the two URLs are read in buildConfiguration.
         */
        private const val BASE_CATALOG_TTL_URL = "/application/serviceproviderext/chatbot/basecataloguettl"
        private const val BASE_CATALOG_URL = "/application/serviceproviderext/chatbot/basecatalogue"
        private const val DIRECTORY_URL = "/application/messaging/chatbot/chatbotdirectory"

        private const val BASE_CATALOG_TTL_DEFAULT: Long = 86400000 // 24h

        /**
         * Identity codes: unknown -1 is returned on a cache miss, public 0 is the mode while the
         * anonymization mode is disabled, and private 1 is the mode for invalid input.
         */
        private const val IDENTITY_UNKNOWN = -1
        private const val IDENTITY_PUBLIC = 0
        private const val IDENTITY_PRIVATE = 1

        /**
         * Subscription codes passed to the state listeners; only subscribed and unsubscribed are
         * ever cached by getSubscribeState.
         */
        private const val STATE_UNKNOWN = -1
        private const val STATE_SUBSCRIBED = 0
        private const val STATE_SUBSCRIBING = 1
        private const val STATE_UNSUBSCRIBED = 2
        private const val STATE_UNSUBSCRIBING = 3

        /**
         * Any message state other than this value is treated as a failed start or stop command.
         */
        private const val MESSAGE_STATE_DELIVERED = 3
    }
}
