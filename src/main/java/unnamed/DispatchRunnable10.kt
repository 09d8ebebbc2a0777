/*
 * Packs a target object, one argument and an integer type code into a single Runnable, so one
 * class can carry many different deferred UI, call and chatbot actions. Each public constructor
 * fixes the code from its pair of parameter types, and run switches on that code, casts target and
 * data back to those types and performs that case's action. Most cases refresh or bind views,
 * while others update chatbot subscription state, menu levels or file transfer caches. In most
 * cases a null target fails when the runnable executes, not when it is built.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.Location
import com.dortatra.wcl.URI
import com.calmetra.wmc.uicomponents.font.FontTextView
import java.util.concurrent.CountDownLatch
import sg.caltevia.tpg4gvoice.calls.ui.CallsTab
import sg.caltevia.tpg4gvoice.chatbots.ChatbotsManager
import unnamed.ChatbotChipsHolder.ChipListAdapter

/**
 * type selects the branch in run, target is the object acted on and data is its argument; both are
 * held as Any? and cast back there. The primary constructor is private, so every instance comes
 * from a secondary constructor whose code matches the casts in its branch.
 */
class DispatchRunnable10 private constructor(val type: Int,
                                             val target: Any?,
                                             val data: Any?
) : Runnable {

    /**
     * Several overloads share a first parameter type and differ only in the second, so the static
     * type of the second argument decides the code: a Location gives 25 and a Chatbot (next line)
     * gives 24.
     */
    constructor(message: ChatbotLocationMessage?, location: Location?) : this(25, message, location)

    constructor(message: ChatbotLocationMessage?, chatbot: Chatbot?) : this(24, message, chatbot)

    constructor(message: ChatbotStickerMessage?, chatbot: Chatbot?) : this(26, message, chatbot)

    constructor(item: ChatbotMessageTextItem?, chatMessage: ChatMessage?) : this(27, item, chatMessage)

    constructor(item: ChatbotMessageTextItem?, chatbot: Chatbot?) : this(28, item, chatbot)

    constructor(fragment: BaseFragment?, serviceId: String?) : this(12, fragment, serviceId)

    constructor(card: ChatbotMessageCard?, chatbot: Chatbot?) : this(29, card, chatbot)

    constructor(message: ChatbotAudioMessage?, chatbot: Chatbot?) : this(15, message, chatbot)

    /**
     * A FileTransferInfo gives code 16, which stores it directly; a HistoryID (next line) gives
     * code 17, which loads the entry first.
     */
    constructor(cache: ChatbotChatMessageCache?, fileTransferInfo: FileTransferInfo?) : this(16, cache, fileTransferInfo)

    constructor(cache: ChatbotChatMessageCache?, historyId: HistoryID?) : this(17, cache, historyId)

    constructor(item: FileTransferChatItem<*>?, fileTransferInfo: FileTransferInfo?) : this(18, item, fileTransferInfo)

    /**
     * Code 9 is the subscribe-timeout path for a message; code 8 (next line) handles a capability
     * update.
     */
    constructor(manager: ChatbotsManagerImpl?, chatMessage: ChatMessage?) : this(9, manager, chatMessage)

    constructor(manager: ChatbotsManagerImpl?, capabilityInfo: TransferInfo?) : this(8, manager, capabilityInfo)

    constructor(entry: CallDetailEnrichCallEntry?, fileTransferInfo: FileTransferInfo?) : this(7, entry, fileTransferInfo)

    constructor(fragment: VideoCallFragment?, viewGroup: ViewGroup?) : this(3, fragment, viewGroup)

    constructor(adapter: ChipListAdapter?, peer: URI?) : this(13, adapter, peer)

    constructor(adapter: ContactsDialerAdapter?, items: List<*>?) : this(5, adapter, items)

    constructor(message: ChatbotEmojiMessage?, chatMessage: ChatMessage?) : this(19, message, chatMessage)

    constructor(message: ChatbotEmojiMessage?, chatbot: Chatbot?) : this(20, message, chatbot)

    constructor(fragment: ChatbotDetailsFragment?, serviceId: String?) : this(11, fragment, serviceId)

    constructor(message: ChatbotFileTransferMessage?, chatbot: Chatbot?) : this(21, message, chatbot)

    /**
     * The badge text may be null or empty; code 4 treats both as a request to hide the badge.
     */
    constructor(callsTab: CallsTab?, badgeText: String?) : this(4, callsTab, badgeText)

    constructor(message: ChatbotGeneralCardMessage?, chatbot: Chatbot?) : this(22, message, chatbot)

    /**
     * Code 10 treats this list as the new root level of the persistent menu.
     */
    constructor(fragment: PersistentMenuFragment?, suggestions: List<*>?) : this(10, fragment, suggestions)

    constructor(view: AudioMessageView?, chatbot: Chatbot?) : this(23, view, chatbot)

    constructor(task: SettingsFragment2.CallDurationTask?, callBase: CallBase?) : this(2, task, callBase)

    constructor(fragment: OngoingCallActionsFragment?, uri: URI?) : this(1, fragment, uri)

    /**
     * Codes 0 and 1 both act on OngoingCallActionsFragment; the type of the second argument,
     * TabStyle or URI, picks between them.
     */
    constructor(fragment: OngoingCallActionsFragment?, tabStyle: TabStyle?) : this(0, fragment, tabStyle)

    override fun run() {
        // Any code without its own branch, including 29 from the ChatbotMessageCard constructor,
        // falls through to the else branch at the end.
        when (type) {
            0 -> {
                // The style is cast to a non-null TabStyle, so a null style throws here rather
                // than reaching showCallStatusIndicator.
                val fragment = target as OngoingCallActionsFragment?
                fragment!!.showCallStatusIndicator(data as TabStyle)
            }
            1 -> {
                val callsFragment = target as OngoingCallActionsFragment
                val peerUri = data as URI
                // The action only goes ahead while the dialog with this tag is still showing. If
                // it was dismissed before this ran, only a debug line is logged and the call
                // action is dropped.
                if (!unnamed.isDialogVisible(callsFragment, "sg.caltevia.tpg4gvoice.CALLS_CALL_FROM_CALL_SCREEN")) {
                    UiLog.debug(callsFragment!!.logTag, "fetchPeerCapabilities.fetchCapabilities.runOnUiThread", "dialog already dismissed")
                    return
                }
                callsFragment!!.handleCallAction(peerUri, false)
            }
            2 -> {
                val durationTask = target as SettingsFragment2.CallDurationTask?
                val callBase = data as CallBase?
                if (durationTask!!.fragment.getView() != null) {
                    durationTask.fragment.audioStateView.text = DateTimeUtils.formatDuration(UiHelper.getCallStateCode(callBase))
                }
            }
            3 -> {
                val videoCallFragment = target as VideoCallFragment?
                val viewGroup = data as ViewGroup?
                val mode = VideoCallFragment.DEFAULT_MODE
                // The drag bounds span the full display width and the display height minus a
                // dimension resource. For a 1080x2340 display and a 168 px dimension they become
                // 0, 0, 1080, 2172.
                val displaySize = CoreUtils.getDeviceDisplaySize(viewGroup!!.context)
                val heightPx = videoCallFragment!!.resources.getDimensionPixelSize(2131165382)

                // Kotlin's indexed assignment turns this line into dragBounds.set(0, 0,
                // displaySize.x, displaySize.y - heightPx), which sets all four values in one
                // call.
                videoCallFragment.pipTouchListener!!.dragBounds[0, 0, displaySize.x] = displaySize.y - heightPx
            }
            4 -> {
                val callsTab = target as CallsTab?
                val badgeText = data as String?
                val unused = CallsTab.NONE
                val textView: TextView = callsTab!!.findViewById(2131363244)
                // TextUtils.isEmpty is true for both null and an empty string, so either one hides
                // the badge and returns before setText runs.
                if (TextUtils.isEmpty(badgeText)) {
                    textView.visibility = View.GONE
                    return
                }
                // The text is written before the view is made visible, so the badge appears
                // already holding the new value.
                textView.setText(badgeText)
                textView.setVisibility(View.VISIBLE)
            }
            5 -> {
                val adapter = target as ContactsDialerAdapter?
                adapter!!.items = data as MutableList<BaseContactListItem>
                val listener = adapter.listener
                // Without a listener the items are still replaced, but nothing is notified or
                // redrawn.
                if (listener != null) {
                    // The listener is cast to CallsDialerFragment; a listener of any other type
                    // makes this cast throw.
                    val dialerFragment = listener as CallsDialerFragment
                    dialerFragment.contactsAdapter!!.notifyDataSetChanged()
                    if (dialerFragment.getView() != null) {
                        // The empty-state view is shown when the adapter has zero items and hidden
                        // otherwise. The getView check above keeps requireView from throwing after
                        // the view is gone.
                        dialerFragment.requireView().findViewById<View>(2131363185).visibility = if (dialerFragment.contactsAdapter!!.itemCount == 0) View.VISIBLE else View.GONE
                    }
                }
            }
            7 -> {
                val callDetailEnrichCallEntry = target as CallDetailEnrichCallEntry?
                val fileTransferInfo = data as FileTransferInfo?
                callDetailEnrichCallEntry!!.hideAttachmentIcon()
                // The progress bar (starting at 0) and the action icon are shown unless the file
                // is both an MMS type and on xMS tech; failing either test is enough to show them.
                if (!MediaTypes.isMmsType(fileTransferInfo!!.fileType) || !TechUtils.isXmsTech(fileTransferInfo.tech)) {
                    callDetailEnrichCallEntry.showProgressBar(0)
                    callDetailEnrichCallEntry.showActionIcon(fileTransferInfo)
                }
                UiLog.debug(callDetailEnrichCallEntry.tag, "acceptClickListener.requestPermission", "acceptFileTransfer id=" + fileTransferInfo.id + ";path=" + fileTransferInfo.filePath)
                // The accept request for the transfer id is sent after the UI changes above,
                // whichever branch was taken.
                COMLibApp.comLibInstance().apis().genericFileTransfer().accept(fileTransferInfo.id)
                // A transfer that qualifies for auto-accept also sends a notice to the entry's
                // callback, in addition to the explicit accept above.
                if (ChatFileTransferUtils.shouldAutoAcceptTransfer(fileTransferInfo)) {
                    ChatFileTransferUtils.showAutoAcceptNotice(callDetailEnrichCallEntry.callback)
                }
            }
            8 -> {
                val chatbotsManagerImpl = target as ChatbotsManagerImpl?
                val capabilityInfo = data as TransferInfo?
                if (!capabilityInfo!!.isChatbot) {
                    // An empty cache returns at once, before the URI is converted to a service id.
                    if (chatbotsManagerImpl!!.subscribeStateCache.size() == 0) {
                        return
                    }
                    if (!chatbotsManagerImpl.subscribeStateCache.containsKey(ChatbotsConverter.uriToServiceId(capabilityInfo.getUri()))) {
                        return
                    }
                }
                val serviceId = ChatbotsConverter.uriToServiceId(capabilityInfo.getUri())
                UiLog.trace("ChatbotsManagerImpl", "handleCapabilitiesChange.runnable", "Capabilities updated for serviceId: $serviceId | isBotSubscribed: ${capabilityInfo.isSent}")
                // A service id in capabilitiesPendingServiceIds marks one update to ignore. The id
                // is removed and this update is dropped, so the next update for that id is handled
                // normally.
                if (chatbotsManagerImpl!!.capabilitiesPendingServiceIds.contains(serviceId)) {
                    UiLog.trace("ChatbotsManagerImpl", "handleCapabilitiesChange.runnable", "Ignoring event: $serviceId")
                    chatbotsManagerImpl.capabilitiesPendingServiceIds.remove(serviceId)
                    return
                }
                // The subscribe state is only processed when the anonymous mode matches the token in the capabilities
                val uri = capabilityInfo.getUri()
                val anonymizationMode = chatbotsManagerImpl.getAnonymizationMode(uri)
                val canProcess: Boolean
                // An update is processed exactly when the presence of a token matches anonymous
                // mode (mode 1): a token with mode 1, or no token with any other mode. The two
                // mismatched cases are ignored.
                if (ChatbotUtils.isTokenEnabled(uri)) {
                    if (anonymizationMode == 1) {
                        UiLog.trace("ChatbotsManagerImpl", "canProcessChatbotSubscribeState", "The chat is in anonymous mode and the capabilities have the TK. isengaged update will be processed | URI: $uri")
                        canProcess = true
                    } else {
                        UiLog.trace("ChatbotsManagerImpl", "canProcessChatbotSubscribeState", "The chat is not in anonymous mode and the capabilities have the TK. isengaged update will be ignored | URI: $uri")
                        canProcess = false
                    }
                } else if (anonymizationMode != 1) {
                    UiLog.trace("ChatbotsManagerImpl", "canProcessChatbotSubscribeState", "The chat is not in anonymous mode and the capabilities don't have the TK. isengaged update will be processed | URI: $uri")
                    canProcess = true
                } else {
                    UiLog.trace("ChatbotsManagerImpl", "canProcessChatbotSubscribeState", "The chat is in anonymous mode and the capabilities don't have the TK. isengaged update will be ignored | URI: $uri")
                    canProcess = false
                }
                if (!canProcess) {
                    UiLog.trace("ChatbotsManagerImpl", "handleCapabilitiesChange.runnable", "Event should not be processed: $serviceId")
                    return
                } else {
                    // A missing cache entry means the mode was never loaded, so it is loaded from
                    // the URI; otherwise the cached mode is applied to the conversation.
                    if (chatbotsManagerImpl.anonymizationModeCache[serviceId] == null) {
                        UiLog.trace("ChatbotsManagerImpl", "handleCapabilitiesChange.runnable", "Anonymization mode not loaded yet for serviceId: $serviceId")
                        chatbotsManagerImpl.loadAnonymizationMode(capabilityInfo.getUri())
                    } else {
                        chatbotsManagerImpl.setConversationAnonymizationMode(capabilityInfo.getUri())
                    }
                    // Three paths follow: a pending subscribe, a pending unsubscribe, or neither.
                    // Each one notifies the subscribe state listeners with the service id, a state
                    // code, a flag and the pending value.
                    if (chatbotsManagerImpl.subscribingServiceIds.containsKey(serviceId)) {
                        UiLog.trace("ChatbotsManagerImpl", "handleCapabilitiesChange.runnable", "Processing pending subscribe request")
                        // The stored pending value is passed unchanged to every notification on
                        // this path. The !! relies on the containsKey check above, so a key mapped
                        // to null would throw.
                        val pendingValue: Boolean = chatbotsManagerImpl.subscribingServiceIds[serviceId]!!
                        // A start message still waiting for this service id means the subscribe
                        // request is still in progress.
                        if (chatbotsManagerImpl.startMessageServiceIds.values.contains(serviceId)) {
                            // Once the capabilities report isSent, the subscribe is complete: the
                            // start-message entries are removed, the subscribing mark is cleared,
                            // and state 0 is reported with true.
                            if (capabilityInfo.isSent) {
                                UiLog.trace("ChatbotsManagerImpl", "handleCapabilitiesChange.runnable", "Chatbot is subscribed, remove pending subscribe message request.")
                                // Removing through the iterator of the values view deletes the
                                // whole map entry. The loop keeps going, so every entry whose
                                // value is this id is removed, not just the first.
                                val iterator = chatbotsManagerImpl.startMessageServiceIds.values.iterator()
                                while (iterator.hasNext()) {
                                    if (iterator.next() == serviceId) {
                                        iterator.remove()
                                    }
                                }
                                chatbotsManagerImpl.subscribingServiceIds.remove(serviceId)
                                chatbotsManagerImpl.notifySubscribeStateListeners(serviceId, 0, true, pendingValue)
                                return
                            }
                            UiLog.trace("ChatbotsManagerImpl", "handleCapabilitiesChange.runnable", "There is a pending subscribe request. Update to subscribing state.")
                            // Not sent yet, so state 1 is reported and the subscribing mark is
                            // kept, which lets a later update complete the request.
                            chatbotsManagerImpl.notifySubscribeStateListeners(serviceId, 1, true, pendingValue)
                            return
                        }
                        // With no start message waiting, the subscribing mark is cleared before
                        // the outcome is reported: state 2 with false when not sent, state 0 with
                        // true when sent.
                        chatbotsManagerImpl.subscribingServiceIds.remove(serviceId)
                        if (!capabilityInfo.isSent) {
                            chatbotsManagerImpl.notifySubscribeStateListeners(serviceId, 2, false, pendingValue)
                            return
                        } else {
                            chatbotsManagerImpl.notifySubscribeStateListeners(serviceId, 0, true, pendingValue)
                            return
                        }
                    } else if (chatbotsManagerImpl.unsubscribingServiceIds.containsKey(serviceId)) {
                        UiLog.trace("ChatbotsManagerImpl", "handleCapabilitiesChange.runnable", "Processing pending unsubscribe request")
                        val pendingValue: Boolean = chatbotsManagerImpl.unsubscribingServiceIds[serviceId]!!
                        // This mirrors the subscribe path with the test inverted. A capability
                        // that is not sent completes the unsubscribe and reports state 2;
                        // otherwise state 3 is reported and the mark is kept.
                        if (chatbotsManagerImpl.stopMessageServiceIds.values.contains(serviceId)) {
                            if (!capabilityInfo.isSent) {
                                UiLog.trace("ChatbotsManagerImpl", "handleCapabilitiesChange.runnable", "Chatbot is unsubscribed, remove pending unsubscribe message request.")
                                val iterator = chatbotsManagerImpl.stopMessageServiceIds.values.iterator()
                                while (iterator.hasNext()) {
                                    if (iterator.next() == serviceId) {
                                        iterator.remove()
                                    }
                                }
                                chatbotsManagerImpl.unsubscribingServiceIds.remove(serviceId)
                                chatbotsManagerImpl.notifySubscribeStateListeners(serviceId, 2, true, pendingValue)
                                return
                            }
                            UiLog.trace("ChatbotsManagerImpl", "handleCapabilitiesChange.runnable", "There is a pending unsubscribe request. Update to unsubscribing state.")
                            chatbotsManagerImpl.notifySubscribeStateListeners(serviceId, 3, true, pendingValue)
                            return
                        }
                        // With no stop message waiting, the mark is cleared: not sent reports
                        // state 2 with true, and sent reports state 0 with false.
                        chatbotsManagerImpl.unsubscribingServiceIds.remove(serviceId)
                        if (!capabilityInfo.isSent) {
                            chatbotsManagerImpl.notifySubscribeStateListeners(serviceId, 2, true, pendingValue)
                            return
                        } else {
                            chatbotsManagerImpl.notifySubscribeStateListeners(serviceId, 0, false, pendingValue)
                            return
                        }
                    } else {
                        UiLog.trace("ChatbotsManagerImpl", "handleCapabilitiesChange.runnable", "Notify the current chatbot subscription state")
                        // With no request pending, the current state is reported as 2 when not
                        // sent or 0 when sent, with both flags set to true.
                        chatbotsManagerImpl.notifySubscribeStateListeners(serviceId, if (!capabilityInfo.isSent) 2 else 0, true, true)
                    }
                }
            }
            9 -> {
                val chatbotsManagerImpl = target as ChatbotsManagerImpl?
                val chatMessage = data as ChatMessage
                UiLog.debug("ChatbotsManagerImpl", "startTimeoutHandler.obtain", "Subscribe change timed out. Forcing STATE_DELIVERED to refetch the capabilities")
                // State 3 is the one the log above calls STATE_DELIVERED. It is passed with true,
                // so the timed-out message is handled as delivered and, as the log says, the
                // capabilities are fetched again.
                chatbotsManagerImpl!!.processMessageState(3, chatMessage, true)
            }
            10 -> {
                val persistentMenuFragment = target as PersistentMenuFragment?
                val suggestions = data as List<ChatbotSuggestion?>?
                val loading = CollectionUtils2.isEmptyCollection(suggestions)
                if (loading) {
                    persistentMenuFragment!!.setLoading(false)
                    return
                } else {
                    // If there is a previous selection path, it is replayed against the new menu
                    // before any reset is tried.
                    if (!CollectionUtils2.isEmptyCollection(persistentMenuFragment!!.selectionSequence)) {
                        // Rebuild the menu levels along the previous selection while it still matches the new menu
                        val menuLevels: ArrayList<List<ChatbotSuggestion?>?> = ArrayList()
                        menuLevels.add(suggestions)
                        var matched = true
                        var level = 0
                        // Each selected item must have type 0 and appear in the current level; it
                        // then adds its subSuggestions as the next level. For a root [A, B] and a
                        // selection [A, C] where C is in A's subSuggestions, the levels become
                        // [root, A.subs, C.subs].
                        val iterator: Iterator<ChatbotSuggestion> = persistentMenuFragment.selectionSequence.iterator()
                        while (true) {
                            if (iterator.hasNext()) {
                                val selected = iterator.next()
                                if (selected.type == 0 && menuLevels[level]!!.contains(selected)) {
                                    menuLevels.add(selected.subSuggestions())
                                    level++
                                    continue
                                }
                                // The first selection that fails to match leaves matched false, so
                                // the loop breaks without touching the fragment's levels.
                                matched = false
                            } else {
                                // Only a fully matched path replaces the fragment's levels and
                                // refreshes the menu, so the user stays at the same depth in the
                                // new menu.
                                persistentMenuFragment.menuLevels = menuLevels
                            }
                            if (matched) {
                                persistentMenuFragment.updateMenuItems()
                                return
                            }
                            break
                        }
                    }
                    // This is the fallback when there is no previous path or it no longer matches.
                    // If the adapter accepts the list, the menu resets to the new root level
                    // alone; if it doesn't, nothing changes.
                    if (persistentMenuFragment.adapter.canAdd(suggestions)) {
                        persistentMenuFragment.menuLevels.clear()
                        persistentMenuFragment.menuLevels.add(suggestions)
                        persistentMenuFragment.updateMenuItems()
                        return
                    }
                }
            }
            11 -> {
                val chatbotDetailsFragment = target as ChatbotDetailsFragment?
                val serviceId = data as String?
                val id = ChatbotDetailsFragment.NO_FLAGS
                // The dialog gets the anonymization mode for this service id from the singleton
                // manager, which must be a ChatbotsManagerImpl for the cast to succeed. A null
                // service id throws at !!.
                ChatbotUtils.showUnsubscribeResultDialog(chatbotDetailsFragment!!, (ChatbotsManager.getInstance() as ChatbotsManagerImpl).getAnonymizationModeByServiceId(serviceId!!))
            }
            12 -> {
                // The service id is cast to a non-null String, so a null id throws before the
                // error dialog is shown.
                val baseFragment: BaseFragment? = target as BaseFragment?
                ChatbotUtils.showUnsubscribeErrorDialog(baseFragment!!, data as String)
            }
            13 -> {
                val chipListAdapter = target as ChipListAdapter?
                val peer = data as URI?
                chipListAdapter!!.chipList.forEachIndexed { index, chip ->
                    val suggestion = chip as PriorityProvider
                    if (suggestion is StoredMessageDetails) {
                        // Each StoredMessageDetails chip's primary text is normalized in mode 1
                        // and turned into a phone-number URI. Chips whose URI can't be built are
                        // skipped.
                        val normalized: String = TextNormalizer.normalize(suggestion.primaryText2, 1)
                        val chipUri = UriUtils3.makePhoneNumberUri(normalized)
                        // Both URIs are compared by their toString(1) form, and every matching
                        // chip is refreshed at its own index, not just the first match.
                        if (chipUri != null && chipUri.toString(1) == peer!!.toString(1)) {
                            chipListAdapter.safeNotifyItemChanged(index)
                        }
                    }
                }
            }
            14 -> {
                // The bot message is handed straight to the history's event handler.
                val chatbotHistory = target as ChatbotHistory?
                val chatbotMessage = data as ChatbotMessage?
                chatbotHistory!!.onEventChatbotMessage(chatbotMessage)
            }
            15 -> {
                val chatbotAudioMessage = target as ChatbotAudioMessage?
                val chatbot = data as Chatbot
                val viewType = ChatbotAudioMessage.VIEW_TYPE
                // A null binding means the item has no bound view, so the bot card is not bound.
                // Codes 20, 21, 23, 24, 26, 28 and the else branch follow the same guard.
                val viewBinding = chatbotAudioMessage!!.binding as ChatMessageAudioIncomingBinding?
                if (viewBinding != null) {
                    chatbotAudioMessage.bindBotCard(viewBinding.senderAvatar, viewBinding.senderName, chatbot)
                }
            }
            16 -> {
                // The info is stored under its id before the listeners are told about that id, so
                // they find the new entry in the cache.
                val chatbotChatMessageCache = target as ChatbotChatMessageCache?
                val fileTransferInfo = data as FileTransferInfo?
                chatbotChatMessageCache!!.fileTransferCache.put(fileTransferInfo!!.id, fileTransferInfo)
                chatbotChatMessageCache.notifyFileTransferUpdatedListeners(fileTransferInfo.id)
            }
            17 -> {
                val chatbotChatMessageCache = target as ChatbotChatMessageCache?
                val historyId = data as HistoryID?
                val entryId = historyId!!.entryId
                val entryType = historyId.entryType
                val transferInfo: FileTransferInfo?
                // Load the entry synchronously, waiting for the callback to release the latch
                if (entryType == 2) {
                    val result = CameraIdHolder<Any?>()
                    // The latch starts at 1, and await blocks the thread running this runnable
                    // until the callback counts it down. There is no timeout.
                    val latch = CountDownLatch(1)
                    COMLibApp.comLibInstance().apis().conversation().getFileTransferInfo(HistoryLoadCallback3(result, latch, 1), entryId)
                    try {
                        UiLog.trace("ChatbotChatMessageCache", "getFileTransferInfoSync", "Locking the execution")
                        latch.await()
                    } catch (e: InterruptedException) {
                        // An interrupt is only logged. Execution continues and reads whatever the
                        // holder contains, and the null check below catches it if it is still
                        // empty.
                        UiLog.error("ChatbotChatMessageCache", "getFileTransferInfoSync", "Failed locking the execution: " + e.message)
                    }
                    UiLog.trace("ChatbotChatMessageCache", "getFileTransferInfoSync", "Thread unlocked")
                    transferInfo = result.value as FileTransferInfo?
                } else if (entryType == 16384) {
                    val result = CameraIdHolder<Any?>()
                    val latch = CountDownLatch(1)
                    // This is the same blocking pattern as the file transfer branch, with callback
                    // mode 2 and the location share query.
                    COMLibApp.comLibInstance().apis().conversation().getLocationShare(HistoryLoadCallback3(result, latch, 2), entryId)
                    try {
                        UiLog.trace("ChatbotChatMessageCache", "getLocationShareSync", "Locking the execution")
                        latch.await()
                    } catch (e: InterruptedException) {
                        UiLog.error("ChatbotChatMessageCache", "getLocationShareSync", "Failed locking the execution: " + e.message)
                    }
                    UiLog.trace("ChatbotChatMessageCache", "getLocationShareSync", "Thread unlocked")
                    transferInfo = result.value as Location?
                } else {
                    transferInfo = null
                }
                // A null result, whether from an unknown entry type, an interrupt before the
                // callback, or a callback that stored nothing, is logged and leaves the cache
                // unchanged.
                if (transferInfo == null) {
                    UiLog.error("ChatbotChatMessageCache", "loadCurrentFileTransferContent.runnable", "Failed to load file transfer info")
                    return
                }
                // This uses the same store-then-notify order as code 16, keyed by the loaded
                // entry's id.
                chatbotChatMessageCache!!.fileTransferCache.put(transferInfo.id, transferInfo)
                chatbotChatMessageCache.notifyFileTransferUpdatedListeners(transferInfo.id)
            }
            18 -> {
                val fileTransferChatItem = target as FileTransferChatItem<*>?
                val fileTransferInfo = data as FileTransferInfo
                // The item subscribes to progress before the new info is bound, so progress
                // updates are already wired when the info is shown.
                fileTransferChatItem!!.subscribeProgress()
                fileTransferChatItem.bindTransferInfo(fileTransferInfo)
            }
            19 -> {
                val chatbotEmojiMessage = target as ChatbotEmojiMessage?
                val chatMessage = data as ChatMessage
                val viewType = ChatbotEmojiMessage.VIEW_TYPE
                // The entry data is updated even when the item has no binding; only the adapter
                // refresh at the item's position needs one.
                HistoryEntryUtils.setEnrichedEntryData(chatbotEmojiMessage!!.historyEntry, chatMessage)
                if (chatbotEmojiMessage.binding as ChatMessageItemBinding12? != null) {
                    chatbotEmojiMessage.chatContext.messageAdapter.safeNotifyItemChanged(chatbotEmojiMessage.position)
                }
            }
            20 -> {
                val chatbotEmojiMessage = target as ChatbotEmojiMessage?
                val chatbot = data as Chatbot
                val viewType = ChatbotEmojiMessage.VIEW_TYPE
                // Same guard as code 15; here the status icon and time text views of the binding
                // receive the bot card.
                val viewBinding = chatbotEmojiMessage!!.binding as ChatMessageItemBinding12?
                if (viewBinding != null) {
                    chatbotEmojiMessage.bindBotCard(viewBinding.statusIcon, viewBinding.timeText, chatbot)
                }
            }
            21 -> {
                val chatbotFileTransferMessage = target as ChatbotFileTransferMessage?
                val chatbot = data as Chatbot
                val baseFlags = ChatbotFileTransferMessage.BASE_FLAGS
                val viewBinding = chatbotFileTransferMessage!!.binding as VideoContent?
                if (viewBinding != null) {
                    // The group-sender views (ChatFileTransferIncomingMessage.bind passes them to
                    // bindGroupSender): avatar and name.
                    chatbotFileTransferMessage.bindBotCard(viewBinding.contentLayout, viewBinding.selectionIcon, chatbot)
                }
            }
            22 -> {
                val chatbotGeneralCardMessage = target as ChatbotGeneralCardMessage?
                val chatbot = data as Chatbot?
                val defaultRow = ChatbotGeneralCardMessage.DEFAULT_ROW
                // Without a binding nothing happens, not even hiding the name.
                val viewBinding = chatbotGeneralCardMessage!!.binding as ChatbotGeneralCardBinding?
                if (viewBinding != null) {
                    val botName: FontTextView = viewBinding.botName
                    // Compact layout hides the bot name. Otherwise the name view is filled from
                    // the chatbot and its service id, and a null chatbot throws at !!.
                    if (chatbotGeneralCardMessage.shouldUseCompactLayout()) {
                        botName.visibility = View.GONE
                    } else {
                        chatbotGeneralCardMessage.bindBotText(botName, chatbot, chatbot!!.getServiceId())
                    }
                }
            }
            23 -> {
                val audioMessageView = target as AudioMessageView?
                val chatbot = data as Chatbot
                val defaultIndex = AudioMessageView.DEFAULT_INDEX
                val viewBinding = audioMessageView!!.binding as AudioMessageViewBinding?
                if (viewBinding != null) {
                    audioMessageView.bindBotCard(viewBinding.botAvatar, viewBinding.botName, chatbot)
                }
            }
            24 -> {
                val chatbotLocationMessage = target as ChatbotLocationMessage?
                val chatbot = data as Chatbot
                val viewType = ChatbotLocationMessage.DEFAULT_TYPE
                val viewBinding = chatbotLocationMessage!!.binding as ChatMessageLocationIncomingBinding?
                if (viewBinding != null) {
                    chatbotLocationMessage.bindBotCard(viewBinding.botAvatar, viewBinding.botName, chatbot)
                }
            }
            25 -> {
                val chatbotLocationMessage = target as ChatbotLocationMessage?
                val location = data as Location
                val viewType = ChatbotLocationMessage.DEFAULT_TYPE
                // Same order as code 19: the entry data is updated first, and the item is
                // refreshed only if it is bound.
                HistoryEntryUtils.setEnrichedEntryData(chatbotLocationMessage!!.historyEntry, location)
                if (chatbotLocationMessage.binding as ChatMessageLocationIncomingBinding? != null) {
                    chatbotLocationMessage.chatContext.messageAdapter.safeNotifyItemChanged(chatbotLocationMessage.position)
                }
            }
            26 -> {
                val chatbotStickerMessage = target as ChatbotStickerMessage?
                val chatbot = data as Chatbot
                val viewFlag = ChatbotStickerMessage.VIEW_FLAG
                val viewBinding = chatbotStickerMessage!!.binding as ChatMessageStickerIncomingBinding?
                if (viewBinding != null) {
                    chatbotStickerMessage.bindBotCard(viewBinding.checkIcon, viewBinding.titleText, chatbot)
                }
            }
            27 -> {
                val chatbotMessageTextItem = target as ChatbotMessageTextItem?
                val chatMessage = data as ChatMessage
                val viewType = ChatbotMessageTextItem.VIEW_TYPE
                // Same order as codes 19 and 25, applied to a text message item.
                HistoryEntryUtils.setEnrichedEntryData(chatbotMessageTextItem!!.historyEntry, chatMessage)
                if (chatbotMessageTextItem.binding as ChatMessageTextIncomingBinding? != null) {
                    chatbotMessageTextItem.chatContext.messageAdapter.safeNotifyItemChanged(chatbotMessageTextItem.position)
                }
            }
            28 -> {
                val chatbotMessageTextItem = target as ChatbotMessageTextItem?
                val chatbot = data as Chatbot
                val viewType = ChatbotMessageTextItem.VIEW_TYPE
                val viewBinding = chatbotMessageTextItem!!.binding as ChatMessageTextIncomingBinding?
                if (viewBinding != null) {
                    chatbotMessageTextItem.bindBotCard(viewBinding.avatar, viewBinding.senderName, chatbot)
                }
            }
            else -> {
                // This branch is reached by code 29 and by any code without its own branch. Each
                // of those is cast to ChatbotMessageCard and binds the bot card into the thumbnail
                // and sender name views when a binding exists.
                val chatbotMessageCard = target as ChatbotMessageCard?
                val chatbot = data as Chatbot
                val defaultValue = ChatbotMessageCard.DEFAULT_VALUE
                val viewBinding = chatbotMessageCard!!.binding as ChatMessageVcardIncomingBinding?
                if (viewBinding != null) {
                    chatbotMessageCard.bindBotCard(viewBinding.thumbnailImage, viewBinding.senderName, chatbot)
                }
            }
        }
    }
}
