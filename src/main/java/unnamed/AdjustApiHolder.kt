/*
 * Creates a disabled tracker as the shared instance and then feeds it app lifecycle changes. It
 * also turns added history entries and file-transfer state changes into background tasks. setup
 * must run before any callback arrives, because adjustApiInstance is lateinit and the foreground
 * and background handlers read it directly. Setup assigns the tracker and calls onCreate before
 * registering this object as a listener, so onPause and onResume can only reach a created tracker.
 * Both event handlers build tasks the same way and queue them under one shared strand key.
 */
package unnamed

import com.dortatra.wcl.COMLibApp

import android.content.Context
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.ConversationAPI
import sg.caltevia.tpg4gvoice.appstate.AppStateManager
import sg.caltevia.tpg4gvoice.appstate.AppStateManagerImpl
import sg.caltevia.tpg4gvoice.chats.history.HistoryManager

object AdjustApiHolder : AppStateListener, HistoryEntriesListener,
    ConversationAPI.EventFileTransferStateChangedCallback {
    /**
     * Reading this before setup has assigned it throws UninitializedPropertyAccessException.
     */
    lateinit var adjustApiInstance: ViewLifecycleListener

    fun setup(context: Context) {
        val params = WmcAdjustFactoryParams("", false)
        val api = AdjustDisabledTracker(LogBridge.INSTANCE)
        adjustApiInstance = api
        api.onCreate()

        (AppStateManager.getInstance() as AppStateManagerImpl).appStateListeners.add(this)
        HistoryManager.getInstance().addListener(this)

        // The conversation subscription waits until the comms library is initialised. Until then,
        // file-transfer state changes are not delivered here.
        runWhenComLibInitialized { COMLibApp.comLibInstance().apis().conversation().subscribeFileTransferStateChangedEvent(this) }

        UiLog.debug("AdjustManager", "setup", "AdjustManager initialised")

        // set first use timestamp
        val timestamp = PreferencesManager.getDefaultInstance().getLong("first_used_platform_event", -1L)
        // A first-use timestamp is written only when the key is absent, which reads back as the -1
        // default. Later setups keep the earliest stored time.
        if (timestamp < 0L) {
            PreferencesManager.getDefaultInstance().putLong("first_used_platform_event", System.currentTimeMillis())
        }
    }

    override fun onBackgroundState() {
        adjustApiInstance.onPause()
    }

    override fun onForegroundState() {
        adjustApiInstance.onResume()
    }

    override fun onEventEntriesChanged(
        added: List<HistoryEntry>,
        updated: List<HistoryEntry>,
        deleted: List<HistoryID>
    ) {
        // Only additions queue a task. A call with updates or deletions but no additions does
        // nothing.
        if (added.isEmpty()) {
            return
        }

        val builder = WmcTask.Builder("AdjustManager.onEventEntriesChanged")
        builder.duplicatedPolicy = 0
        builder.priority = 1
        // This is the same strand key that onEventFileTransferStateChanged uses, so both kinds of
        // task go to one strand.
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("AdjustManager"))
        builder.setRunnable(HistoryEntriesTask(added))
        ThreadManager.execute(builder.build())
    }

    override fun onEventFileTransferStateChanged(peer: URI, ftId: Int, state: FileTransferInfo.State, flags: Int) {
        UiLog.debug(
            "AdjustManager", "onEventFileTransferStateChanged",
            "Peer=$peer, ftId=$ftId, state=$state"
        )

        val builder = WmcTask.Builder("AdjustManager.onEventFileTransferStateChanged")
        builder.duplicatedPolicy = 0
        builder.priority = 1
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("AdjustManager"))
        // Only the transfer id is handed to the task. The peer and state are used only for the log
        // line above.
        builder.setRunnable(FileTransferInfoTask(ftId))
        ThreadManager.execute(builder.build())
    }

    override fun getPriority(): Int = 0
}
