/*
 * Keeps a cache of which conversations are marked as junk and sends incoming messages and file
 * transfers to MessageLookupTask for a junk check. Setup runs on first access to the object. It
 * waits for COMLib through ControlManager and then runs JunkSnapshotLoader; after that,
 * onHistoryJunk keeps junkConversations in step. File transfers enter through
 * checkIfFileTransferIsJunk. MMS transfers whose content is not cached yet are parked in
 * pendingMmsTransfers until onMmsLoaded picks them up again. Provider availability lives in
 * contentProviderState, which only setContentProviderState writes and which applyStateChange
 * drives from outside codes.
 */
package unnamed

import android.content.IntentFilter
import android.net.Uri
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.PeerAPI
import sg.caltevia.tpg4gvoice.chatbots.ChatbotsManager
import sg.caltevia.tpg4gvoice.chats.junk.JunkContentProviderReceiver
import sg.caltevia.tpg4gvoice.control.ControlListener
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

object JunkMessagesManager : PeerAPI.EventHistoryJunkCallback, ControlListener, MmsCache.MmsListener {

    private const val TAG: String = "JunkMessagesManager"

    /**
     * Internal provider states. applyStateChange maps outside codes onto them with an offset, so
     * outside code 0 becomes STATUS_UNRESTRICTED (1), not STATUS_RESTRICTED (0).
     */
    private const val STATUS_RESTRICTED: Int = 0
    private const val STATUS_UNRESTRICTED: Int = 1
    private const val STATUS_INITIAL: Int = 2

    /**
     * Each listener gets onResult with the new state, on the thread that calls
     * setContentProviderState, once per actual change.
     */
    val contentProviderListeners: MutableSet<ContentProviderStateCallback> =
            CollectionUtils2.newConcurrentSet()

    @JvmField
    val peersListeners: MutableSet<JunkPeersListener> =
            CollectionUtils2.newConcurrentSet()

    /**
     * Conversations currently marked as junk; onHistoryJunk adds and removes them and the isJunk
     * queries read them. A concurrent set, so queries may read it while onHistoryJunk changes it.
     */
    @JvmField
    val junkConversations: MutableSet<ConversationId> =
            CollectionUtils2.newConcurrentSet()

    val statusUri: Uri = Uri.parse("content://.provider/status")
    val messagesUri: Uri = Uri.parse("content://.provider/messages")
    /**
     * MMS transfers waiting for MmsCache, keyed by FileTransferInfo.id and looked up in
     * onMmsLoaded by HistoryID.entryId. An entry stays until its content passes the checks there.
     */
    private val pendingMmsTransfers: ConcurrentHashMap<Int, FileTransferInfo> = ConcurrentHashMap()

    /**
     * STATUS_INITIAL means the provider has not reported yet; validateMessage uses that to send
     * the first state query.
     */
    @Volatile
    private var contentProviderState: Int = STATUS_INITIAL

    /**
     * Nothing in this object sets it. Until it is true, the junk queries and markPeersAsJunk log
     * an assert and return false or do nothing.
     */
    @JvmField
    @Volatile
    var initialized: Boolean = false

    /**
     * Read once in init for the receiver's IntentFilter, so changing it later does not change that
     * registration.
     */
    var statusAction: String = ".NOTIFY_STATUS"

    /**
     * The contains check keeps the listener from being added twice. Registering before reading
     * isComLibInitialized means that either this check or a later onControlEvent reaches
     * onComLibInitialized.
     */
    init {
        ItemFactory.initModule(JunkProviderModule)

        (ControlManager.getInstance() as ControlManagerImpl).let {
            if (!it.listeners.contains(this)) {
                it.listeners.add(this)
            }
            // When COMLib is already up, onComLibInitialized at once removes the listener that was
            // just added.
            if (it.isComLibInitialized) {
                onComLibInitialized()
            }
        }

        COMLibApp.getContext().registerReceiver(JunkContentProviderReceiver(), IntentFilter(statusAction))

        // MMS load results come back through onMmsLoaded.
        MmsCache.getInstance().listeners.add(this)
    }

    /**
     * Only STATUS_RESTRICTED counts as unavailable, so validation still goes ahead while the state
     * is STATUS_INITIAL.
     */
    fun isContentProviderUnavailable(): Boolean {
        return STATUS_RESTRICTED == contentProviderState
    }

    /**
     * Returns true at the first URI whose conversation is junk; an empty list gives false. Before
     * initialization it also returns false, so callers cannot tell "not ready" from "not junk".
     */
    fun hasJunkConversation(conversations: List<URI>): Boolean {
        if (!initialized) {
            UiLog.logAssertException(
                    IllegalStateException("Cannot get conversations junk state. "
                            + "Cache is not ready yet. Failed for uriList = $conversations"))
            return false
        }

        for (i: URI in conversations) {
            val uriId: ConversationId = UriConversationUtils.toNotNullConversationId(i)
            if (junkConversations.contains(uriId)) {
                return true
            }
        }

        return false
    }

    fun isJunkConversation(conversation: URI): Boolean {
        if (!initialized) {
            UiLog.logAssertException(
                    IllegalStateException("Cannot get conversation junk state. Cache is not "
                            + "ready yet. Failed for uri = $conversation"))
            return false
        }

        val uriId: ConversationId = UriConversationUtils.toNotNullConversationId(conversation)
        return junkConversations.contains(uriId)
    }

    // region -- content provider methods

    private fun checkContentProviderState() {
        UiLog.debug(TAG, "checkContentProviderState", "")

        // The state query uses the same strand as message validation.
        runValidationTask(JunkProviderStateTask)
    }

    /**
     * Every validation and state query goes through here as a WmcTask on the strand keyed by TAG,
     * which onHistoryJunk also uses.
     */
    private fun runValidationTask(task: Runnable) {
        ThreadManager.execute(WmcTask.Builder("JunkMessagesManager.runValidationTask")
                .setStrand(ObfuscatedCacheKey.getOrCreate(TAG))
                .setRunnable(task)
                .build())
    }

    fun setContentProviderState(state: Int) {
        // An unchanged state returns early, so listeners hear each transition once.
        if (contentProviderState == state) {
            return
        }

        val oldState: Int = contentProviderState
        // Only the step from UNRESTRICTED to RESTRICTED sets the preference flag. For example, 2
        // to 0 (INITIAL to RESTRICTED) leaves it unset.
        if (STATUS_RESTRICTED == state) {
            if (STATUS_UNRESTRICTED == oldState) {
                PreferencesManager.getDefaultInstance().putBoolean("PREFERENCE_KEY_JUNK_CONNECTED_ACTION",
                        true)
            }
        }
        // The state is stored before listeners run, so a listener calling
        // isContentProviderUnavailable sees the new value.
        contentProviderState = state

        UiLog.debug(TAG, "notifyContentProviderStateChanged", "state = $state")
        for (i: ContentProviderStateCallback in contentProviderListeners) {
            i.onResult(state)
        }
    }

    // endregion

    fun validateMessage(
            uri: URI,
            sender: String = " ",
            subject: String = " ",
            content: String = " ",
            timestamp: String = " ",
            callback: MessageValidationCallback
    ) {
        // The single-space defaults stand in for fields a caller does not have; the log line shows
        // all four fields.
        val sb = StringBuilder()
        sb.append("sender: ")
                .append(sender)
                .append(", subject: ")
                .append(subject)
                .append(", content: ")
                .append(content)
                .append(", timestamp: ")
                .append(timestamp)
        UiLog.debug(TAG, "validateMessage", sb.toString())

        val allLocalContacts: Map<URI, Set<Long>> =
                ContactsUriCache.contactsByUri

        val chatbotsIdentifiersList: Set<String> =
                (ChatbotsManager.getInstance() as ChatbotsManagerImpl).chatbotsRepository.getCachedSids()

        // Checks the sender against local contacts and the cached chatbot identifiers; only
        // senders that pass go to validation.
        val eligibleToValidate: Boolean =
                ChatUtils2.isEligibleForSync(uri, allLocalContacts, chatbotsIdentifiersList,
                        true)

        if (!eligibleToValidate) {
            UiLog.debug(TAG, "validateMessage", "not validating since it is a known sender")
            // This is the only call site of checkContentProviderState, so the first state query
            // waits until a message from a known sender arrives.
            if (STATUS_INITIAL == contentProviderState) {
                // content provider state not known yet, query it
                checkContentProviderState()
            }
            return
        }

        // Empty content becomes a single space, matching the defaults.
        val safeContent: String = if (content.length > 0) content else " "
        val validateMessageTask: Runnable = MessageLookupTask(sender, subject, safeContent,
                timestamp, callback, uri)

        runValidationTask(validateMessageTask)
    }

    fun getAllJunkPeers(): List<URI> {
        var allPeers: List<URI> = emptyList()

        // Before COMLib is initialized this logs an assert and returns an empty list.
        if (!(ControlManager.getInstance() as ControlManagerImpl).isComLibInitialized) {
            val ise = IllegalArgumentException("Failed getting all peers marked as Junk."
                    + " COMLib not initialized at this stage")
            UiLog.logAssertException(ise)
        } else {
            val api: PeerAPI = COMLibApp.comLibCoreInstance().apis().peer()
            allPeers = api.historyGetAllJunk()
        }

        return allPeers
    }

    fun checkIfFileTransferIsJunk(fileTransferInfo: FileTransferInfo) {
        var senderUri: URI? = null
        val conversationURI: URI = fileTransferInfo.peer
        // In a group chat the sender is the from URI; otherwise the conversation peer is the
        // sender. The callback always gets the conversation URI.
        if (GroupChatUtils.isGroupChatURI(conversationURI)) {
            senderUri = fileTransferInfo.from
        }

        // For non-xMS transfers only the sender and timestamp are sent, and subject and content
        // keep their single-space defaults.
        if (!TechUtils.isXmsTech(fileTransferInfo.tech)) {
            // simple file transfer, just validate sender with timestamp
            val timestamp: Long = fileTransferInfo.timestamp.time
            if (!isContentProviderUnavailable()) {
                if (senderUri == null) {
                    senderUri = conversationURI
                }

                val sender: String = senderUri.toString(1)
                val callback: MessageValidationCallback = UriActionListener(conversationURI)
                validateMessage(senderUri, sender, timestamp = timestamp.toString(),
                        callback = callback)
            }
            return
        }

        // MMS Transfer
        var mmsContents: MmsMessage? =
                MmsCache.getInstance().getValidatedEntry(fileTransferInfo.id)
        // Not cached yet: the transfer is parked and MmsCache starts a load, and onMmsLoaded
        // resumes it later.
        if (mmsContents == null) {
            UiLog.debug(TAG, "checkIfFileTransferIsJunk", "Loading MMS! Id=${fileTransferInfo.id}")
            pendingMmsTransfers[fileTransferInfo.id] = fileTransferInfo
            MmsCache.getInstance().loadMms(fileTransferInfo)
            return
        }

        // The same needsReload and empty-content checks also gate onMmsLoaded.
        if (!MmsCache.getInstance().needsReload(fileTransferInfo)) {
            return
        }

        if (mmsContents.parts.isEmpty() && mmsContents.subject.isEmpty()) {
            return // nothing to validate yet
        }

        UiLog.debug(TAG, "checkIfFileTransferIsJunk", "mmsContents = $mmsContents")

        val timestamp: Long = fileTransferInfo.timestamp.time
        if (!isContentProviderUnavailable()) {
            if (senderUri == null) {
                senderUri = conversationURI
            }

            val sender: String = senderUri.toString(1)
            val subject: String = mmsContents.subject
            // The text is extracted only once the transfer is complete; otherwise a space is sent,
            // so an MMS with only a subject is still checked.
            val content: String = if (mmsContents.isFtTransferred) {
                MmsUtils.extractPlainText(mmsContents.parts, false, true)
            } else {
                " "
            }
            val callback: MessageValidationCallback = UriForwarder(conversationURI)
            validateMessage(senderUri, sender, subject, content, timestamp.toString(), callback)
        }
    }

    /**
     * Changes junk state for the given conversation URIs.
     *
     * @param uris URIs in the conversation.
     * @param isJunk True if the conversation is marked as junk, False otherwise.
     */
    fun markPeersAsJunk(uris: List<URI>, isJunk: Boolean) {
        if (!initialized) {
            val ise: IllegalStateException = IllegalStateException("Cannot change conversations junk "
                    + "state. Cache is not ready yet. Failed for uris = $uris, isJunk = $isJunk")
            UiLog.logAssertException(ise)
            return
        }

        UiLog.debug(TAG, "markPeersAsJunk", "uris = $uris, isJunk = $isJunk")
        val comLib = COMLibApp.comLibCoreInstance()
        // Passes null as the first argument. junkConversations is not touched here; only
        // onHistoryJunk changes it.
        comLib.apis().peer().historySetJunk(null, uris, isJunk)
    }

    override fun onHistoryJunk(conversationURIs: List<URI>, isJunk: Boolean) {
        val conversations: Set<ConversationId> =
                UriConversationUtils.toConversationIdSet(conversationURIs)

        UiLog.debug(TAG, "onHistoryJunk",
                "Conversation state change to isJunk = $isJunk, for conversations = $conversations")
        // The cache is updated before ListNotifier is posted, so listeners run after
        // junkConversations already reflects the change.
        if (isJunk) {
            junkConversations.addAll(conversations)
        } else {
            junkConversations.removeAll(conversations)
        }

        val task: Runnable = ListNotifier(conversationURIs, isJunk, 1)
        val strand = ObfuscatedCacheKey.getOrCreate(TAG)
        strand.enabled = true
        ThreadManager.execute(WmcTask.Builder("JunkMessagesManager.onHistoryJunk")
                .setStrand(strand)
                .setRunnable(task)
                .build())
    }

    /**
     * Called for every ComLibState but acts only once COMLib is initialized.
     */
    override fun onControlEvent(state: ControlManagerImpl.ComLibState) {
        UiLog.debug(TAG, "onStateChanged", "State=$state")
        val controlManager: ControlManagerImpl = ControlManager.getInstance() as ControlManagerImpl
        if (controlManager.isComLibInitialized) {
            onComLibInitialized()
        }
    }

    /**
     * Removing the listener stops later control events from starting JunkSnapshotLoader again. The
     * loader runs without a strand.
     */
    private fun onComLibInitialized() {
        (ControlManager.getInstance() as ControlManagerImpl).let {
            if (it.listeners.contains(this)) {
                it.listeners.remove(this)
            }
        }

        val task: Runnable = JunkSnapshotLoader.INSTANCE
        ThreadManager.execute(WmcTask.Builder("JunkMessagesManager.onCOMLibInitialized")
                .setRunnable(task)
                .build())
    }

    override fun onMmsLoaded(
            key: HistoryID,
            timestamp: Date,
            mmsContents: MmsMessage,
            allPartsAvailable: Boolean
    ) {
        // Partial loads and keys that were never parked are ignored.
        if (!allPartsAvailable) {
            return
        }

        val fileTransferInfo: FileTransferInfo? = pendingMmsTransfers[key.entryId]
        if (fileTransferInfo == null) {
            return
        }

        // A transfer that fails this check or the empty-content check stays parked, so a later
        // load for the same entryId can try again; it is removed only right before validation.
        if (!MmsCache.getInstance().needsReload(fileTransferInfo)) {
            UiLog.debug(TAG, "onMmsEntryContentLoaded",
                    "Info is not fully available! FileTransferInfo=$key")
            return
        }

        if (mmsContents.parts.isEmpty() && mmsContents.subject.isEmpty()) {
            UiLog.debug(TAG, "onMmsEntryContentLoaded",
                    "No content to validate! FileTransferInfo=$key")
            return
        }

        pendingMmsTransfers.remove(key.entryId)
        runOnComLibWorker(key, mmsContents, fileTransferInfo)
    }

    private fun runOnComLibWorker(key: HistoryID, mmsContents: MmsMessage, fileTransferInfo: FileTransferInfo) {
        // Posted as a plain WmcTask without a strand, unlike the validation tasks.
        val task: Runnable = DispatchRunnable9(key, mmsContents, fileTransferInfo)
        val mmsWorkerTask: WmcTask = WmcTask.Builder("JunkMessagesManager.onMmsEntryContentLoaded")
                .setRunnable(task)
                .build()
        ThreadManager.execute(mmsWorkerTask)
    }

    fun applyStateChange(peers: List<URI>, state: Int) {
        // Example: state 1 with peers [a, b] calls markPeersAsJunk([a, b], true) and then sets
        // STATUS_UNRESTRICTED. Codes other than -1, 0 and 1 are ignored, and peers are used only
        // for code 1.
        when (state) {
            -1 -> setContentProviderState(STATUS_RESTRICTED)
            0 -> setContentProviderState(STATUS_UNRESTRICTED)
            1 -> {
                // If the cache is not initialized, marking only logs, but the state is still set.
                markPeersAsJunk(peers, true)
                setContentProviderState(STATUS_UNRESTRICTED)
            }
        }
    }

}
