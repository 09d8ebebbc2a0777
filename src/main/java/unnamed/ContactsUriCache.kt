package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Configuration
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.URI
import com.dortatra.wcl.UtilsConfiguration
import com.dortatra.wcl.api.SIMManagerAPI
import java.util.concurrent.ConcurrentHashMap
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.contacts.ContactManager
import sg.caltevia.tpg4gvoice.control.ControlListener
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.utils.AppUtils

/**
 * Generates URIs for specific [ParameterItem]s on demand and stores the results in cache.
 */
object ContactsUriCache : ControlListener, ConfigurationCache.ConfigChangeListener,
    SIMManagerAPI.UtilsConfigChangedEventCallback, CallTypeChangeListener {

    /**
     * Guards against adding this object as a cache-loaded listener more than once; it is only
     * checked while not ready.
     */
    private var contactsListenerRegistered = false
    /**
     * Until the first onContactsCacheLoaded finishes, every lookup returns an empty map or null.
     */
    private var ready = false

    /** Whether the first load of the cache has finished. */
    @JvmStatic
    fun isReady(): Boolean = ready
    /**
     * Keyed by the raw email or phone value. Cleared by refreshCache(true) once ready.
     */
    private val uriCache: ConcurrentHashMap<String, URI> = ConcurrentHashMap()
    /**
     * Keyed by the raw phone value, so "#31#"-prefixed and plain forms of a number are stored as
     * separate entries.
     */
    internal val internationalNumberCache: ConcurrentHashMap<String, String> = ConcurrentHashMap()

    /** Cache of contact IDs keyed by international phone number. */
    internal val contactsByInternationalNumberCache: ConcurrentHashMap<String, Set<Long>> = ConcurrentHashMap()
    /**
     * Serializes rebuilds of contactsByInternationalNumberCache so concurrent callers do not build
     * it twice.
     */
    private val cacheLock = Any()
    /** Set of listeners notified when the Uri cache is ready. */
    private val readyListeners = hashSetOf<CacheReadyListener>()
    /** Lock to coordinate access to [readyListeners]. */
    private val listenersLock = Any()

    /**
     * Registering before checking the state means an initialization that happens in between still
     * reaches onControlEvent.
     */
    init {
        (ControlManager.getInstance() as ControlManagerImpl).listeners.add(this@ContactsUriCache)

        // Already initialized: onComlibInitialized also removes the listener just added.
        if ((ControlManager.getInstance() as ControlManagerImpl).isComLibInitialized) {
            onComlibInitialized()
        }
        ConfigurationCache.INSTANCE.listeners.add(this)
    }

    /**
     * Gets all contacts keyed by the conversation ID that they are associated with.
     *
     * @return a Map of contact IDs keyed by conversation ID.
     */
    fun contactsByConversationId(): Map<ConversationId, Set<Long>> {
        // Contact points cannot be turned into URIs yet.
        if (!ready) {
            UiLog.debug("ContactsUriCache", "contactsByConversationIdMap", "Not ready, returning empty map..")
            return HashMap(0)
        }
        val contactsByCid = HashMap<ConversationId, MutableSet<Long>>()

        val contactsByCp = ContactManager.getInstance().getCachedContactsByContactPoint()
        for ((contactPoint, cids) in contactsByCp.entries) {
            // Copied so addAllToMap stores or grows its own set, never the set held by
            // ContactManager.
            val contactPointCids = cids.toMutableSet()

            when (contactPoint) {
                is Email -> {
                    val uri = uriForEmail(contactPoint)
                    var convId: ConversationId? = null
                    if (uri != null) convId = uri.toConversationId()
                    // Contact points with no URI or conversation ID are skipped. Several contact
                    // points mapping to one conversation have their IDs merged.
                    if (convId == null) continue
                    addAllToMap(contactsByCid, convId, contactPointCids)
                }
                is PhoneNumber -> {
                    val uri = uriForPhoneNumber(contactPoint)
                    var convId: ConversationId? = null
                    if (uri != null) convId = uri.toConversationId()

                    if (convId == null) continue
                    addAllToMap(contactsByCid, convId, contactPointCids)
                }
                else -> {
                    UiLog.logAssertException(IllegalStateException("Unexpected contact point type: ${contactPoint.javaClass.simpleName}"))
                }
            }
        }
        return contactsByCid
    }

    /**
     * Gets the contacts corresponding to an [internationalNumber], as a set.
     */
    fun getContactsForInternationalNumber(internationalNumber: String): Set<Contact3> {
        // IDs with no matching contact are dropped; an unknown number gives an empty set.
        return contactsByInternationalNumber[internationalNumber]
            ?.mapNotNull { contactId -> ContactManager.getInstance().getContactById(contactId) }?.toSet() ?: HashSet(0)
    }

    /**
     * Gets all contacts keyed by international phone number.
     *
     * @return a Map of contact IDs keyed by international phone number.
     */
    val contactsByInternationalNumber: Map<String, Set<Long>>
        get() {
            if (!ready) {
                UiLog.debug("ContactsUriCache", "contactsByInternationalNumber", "Not ready, returning empty map..")
                return HashMap(0)
            }
            return getContactsByInternationalNumber()
        }

    /**
     * Gets all contacts keyed by URI.
     *
     * @return a Map of contact IDs keyed by Uri.
     */
    val contactsByUri: Map<URI, Set<Long>>
        get() {
            if (!ready) {
                UiLog.debug("ContactsUriCache", "contactsByUriMap", "Not ready, returning empty map..")
                return HashMap(0)
            }
            val contactsByUri = HashMap<URI, MutableSet<Long>>()

            for ((contactPoint, cids) in ContactManager.getInstance().getCachedContactsByContactPoint()) {
                val contactPointCids = cids.toMutableSet()
                val uri: URI?
                when (contactPoint) {
                    is Email -> {
                        uri = uriForEmail(contactPoint)
                        if (uri == null) continue
                        addAllToMap(contactsByUri, uri, contactPointCids)
                    }
                    is PhoneNumber -> {
                        uri = uriForPhoneNumber(contactPoint)
                        if (uri == null) continue
                        addAllToMap(contactsByUri, uri, contactPointCids)
                    }

                    else -> {
                        UiLog.logAssertException(IllegalStateException("Unknown contact point type: ${contactPoint.javaClass.simpleName}"))
                    }
                }
            }
            return contactsByUri
        }


    override fun onCacheLoaded() {
        ThreadManager.executeInBackgroundWithoutUIExecutionContext("ContactsUriCache.onCacheLoaded") {
            // Clearing first forces a rebuild, because getContactsByInternationalNumber only builds
            // when the map is empty.
            contactsByInternationalNumberCache.clear()
            getContactsByInternationalNumber()

            // Only the first load flips ready and notifies listeners; later loads just rebuild the
            // number map.
            if (!ready) {
                ready = true
                contactsListenerRegistered = false

                UiLog.debug("ContactsUriCache", "onCacheLoaded.doInBackground", "UriCache ready, notifying listeners..")
                // Snapshot and clear under the lock so each waiting listener is notified once,
                // with callbacks run outside the lock.
                val listeners = synchronized(listenersLock) {
                    val listeners = ArrayList(readyListeners)
                    readyListeners.clear()
                    listeners
                }

                ThreadManager.executeInBackgroundWithoutUIExecutionContext("ContactsUriCache.notifyReadyListeners") {
                    for (listener in listeners) {
                        listener.onCacheReady()
                    }
                }
            }
        }
    }

    /**
     * Builds only when empty, checked under cacheLock. If no number converts, the map stays
     * empty and the build is retried on the next call.
     */
    fun getContactsByInternationalNumber(): ConcurrentHashMap<String, Set<Long>> {
        val contactsByIntlNumber = contactsByInternationalNumberCache
        synchronized(cacheLock) {
            if (contactsByIntlNumber.isEmpty()) {
                val newMapping = HashMap<String, MutableSet<Long>>()
                val contactsByPhone = ContactManager.getInstance().getCachedContactsByPhoneNumber()
                for ((phone, cids) in contactsByPhone) {
                    val contactPointCids = cids.toMutableSet()
                    // Numbers with no international form are dropped. Raw numbers with the
                    // same international form share one key.
                    val intlNumber = toCachedInternationalNumber(phone.value)

                    if (intlNumber == null) {
                        continue
                    }
                    addAllToMap(newMapping, intlNumber, contactPointCids)
                }
                contactsByIntlNumber.putAll(newMapping)
            }
        }
        return contactsByIntlNumber
    }

    /**
     * Returns the international format for a phone number, using caches.
     */
    private fun toCachedInternationalNumber(raw: String): String? {
        var intlNumber = internationalNumberCache[raw]
        if (intlNumber == null) {
            // Every "#31#" occurrence is removed before conversion, e.g. "#31#91234567" is
            // converted as "91234567".
            val intlPhoneRaw = if (raw.startsWith("#31#")) raw.replace("#31#", "") else raw
            intlNumber = PhoneHelperHolder.getPhoneNumberHelper().toInternationalFormat(intlPhoneRaw)
            if (intlNumber != null) internationalNumberCache[raw] = intlNumber
        }
        return intlNumber
    }

    fun getInternationalNumber(phone: PhoneNumber): String? = internationalNumberForPhoneNumber(phone.value)

    /**
     * Returns the international format for a phone number, using caches.
     */
    fun internationalNumberForPhoneNumber(phone: String): String? {
        // Returns null before ready even though the conversion does not read the contact caches.
        if (!ready) {
            UiLog.debug("ContactsUriCache", "internationalNumberForPhoneNumber", "Not ready, returning null..")
            return null
        }
        return toCachedInternationalNumber(phone)
    }

    /**
     * Adds a [CacheReadyListener] listener to be notified when the Uri cache is ready.
     * If the cache is already ready, the listener is notified in the background right away.
     */
    fun subscribeCacheReady(listener: CacheReadyListener) {
        // Once ready, the listener is called on a background task and never stored. Otherwise it
        // waits in readyListeners until the first load, then is removed.
        val isReadyNow = synchronized(listenersLock) {
            val r = ready
            if (!r) readyListeners.add(listener)
            r
        }
        if (isReadyNow) {
            ThreadManager.executeInBackgroundWithoutUIExecutionContext("ContactsUriCache.subscribeCacheReadyEvent") {
                listener.onCacheReady()
            }
        }
    }

    /**
     * Removes a [CacheReadyListener] listener so that it is no longer notified when the Uri cache is ready.
     */
    fun unsubscribeCacheReady(listener: CacheReadyListener) {
        synchronized(listenersLock) { readyListeners.remove(listener) }
    }

    /**
     * Gets a [URI] corresponding to a given [contactPoint] (phone number or email).
     */
    fun uriForContactPoint(contactPoint: ParameterItem): URI? {
        // Only emails and phone numbers go through the URI cache. UriWrapper is returned as is,
        // and StringValue is converted on every call.
        if (contactPoint is Email) {
            return uriForEmail(contactPoint)
        } else if (contactPoint is PhoneNumber) {
            return uriForPhoneNumber(contactPoint)
        } else if (contactPoint is UriWrapper) {
            return contactPoint.uri
        } else if (contactPoint is StringValue) {
            return ChatbotsConverter.serviceIdToUri(contactPoint.value)
        } else {
            UiLog.logAssertException(UnsupportedOperationException("Unknown IContactPoint type= " + contactPoint.javaClass.simpleName))
            return null
        }
    }

    /**
     * Gets a [URI] corresponding to a given [email].
     */
    fun uriForEmail(email: Email): URI? {
        if (!ready) {
            UiLog.debug("ContactsUriCache", "uriForEmail", "Not ready, returning null..")
            return null
        }
        val uriString = email.value
        // Only non-null results are cached, so a value that fails to convert is retried on each
        // call.
        var uri: URI? = uriCache[uriString]
        if (uri == null) {
            uri = UriUtils3.makeUri(uriString)
            if (uri != null) uriCache[uriString] = uri
        }
        return uri
    }

    /**
     * Gets a [URI] corresponding to a given [phoneNumber].
     */
    fun uriForPhoneNumber(phoneNumber: PhoneNumber): URI? {
        if (!ready) {
            UiLog.debug("ContactsUriCache", "uriForPhoneNumber", "Not ready, returning null..")
            return null
        }
        val uriString = phoneNumber.value
        var uri: URI? = uriCache[uriString]
        if (uri == null) {
            uri = UriUtils3.makePhoneNumberUri(uriString)
            if (uri != null) {
                uriCache[uriString] = uri
            }
        }
        return uri
    }

    /**
     * Only a configuration update that did not come from this device clears the URI and number
     * caches.
     */
    override fun onConfigChanged(config: Configuration, isLocallyUpdated: Boolean) {
        UiLog.debug("ContactsUriCache", "onConfigChanged", "called, isLocal= $isLocallyUpdated")
        refreshCache(!isLocallyUpdated)
    }

    override fun onControlEvent(state: ControlManagerImpl.ComLibState) {
        if (!(ControlManager.getInstance() as ControlManagerImpl).isComLibInitialized) {
            return
        }
        onComlibInitialized()
    }

    /**
     * Stops listening for ComLib state so this runs once per listener registration, then follows
     * SIM utils config changes.
     */
    private fun onComlibInitialized() {
        val cm = ControlManager.getInstance() as ControlManagerImpl
        if (cm.listeners.contains(this@ContactsUriCache)) {
            cm.listeners.remove(this@ContactsUriCache)
        }

        val utils = COMLibApp.comLibInstance().apis().simManager()
        utils.subscribeUtilsConfigChangedEvent(this)
        UiLog.debug("ContactsUriCache", "onComlibInitialized", "called")
        refreshCache(true)
    }

    /**
     * Before ready, this only registers for the contact cache load, and only once ComLib is
     * initialized and a valid URI context exists. After ready, a false flag does nothing.
     */
    private fun refreshCache(clearUriCache: Boolean) {
        if (!ready) {
            if (!contactsListenerRegistered &&
                (ControlManager.getInstance() as ControlManagerImpl).isComLibInitialized &&
                AppUtils.hasValidUriContext()
            ) {
                contactsListenerRegistered = true
                ContactManager.getInstance().addCacheLoadedListener(this@ContactsUriCache)
            }
        } else {
            if (clearUriCache) {
                uriCache.clear()
                internationalNumberCache.clear()

                // The number caches were just cleared; ClearCachesAction runs in the background.
                ThreadManager.executeInBackgroundWithoutUIExecutionContext("ContactsUriCache.reloadInternationalCaches",
                    action = ClearCachesAction)
            }
        }
    }

    override fun onUtilsConfigChanged(utilsConfiguration: UtilsConfiguration?) {
        UiLog.debug("ContactsUriCache", "onUtilsConfigChanged", "called")
        refreshCache(true)
    }

    /**
     * The first set for a key is stored itself, not copied, and later sets are merged into it.
     * Callers must pass a fresh mutable set.
     */
    private fun <K, V> addAllToMap(mapToFill: MutableMap<K, MutableSet<V>>, key: K, cids: MutableSet<V>) {
        val existing = mapToFill[key]
        if (existing == null) {
            mapToFill[key] = cids
        } else {
            existing.addAll(cids)
        }
    }
}
