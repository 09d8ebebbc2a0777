package sg.caltevia.tpg4gvoice.calls

import androidx.annotation.WorkerThread
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Session
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.SessionAPI
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager
import sg.caltevia.tpg4gvoice.control.ControlListener
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import unnamed.CacheReloadTask
import unnamed.CallActionTask
import unnamed.CallUtils
import unnamed.ChatEventListener
import unnamed.ClearVoiceCallTablesTask
import unnamed.CollectionUtils2
import unnamed.DeferredActionRunnable2
import androidx.annotation.Keep
import unnamed.PositionListener
import unnamed.SwitchRunnable
import unnamed.TaskDispatcher
import unnamed.ObfuscatedCacheKey
import unnamed.ThreadManager
import unnamed.UiLog
import unnamed.CallActionUpdateCallback
import unnamed.VoiceCallAction
import unnamed.VoiceCallActionType
import unnamed.VoiceCallActionOption
import unnamed.VoiceCallActionUtils
import unnamed.VoiceCallCleanupTask
import unnamed.VoiceCallContactNumber
import unnamed.WmcTask

/**
 * Tracks the voice call action that should be used for numbers or contacts.
 */
@Keep
object VoiceCallActionManager : ControlListener, ChatEventListener,
    SessionAPI.EventRegistrationCallback {

    /**
     * Task strands.
     */
    val notifyVoiceCallTag = ObfuscatedCacheKey.getOrCreate("VoiceCallActionManager.notifyVoiceCall")
    /**
     * Every database task (reload, write, clear) shares this strand, so they run in submission
     * order, and a reset cannot overtake a pending write.
     */
    val dbTag = ObfuscatedCacheKey.getOrCreate("VoiceCallActionManager.db")

    /**
     * User preferences cached in memory.
     */
    val callActionByUri = ConcurrentHashMap<URI, VoiceCallAction>()
    /**
     * These caches are read and written from callers and task strands without a lock, hence the
     * concurrent maps.
     */
    @JvmField
    val numberByContactId = ConcurrentHashMap<Long, VoiceCallContactNumber>()

    /**
     * Listeners notified when a voice call action or a contact number changes.
     */
    val listenersByUri = HashMap<URI, MutableList<CallActionUpdateCallback>>()
    val listenersByContactId = HashMap<Long, MutableList<PositionListener>>()
    /**
     * Two separate locks, so URI and contact notifications never block each other.
     */
    private val listenersLock = Any()
    val contactListenersLock = Any()

    /**
     * Flag to store registered status.
     */
    private var isRegistered = false

    /**
     * Registration happens before the initialized check, so an init event that arrives while this
     * block runs is still delivered; when COMLib is already up, the listener is removed again and
     * setup runs directly, so onCOMLibInitialized runs once on either path.
     */
    init {
        // Register for COMLib events.
        (ControlManager.getInstance() as ControlManagerImpl).apply {
            if (!listeners.contains(this@VoiceCallActionManager)) {
                listeners.add(this@VoiceCallActionManager)
            }
        }

        // Initialize manager if COMLib has already been initialized.
        if ((ControlManager.getInstance() as ControlManagerImpl).isComLibInitialized) {
            // Unregister from COMLib control events first.
            (ControlManager.getInstance() as ControlManagerImpl).apply {
                if (listeners.contains(this@VoiceCallActionManager)) {
                    listeners.remove(this@VoiceCallActionManager)
                }
            }
            onCOMLibInitialized()
        }
    }

    /**
     * Clears all voice call actions from memory and database.
     */
    @JvmStatic
    @Keep
    fun resetModule() {
        UiLog.d("VoiceCallActionManager", "resetModule", "reset call module")
        synchronized(listenersLock) {
            listenersByUri.clear()
        }
        synchronized(contactListenersLock) {
            listenersByContactId.clear()
        }
        callActionByUri.clear()
        numberByContactId.clear()
        // The in-memory maps are empty at once, while the tables are cleared later on the db
        // strand, behind any writes already queued.
        WmcTask.Builder("VoiceCallActionManager.resetModule").apply {
            setStrand(dbTag)
            setRunnable(ClearVoiceCallTablesTask.INSTANCE)
            ThreadManager.execute(build())
        }
    }

    override fun onCapabilitiesUpdate(peer: URI, enabled: Boolean) {
        WmcTask.Builder("VoiceCallActionManager.notifyCapabilitiesUpdateChanged").apply {
            // Capability updates share one strand, so notifications are handled one at a time in
            // arrival order.
            setStrand(notifyVoiceCallTag)
            setRunnable(SwitchRunnable(peer))
            ThreadManager.execute(build())
        }
    }

    override fun onCapabilitiesListUpdate(peers: MutableSet<URI>) {
        WmcTask.Builder("VoiceCallActionManager.notifyCapabilitiesUpdateChanged").apply {
            setStrand(notifyVoiceCallTag)
            setRunnable(DeferredActionRunnable2(peers))
            ThreadManager.execute(WmcTask(this))
        }
    }

    override fun onControlEvent(state: (ControlManagerImpl.ComLibState)) {
        // Ignore the event if COMLib isn't initialized yet.
        if (!(ControlManager.getInstance() as ControlManagerImpl).isComLibInitialized) {
            // Events before initialization are dropped; this listener stays registered until the
            // first event that finds COMLib initialized.
            return
        }

        // Unregister from COMLib control events.
        (ControlManager.getInstance() as ControlManagerImpl).apply {
            // Unregistering here means later control events never call onCOMLibInitialized again,
            // so it never subscribes twice.
            if (listeners.contains(this@VoiceCallActionManager)) {
                listeners.remove(this@VoiceCallActionManager)
            }
        }
        onCOMLibInitialized()
    }

    override fun onEventRegistration(state: Session.SessionState?, error: Session.SessionRegistrationError?,
                                     registeredInstances: Int,
                                     availableInstances: Int) {
        val newIsRegistered = state === Session.SessionState.REG_STATE_REGISTERED
        // Only a change between registered and not registered notifies; isRegistered starts false,
        // so a first non-registered event is ignored.
        if (isRegistered == newIsRegistered) return
        isRegistered = newIsRegistered
        notifyGeneralVoiceCallActionChanged()
    }

    /**
     * @return the call action the user chose for this uri, or null when none is stored
     */
    fun getUserVoiceCallActionForUri(uri: URI): VoiceCallAction? = callActionByUri[uri]

    fun getVoiceCallActionForUri(uri: URI): VoiceCallActionOption {
        UiLog.d("VoiceCallActionManager", "getVoiceCallActionForUri", "uri=$uri")
        val voiceCallActionUtils = VoiceCallActionUtils
        // With no stored preference, the config default is used with no phone account.
        var voiceCallAction = callActionByUri[uri] ?: run {
            UiLog.d("VoiceCallActionManager", "getDefaultCallActionByConfig", "Loading default call action from config")
            VoiceCallAction(uri, voiceCallActionUtils.getDefaultCallType(), null)
        }
        var isVoiceCallEnabled = voiceCallActionUtils.isCallTypeBlocked(uri, voiceCallAction.voiceCall)
        UiLog.d("VoiceCallActionManager", "getVoiceCallActionForUri", "voiceCallAction=$voiceCallAction isEnabled=$isVoiceCallEnabled")

        // If select call type is unavailable(blocked by peer capabilities), get a fallback call type
        // that is available and use it.
        var fallbackVoiceCall = voiceCallAction.voiceCall
        // A fallback is accepted only if it is not NONE and is enabled; otherwise the stored type
        // is kept and the option reported as disabled.
        if (!isVoiceCallEnabled) {
            fallbackVoiceCall = getVoiceCallActionTypeFallback(uri, fallbackVoiceCall)

            // Update enabled status based on fallback result.
            if (fallbackVoiceCall != VoiceCallActionType.NONE && voiceCallActionUtils.isCallTypeBlocked(uri, fallbackVoiceCall)) {
                // We have obtained a valid call action to be used for selected contact.
                voiceCallAction = VoiceCallAction(uri, fallbackVoiceCall, null)
                // A fallback action carries a null phone account, so any account stored with the
                // original choice is not returned.
                isVoiceCallEnabled = true
            }
        }
        // An option should be enabled if it is valid after fallback OR it's an emergency contact.
        val isVoiceCallActionOptionEnabled = isVoiceCallEnabled
                || CallUtils.isEmergencyNumber(COMLibApp.getContext(), uri.username)

        // Example: IP stored, IP disabled, CS enabled gives an option of CS, enabled; with both
        // disabled it is IP, disabled, unless the username is an emergency number.
        val voiceCallActionOption = VoiceCallActionOption(voiceCallAction.voiceCall,
                voiceCallAction.phoneAccountId, isVoiceCallActionOptionEnabled)
        UiLog.d("VoiceCallActionManager", "getVoiceCallActionForUri", "voiceCallActionOption=$voiceCallActionOption")
        return voiceCallActionOption
    }

    /**
     * Attempts to obtain an available fallback call type.
     *
     * **Note:** This method should be called after trying to get the select call type for a contact. If
     * for some reasons select call type is unavailable, a fallback should be returned and used.
     *
     *  PERMITTED CASES:-
     *
     *  * cs -> ip
     *  * ip -> cs
     *  * cs enriched -> cs
     *  * ip enriched -> cs enriched -> ip -> cs
     */
    private fun getVoiceCallActionTypeFallback(uri: URI, actionType: Int): Int {
        val voiceCallActionUtils = VoiceCallActionUtils
        val fallbackVoiceCalls = when (actionType) {
            VoiceCallActionType.NONE -> return VoiceCallActionType.NONE

            VoiceCallActionType.CS_CALL -> {
                // CS -> IP.
                UiLog.d("VoiceCallActionManager", "getVoiceCallActionTypeFallback", "cs -> ip")
                linkedSetOf(VoiceCallActionType.IP_CALL)
            }

            VoiceCallActionType.IP_CALL -> {
                // IP -> CS.
                UiLog.d("VoiceCallActionManager", "getVoiceCallActionTypeFallback", "ip -> cs")
                linkedSetOf(VoiceCallActionType.CS_CALL)
            }

            VoiceCallActionType.ENRICHED_CS_CALL -> {
                // CS enriched -> CS.
                UiLog.d("VoiceCallActionManager", "getVoiceCallActionTypeFallback", "cs enriched -> cs")
                linkedSetOf(VoiceCallActionType.CS_CALL)
            }

            VoiceCallActionType.ENRICHED_IP_CALL -> {
                // IP enriched -> CS enriched -> IP -> CS.
                // CS enriched is tried before IP.
                UiLog.d("VoiceCallActionManager", "getVoiceCallActionTypeFallback", "ip enriched -> cs enriched -> ip -> cs")
                // linkedSetOf keeps insertion order, so this order is the priority order. Example:
                // CS_ENRICHED disabled and IP enabled returns IP even if CS is enabled.
                linkedSetOf(VoiceCallActionType.ENRICHED_CS_CALL, VoiceCallActionType.IP_CALL, VoiceCallActionType.CS_CALL)
            }
            else -> {
                UiLog.logAssertException(
                        IllegalArgumentException("getVoiceCallActionTypeFallback. Invalid VoiceCallActionType=[$actionType]"))
                // An unknown type is returned unchanged, not NONE, so the caller checks it again
                // with isCallTypeEnabled.
                return actionType
            }
        }
        for (fallbackVoiceCall in fallbackVoiceCalls) {
            if (voiceCallActionUtils.isCallTypeBlocked(uri, fallbackVoiceCall)) {
                // Returning only the first valid fallback call type.
                UiLog.d("VoiceCallActionManager", "getVoiceCallActionTypeFallback", "Returning fallbackVoiceCall=$fallbackVoiceCall")
                return fallbackVoiceCall
            }
        }
        // Fallback unavailable.
        UiLog.d("VoiceCallActionManager", "getVoiceCallActionTypeFallback", "fallbackVoiceCall not available.")
        // NONE tells the caller that no fallback exists.
        return VoiceCallActionType.NONE
    }

    fun getVoiceCallNumberForContact(contactId: Long): URI? {
        UiLog.d("VoiceCallActionManager", "getVoiceCallNumberForContact", "contactId=$contactId")
        val selectVoictCallContactNumber = numberByContactId[contactId]
        val number = selectVoictCallContactNumber?.peer
        UiLog.d("VoiceCallActionManager", "getVoiceCallNumberForContact", "uri=$number")
        // Null when no number was stored for this contact.
        return number
    }

    /**
     * Notifies that the general call action state has changed.
     */
    fun notifyGeneralVoiceCallActionChanged() {
        WmcTask.Builder("VoiceCallActionManager. notifyGeneralVoiceCallActionChanged").apply {
            setStrand(notifyVoiceCallTag)
            setRunnable(VoiceCallCleanupTask)
            ThreadManager.execute(build())
        }
    }

    @WorkerThread
    fun notifyListenersForUri(uri: URI) {
        synchronized(listenersLock) {
            // The lock is held while callbacks run, so adds and removals on other threads wait
            // until every listener has been called.
            val list = listenersByUri[uri] ?: return
            for (listener in list) {
                listener.onUriResult(uri)
            }
        }
    }

    @WorkerThread
    fun notifyListenersForContact(contactId: Long) {
        synchronized(contactListenersLock) {
            val list = listenersByContactId[contactId] ?: return
            for (listener in list) {
                listener.onPositionChanged(contactId)
            }
        }
    }

    private fun onCOMLibInitialized() {
        UiLog.d("VoiceCallActionManager", "onCOMLibInitialized", "COMLib has been initialized")
        COMLibApp.comLibInstance().apis().session().subscribeRegistrationEvent(this)
        CapabilitiesManager.getInstance().hasListener(this)
        WmcTask.Builder("VoiceCallActionManager.onCOMLibInitialized.loadAllActions").apply {
            setStrand(dbTag)
            setRunnable(CacheReloadTask(0))
            ThreadManager.execute(build())
        }
    }

    /**
     * Set a call action for a contact. Alert relevant listeners of the update afterwards.
     */
    fun setVoiceCallActionForUri(actionUri: URI, @VoiceCallActionType voiceCallActionType: Int,
                                 phoneAccountId: String?) {
        UiLog.d("VoiceCallActionManager", "setVoiceCallActionForUri", "actionType=$voiceCallActionType and phoneAccountId=$phoneAccountId for uri=$actionUri")
        // The cache is updated before the database task is queued, so reads return the new action
        // at once, even before it is saved.
        callActionByUri[actionUri] = VoiceCallAction(actionUri, voiceCallActionType, phoneAccountId)
        WmcTask.Builder("VoiceCallActionManager.setVoiceCallActionForUri").apply {
            setStrand(dbTag)
            setRunnable(TaskDispatcher(actionUri))
            ThreadManager.execute(build())
        }
        // Listeners are called on the caller's thread, after the write is queued but possibly
        // before it completes.
        notifyListenersForUri(actionUri)
    }

    /**
     * Set a call number for a contact. Alert relevant listeners of the update afterwards.
     */
    fun setVoiceCallNumberForContact(contactId: Long, number: URI) {
        UiLog.d("VoiceCallActionManager", "setVoiceCallNumberForContact", "Setting number=$number for contactId=$contactId")
        // Replaces any earlier number for this contact; the cache wins over the database until the
        // next reload.
        numberByContactId[contactId] = VoiceCallContactNumber(contactId, number)
        WmcTask.Builder("VoiceCallActionManager.setVoiceCallNumberForContact").apply {
            setStrand(dbTag)
            setRunnable(CallActionTask(contactId, 0))
            ThreadManager.execute(WmcTask(this))
        }
        notifyListenersForContact(contactId)
    }

    /**
     * Bind a listener to a particular contact URI. Listener will be notified if this particular contact
     * URI's call action updates.
     */
    fun addVoiceCallActionListener(uri: URI, listener: CallActionUpdateCallback) {
        synchronized(listenersLock) {
            // Each URI gets its own list on first use; a listener is added at most once per URI,
            // so it is notified once per change.
            if (!listenersByUri.containsKey(uri)) {
                listenersByUri[uri] = ArrayList()
            }
            // Add the listener only if it isn't bound to this URI yet.
            listenersByUri[uri]!!
                    .takeIf { !it.contains(listener) }?.apply {
                        listenersByUri[uri]?.add(listener)
                    }
        }
    }

    /**
     * Unbind a listener from all bound contacts.
     */
    fun removeVoiceCallActionListener(listener: CallActionUpdateCallback) {
        synchronized(listenersLock) {
            val uriIter = listenersByUri.keys.iterator()
            while (uriIter.hasNext()) {
                val uri = uriIter.next()
                listenersByUri[uri]?.remove(listener)

                // Check if listener list has become empty and remove it if it has.
                if (CollectionUtils2.isEmptyCollection(listenersByUri[uri])) {
                    // Removing through the iterator avoids a ConcurrentModificationException;
                    // dropping empty lists keeps the map holding only URIs that have listeners.
                    uriIter.remove()
                }
            }
        }
    }

}
