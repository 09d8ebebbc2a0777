/*
 * Keeps an in-memory set of hidden conversation ids that mirrors the engine's hidden-history
 * state. On first access the object registers as a control listener. Once COMLib reports
 * initialized, it unregisters and runs CacheReloadTask.hiddenConversationsLoader on a worker
 * thread. reloadCachedSnapshot is the only place that sets initialized. It subscribes to
 * hidden-history events, replaces the set with the engine's list and opens the manager for queries
 * and changes. Before that, lookups return false and changes are refused with an assert log.
 * onHistoryHidden keeps the set current and schedules a ListNotifier task.
 */
package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.PeerAPI
import sg.caltevia.tpg4gvoice.control.ControlListener
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl

object HiddenConversationsManager : ControlListener, PeerAPI.EventHistoryHiddenCallback {
    private const val TAG = "HiddenConversationsManager"

    @JvmField
    val hiddenConversations = CollectionUtils2.newConcurrentSet<ConversationId>()
    @JvmField
    val hiddenListeners = CollectionUtils2.newConcurrentSet<UriListCallback>()

    /**
     * Volatile, so a flag set on the worker thread during reload is seen by callers on other
     * threads.
     */
    @JvmField
    @Volatile
    var initialized = false

    /**
     * Runs once, when the object is first accessed.
     */
    init {
        (ControlManager.getInstance() as ControlManagerImpl).listeners.add(this)

        //control manager may already be initialized at this point, so call onComLibInitialized directly.
        if ((ControlManager.getInstance() as ControlManagerImpl).isComLibInitialized) {
            onComLibInitialized()
        }
    }

    /**
     * Any state change re-checks the flag. After onComLibInitialized removes this listener, later
     * events no longer arrive here.
     */
    override fun onControlEvent(newState: ControlManagerImpl.ComLibState) {
        UiLog.debug(TAG, "onStateChanged","State=$newState")
        if ((ControlManager.getInstance() as ControlManagerImpl).isComLibInitialized) {
            onComLibInitialized()
        }
    }

    fun isConversationHidden(uri: URI): Boolean {
        return if (initialized) {
            // The uri is mapped to a ConversationId first, because the set stores ids, not uris.
            hiddenConversations.contains(UriConversationUtils.toConversationId(uri))
        } else {
            UiLog.logAssertException(IllegalStateException("Cannot get conversation hidden state. COMLib is not initialized. uri = $uri"))
            false
        }
    }

    fun onComLibInitialized() {
        (ControlManager.getInstance() as ControlManagerImpl).listeners.remove(this)
        //Load data from Cache
        val grtask = WmcTask.Builder(TAG + ".onCOMLibInitialized")
                .setRunnable(CacheReloadTask.hiddenConversationsLoader)
                .build()
        // The loader runs on ThreadManager instead of the control callback's thread.
        ThreadManager.execute(grtask)
    }

    @JvmStatic
    fun setHidden(uris: List<URI>, isHidden: Boolean) {
        // A null callback means the caller gets no completion notice.
        setHistoryHidden(null, uris, isHidden)
    }

    /**
     * Loads the hidden conversations kept by the engine into [hiddenConversations]; from then on
     * queries and changes are allowed.
     */
    fun reloadCachedSnapshot() {
        // Subscribes before reading the snapshot (as JunkSnapshotLoader does), so later changes reach onHistoryHidden.
        COMLibApp.comLibCoreInstance().apis().peer().subscribeHistoryHidden(this)
        val uris = COMLibApp.comLibCoreInstance().apis().peer().historyGetAllHidden()
        // Clearing first makes a repeated reload replace the set instead of merging with stale
        // entries.
        hiddenConversations.clear()
        hiddenConversations.addAll(UriConversationUtils.toConversationIds(uris))
        initialized = true
    }

    fun setHistoryHidden(cb: PeerAPI.PeerListOperationCallback?, uris: List<URI>, isHidden: Boolean) {
        if (initialized) {
            // This only asks the engine. The local set changes when the engine reports back
            // through onHistoryHidden.
            COMLibApp.comLibCoreInstance().apis().peer().historySetHidden(cb, uris, isHidden)
        } else {
            UiLog.logAssertException(IllegalStateException("Cannot change conversations hidden state. COMLib is not initialized. uris = $uris, isHidden = $isHidden"))
        }
    }

    fun addListener(listener: UriListCallback): Boolean {
        // Returns false when the listener is already registered.
        return hiddenListeners.add(listener)
    }

    //PeerAPI.EventHistoryHiddenCallback
    override fun onHistoryHidden(uris: List<URI>, isHidden: Boolean) {
        UiLog.debug(TAG, "onHistoryHidden","uris size = ${uris.size}, isHidden = $isHidden")
        val conversations = UriConversationUtils.toConversationIds(uris)
        if (isHidden) {
            // Example: hiding two uris adds their two ids; un-hiding them later removes the same
            // ids.
            hiddenConversations.addAll(conversations)
        } else {
            hiddenConversations.removeAll(conversations)
        }
        //Pass the event to notify subscribable lists
        val strand = ObfuscatedCacheKey.getOrCreate(TAG)
        // Every notification is scheduled on the one strand looked up by TAG.
        strand.enabled = true
        val grtask = WmcTask.Builder(TAG + ".onHistoryHidden")
                .setStrand(strand)
                .setRunnable(ListNotifier(uris, isHidden, 0))
                .build()
        ThreadManager.execute(grtask)
    }
}
