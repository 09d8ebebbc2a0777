/*
 * Packs many small UI and background actions into one Runnable. Each secondary constructor fixes
 * an opcode from 0 to 29 and stores its three inputs in target, argument and payload, and run()
 * switches on the opcode and casts those fields back to the types that constructor took. The
 * constructors differ only by parameter types, so the constructor chosen where the runnable is
 * posted decides the action, and each branch's casts depend on that pairing. Changing a
 * constructor's opcode or where it stores an argument must be matched in its branch. Most branches
 * update chat fragments and their message adapters after a history, message or file transfer
 * change; others restore database backups, export app data, route revoke results, send quick-share
 * results and move focus in a profile form.
 */
package unnamed

import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import com.dortatra.wcl.Call
import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.URI
import java.io.File
import sg.caltevia.tpg4gvoice.backup.BackupManager
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem
import sg.caltevia.tpg4gvoice.debugtools.AppDataExporter
import sg.caltevia.tpg4gvoice.debugtools.DebugToolsManager
import sg.caltevia.tpg4gvoice.presence.fieldview.FieldViewBase
import sg.caltevia.tpg4gvoice.presence.fieldview.FieldViewContainer
import sg.caltevia.tpg4gvoice.storage.StorageManager
import sg.caltevia.tpg4gvoice.utils.AppUtils

// One runnable class for many posted actions; opcode selects the action that run() performs.
class UiActionRunnable private constructor(
    @JvmField val opcode: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Int,
    @JvmField val payload: Any?
) : Runnable {

    /**
     * Opcode 0: the transfer id goes to target, the import flag to argument and the files to
     * payload. run() waits on a lock once for each existing file, so whichever thread runs it
     * blocks until that lock is notified for each of those files.
     */
    constructor(transferId: String, files: List<File>, initialDbImportAlreadyDone: Int) :
            this(0, transferId, initialDbImportAlreadyDone, files)

    /**
     * Opcode 1: refreshes the ongoing call controls, optionally showing a message resource first.
     */
    constructor(fragment: CallsOngoingControlFragment, resMsg: Int, call: CallBase) :
            this(1, fragment, resMsg, call)

    /**
     * Opcode 2: the chatbot URI is stored as payload and the mode as argument, the reverse of the
     * parameter order.
     */
    constructor(chatbotsManager: ChatbotsManagerImpl, nativeChatbot: URI, mode: Int) :
            this(2, chatbotsManager, mode, nativeChatbot)

    /**
     * Opcode 3: passes a chatbot message and its status to the manager's message-state handling.
     */
    constructor(chatbotsManager: ChatbotsManagerImpl, status: Int, chatMessage: ChatMessage) :
            this(3, chatbotsManager, status, chatMessage)

    /**
     * Opcode 4: a file transfer update for a row in a chatbot chat.
     */
    constructor(fragment: ChatbotChatFragment, status: Int, info: FileTransferInfo) :
            this(4, fragment, status, info)

    /**
     * Opcode 5: a message state update for a row in a chatbot chat.
     */
    constructor(fragment: ChatbotChatFragment, status: Int, state: UIChatMessage) :
            this(5, fragment, status, state)

    /**
     * Opcode 6: replaces a chatbot chat row's message and may clear the selected suggestion.
     */
    constructor(fragment: ChatbotChatFragment, messageIndex: Int, fileInfo: ChatbotMessage) :
            this(6, fragment, messageIndex, fileInfo)

    /**
     * Opcode 7: the number set goes to target and the callback to payload; run() resolves the
     * numbers and starts a group chat through the callback.
     */
    constructor(handle: Set<*>, state: Int, callback: EventCallback) :
            this(7, handle, state, callback)

    /**
     * Opcode 8: the URI is stored as payload and the revoke chat state as argument.
     */
    constructor(handler: BroadcastChatRevokeHandler, revokeState: URI, revokeChatState: Int) :
            this(8, handler, revokeChatState, revokeState)

    /**
     * Opcode 9: same field layout as opcode 8, for the single chat handler.
     */
    constructor(handler: SingleChatRevokeHandler, revokeState: URI, revokeChatState: Int) :
            this(9, handler, revokeChatState, revokeState)

    /**
     * Opcode 10: the int is the SMS latching option that run() compares with 1.
     */
    constructor(controller: SmsLatchingControllerImpl, messageIndex: Int, uri: URI) :
            this(10, controller, messageIndex, uri)

    /**
     * Opcode 11: merges freshly loaded history entries into the fragment's adapter; the int
     * carries the load direction bits.
     */
    constructor(fragment: BaseChatFragment, state: List<HistoryEntry>, flags: Int) :
            this(11, fragment, flags, state)

    /**
     * Opcode 12: the int is the request code that run() dispatches on.
     */
    constructor(fragment: BaseChatFragment, flags: Int, state: Intent) :
            this(12, fragment, flags, state)

    /**
     * Opcode 13: sets the unread count of one chat list entry.
     */
    constructor(fragment: ChatListBaseFragment, uri: URI, messageCount: Int) :
            this(13, fragment, messageCount, uri)

    /**
     * Opcode 14: the int decides whether the entries are appended or replace the list.
     */
    constructor(fragment: ChatListBaseFragment, flags: Int, state: List<*>) :
            this(14, fragment, flags, state)

    /**
     * Opcodes 15 to 23 repeat the lookup-and-update pattern of opcodes 4 to 6 for broadcast,
     * group, group MMS and single chat fragments.
     */
    constructor(fragment: BroadcastChatFragment, status: Int, state: UIChatMessage) :
            this(15, fragment, status, state)

    constructor(fragment: BroadcastChatFragment, status: Int, state: FileTransferInfo) :
            this(16, fragment, status, state)

    constructor(fragment: GroupChatFragment, status: Int, state: UIChatMessage) :
            this(17, fragment, status, state)

    constructor(fragment: GroupChatFragment, status: Int, state: FileTransferInfo) :
            this(18, fragment, status, state)

    constructor(fragment: GroupMmsChatFragment, status: Int, state: UIChatMessage) :
            this(19, fragment, status, state)

    constructor(fragment: GroupMmsChatFragment, status: Int, state: FileTransferInfo) :
            this(20, fragment, status, state)

    constructor(fragment: SingleChatFragment, status: Int, state: FileTransferInfo) :
            this(21, fragment, status, state)

    constructor(fragment: SingleChatFragment, status: Int, state: UIChatMessage) :
            this(22, fragment, status, state)

    constructor(fragment: SingleChatFragment, messageIndex: Int, fileInfo: ChatbotMessage) :
            this(23, fragment, messageIndex, fileInfo)

    /**
     * Opcode 24: the list entry is stored as target and the fragment as payload, the reverse of
     * the parameter order.
     */
    constructor(listEntry: ChatListEntryBase, fragment: ChatListBaseFragment, flags: Int) :
            this(24, listEntry, flags, fragment)

    /**
     * Opcode 25: the int is the chat type that is logged and stored in the dialog data.
     */
    constructor(fragment: SingleChatComposerFragment, message: Int, uri: URI) :
            this(25, fragment, message, uri)

    /**
     * Opcode 26: the int is the request code passed to the quick-share check or to
     * onActivityResult.
     */
    constructor(fragment: SingleChatComposerFragment, message: Int, data: Intent) :
            this(26, fragment, message, data)

    /**
     * Opcode 27: the int is the filter handed to collectFiles.
     */
    constructor(exporter: AppDataExporter, filterBy: Int, request: ExportRequest2) :
            this(27, exporter, filterBy, request)

    /**
     * Opcode 28: the callback is stored as target and the recipients as payload, the reverse of
     * the parameter order.
     */
    constructor(recipients: List<*>, flags: Int, callback: ContactListCallback) :
            this(28, callback, flags, recipients)

    /**
     * Opcode 29 has no case of its own in run() and is handled by the else branch.
     */
    constructor(fragment: ProfileOtherInfoFragment, index: Int, selections: IntArray) :
            this(29, fragment, index, selections)

    /**
     * Every branch starts by casting target and payload back to its constructor's types. Casts to
     * List types check only that the object is a List, so element types are trusted as given.
     */
    @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    override fun run() {
        when (this.opcode) {
            0 -> {
                val tid = this.target as String
                val files = this.payload as List<File>
                val initialRestore = this.argument
                UiLog.debug("BackupManager", "onDBImportStarted", "requestKey=" + tid)
                // Stores 1 under the initial-import preference before any file is imported, so the
                // flag is set even when a file is missing or its import fails.
                PreferencesManager.getUserInstance(true).putInt("preferences_backup_initial_import", 1)
                // Listeners receive the whole list, including files that the loop below then skips
                // as missing.
                for (importListener in BackupManager.dbImportListeners) {
                    importListener.onFilesReady(tid, files)
                }
                // The empty list, the import flag and the files are all handed to the callback;
                // how the callback fills or uses them is up to DbImportCallback.
                val importInProgress = ArrayList<Pair<Int, String>>()
                val importCallback = DbImportCallback(importInProgress, initialRestore, files)
                UiLog.debug("BackupManager", "importDBFiles", "RequestKey=" + tid)
                for (file in files) {
                    if (file.exists()) {
                        val lock = BackupManager.lock
                        // Each file is restored in turn; the callback wakes this thread when the import finishes
                        synchronized(lock) {
                            // startInitialRestore is called while this thread holds the lock, so a
                            // callback that notifies under the same lock cannot do so until wait()
                            // has released it, and the wake-up cannot be lost before the wait
                            // begins.
                            BackupManager.instance.startInitialRestore(tid, file, importCallback)
                            (lock as java.lang.Object).wait()
                        }
                    } else {
                        // A missing file is only logged, and the loop goes on with the next one
                        // without waiting.
                        UiLog.warn("BackupManager", "importDBFiles", "File" + file.absolutePath + " for initial db import not found! RequestKey=" + tid)
                    }
                }
            }
            1 -> {
                val fragment = this.target as CallsOngoingControlFragment
                val resMsg = this.argument
                val call = this.payload as CallBase
                // A resMsg of 0 means no message, and the call state and controls are refreshed
                // either way. The message shows only when the parent is a VideoCallFragment.
                if (resMsg != 0) {
                    val parentFragment = fragment.parentFragment
                    if (parentFragment is VideoCallFragment) {
                        parentFragment.showToast(resMsg, 0)
                    }
                }
                // The state is updated before the controls, both from the same call object,
                // whether or not a message was shown.
                fragment.updateCallState(call)
                fragment.updateCallControls(call)
            }
            2 -> {
                val chatbotsManager = this.target as ChatbotsManagerImpl
                val nativeChatbot = this.payload as URI
                val tokenStatus = this.argument
                val serviceId = ChatbotsConverter.uriToServiceId(nativeChatbot)
                // mapTokenStatus turns the raw status in argument into the value that is cached
                // and reported below; only a mapped value of 1 also loads the last token status
                // change time.
                val propertyValue = ChatbotUtils.mapTokenStatus(tokenStatus)
                UiLog.debug("ChatbotsManagerImpl", "onEventBotTokenStatusChanged.runnable", "Anonymous mode changed. ServiceId: " + serviceId + " | Mode: " + ChatbotUtils.toIdentityTypeName(propertyValue))
                if (propertyValue == 1) {
                    chatbotsManager.loadLastTimeTokenStatusChanged(serviceId)
                }
                // The service id is dropped from both pending collections before the new value is
                // cached; put replaces any earlier cached value for the same id.
                chatbotsManager.anonymizationChangeServiceIds.remove(serviceId)
                chatbotsManager.anonymizationModeRequests.remove(serviceId)
                chatbotsManager.anonymizationModeCache.put(serviceId, propertyValue)
                // Listeners are notified only after the cache holds the new value, and
                // capabilities for the chatbot URI are refreshed last.
                chatbotsManager.notifyAnonymizationChanged(serviceId, propertyValue, true, false)
                CapabilitiesManager.getInstance().refresh(nativeChatbot, null, true)
            }
            3 -> {
                val chatbotsManager = this.target as ChatbotsManagerImpl
                val status = this.argument
                val chatMessage = this.payload as ChatMessage
                // The whole update is delegated to the manager, with false as the third argument.
                chatbotsManager.processMessageState(status, chatMessage, false)
            }
            4 -> {
                val fragment: BaseChatFragment = this.target as ChatbotChatFragment
                val status = this.argument
                val info = this.payload as FileTransferInfo
                // A null adapter drops the update, and so does a null item at the found position.
                val adapter = fragment.messageAdapter
                if (adapter != null) {
                    // The row is found from the int argument together with the transfer's id.
                    val position = adapter.findPositionByHistory(status, info.id)
                    val item: BaseMessageItem<*>? = fragment.messageAdapter.getItem(position)
                    if (item != null) {
                        // The row's entry is replaced by a new HistoryEntryData built from the old
                        // entry and the fresh transfer info. refreshNeighbors gets both the item
                        // and its position, whereas opcodes 5, 6, 22 and 23 notify only the
                        // changed position.
                        item.setHistoryEntry(HistoryEntryData(item.historyEntry, info))
                        fragment.refreshNeighbors(item, position)
                    }
                }
            }
            5 -> {
                val fragment: BaseChatFragment = this.target as ChatbotChatFragment
                val status = this.argument
                val state = this.payload as UIChatMessage
                val adapter = fragment.messageAdapter
                if (adapter != null) {
                    val position = adapter.findPositionByHistory(status, state.chatMessage.id)
                    val item: BaseMessageItem<*>? = fragment.messageAdapter.getItem(position)
                    if (item != null) {
                        // Message state changes pass the UIChatMessage to updateHistoryEntry
                        // directly, while transfer changes wrap the new info in a fresh
                        // HistoryEntryData.
                        item.updateHistoryEntry(state)
                        fragment.messageAdapter.notifyItemChanged(position)
                    }
                }
            }
            6 -> {
                val fragment: BaseChatFragment = this.target as ChatbotChatFragment
                val messageIndex = this.argument
                val fileInfo = this.payload as ChatbotMessage
                val adapter = fragment.messageAdapter
                if (adapter != null) {
                    val position = adapter.findPositionByHistory(messageIndex, fileInfo.id)
                    val item: BaseMessageItem<*>? = fragment.messageAdapter.getItem(position)
                    if (item != null) {
                        // Reads the row's current chatbot message before it is replaced; the cast
                        // assumes the row already holds a ChatbotMessage.
                        val data = (item.historyEntry as HistoryEntryData<*>).data as ChatbotMessage
                        // A selected suggestion is cleared only when the old message had
                        // suggestions and a suggestion is currently selected; the check looks at
                        // the old data, not at the incoming message.
                        if (!CollectionUtils2.isEmptyCollection(ChatbotChatMessageCache.getInstance().getSuggestions(data)) && !TextUtils.isEmpty(fragment.selectedSuggestion)) {
                            fragment.selectedSuggestion = null
                        }
                        item.setHistoryEntry(HistoryEntryData(item.historyEntry, fileInfo))
                        fragment.messageAdapter.notifyItemChanged(position)
                    }
                }
            }
            7 -> {
                val finalNumbers = this.target as Set<*>
                val text = this.argument
                val e = this.payload as EventCallback
                // The starter wraps the event callback and is handed to resolveUris together with
                // the numbers.
                val starter = GroupChatStarter(e)
                // The Int argument is passed through unchanged as the SIM slot, always with the MMS
                // schema.
                BroadcastSender.resolveUris(finalNumbers, URI.Schema.SCHEMA_MMS, text, starter)
            }
            8 -> {
                val broadcastChatRevokeHandler = this.target as BroadcastChatRevokeHandler
                val revokeState = this.payload as URI
                val revokeChatState = this.argument
                UiLog.debug("BroadcastChatRevokeHandler", "notifyRevokeStatusChanged.runnable", "revokeState=" + revokeState + " revokeChatState=" + revokeChatState)
                // The handler's listener is cast to the concrete manager, so a listener of any
                // other type throws here.
                val revokeWithFallbackManager = broadcastChatRevokeHandler.listener as RevokeWithFallbackManagerImpl
                revokeWithFallbackManager.onRevokedStatusChanged(revokeState, revokeChatState)
            }
            9 -> {
                val singleChatRevokeHandler = this.target as SingleChatRevokeHandler
                val revokeState = this.payload as URI
                val revokeChatState = this.argument
                UiLog.debug("SingleChatRevokeHandler", "notifyRevokeStatusChanged.runnable", "revokeState=" + revokeState + " revokeChatState=" + revokeChatState)
                // Same routing as opcode 8, taken from the handler's callback instead of its
                // listener.
                val revokeWithFallbackManager = singleChatRevokeHandler.callback as RevokeWithFallbackManagerImpl
                revokeWithFallbackManager.onRevokedStatusChanged(revokeState, revokeChatState)
            }
            10 -> {
                val controller = this.target as SmsLatchingControllerImpl
                val smsLatchingOption = this.argument
                val uri = this.payload as URI
                // Subscriptions are activated only for option 1, but every option, 1 included,
                // marks the URI as handled afterwards.
                if (smsLatchingOption == 1) {
                    UiLog.debug("LatchingControllerImpl", "processSmsLatchingOptionForUri.runnable", "Only need to activate for mode=" + smsLatchingOption + " for uri=" + uri)
                    controller.activateSubscriptions(uri)
                }
                controller.markEntryHandled(uri)
            }
            11 -> {
                val fragment = this.target as BaseChatFragment
                // The list is changed in place, so the caller's list also loses the duplicates and
                // call anchors removed below.
                val entriesAdded = this.payload as MutableList<HistoryEntry>
                // Bit 1 marks entries loaded above the first row and bit 2 entries loaded below
                // the last row, as the Up and Down log names show; both bits may be set, and zero
                // skips both cleanup passes.
                val noMoreTypes = this.argument
                // Only when loading upward (bit value 1) with new entries: a leading adapter item
                // whose layout id equals requestCode (the top entry's: 21, a group chat's info row)
                // is removed first. It is put back at the top further down if getTopEntry returns one.
                if (!entriesAdded.isEmpty() && (Bits.intersects(noMoreTypes.toLong(), 1L) && fragment.messageAdapter.getItem(0)?.getLayoutResId() == fragment.requestCode)) {
                    fragment.messageAdapter.removeAt(0)
                    fragment.messageAdapter.notifyItemRemoved(0)
                }
                if (noMoreTypes != 0) {
                    val flags = noMoreTypes.toLong()
                    if (Bits.intersects(flags, 1L)) {
                        // After any removal of the info row above, row 0 is compared with the tail
                        // of the new entries.
                        val previousItem: BaseMessageItem<*>? = fragment.messageAdapter.getItem(0)
                        if (previousItem != null) {
                            val firstItemEntry: HistoryEntry = previousItem.historyEntry
                            // Walks backward from the end and removes each entry whose history id
                            // equals row 0's, stopping at the first that differs. Example: new
                            // entries a, b, c, c with row 0 holding c lose both trailing c entries
                            // and leave a, b; a c earlier in the list would be kept.
                            val it = entriesAdded.listIterator(entriesAdded.size)
                            while (it.hasPrevious()) {
                                val he = it.previous()
                                if (he.historyId != firstItemEntry.historyId) break
                                UiLog.warn("BaseChatFragmentUtils", "removeExistentEntriesUp", "removeExistentEntries. Removing a repeated entry: " + he.historyId.entryId)
                                it.remove()
                            }
                        }
                    }
                    if (Bits.intersects(flags, 2L)) {
                        // Mirrors the upward pass: the last row is compared with the head of the
                        // new entries, and matching entries are removed from the front until one
                        // differs.
                        val lastItem: BaseMessageItem<*>? = fragment.messageAdapter.getItem(fragment.messageAdapter.itemCount - 1)
                        if (lastItem != null) {
                            val firstItemEntry: HistoryEntry = lastItem.historyEntry
                            val it = entriesAdded.listIterator()
                            while (it.hasNext()) {
                                val he = it.next()
                                if (he.historyId != firstItemEntry.historyId) break
                                UiLog.warn("BaseChatFragmentUtils", "removeExistentEntriesDown", "removeExistentEntries. Removing a repeated entry: " + he.historyId.entryId)
                                it.remove()
                            }
                        }
                    }
                }
                // Second pass over the call anchors: entry types 32 and 16 are compared only when
                // they wrap the same Call. In that case the matching new entry (last when loading
                // up, first when loading down) is removed from entriesAdded, and the log names it an
                // ENTRY_CALL_ANCHOR_END.
                if (noMoreTypes != 0) {
                    val flags = noMoreTypes.toLong()
                    if (Bits.intersects(flags, 1L)) {
                        val firstItem: BaseMessageItem<*>? = fragment.messageAdapter.getItem(0)
                        val firstItemEntry: HistoryEntry? = if (firstItem != null) firstItem.historyEntry else null
                        // Example: row 0 is a type 32 entry for call X and the last new entry is a
                        // type 16 entry for the same call X, so that last entry is dropped; a type
                        // 16 entry for another call stays.
                        if (firstItemEntry != null && !entriesAdded.isEmpty() && firstItemEntry.historyId.entryType == 32) {
                            val lastNewLoadedEntry = entriesAdded[entriesAdded.size - 1]
                            if (lastNewLoadedEntry.historyId.entryType == 16 && ((firstItemEntry as HistoryEntryData<*>).data as Call) == ((lastNewLoadedEntry as HistoryEntryData<*>).data as Call)) {
                                UiLog.debug("BaseChatFragmentUtils", "removeUnneededEntriesUp", "removeInvalidEntries. An ENTRY_CALL_ANCHOR_END entry will be discarded")
                                entriesAdded.removeAt(entriesAdded.size - 1)
                            }
                        }
                    }
                    if (Bits.intersects(flags, 2L)) {
                        val messageAdapter = fragment.messageAdapter
                        val lastItem: BaseMessageItem<*>? = messageAdapter.getItem(messageAdapter.getItemCount() - 1)
                        val lastItemEntry: HistoryEntry? = if (lastItem != null) lastItem.historyEntry else null
                        // Downward the roles swap: the last row must be type 16 and the first new
                        // entry type 32 for the same call.
                        if (lastItemEntry != null && !entriesAdded.isEmpty() && lastItemEntry.historyId.entryType == 16) {
                            val firstNewLoadedEntry = entriesAdded[0]
                            if (firstNewLoadedEntry.historyId.entryType == 32 && ((lastItemEntry as HistoryEntryData<*>).data as Call) == ((firstNewLoadedEntry as HistoryEntryData<*>).data as Call)) {
                                UiLog.debug("BaseChatFragmentUtils", "removeUnneededEntriesDown", "removeInvalidEntries. An ENTRY_CALL_ANCHOR_END entry will be discarded")
                                entriesAdded.removeAt(0)
                            }
                        }
                    }
                }
                // The cleanup above may empty the list, and only a non-empty remainder reaches
                // processEntriesAdded.
                if (!entriesAdded.isEmpty()) {
                    fragment.processEntriesAdded(entriesAdded)
                }
                // getTopEntry receives the same flags. Its item is inserted at row 0 only when row
                // 0 does not already have the requestCode layout, so this step does not add a
                // second copy of that row.
                val previousSelect: BaseMessageItem<*>? = fragment.getTopEntry(noMoreTypes)
                if (previousSelect != null) {
                    val messageAdapter = fragment.messageAdapter
                    // The flag is true only when the adapter exists, is not empty and row 0 has
                    // the requestCode layout.
                    val selectedPositionPrevious = messageAdapter != null && !messageAdapter.isEmpty() && fragment.messageAdapter.getItem(0)?.getLayoutResId() == fragment.requestCode
                    if (!selectedPositionPrevious) {
                        fragment.messageAdapter.messages.add(0, previousSelect)
                        fragment.messageAdapter.notifyItemInserted(0)
                    }
                }
                // The loading flag is cleared before processPendingEntries is called, so that call
                // runs with loading already off and after the list has been merged.
                fragment.loadingHistory = false
                fragment.processPendingEntries()
            }
            12 -> {
                val fragment = this.target as BaseChatFragment
                val requestCode = this.argument
                val data = this.payload as Intent
                // If the fragment is no longer alive, the result is ignored.
                if (CompatUtils.isFragmentAlive(fragment)) {
                    val inputFragment: ChatInputFragment? = fragment.chatInputFragment
                    // When the composer already holds attachments or text and the helper accepts
                    // the result as a composer attachment, only a log line is written; otherwise
                    // the result is sent according to its request code.
                    if (inputFragment != null && inputFragment.hasAttachmentsOrTextPending() && ChatUtils2.handleComposerAttachmentResult(requestCode, data, QuickShareHandler(fragment))) {
                        UiLog.debug(fragment.logTag, "quickShareActionSend.post", "Sending quickshare as mms attachment")
                    } else {
                        // The SMS check and the send options both come from the loader's current
                        // tech, and the options fall back to 0 when there is no loader or tech.
                        val isSMS = TechUtils.isSmsTech(fragment.loader?.currentTech)
                        val sendOptions = fragment.loader?.currentTech?.type ?: 0
                        // selectionIndex stays -1 when there is no input fragment.
                        var selectionIndex = -1
                        if (inputFragment != null) {
                            selectionIndex = inputFragment.selectionIndex
                        }
                        // Codes 2, 6 and 20 send only when shouldSkipSend returns false, code 14
                        // shares the location without that check, and any other code is only
                        // logged as unsupported.
                        when (requestCode) {
                            2 -> {
                                if (!fragment.shouldSkipSend(isSMS)) {
                                    fragment.startFileTransferFromCamera(data, sendOptions, selectionIndex, "")
                                }
                            }
                            6 -> {
                                if (!fragment.shouldSkipSend(isSMS)) {
                                    fragment.sendFileTransfer(data, sendOptions, selectionIndex)
                                }
                            }
                            14 -> {
                                fragment.handleLocationShare(data, isSMS, true)
                            }
                            20 -> {
                                if (!fragment.shouldSkipSend(isSMS)) {
                                    fragment.startFileTransferSticker(data, sendOptions, selectionIndex)
                                }
                            }
                            else -> {
                                UiLog.warn(fragment.logTag, "quickShareActionSend.post", "request code=" + requestCode + " is not supported as quick share")
                            }
                        }
                    }
                }
            }
            13 -> {
                val fragment = this.target as ChatListBaseFragment
                val realUri = this.payload as URI
                val messageCount = this.argument
                val adapter = fragment.adapter
                UiLog.debug("ChatListAdapter", "updateChatListEntry", "uri=" + realUri + "; messageCount=" + messageCount)
                // The unread count is set on the entry found for the URI, then the entry's
                // position is searched over the whole range from 0 to the entry count and that row
                // is notified; if no entry matches, nothing changes.
                val entry: ChatListEntryBase? = adapter!!.findEntryByConversationId(realUri)
                if (entry != null) {
                    entry.unreadCount = messageCount
                    val positionToUpdate = adapter!!.indexOfConversationFrom(realUri, 0, adapter!!.entries.size)
                    adapter!!.notifyItemChanged(positionToUpdate)
                }
            }
            14 -> {
                val fragment = this.target as ChatListBaseFragment
                val entries = this.payload as List<ChatListEntryBase>
                val position = this.argument
                // refreshEntries(false) runs before either path, and the replace path calls it
                // again once the new entries are in place.
                fragment.refreshEntries(false)
                // A positive argument appends the entries to the list (after the previous page's
                // load-more row); zero or less replaces the list and redraws it fully. The loading
                // state ends in both cases.
                if (position > 0) {
                    // The trailing entry is removed before the append, so the new page follows
                    // directly after the last existing entry.
                    fragment.removeTrailingEntry()
                    fragment.adapter!!.appendChatEntries(entries)
                } else {
                    fragment.adapter!!.setChatEntries(entries)
                    fragment.refreshEntries(false)
                    fragment.adapter!!.safeNotifyDataSetChanged()
                }
            }
            15 -> {
                val fragment: BaseChatFragment = this.target as BroadcastChatFragment
                val status = this.argument
                val state = this.payload as UIChatMessage
                val adapter = fragment.messageAdapter
                if (adapter != null) {
                    // Same lookup as opcode 5, but the whole neighborhood is refreshed instead of
                    // only the changed row.
                    val position = adapter.findPositionByHistory(status, state.chatMessage.id)
                    val item: BaseMessageItem<*>? = fragment.messageAdapter.getItem(position)
                    if (item != null) {
                        item.updateHistoryEntry(state)
                        fragment.refreshNeighbors(item, position)
                    }
                }
            }
            16 -> {
                val fragment: BaseChatFragment = this.target as BroadcastChatFragment
                val status = this.argument
                val fileInfo = this.payload as FileTransferInfo
                val adapter = fragment.messageAdapter
                if (adapter != null) {
                    // Same update as opcode 4, for a broadcast chat.
                    val position = adapter.findPositionByHistory(status, fileInfo.id)
                    val item: BaseMessageItem<*>? = fragment.messageAdapter.getItem(position)
                    if (item != null) {
                        item.setHistoryEntry(HistoryEntryData(item.historyEntry, fileInfo))
                        fragment.refreshNeighbors(item, position)
                    }
                }
            }
            17 -> {
                val fragment: BaseChatFragment = this.target as GroupChatFragment
                val status = this.argument
                val state = this.payload as UIChatMessage
                val adapter = fragment.messageAdapter
                if (adapter != null) {
                    // Same update as opcode 15, for a group chat.
                    val position = adapter.findPositionByHistory(status, state.chatMessage.id)
                    val item: BaseMessageItem<*>? = fragment.messageAdapter.getItem(position)
                    if (item != null) {
                        item.updateHistoryEntry(state)
                        fragment.refreshNeighbors(item, position)
                    }
                }
            }
            18 -> {
                val fragment: BaseChatFragment = this.target as GroupChatFragment
                val status = this.argument
                val fileInfo = this.payload as FileTransferInfo
                val adapter = fragment.messageAdapter
                if (adapter != null) {
                    // Same update as opcode 16, for a group chat.
                    val position = adapter.findPositionByHistory(status, fileInfo.id)
                    val item: BaseMessageItem<*>? = fragment.messageAdapter.getItem(position)
                    if (item != null) {
                        item.setHistoryEntry(HistoryEntryData(item.historyEntry, fileInfo))
                        fragment.refreshNeighbors(item, position)
                    }
                }
            }
            19 -> {
                val fragment: BaseChatFragment = this.target as GroupMmsChatFragment
                val status = this.argument
                val state = this.payload as UIChatMessage
                val adapter = fragment.messageAdapter
                if (adapter != null) {
                    // Same update as opcode 15, for a group MMS chat.
                    val position = adapter.findPositionByHistory(status, state.chatMessage.id)
                    val item: BaseMessageItem<*>? = fragment.messageAdapter.getItem(position)
                    if (item != null) {
                        item.updateHistoryEntry(state)
                        fragment.refreshNeighbors(item, position)
                    }
                }
            }
            20 -> {
                val fragment: BaseChatFragment = this.target as GroupMmsChatFragment
                val status = this.argument
                val fileInfo = this.payload as FileTransferInfo
                val adapter = fragment.messageAdapter
                if (adapter != null) {
                    // Same update as opcode 16, for a group MMS chat.
                    val position = adapter.findPositionByHistory(status, fileInfo.id)
                    val item: BaseMessageItem<*>? = fragment.messageAdapter.getItem(position)
                    if (item != null) {
                        item.setHistoryEntry(HistoryEntryData(item.historyEntry, fileInfo))
                        fragment.refreshNeighbors(item, position)
                    }
                }
            }
            21 -> {
                val fragment: BaseChatFragment = this.target as SingleChatFragment
                val status = this.argument
                val fileInfo = this.payload as FileTransferInfo
                val adapter = fragment.messageAdapter
                if (adapter != null) {
                    // Same update as opcode 16, for a single chat.
                    val position = adapter.findPositionByHistory(status, fileInfo.id)
                    val item: BaseMessageItem<*>? = fragment.messageAdapter.getItem(position)
                    if (item != null) {
                        item.setHistoryEntry(HistoryEntryData(item.historyEntry, fileInfo))
                        fragment.refreshNeighbors(item, position)
                    }
                }
            }
            22 -> {
                val fragment: BaseChatFragment = this.target as SingleChatFragment
                val status = this.argument
                val state = this.payload as UIChatMessage
                val adapter = fragment.messageAdapter
                if (adapter != null) {
                    val position = adapter.findPositionByHistory(status, state.chatMessage.id)
                    val item: BaseMessageItem<*>? = fragment.messageAdapter.getItem(position)
                    if (item != null) {
                        item.updateHistoryEntry(state)
                        // Unlike opcodes 15, 17 and 19, a single chat message state change
                        // notifies only the changed row.
                        fragment.messageAdapter.notifyItemChanged(position)
                    }
                }
            }
            23 -> {
                val fragment: BaseChatFragment = this.target as SingleChatFragment
                val messageIndex = this.argument
                val fileInfo = this.payload as ChatbotMessage
                val adapter = fragment.messageAdapter
                if (adapter != null) {
                    val position = adapter.findPositionByHistory(messageIndex, fileInfo.id)
                    val item: BaseMessageItem<*>? = fragment.messageAdapter.getItem(position)
                    if (item != null) {
                        // Same as opcode 6 without the suggestion check: the row's entry is
                        // rewrapped around the new chatbot message and only that row is notified.
                        item.setHistoryEntry(HistoryEntryData(item.historyEntry, fileInfo))
                        fragment.messageAdapter.notifyItemChanged(position)
                    }
                }
            }
            24 -> {
                val listEntry = this.target as ChatListEntryBase
                val fragment = this.payload as ChatListBaseFragment
                val flags = this.argument
                // The long-pressed search result opens its chat at the entry's offset, with the search text.
                val searchCriteria = if (fragment.isSearching()) fragment.searchQueryText else null
                // The int argument is passed through as the second parameter, and every remaining
                // parameter is fixed at false or null.
                fragment.openChatWithGroupCheck(listEntry.uri, flags, searchCriteria, false, null, null, false)
            }
            25 -> {
                val fragment = this.target as SingleChatComposerFragment
                val message = this.argument
                val uri = this.payload as URI
                // When isBusy() returns true, the result is redirected to the fragment; otherwise
                // the delivery-not-available dialog is built and shown.
                if (ChatFileTransferUtils.isBusy()) {
                    fragment.redirectResult(message, uri)
                } else {
                    UiLog.debug(fragment.logTag, "showFileTransferDeliveryNotAvailableDialog", "delivery is not available for chatType=" + message + " uri=" + uri)
                    // The URI and the chat type go into one bundle, attached both to the positive
                    // action and as the cancel data, so either way of closing the dialog carries
                    // the same values.
                    val data = BundleParcel.createEmpty()
                    data.putSerializable("sg.caltevia.tpg4gvoice.URI", uri)
                    data.putSerializable("sg.caltevia.tpg4gvoice.CHAT_TYPE", message)
                    val builder = WmcDialog.builder("sg.caltevia.tpg4gvoiceCHAT_FILE_TRANSFER_DELIVERY_NOT_AVAILABLE")
                    builder.setTitle(2131886613)
                    builder.setMessage(2131886612)
                    val positiveAction = DialogAction.positive()
                    positiveAction.setTitleRes(2131887009)
                    positiveAction.setData(data)
                    builder.addAction(positiveAction)
                    builder.setCancelData(data)
                    unnamed.showDialog(fragment, builder.build())
                }
            }
            26 -> {
                val fragment = this.target as SingleChatComposerFragment
                val message = this.argument
                val uri = this.payload as Intent
                // Quick share is tried only when it is available. If it is not, or if the helper
                // does not accept the result, the data goes to onActivityResult with result code
                // -1, Android's RESULT_OK.
                if (fragment.isQuickShareAvailable && ChatUtils2.handleComposerAttachmentResult(message, uri, ForwardingListener(fragment))) {
                    UiLog.debug(fragment.logTag, "onQuickShareSend.post", "Sending quickshare as mms attachment")
                } else {
                    fragment.onActivityResult(message, -1, uri)
                }
            }
            27 -> {
                val exporter = this.target as AppDataExporter
                val filterBy = this.argument
                val request = this.payload as ExportRequest2
                // The files are collected with the int argument as filter, and an empty list skips
                // zipping and counts as a failure.
                val files: List<File> = exporter.collectFiles(filterBy)
                val delegate = request.delegate as ExportDebugFilesAction
                var extracted = true
                // zipPath is set only once a zip is attempted, and it is used only while extracted
                // is still true, which requires the zip to have succeeded.
                var zipPath = ""
                if (files.isEmpty()) {
                    UiLog.warn("Utils", "extractApplicationInfo", "No files to extract")
                    extracted = false
                } else {
                    val prefix = AppUtils.buildTimestampedName()
                    val directory = StorageManager.getInstance().applicationInfoPath
                    // The zip name is a timestamped prefix followed by _AppData.zip, inside the
                    // application info directory.
                    val absolutePath = File(directory, prefix + "_AppData.zip").absolutePath
                    zipPath = absolutePath
                    val file = File(absolutePath)
                    // On success the DebugToolsManager instance is asked to delete files with the
                    // fixed value 511; on failure extracted turns false and the error is logged
                    // below.
                    if (ZipUtils.zipFiles(file, files)) {
                        UiLog.debug("Utils", "extractApplicationInfo", files.size.toString() + " files extracted to " + absolutePath + " (" + file.length() + " bytes)")
                        (DebugToolsManager.getInstance() as AppDataExporter).deleteFiles(511)
                    } else {
                        UiLog.error("Utils", "extractApplicationInfo", "Failed preparing the app data file")
                        extracted = false
                    }
                }
                if (!extracted) {
                    UiLog.error(delegate.screen.logTag, "getSettingExtractAppInfo.onPress.loadFilesToExport", "Failed to extract Application Info")
                } else {
                    // The share points to the zip written above.
                    val absolutePath = zipPath
                    val screen = delegate.screen
                    // The share runs on the screen's UI thread and only while the screen is alive;
                    // otherwise the zip is written but not shared.
                    if (CompatUtils.isFragmentAlive(screen)) {
                        delegate.screen.runOnUiThread(ActionRunnable12(delegate, absolutePath))
                    }
                }
            }
            28 -> {
                // Recipients come from payload, flags from argument and the callback from target,
                // matching the reversed storage in the opcode 28 constructor.
                RecipientHandlers.processRecipients(this.payload as List<RawRecipient>, this.argument, this.target as ContactListCallback)
            }
            else -> {
                // Runs for opcode 29 and for any opcode not matched above.
                val fragment = this.target as ProfileOtherInfoFragment
                val index = this.argument
                val selections = this.payload as IntArray
                // The index runs over the first container, then the second, then the trailing text field
                val field = fragment.view!!.findViewById<FieldViewContainer>(2131362610)
                // Example: with 3 children in the first container and 2 in the second, index 4
                // focuses child 1 of the second container, index 5 focuses the text field, and
                // index 6 or more focuses nothing.
                if (index >= field.childCount) {
                    val index2 = index - field.childCount
                    val field2 = fragment.view!!.findViewById<FieldViewContainer>(2131362609)
                    if (index2 >= field2.childCount) {
                        val index3 = index2 - field2.childCount
                        val d = fragment.view!!.findViewById<EditText>(2131362117)
                        if (index3 == 0) {
                            d.requestFocus()
                        }
                    } else {
                        (field2.getChildAt(index2) as FieldViewBase).clearEditText.requestFocus()
                    }
                } else {
                    (field.getChildAt(index) as FieldViewBase).clearEditText.requestFocus()
                }
                // After focusing, the spinner in the last child of each container is set from
                // selections[0] and selections[1], so the array must hold at least two values.
                val field3 = fragment.view!!.findViewById<FieldViewContainer>(2131362610)
                (field3.getChildAt(field3.childCount - 1) as FieldViewBase).spinner.setSelection(selections[0])
                val fv = fragment.view!!.findViewById<FieldViewContainer>(2131362609)
                (fv.getChildAt(fv.childCount - 1) as FieldViewBase).spinner.setSelection(selections[1])
            }
        }
    }
}
