/*
 * Keeps the latest capabilities reported by the COMLib capability API for each peer URI, and
 * passes every accepted change to three consumers: chat listeners, per-URI callbacks and the
 * ContactManager filters. Chat listeners are not called directly: their URIs are queued in a
 * private handler thread and delivered as one batch 500 ms after the first URI is queued. Whole
 * lists and fetch requests are posted as WmcTask background tasks, while single updates are
 * applied on the thread that reports them. The constructor and init start capability subscriptions
 * and list retrieval only when COMLib reports it is initialized; otherwise the manager waits as a
 * control listener for onControlEvent. Polling progress is kept in two sets of counters, one
 * shared by OPTIONS and PRESENCE and one for FCD, and each set has its own listener list.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Pair
import android.util.SparseBooleanArray
import androidx.annotation.WorkerThread
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Capabilities
import com.dortatra.wcl.CapabilitiesDefinitions
import com.dortatra.wcl.Configuration
import com.dortatra.wcl.Session
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.CapabilityAPI
import com.dortatra.wcl.api.SIMManagerAPI
import com.dortatra.wcl.api.SIMManagerDefinitions
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo
import java.text.Collator
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import sg.caltevia.tpg4gvoice.BaseActivity
import sg.caltevia.tpg4gvoice.TabNavActivity
import sg.caltevia.tpg4gvoice.WmcApplication
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.contacts.ContactManager
import sg.caltevia.tpg4gvoice.control.ControlListener
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.utils.AppUtils
import sg.caltevia.tpg4gvoice.utils.IntentCreator
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper

/**
 * Serves as the callback for the capability API's update, list and progress events, and for
 * configuration, SIM state, control, preference and URI-cache events, so most methods below are
 * entry points invoked by those sources.
 */
class CapabilitiesManagerImpl: CapabilitiesManagerBase("CapabilitiesManager"), CapabilityAPI.CapabilitiesUpdatedEventCallback, CapabilityAPI.CapabilitiesListUpdatedEventCallback, CapabilityAPI.CapabilitiesListCallback,  CapabilityAPI.EventPollingProgressCallback, CapabilityAPI.CapabilitiesPollingProgressCallback,
    ConfigurationCache.ConfigChangeListener, CallTypeChangeListener, SIMManagerAPI.StateChangedEventCallback, ControlListener, PreferencesManager.PreferenceListener,
    CacheReadyListener
{
    // The five nested lock objects are singletons, so every instance of the class shares them.
    // listenerLock guards listeners, identityLock guards pendingIdentityFlags, contactLock guards
    // subscribersByUri, callbackLock guards capabilitiesCallbacks and pollingLock guards
    // pollingListeners.
    object listenerLock: Any()
    object identityLock: Any()
    object contactLock: Any()
    object callbackLock: Any()
    object pollingLock: Any()


    // Last OPTIONS/PRESENCE progress reported by handlePollingProgress; getRequestCount returns
    // pollRemaining and getExpiry returns pollTotal.
    private var pollRemaining: Long = 0
    private var pollTotal: Long = 0
    // Last FCD progress reported by handleFcdPollingProgress; getMaxEntries returns fcdTotal and
    // getLastUpdate returns fcdRemaining.
    private var fcdTotal: Long = 0
    private var fcdRemaining: Long = 0

    // Set by subscribeManagerInitEvents so that it subscribes only once; reset leaves it set.
    private var eventsSubscribed: Boolean = false
    // Set by subscribeCOMLibEvents before it subscribes, so a second call returns at once; reset
    // leaves it set.
    private var pollingSubscribed: Boolean = false
    // Set by init when it registers the contact observer; reset clears it together with the
    // unregistration, so the next init registers again.
    private var contactEventsSubscribed: Boolean = false


    // 0 lets retrieveCapabilitiesList2 run; it writes 1 right after sending its request, and only
    // reset or setPollingState can bring the value back to 0.
    private var pollingState: Int = 0

    var resetFlag: Boolean = false

    // Latest accepted capabilities per URI. Writers are handleCapabilitiesList and
    // onCapabilitiesUpdated, readers are getEntry, evict and notifyCacheLoaded, and reset clears
    // it. It is a concurrent map, so these run without a lock.
    var capabilitiesByUri: MutableMap<URI, TransferInfo> = ConcurrentHashMap()

    //INFO: Chat listener
    var listeners: MutableSet<ChatEventListener> = HashSet()

    // Guarded by pollingLock; setPollingState calls each of these listeners with the new state.
    private var pollingListeners: MutableSet<PollingStateListener> = HashSet()

    //INFO: Capabilities listeners
    private var capabilitiesCallbacks: MutableSet<RecipientSelectionListener> = HashSet()

    // Per-URI callback lists, guarded by contactLock. Lists created in unregisterListener are
    // copy-on-write, and pruneEmptySubscriptions removes a URI whose list has become empty.
    private var subscribersByUri: MutableMap<URI, MutableList<CallbackListener>> = ConcurrentHashMap()

    //INFO: Pending URIs
    var pendingUris: MutableSet<URI> = CollectionUtils2.newConcurrentSet()

    private var capabilitiesList: List<Capabilities>? = null

    /**
     * Capabilities of the FCD cache kept for the moment the contacts cache is loaded: the
     * onCacheLoaded task (DeferredActionRunnable2 kind 13) handles them, then clears them.
     */
    var cachedCapabilities: List<Capabilities>? = null

    // Keyed by System.identityHashCode of a chat listener. addChatListener and setStore store
    // false when they remove a listener, resetPendingFlags turns every stored value true when
    // capabilities arrive, and hasListener reads an entry and then deletes it.
    private var pendingIdentityFlags: SparseBooleanArray = SparseBooleanArray()
    // reset replaces this set with a new empty one; retrieveCapabilitiesList2 declares a local of
    // the same name, which shadows this field inside it.
    var numbers: MutableSet<ParcelablePhoneNumber> = HashSet()

    // Copy-on-write lists, so the progress handlers can iterate them while listeners are added or
    // removed from other threads.
    private var pollProgressListeners: MutableList<ProgressCallback> = CopyOnWriteArrayList()
    private var fcdProgressListeners: MutableList<CapabilitiesObserver> = CopyOnWriteArrayList()

    // Assigned in init before any code that can queue URIs to it.
    var handler: CapabilitiesHandler

    init {
        // Makes onConfigChanged receive configuration changes.
        ConfigurationCache.INSTANCE.listeners.add(this@CapabilitiesManagerImpl)
        // The thread must be started before its looper is read, because HandlerThread.getLooper
        // returns null for a thread that has not been started.
        val thread = HandlerThread(CapabilitiesManagerImpl::class.java.name)
        thread.start()
        this.handler = CapabilitiesHandler(thread.looper)
        //INFO: Subscribe to simplest events subscription
        val controlManager = ControlManager.getInstance() as ControlManagerImpl
        if (!controlManager.listeners.contains(this@CapabilitiesManagerImpl)) {
            controlManager.listeners.add(this@CapabilitiesManagerImpl)
        }
        val isCOMLibInitialized = (ControlManager.getInstance() as ControlManagerImpl).isComLibInitialized()
        // COMLib is already up, so waiting for a control event is not needed. The listener
        // registration is undone, polling progress events are subscribed, and the full list is
        // requested; that list comes back through onCapabilitiesList.
        if (isCOMLibInitialized) {
            //INFO: Safe remove from listener list
            val initializedControlManager = ControlManager.getInstance() as ControlManagerImpl
            if (initializedControlManager.listeners.contains(this@CapabilitiesManagerImpl)) {
                initializedControlManager.listeners.remove(this@CapabilitiesManagerImpl)
            }
            subscribeCOMLibEvents()
            COMLibApp.comLibInstance().apis().capability().retrieveAllCapabilitiesList(this@CapabilitiesManagerImpl)
        }
        ContactManager.getInstance().registerObserver(this@CapabilitiesManagerImpl)
        // If contacts are already loaded, the loaded-cache work runs now rather than waiting for a
        // load event.
        if (ContactManager.getInstance().isLoaded) {
            onCacheLoaded()
        }
        // If the URI cache is not ready yet, onCacheReady will later trigger the same loaded-cache
        // path.
        if (!ContactsUriCache.isReady()) {
            ContactsUriCache.subscribeCacheReady(this@CapabilitiesManagerImpl)
        }
        // Passing false means init does not register as a control listener itself, since the
        // constructor already handled that.
        init(false)
    }

    // Maps the DEFAULTDISC configuration value to a polling tech: 0 gives OPTIONS, 1 gives
    // PRESENCE and -2 gives FCD. It returns null when discovery is disabled (2) and logs an
    // assertion for any other value, and callers skip polling whenever the result is null.
    fun getPollingTech(): CapabilitiesDefinitions.CapabilitiesTech? {
        val discoveryType: Int = ConfigurationCache.INSTANCE.getDefaultDiscovery()
        return when (discoveryType) {
            0 -> //INFO: Capabilities enabled and OPTIONS selected as DEFAULTDISC
                CapabilitiesDefinitions.CapabilitiesTech.TECH_OPTIONS
            1 -> //INFO: Capabilities enabled and PRESENCE selected as DEFAULTDISC
                CapabilitiesDefinitions.CapabilitiesTech.TECH_PRESENCE
            -2 -> //INFO: Capabilities enabled and FCD selected as DEFAULTDISC
                CapabilitiesDefinitions.CapabilitiesTech.TECH_FCD
            2 -> //INFO: Capability discovery disabled
                {

                    UiLog.debug(tag, "getPollingTech", "CAPDISCOVERY_DEFAULTDISC is disabled!")
                    return null
                }
            else -> {
                UiLog.logAssertException(IllegalArgumentException("Invalid defaultdisc: " + ConfigurationCache.INSTANCE.getDefaultDiscovery()))
                return null
            }
        }
    }

    // Collects the contact IDs behind the URI usernames of the given capabilities, and returns
    // each ID once, in no set order. For example, two URIs that both belong to contact 7 give [7].
    fun collectContactIds(capabilitiesList: List<Capabilities>): ArrayList<Long> {
        val contactIds: MutableSet<Long> = HashSet()
        for (capabilities in capabilitiesList) {
            val username: String = capabilities.getUri().getUsername()
            val collator: Collator = unnamed.collator
            val uriContactIds: MutableSet<Long> = hashSetOf()
            // When the URI cache is ready, a username is first turned into an international number
            // and then into contacts; a username with no international number adds nothing.
            // Otherwise ContactManager looks up contacts by phone.
            if (ContactsUriCache.isReady()) {
                val intNumber: String? = ContactsUriCache.internationalNumberForPhoneNumber(username) ?: continue
                val contacts: Iterable<Contact3> = ContactsUriCache
                    .getContactsForInternationalNumber(intNumber!!)
                for (contact in contacts) {
                    val contactId: Long = contact.id
                    uriContactIds.add(contactId)
                }
            } else {
                val contacts: Iterable<Contact3> =
                    ContactManager.getInstance().getContactsByPhone(username)
                for (contact in contacts) {
                    val contactId: Long = contact.id
                    uriContactIds.add(contactId)
                }
            }
            contactIds.addAll(uriContactIds)
        }
        return ArrayList(contactIds)
    }

    // Applies a batch in which each pair holds the capabilities and the network-fetch flag passed
    // on to per-URI callbacks. An entry replaces the stored one if nothing is stored yet, or if
    // the two differ by equals and the stored one is not newer. For example, stored 1000 and new
    // 900 keeps the stored entry, while equal timestamps with different content replaces it.
    @WorkerThread
    fun handleCapabilitiesList(updatedCapabilitiesList: List<Pair<Capabilities, Boolean>>) {
        UiLog.debug(
            tag,
            "handleCapabilitiesList",
            "Received capabilities for " + updatedCapabilitiesList.size + " numbers"
        )
        //INFO: Store the updated number
        val updatedUris: MutableSet<URI> = HashSet()
        val updateContactsMap: MutableMap<String, TransferInfo> = HashMap()
        for (capPair in updatedCapabilitiesList) {
            val newCapabilities = CapabilitiesWrapper(capPair.first)
            val uri: URI = newCapabilities.getUri()
            // The pending mark is cleared even when the new entry is not accepted, so the URI
            // counts as answered either way.
            clearPendingUri(uri)
            val prevCapabilities: TransferInfo? = capabilitiesByUri[uri]
            //INFO: Equal capabilities, or stored ones with a later timestamp than the new ones, are kept
            if (prevCapabilities == null ||
                (prevCapabilities != newCapabilities && !prevCapabilities.getCreatedDate()
                    .after(newCapabilities.getCreatedDate()))
            ) {
                //INFO: Update and store new capabilities
                capabilitiesByUri[uri] = newCapabilities
                //INFO: Notify URI subscribers
                notifySubscribers(uri, newCapabilities, capPair.second)
                //INFO: Mark number as updated
                updatedUris.add(uri)
                // ContactManager filters are keyed by the URI's toString(1) form.
                updateContactsMap.put(uri.toString(1), newCapabilities)
            }
        }
        // If nothing changed, pending flags, chat listeners and filters are left untouched.
        if (updateContactsMap.isEmpty()) {
            UiLog.debug(tag, "handleCapabilitiesList", "No data to update")
            return
        }
        //INFO: Previous capabilities received, reset the pending flag
        resetPendingFlags()
        //INFO: Update chat managers
        notifyListeners(updatedUris)

        ContactManager.getInstance().setFilters(updateContactsMap)
    }

    // Selection callbacks are told only when the URI was actually pending, so a repeated answer
    // does not notify them twice.
    fun clearPendingUri(uri: URI) {
        if (pendingUris!!.remove(uri)) {
            notifyCallbacksUriUpdated(uri)
        }
    }

    // Only queues the URIs for each chat listener; CapabilitiesHandler calls the listeners later
    // on its own thread.
    fun notifyListeners(updatedUris: Set<URI>) {
        synchronized(listenerLock) {
            for (listener in listeners!!) {
                handler!!.queueUris(listener, updatedUris)
            }
        }
    }

    // Callbacks run synchronously on the caller's thread while the HashSet is being iterated under
    // callbackLock, so a callback must not add or remove selection listeners.
    fun notifyCallbacksUriUpdated(uri: URI) {
        synchronized(callbackLock) {
            for (listener in capabilitiesCallbacks) {
                listener?.onUriUpdated(uri)
            }
        }
    }

    // Calls every callback registered for the URI, holding contactLock, with the URI taken from
    // transferInfo and the network flag. A URI with no subscribers causes no calls.
    fun notifySubscribers(
        uri: URI,
        transferInfo: TransferInfo,
        networkProvideCapabilities: Boolean
    ) {
        synchronized(contactLock) {
            if (subscribersByUri.containsKey(uri)) {
                val listenerList: List<CallbackListener> = subscribersByUri[uri]!!
                for (callback in listenerList) {
                    callback?.onUriUpdated(
                        transferInfo.getUri(),
                        networkProvideCapabilities
                    )
                }
            }
        }
    }

    // OPTIONS and PRESENCE share one pair of counters, so the newer report from either tech
    // overwrites the other.
    override fun onEventPollingProgress(tech: CapabilitiesDefinitions.CapabilitiesTech, total: Long, remaining: Long) {
        when (tech) {
            CapabilitiesDefinitions.CapabilitiesTech.TECH_OPTIONS,
            CapabilitiesDefinitions.CapabilitiesTech.TECH_PRESENCE -> handlePollingProgress(total, remaining)
            CapabilitiesDefinitions.CapabilitiesTech.TECH_FCD -> handleFcdPollingProgress(
                total,
                remaining
            )
            else -> UiLog.warn(
                tag,
                "onEventPollingProgress",
                "Unexpected tech: $tech"
            )
        }
    }

    // Routes progress exactly as onEventPollingProgress does.
    override fun onCapabilitiesPollingProgress(tech: CapabilitiesDefinitions.CapabilitiesTech, total: Long, remaining: Long) {
        when (tech) {
            CapabilitiesDefinitions.CapabilitiesTech.TECH_OPTIONS,
            CapabilitiesDefinitions.CapabilitiesTech.TECH_PRESENCE -> handlePollingProgress(total, remaining)
            CapabilitiesDefinitions.CapabilitiesTech.TECH_FCD -> handleFcdPollingProgress(
                total,
                remaining
            )
            else -> UiLog.warn(
                tag,
                "onCapabilitiesPollingProgress",
                "Unexpected tech: $tech"
            )
        }
    }


    // A null or empty batch is dropped. Every batch is posted under the same named strand, with
    // mode 0; handleCapabilitiesOnlyList uses mode 1.
    override fun onCapabilitiesListUpdated(updatedCapabilitiesList: List<Pair<Capabilities, Boolean>>?) {
        if (CollectionUtils2.isEmptyCollection(updatedCapabilitiesList)) {
            return
        }
        val builder: WmcTask.Builder = WmcTask.Builder(tag + ".onCapabilitiesListUpdated")
        val strand = ObfuscatedCacheKey.getOrCreate(tag + ".handleCapabilitiesList")
        strand.enabled = true
        builder.setStrand(strand)
        builder.setRunnable(CapabilitiesRunnable(this, updatedCapabilitiesList, 0))
        ThreadManager.execute(WmcTask(builder))
    }

    // Unlike handleCapabilitiesList, a single update is stored with no equality or timestamp check
    // and always notifies. The steps are: flag reset, pending clear, store, queue for chat
    // listeners, per-URI callbacks, then one contact filter.
    override fun onCapabilitiesUpdated(capabilities: Capabilities, isNetworkFetch: Boolean) {
        val wrapper = CapabilitiesWrapper(capabilities)
        UiLog.debug(tag, "onCapabilitiesUpdated", "Received capabilities: $wrapper isNetworkFetch=$isNetworkFetch")
        resetPendingFlags()
        clearPendingUri(wrapper.getUri())
        capabilitiesByUri[wrapper.getUri()] = wrapper
        notifyListeners(Collections.singleton(wrapper.getUri()))
        notifySubscribers(wrapper.getUri(), wrapper, isNetworkFetch)
        ContactManager.getInstance()
            .setFilters(Collections.singletonMap<String, TransferInfo>(wrapper.getUri().toString(1), wrapper))
    }

    // Stores the totals first, so the getters already return the new values while each progress
    // callback is called.
    fun handlePollingProgress(total: Long, remaining: Long) {
        pollTotal = total
        pollRemaining = remaining
        val remainingProgress: Long = pollRemaining
        val totalProgress: Long = pollTotal
        UiLog.trace(
            tag,
            "handlePollingProgressUpdate",
            "ProgressStatus | Total: $totalProgress | Remaining: $remainingProgress"
        )
        for (progressListener in pollProgressListeners!!) {
            progressListener?.onProgress(totalProgress, remainingProgress)
        }
    }

    // Stores the FCD totals and passes them to every observer. A finished run, meaning remaining 0
    // with total above 0, also records the discovery time and may post a contact update task.
    fun handleFcdPollingProgress(total: Long, remaining: Long) {
        fcdTotal = total
        fcdRemaining = remaining
        UiLog.trace(
            tag,
            "handleFCDPollingProgressUpdate",
            "ProgressStatus | Total: $fcdTotal | Remaining: $fcdRemaining"
        )
        for (progressListener in fcdProgressListeners!!) {
            progressListener.onRegistrationInfo(fcdTotal, fcdRemaining)
        }
        if (remaining == 0L && total > 0L) {
            val lastTime: Long = PreferencesManager.getUserInstance(true)
                .getLong("LAST_CONTACT_DISCOVERY_TIME", -1L)
            val currentTime = System.currentTimeMillis()
            LogFormatter.formatLog(
                StringBuilder("onEventPollingProgress. previousTime=").append(lastTime).append("; currentTime="),
                currentTime,
                tag,
                "handleFCDPollingProgressUpdate"
            )
            // The stored time only moves forward; a clock that went back keeps the old value, but
            // the task below still gets lastTime.
            if (currentTime > lastTime) {
                PreferencesManager.getUserInstance(true)
                    .putLong("LAST_CONTACT_DISCOVERY_TIME", currentTime)
            }
            // On the first completed run nothing was stored before, so only the time is saved.
            // Later runs post ContactUpdateTask with the previous time; for example, last 5000 and
            // now 9000 stores 9000 and passes 5000.
            if (lastTime == -1L) {
                return
            }
            val builder: WmcTask.Builder = WmcTask.Builder(tag + ".handleFCDPollingProgressUpdate")
            builder.setStrand(ObfuscatedCacheKey.getOrCreate(tag))
            builder.priority = 1
            builder.setRunnable(ContactUpdateTask(this, lastTime))
            ThreadManager.execute(builder.build())
        }
    }

    // Receives the answer to retrieveAllCapabilitiesList, which the constructor sends.
    override fun onCapabilitiesList(capabilitiesList: List<Capabilities>?) {
        UiLog.debug(
            tag,
            "onCapabilitiesList",
            "received capabilities list size=" + capabilitiesList?.size
        )
        handleCapabilitiesOnlyList(capabilitiesList)
    }

    // Same posting pattern as onCapabilitiesListUpdated, but with its own strand name and mode 1.
    fun handleCapabilitiesOnlyList(newCapabilitiesList: List<Capabilities>?) {
        if (CollectionUtils2.isEmptyCollection(newCapabilitiesList)) {
            UiLog.debug(
                tag,
                "handleCapabilitiesOnlyList",
                "Received capabilities is null or empty, capabilities, capabilities list=$newCapabilitiesList"
            )
            return
        }
        val builder: WmcTask.Builder = WmcTask.Builder(tag + ".handleCapabilitiesOnlyList")
        val strand = ObfuscatedCacheKey.getOrCreate(tag + ".handleCapabilitiesOnlyList")
        strand.enabled = true
        builder.setStrand(strand)
        builder.setRunnable(CapabilitiesRunnable(this, newCapabilitiesList, 1))
        ThreadManager.execute(WmcTask(builder))
    }

    // A ready URI cache takes the same path as loaded contacts.
    override fun onCacheReady() {
        UiLog.debug(tag, "onUriCacheReady", "")
        onCacheLoaded()
    }


    // Clears only the contact registration, the cached capabilities and the polling state.
    // pendingUris, all listener sets, per-URI subscriptions and the two event-subscription flags
    // are left as they are.
    override fun reset() {
        UiLog.info(tag, "reset", "module")
        ContactManager.getInstance().unregisterObserver(this)
        contactEventsSubscribed = false
        resetFlag = false
        numbers = HashSet()
        capabilitiesByUri!!.clear()
        pollingState = 0
    }

    // Nothing is queued while COMLib is not initialized, and this method does not retry later.
    override fun onCacheLoaded() {
        val isCOMLibInitialized = (ControlManager.getInstance() as ControlManagerImpl).isComLibInitialized()
        if (isCOMLibInitialized) {
            val builder: WmcTask.Builder = WmcTask.Builder(tag + "onCacheLoaded")
            builder.priority = 1
            builder.setRunnable(
                DeferredActionRunnable2(this)
            )
            ThreadManager.execute(builder.build())
        } else {
            UiLog.debug(tag, "onCacheLoaded", "COMLib not initialized!")
        }
    }

    /**
     * The fetches asked before the cache was loaded (pendingUris) are asked again, now that the
     * cache can map their answers; each still pending URI gets a new, not forced, fetch.
     */
    fun processPendingQueries() {
        // Iterates a snapshot of pendingUris and sends a non-priority request for each URI.
        for (uri in HashSet(pendingUris)) {
            request(uri, null)
        }
    }

    /**
     * The cache is loaded: the listeners hear of every peer whose capabilities are known, as one
     * batch, so their views read them again.
     */
    fun notifyCacheLoaded() {
        // Passes a snapshot of every known URI to notifyListeners.
        notifyListeners(HashSet(capabilitiesByUri.keys))
    }

    // The field is written outside pollingLock, and each listener gets the value read inside the
    // loop.
    fun setPollingState(state: Int) {
        pollingState = state
        synchronized(pollingLock) {
            for (listener in pollingListeners!!) {
                listener.onSelected(pollingState)
            }
        }
    }

    // Selection listeners are told through notifyCallbacksUriUpdated when a pending URI gets its
    // answer.
    override fun addSelectionListener(listener: RecipientSelectionListener) {
        synchronized(callbackLock) { capabilitiesCallbacks.add(listener) }
    }

    override fun removeSelectionListener(listener: RecipientSelectionListener) {
        synchronized(callbackLock) { capabilitiesCallbacks.remove(listener) }
    }

    // Does nothing when getPollingTech returns null, that is, when discovery is disabled or the
    // value is invalid.
    override fun restartPolling() {
        val pollingTech = getPollingTech()
        if (pollingTech == null) {
            return
        }
        COMLibApp.comLibInstance().apis().capability().restartPooling(pollingTech)
    }

    // Requests capabilities for every contact number at most once while pollingState is 0, and
    // only if the SIM manager is enabled and the URI cache is ready.
    fun retrieveCapabilitiesList2() {
        if (pollingState != 0) {
            return
        }
        val isEnabled: Boolean =
            COMLibApp.comLibInstance().apis().simManager().getState() === SIMManagerDefinitions.State.ENABLED
        if (!isEnabled) {
            UiLog.debug(tag, "retrieveCapabilitiesList", "SimManager not enabled, returning")
            return
        }
        if (!ContactsUriCache.isReady()) {
            UiLog.debug(tag, "retrieveCapabilitiesList", "ContactsUriCache not ready, returning")
            return
        }
        val numbers: Set<ParcelablePhoneNumber> = ContactManager.getInstance().getAccounts().wrapContactPoints()
        UiLog.debug(
            tag,
            "retrieveCapabilitiesList",
            "numbers.size=" + numbers!!.size
        )
        val uris: ArrayList<URI> = ArrayList()
        // Numbers the URI cache cannot map are dropped, so uris can be shorter than numbers.
        for (number in numbers!!) {
            val uri: URI? = ContactsUriCache.uriForPhoneNumber(number)
            if (uri != null) {
                uris.add(uri)
            }
        }
        UiLog.debug(tag, "retrieveCapabilitiesList", "Calling retrieveCapabilitiesList")
        COMLibApp.comLibInstance().apis().capability()
            .retrieveCapabilitiesList(UiCallbackDispatcher(this), uris)
        // The state becomes 1 as soon as the request is sent, not when the answer arrives, so a
        // second call before reset returns at once.
        setPollingState(1)
    }

    // Posts TaskDispatcher on a strand named after this task, with duplicatedPolicy 1 and priority
    // 1, as onControlEvent's own task also uses.
    fun schedulePoolingList() {
        val taskTag: String = tag + ".setPoolingList"
        val builder: WmcTask.Builder = WmcTask.Builder(taskTag)
        builder.setStrand(ObfuscatedCacheKey.getOrCreate(taskTag))
        builder.duplicatedPolicy = 1
        builder.priority = 1
        builder.setRunnable(TaskDispatcher(this@CapabilitiesManagerImpl))
        ThreadManager.execute(builder.build())
    }

    // An empty list shows nothing. If a live, resumed activity is in the foreground,
    // DispatchRunnable9 shows a dialog on the UI thread; otherwise a notification is posted.
    fun showNotification(contactIds: ArrayList<Long>) {
        if (contactIds.isEmpty()) {
            return
        }
        val activity = BaseActivity.currentActivity
        if (CompatUtils.isActivityAlive(activity) && AppUtils.isApplicationInForeground() && activity.isActivityResumed()) {
            //INFO: Show the dialog on the current activity instead of a notification
            activity.runOnUiThread(DispatchRunnable9(this, contactIds, activity))
        } else {
            UiLog.debug(tag, "showNotification", "creating Android notification")
            val appStarted: Boolean = WmcApplication.initialized
            val context: Context = COMLibApp.getContext()
            val intentCreator: IntentCreator = SharedHelperHolder.getHelper()
            val intentContext: Context = COMLibApp.getContext()
            // Tapping the notification opens TabNavActivity with the open-dialog action and the
            // contact IDs as an extra.
            val intent = Intent(intentContext, TabNavActivity::class.java)
            intent.setFlags(603979776)
            intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CONTACT_IDS", contactIds)
            intent.setAction("sg.caltevia.tpg4gvoice.intent.action.ACTION_OPEN_FCD_DIALOG")
            intentCreator.prepareIntent(intent)
            // The plural resource picks its form by the number of contacts and receives that
            // number as its format argument.
            val quantityString: String = context.resources
                .getQuantityString(2131755024, contactIds.size, contactIds.size)
            val notification = ChatNotification(
                11, 804319975,
                NotificationChannelUtils.getChannelIdForType(COMLibApp.getContext(), "GENERAL_NOTIFICATION_CHANNEL")
            )
            NotificationStyler.apply(AttributeManager.INSTANCE, 2130968704, notification, quantityString, quantityString)
            notification.setText("")
            notification.contentIntent = intent
            // The notification is removed when tapped and is not ongoing.
            notification.setAutoCancel(true)
            notification.soundMode = NotificationUtils.getSoundBehavior()
            notification.setOngoing(false)
            NotificationHelper.getController().createNotification(notification)
        }
    }

    // Only the ENABLED state acts. It loads polling progress for the configured tech, if there is
    // one, and then tries the contact list request, which has its own guards.
    override fun onStateChanged(state: SIMManagerDefinitions.State, reason: SIMManagerDefinitions.Reason) {
        UiLog.debug(tag, "onStateChanged", "state=$state")
        if (state !== SIMManagerDefinitions.State.ENABLED) {
            return
        }
        val pollingTech = getPollingTech()
        if (pollingTech != null) {
            COMLibApp.comLibInstance().apis().capability().loadPollingProgress(this, pollingTech)
        }
        retrieveCapabilitiesList2()
    }

    // Control events are ignored until COMLib is initialized. After that, each event posts
    // DeferredActionRunnable (duplicatedPolicy 1) and the polling-list task.
    override fun onControlEvent(state: ControlManagerImpl.ComLibState) {
        UiLog.debug(tag, "onStateChanged", "State=$state")
        val isCOMLibInitialized = (ControlManager.getInstance() as ControlManagerImpl).isComLibInitialized()
        if (!isCOMLibInitialized) {
            return
        }
        val builder: WmcTask.Builder = WmcTask.Builder(tag + ".onStateChanged")
        builder.priority = 1
        builder.duplicatedPolicy = 1
        builder.setRunnable(DeferredActionRunnable(this))
        ThreadManager.execute(builder.build())
        schedulePoolingList()
    }

    // Every configuration change posts BackPressedAction with duplicatedPolicy 2; isLocal is only
    // logged.
    override fun onConfigChanged(configuration: Configuration, isLocal: Boolean) {
        UiLog.info(tag, "onConfigurationUpdated", "isLocal=$isLocal")
        val builder: WmcTask.Builder = WmcTask.Builder(tag + ".onConfigurationUpdated")
        builder.duplicatedPolicy = 2
        builder.setRunnable(BackPressedAction(this))
        ThreadManager.execute(builder.build())
    }

    // Runs once per instance. It subscribes to single updates (onCapabilitiesUpdated), list
    // updates (onCapabilitiesListUpdated) and changes of the sims_msisdns preference.
    fun subscribeManagerInitEvents() {
        if (eventsSubscribed) {
            return
        }
        UiLog.info(
            tag,
            "subscribeSpecificManagerInitEvents",
            "init. Subscribe for capability events"
        )
        COMLibApp.comLibInstance().apis().capability().subscribeCapabilitiesUpdatedEvent(this)
        COMLibApp.comLibInstance().apis().capability().subscribeCapabilitiesListUpdatedEvent(this)
        PreferencesManager.getDefaultInstance()
            .subscribePreferenceChanges("sims_msisdns", this)
        eventsSubscribed = true
    }

    // Acts only on the sims_msisdns key while the session is registered. newValue is not used,
    // since fetchCapabilitiesForSimCards reads the SIM slots again.
    override fun onPreferenceChanged(key: String, newValue: Any?) {
        if ("sims_msisdns" != key) {
            return
        }
        val isRegistered: Boolean =
            COMLibApp.comLibInstance().apis().session().getSessionState() == Session.SessionState.REG_STATE_REGISTERED
        if (!isRegistered) {
            return
        }
        fetchCapabilitiesForSimCards()
    }

    // Sends a non-priority request for each ready SIM slot whose MSISDN makes a URI; other slots
    // are skipped.
    private fun fetchCapabilitiesForSimCards() {
        UiLog.debug(tag, "fetchCapabilitiesForSimCards", "start")
        val slots: List<SIMSlotInfo?> = SimCardUtils.getReadySimSlots()
        for (slot in slots) {
            val msisdn: String? = SimCardUtils.resolveMsisdn(slot)
            val uri: URI = UriUtils3.makeUri(msisdn) ?: continue
            setCapabilities(uri, false)
        }
    }

    // subscribeCOMLibEvents decides only what happens while COMLib is not initialized: true
    // registers as a control listener, so onControlEvent can finish the setup later.
    fun init(subscribeCOMLibEvents: Boolean) {
        UiLog.debug(
            tag,
            "init",
            "mEventsSubscribed: " + eventsSubscribed + " mContactEventsSubscribed: " + contactEventsSubscribed + " subscribeCOMLibEvents: " + subscribeCOMLibEvents
        )
        if (!contactEventsSubscribed) {
            ContactManager.getInstance().registerObserver(this)
            contactEventsSubscribed = true
        }
        val isCOMLibInitialized =
            (ControlManager.getInstance() as ControlManagerImpl).isComLibInitialized()
        if (isCOMLibInitialized) {
            subscribeManagerInitEvents()
            schedulePoolingList()
        } else if (subscribeCOMLibEvents) {
            val controlManager = ControlManager.getInstance() as ControlManagerImpl
            if (!controlManager.listeners.contains(this)) {
                controlManager.listeners.add(this)
            }
        }
    }

    // The flag is set before the calls, so a call made from inside them returns early. It
    // subscribes to progress for all three techs and to SIM state changes.
    fun subscribeCOMLibEvents() {
        if (pollingSubscribed) {
            return
        }
        pollingSubscribed = true
        UiLog.info(tag, "subscribeCOMLibEvents", "Subscribe for capability polling events")
        COMLibApp.comLibInstance().apis().capability()
            .subscribePollingProgressEvent(this, CapabilitiesDefinitions.CapabilitiesTech.TECH_OPTIONS)
        COMLibApp.comLibInstance().apis().capability()
            .subscribePollingProgressEvent(this, CapabilitiesDefinitions.CapabilitiesTech.TECH_PRESENCE)
        UiLog.info(tag, "subscribeCOMLibEvents", "Subscribe for capability polling events FCD")
        COMLibApp.comLibInstance().apis().capability()
            .subscribePollingProgressEvent(this, CapabilitiesDefinitions.CapabilitiesTech.TECH_FCD)
        COMLibApp.comLibInstance().apis().simManager().subscribeStateChangedEvent(this)
    }

    // Runs on the manager's HandlerThread and merges URI updates per chat listener into one
    // delayed delivery.
    class CapabilitiesHandler: Handler {
        object pendingLock: Any()
        /**
         * Maps each listener to the URIs queued for it, guarded by pendingLock.
         */
        var pendingByListener: ListMultiMap<ChatEventListener, URI> = ListMultiMap()

        constructor(looper: Looper):super(looper) {

        }
        /**
         * Drops URIs queued for the listener that have not been delivered yet.
         */
        fun cancelPending(listener: ChatEventListener) {
            synchronized(pendingLock) {
                pendingByListener!!.entries.remove(listener)
            }
        }

        /**
         * Appends URIs to the listener's queue; duplicates are removed when the batch is
         * delivered. The list is synchronized if the multimap asks for it.
         */
        fun queueUris(listener: ChatEventListener, uris: Set<URI>) {
            synchronized(pendingLock) {
                var pending: MutableList<URI>? = pendingByListener.entries[listener]
                if (pending == null) {
                    var newPending: MutableList<URI> = ArrayList()
                    if (pendingByListener.synchronizedLists) {
                        newPending = Collections.synchronizedList(newPending)
                    }
                    pendingByListener.entries[listener] = newPending
                    pending = newPending
                }
                pending.addAll(uris)
            }

            //INFO: Batch updates, notifying listeners after a short delay
            if (!hasMessages(1)) {
                sendEmptyMessageDelayed(
                    1,
                    500L
                )
            }
        }

        /**
         * Ignores every message other than 1. The emptiness check outside the lock is only a quick
         * exit. Each listener receives its URIs as a set, and then every queue is cleared.
         */
        override fun handleMessage(msg: Message) {
            if (msg.what != 1) {
                return
            }
            if (pendingByListener!!.entries.isEmpty()) {
                return
            }
            synchronized(pendingLock) {
                for (listener in pendingByListener!!.keys()) {
                    val uris = HashSet(pendingByListener!!.getValues(listener))
                    listener!!.onCapabilitiesListUpdate(uris)
                }
                pendingByListener!!.entries.clear()
            }
        }
    }

    // Acts only on a listener that is in the set. Its identity gets the flag false, it is removed,
    // and its queued updates are dropped. An unknown listener changes nothing.
    override fun addChatListener(listener: ChatEventListener) {
        synchronized(listenerLock) {
            if (listeners!!.contains(listener)) {
                //INFO: Mark listener as not updated
                val identityHashCode: Int = System.identityHashCode(listener)
                synchronized(identityLock) { pendingIdentityFlags!!.put(identityHashCode, false) }
                //INFO: Cancel listener, in case it has a notification pending
                listeners!!.remove(listener)
                handler!!.cancelPending(listener)
            }
        }
    }

    // Adds the listener to the set, so it receives batched updates, then returns its flag and
    // deletes it. For example: after a removal the flag is false; a batch arrives and makes it
    // true; this call returns true, and the next call returns false.
    override fun hasListener(listener: ChatEventListener): Boolean {
        synchronized(listenerLock) { listeners!!.add(listener) }
        //INFO: Could be a listener that has not been pruned yet
        val identityHashCode: Int = System.identityHashCode(listener)
        //INFO: Return value and remove map entry flag
        synchronized(identityLock) {
            val startTimeIndex: Int = pendingIdentityFlags!!.indexOfKey(identityHashCode)
            if (startTimeIndex >= 0) {
                val result: Boolean = pendingIdentityFlags!!.valueAt(startTimeIndex)
                pendingIdentityFlags!!.delete(identityHashCode)
                return result
            }
            return false
        }
    }

    // Removes a chat listener in the same way as addChatListener, then removes the object from
    // every per-URI list and drops lists left empty.
    override fun setStore(listener: UriListener) {
        synchronized(listenerLock) {
            if (listener is ChatEventListener && listeners!!.contains(listener)) {
                //INFO: Mark listener as not updated
                val identityHashCode: Int = System.identityHashCode(listener)
                synchronized(identityLock) { pendingIdentityFlags!!.put(identityHashCode, false) }
                //INFO: Cancel listener, in case it has a notification pending
                handler!!.cancelPending(listener as ChatEventListener)
                listeners!!.remove(listener)
            }
        }
        synchronized(contactLock) {
            for (listeners in subscribersByUri.values) {
                listeners?.remove(listener)
            }
        }
        pruneEmptySubscriptions()
    }

    // Setting a key that already exists replaces its value and keeps the indexes, so walking by
    // index stays valid while values are changed.
    fun resetPendingFlags() {
        synchronized(identityLock) {
            for (i in 0 until pendingIdentityFlags!!.size()) {
                val identityHashCode: Int = pendingIdentityFlags!!.keyAt(i)
                pendingIdentityFlags!!.put(identityHashCode, true)
            }
        }
    }

    // Keeps containsKey in notifySubscribers and registerListener limited to URIs that still have
    // callbacks.
    fun pruneEmptySubscriptions() {
        synchronized(contactLock) {
            val iterator: MutableIterator<MutableList<CallbackListener>?> =
                subscribersByUri.values.iterator()
            while (iterator.hasNext()) {
                val listeners: List<CallbackListener>? = iterator.next()
                if (listeners != null && listeners.isEmpty()) {
                    iterator.remove()
                }
            }
        }
    }

    // Adds a listener for OPTIONS/PRESENCE progress; the contains check stops the same listener
    // from being added twice.
    override fun addFilter(listener: ProgressCallback) {
        if (!pollProgressListeners.contains(listener))
            pollProgressListeners.add(listener)
    }

    // Adds an observer for FCD progress; the contains check stops duplicates.
    override fun addObserver(observer: CapabilitiesObserver) {
        if (!fcdProgressListeners.contains(observer))
            fcdProgressListeners.add(observer)
    }


    // Removes the callback from the URI's list and then drops any list left empty.
    override fun registerListener(uri: URI, listener: CallbackListener) {
        synchronized(contactLock) {
            if (subscribersByUri.containsKey(uri)) {
                val listeners: MutableList<CallbackListener>? = subscribersByUri[uri]
                listeners?.remove(listener)
            }
        }
        pruneEmptySubscriptions()
    }


    // Adds the callback to the URI's list, creating a copy-on-write list if none exists. A
    // callback already present is logged and ignored.
    override fun unregisterListener(uri: URI, listener: CallbackListener) {
        synchronized(contactLock) {
            val listeners: MutableList<CallbackListener>? = subscribersByUri[uri]
            if (listeners != null) {
                //INFO: Add listener to the list of listeners of the specified uri
                if (listeners.contains(listener)) {
                    UiLog.debug(tag, "subscribeSpecificCapabilitiesUpdatedEvent", "Module already subscribed")
                    return
                }
                listeners.add(listener)
            } else {
                //INFO: No listeners structure created for specified uri, we create one with the new listener added
                val newListeners: MutableList<CallbackListener> = CopyOnWriteArrayList()
                newListeners.add(listener)
                subscribersByUri[uri] = newListeners
            }
        }
    }

    override fun removeFilter(listener: ProgressCallback) {
       if (pollProgressListeners.contains(listener)) pollProgressListeners.remove(listener)
    }

    override fun removeObserver(observer: CapabilitiesObserver) {
      if (fcdProgressListeners.contains(observer)) fcdProgressListeners.remove(observer)
    }

    // Forwards the callback and priority with the unknown reason.
    override fun refresh(uri: URI, callback: CallbackListener?, priority: Boolean) {
        requestCapabilities(uri, callback, priority, CapabilitiesDefinitions.CapabilitiesReason.CAPABILITIES_REASON_UNKNOWN)
    }


    // Same as refresh, but without a callback.
    override fun setCapabilities(uri: URI, priority: Boolean) {
        requestCapabilities(uri, null, priority, CapabilitiesDefinitions.CapabilitiesReason.CAPABILITIES_REASON_UNKNOWN)
    }

    // Always sends a non-priority request, whatever is stored.
    override fun invalidate(uri: URI) {
        setCapabilities(uri, false)
    }

    // Restarts polling for the configured tech and then runs FCD polling. When discovery is
    // disabled, the restart does nothing but FCD polling still runs.
    override fun flushAll() {
        UiLog.debug(tag, "startPolling", "mode = ALL")
        if (TextUtils.isEmpty("ALL")) {
            UiLog.warn(tag, "startPolling", "invalid scan mode")
            return
        }
        restartPolling()
        COMLibApp.comLibInstance().apis()
            .capability()
            .runPolling(CapabilitiesDefinitions.CapabilitiesTech.TECH_FCD)
    }

    // Sends a request only when nothing is stored or the stored created time is 0 or less. For
    // example, an entry created at epoch 0 is fetched again.
    override fun evict(uri: URI) {
        val capabilities: TransferInfo? = capabilitiesByUri[uri]
        if (capabilities != null && capabilities!!.getCreatedDate().getTime() > 0) {
            return
        }
        setCapabilities(uri, false)
    }


    // Non-priority request that carries the caller's callback.
    override fun request(uri: URI, callback: CallbackListener?) {
        requestCapabilities(uri, callback, false, CapabilitiesDefinitions.CapabilitiesReason.CAPABILITIES_REASON_UNKNOWN)
    }


    // Returns null for a URI that never got capabilities, or after reset.
    override fun getEntry(uri: URI): TransferInfo? {
       return capabilitiesByUri[uri]
    }


    // True while the URI is in pendingUris; clearPendingUri removes it when capabilities for it
    // arrive.
    override fun isCached(uri: URI): Boolean {
        return pendingUris.contains(uri)
    }


    override fun getRequestCount(): Long {
        return pollRemaining
    }

    override fun getExpiry(): Long {
        return pollTotal
    }

    override fun getMaxEntries(): Long {
        return fcdTotal
    }

    override fun getLastUpdate(): Long {
        return fcdRemaining
    }


    // Returns at once; the fetch itself runs in the posted ActionRunnable9 task, which has no
    // strand or priority set.
    override fun requestCapabilities(
        uri: URI,
        callback: CallbackListener?,
        priority: Boolean,
        reason: CapabilitiesDefinitions.CapabilitiesReason
    ) {
        val builder: WmcTask.Builder = WmcTask.Builder(tag + ".fetchCapabilities")
        builder.setRunnable(ActionRunnable9(this, uri, callback, priority, reason))
        ThreadManager.execute(builder.build())
    }


}
