/*
 * Wraps one piece of deferred chat work in a Runnable that holds an integer opcode and two untyped
 * references, receiver and payload. The work covers clipboard copying, chat list and filter
 * updates, group chat info caching, mute expiry and revoke bookkeeping. Each secondary constructor
 * fixes the opcode from its argument types. run() switches on that opcode and casts receiver and
 * payload back to the types that constructor took. Opcode 4 works out the text to copy, then posts
 * a new instance with opcode 5 to the fragment's UI thread, so the two steps run in that order.
 * Opcode 29 has no branch of its own and is handled by the else branch.
 */
package unnamed

import android.content.Intent
import android.os.TransactionTooLargeException
import android.text.TextUtils
import android.widget.Toast

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.HistoryChatListEntry
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.HistoryFilter
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.Location
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCallFT

import java.util.ArrayList
import java.util.Collections
import java.util.Objects

import sg.caltevia.tpg4gvoice.BaseActivity
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.chats.mute.ChatMuteAlarmReceiver
import sg.caltevia.tpg4gvoice.db.WmcDatabase
import sg.caltevia.tpg4gvoice.utils.AppUtils

/**
 * Deferred action; [opcode] selects what [run] does with [receiver] and [payload].
 */
class DispatchRunnable8 private constructor(
    val opcode: Int,
    val receiver: Any?,
    val payload: Any?,
) : Runnable {

    /**
     * Every constructor passes its two arguments straight through with a fixed opcode, so a
     * receiver/payload pair always matches the casts in the run() branch for that opcode.
     */
    constructor(owner: IndexedItem, arg: List<*>) : this(17, owner, arg)

    constructor(owner: GalleryPresenter, arg: List<*>) : this(24, owner, arg)

    constructor(owner: HistoryEntry, arg: BaseFragment) : this(4, owner, arg)

    /**
     * Here the URI is the receiver and the manager is the payload, which is the order branch 14
     * casts them in.
     */
    constructor(owner: URI, arg: ConversationHistoryManager) : this(14, owner, arg)

    constructor(owner: ChatListLoadedListener, arg: List<*>) : this(15, owner, arg)

    constructor(owner: ChatManagerImpl, arg: GroupChatInfo) : this(3, owner, arg)

    /**
     * These three overloads share an owner type and differ only in the second argument. Overload
     * resolution on its static type picks opcode 7, 6 or 8.
     */
    constructor(owner: GroupChatInfoCache, arg: FileTransferInfo) : this(7, owner, arg)

    constructor(owner: GroupChatInfoCache, arg: GroupChatInfo) : this(6, owner, arg)

    constructor(owner: GroupChatInfoCache, arg: Location) : this(8, owner, arg)

    constructor(owner: ChatConversation, arg: ChatbotMessage) : this(22, owner, arg)

    constructor(owner: ContactsChatListController, arg: Chatbot) : this(18, owner, arg)

    constructor(owner: SingleChatRevokeHandler, arg: List<*>) : this(29, owner, arg)

    constructor(owner: UnreadCounterManagerImpl, arg: List<*>) : this(23, owner, arg)

    /**
     * Opcode 5 stores the text as the receiver and the fragment as the payload. Both may be null
     * at construction, but branch 5 reads the fragment's context and will fail if it is null.
     */
    constructor(text: CharSequence?, fragment: BaseFragment?) : this(5, text, fragment)

    /**
     * The list comes first and becomes the receiver, the reverse of the other constructors. Branch
     * 13 casts in this order.
     */
    constructor(arg: List<*>, owner: ConversationHistoryManager) : this(13, arg, owner)

    constructor(owner: ChatListManagerImpl, arg: ChatMessage) : this(10, owner, arg)

    constructor(owner: ChatListManagerImpl, arg: ConversationHistoryManager) : this(11, owner, arg)

    constructor(owner: ChatListManagerImpl, arg: GroupChatInfoWrapper) : this(16, owner, arg)

    constructor(owner: ChatListManagerImpl, arg: String) : this(12, owner, arg)

    constructor(owner: MmsTextViewerFragment, arg: URI) : this(25, owner, arg)

    constructor(owner: ChatMuteManagerImpl, arg: String) : this(27, owner, arg)

    constructor(owner: FilterChatListController, arg: URI) : this(21, owner, arg)

    constructor(owner: FilterChatListController, arg: Set<*>) : this(20, owner, arg)

    constructor(owner: FilterChatListController, arg: Chatbot) : this(19, owner, arg)

    constructor(owner: BaseActivity, arg: ChatMessage) : this(2, owner, arg)

    constructor(owner: ChatMuteAlarmReceiver, arg: Intent) : this(26, owner, arg)

    constructor(owner: BroadcastChatRevokeHandler, arg: List<*>) : this(28, owner, arg)

    constructor(owner: GroupChatInfoListener, arg: GroupChatInfoWrapper) : this(9, owner, arg)

    /**
     * Each branch casts receiver and payload without checking. An instance built with a mismatched
     * pair would throw ClassCastException here rather than at construction.
     */
    override fun run() {
        when (opcode) {
            0 -> {
                NullCheckUtil.castToNull(receiver)
                val chatbot1 = payload as Chatbot
                Objects.requireNonNull(null)
                throw NullPointerException()
            }
            1 -> {
                NullCheckUtil.castToNull(receiver)
                val chatMessage1 = payload as ChatMessage
                throw NullPointerException()
            }
            2 -> {
                val baseActivity = receiver as BaseActivity
                val chatMessage = payload as ChatMessage
                // The message id and content from the payload are passed on to the error dialog
                // shown on the activity.
                ChatUtils.showErrorDialog(baseActivity, chatMessage.id, chatMessage.content)
            }
            3 -> {
                val owner = receiver as ChatManagerImpl
                val info = payload as GroupChatInfo
                // Builds the group's info through the shared GroupChatInfoCache instance, loads
                // its bitmap and stores it in the owner's photo cache under the group's uri.
                val loadedBitmap = owner.loadBitmap(GroupChatInfoCache.getInstance().buildInfo(info))
                owner.addPhotoToCache(info.uri, loadedBitmap)
            }
            4 -> {
                val owner = receiver as HistoryEntry
                val fragment = payload as BaseFragment
                var text: CharSequence? = null
                // Each numbered entry type maps to one data class: 1 to ChatMessage, 2 to
                // FileTransferInfo, 16384 to Location and 131072 to EnrichedCallingPostCallFT. A
                // cast throws if the entry holds data of another class.
                when (owner.historyId.entryType) {
                    1 -> {
                        val data = (owner as HistoryEntryData<*>).getData() as ChatMessage
                        // Bot suggestions copy the outgoing message text that ChatbotFactory
                        // builds from the content. Bot shared client data copies a fixed localized
                        // string, and everything else copies the entry's display content.
                        if (MediaTypes.isBotSuggestionType(data.contenttype)) {
                            val chatbotContent = ChatbotFactory.getOutgoingMessage(data.content)
                            text = chatbotContent
                        } else if (MediaTypes.isBotSharedClientDataType(data.contenttype)) {
                            text = fragment.getString(R.string.chatbot_data_share_type_device_data)
                        } else {
                            val displayContent = HistoryEntryUtils.getDisplayContent(owner, data)
                            // removePrefix only strips text that starts with exactly "[botimage]
                            // ". For example, "[botimage] cat.png" becomes "cat.png", and text
                            // without that prefix is left unchanged.
                            val clipText = displayContent.removePrefix("[botimage] ")
                            text = clipText
                        }
                    }
                    2 -> {
                        val fileTransferInfo = (owner as HistoryEntryData<*>).getData() as FileTransferInfo
                        // A non-MMS file transfer leaves text null, so the posted step copies an
                        // empty string.
                        if (MediaTypes.isMmsType(fileTransferInfo.fileType)) {
                            val mmsParts = MmsUtils.getMmsParts(fileTransferInfo.id)
                            // When getMmsParts returns null, text2 is null. TextUtils.isEmpty is
                            // true for both null and "", so either case falls back to the cached
                            // subject.
                            val text2 = mmsParts?.let { parts ->
                                MmsUtils.extractPlainText(parts, false, true)
                            }
                            if (!TextUtils.isEmpty(text2)) {
                                text = text2
                            } else {
                                val mmsCache = MmsCache.getInstance()
                                val mmsInfo = fileTransferInfo.id
                                val validatedEntry = mmsCache.getValidatedEntry(mmsInfo)
                                // If the MMS cache has no validated entry for this id, text stays
                                // null.
                                if (validatedEntry != null) {
                                    text = validatedEntry.subject
                                }
                            }
                        }
                    }
                    // The copied text is the maps URL built from the location's latitude and
                    // longitude.
                    16384 -> {
                        val location = (owner as HistoryEntryData<*>).getData() as Location
                        val mapsUrl = LocationUtils.buildMapsUrl(location.latitude, location.longitude)
                        text = mapsUrl
                    }
                    131072 -> {
                        val enrichedCallingPostCallFT = (owner as HistoryEntryData<*>).getData()
                                as EnrichedCallingPostCallFT
                        val reason = enrichedCallingPostCallFT.reason
                        text = reason
                    }

                    // For this type the copy is handed to ChatUtils.copyTextFromEntry, and the
                    // early return means no opcode 5 step is posted from here.
                    256 -> {
                        val chatbotContentEntry = HistoryEntryUtils.getChatbotContentEntry(owner)
                        ChatUtils.copyTextFromEntry(chatbotContentEntry, fragment)
                        return
                    }

                    else -> {
                        // After this warning, text is still null and execution carries on to the
                        // post below.
                        UiLog.warn("ChatUtils", "doCopyText.runnable", "Unsupported entry: $owner")
                    }
                }
                // The (CharSequence?, BaseFragment?) constructor gives opcode 5, so the clipboard
                // write and toasts run on the UI thread after the text has been worked out.
                fragment.runOnUiThread(
                    DispatchRunnable8(text, fragment)
                )
            }
            5 -> {
                val text = receiver as CharSequence?
                val baseFragment = payload as BaseFragment
                try {
                    // A null text becomes "" before alternate emoji codes are replaced, so the
                    // clipboard never receives null.
                    val replaceAlternateCodes = EmojiProcessor.replaceAlternateCodes(text ?: "")
                    AppUtils.copyToClipboard(baseFragment.getContext(), null, replaceAlternateCodes)
                    // A duration of 0 matches Toast.LENGTH_SHORT.
                    Toast.makeText(baseFragment.getContext(), R.string.addressbook_copy_to_clipboard, 0)
                        .show()
                } catch (e: RuntimeException) {
                    if (e.cause is TransactionTooLargeException) {
                        Toast.makeText(baseFragment.getActivity(), baseFragment.getString(R.string.chat_too_large), 0).show()
                        UiLog.debug("ChatUtils", "doCopyText.runnable.runOnUiThread", "Error copying to clipboard. Transaction too large")
                    } else {
                        Toast.makeText(baseFragment.getActivity(), baseFragment.getString(R.string.chat_unknown_error), 0).show()
                        UiLog.error("ChatUtils", "doCopyText.runnable.runOnUiThread", "Unknown error copying to clipboard. Error=${e.message}")
                    }
                }
            }
            6 -> {
                val owner = receiver as GroupChatInfoCache
                val info = payload as GroupChatInfo
                // The whole update is handed to the cache owner, and nothing else is done here.
                owner.handleInfoUpdate(info)
            }
            7 -> {
                val owner = receiver as GroupChatInfoCache
                val ftInfo = payload as FileTransferInfo
                UiLog.debug("GroupChatInfoCache", "onEventIncomingFileTransfer.runnable", "Peer=${ftInfo.peer}, fromURI=${ftInfo.from}")
                // Branches 7 and 8 both feed the sender's peer and from values into the same
                // participant handler. Only the event type that supplies them differs.
                owner.handleParticipantEvent(ftInfo.peer, ftInfo.from)
            }
            8 -> {
                val owner = receiver as GroupChatInfoCache
                val location = payload as Location
                UiLog.debug("GroupChatInfoCache", "onEventIncomingLocation.runnable", "Peer=${location.peer}, fromURI=${location.from}")
                owner.handleParticipantEvent(location.peer, location.from)
            }
            9 -> {
                val owner = receiver as GroupChatInfoListener
                val wrapper = payload as GroupChatInfoWrapper
                // Delivers the wrapper to the listener on whatever thread runs this.
                owner.onGroupChatInfo(wrapper)
            }
            10 -> {
                val owner = receiver as ChatListManagerImpl
                val chatMessage = payload as ChatMessage
                // Every registered chat list is visited and inactive ones are skipped. A null
                // result from ChatListProcessor means no event is sent for that list.
                for (handle in owner.chatLists) {
                    if (handle.active) {
                        UiLog.debug(
                            "ChatListManagerImpl",
                            "onEventMessageUpdated.runnable",
                            "chatList=" + handle.dataSource.name + " | processing onEventMessageUpdated event..."
                        )
                        val updateMessageHistoryEntryData =
                            ChatListProcessor.updateMessageHistoryEntryData(handle, chatMessage)
                        if (updateMessageHistoryEntryData != null) {
                            // Sends one event per affected list, each carrying a single-element
                            // list.
                            owner.sendEntriesChangedEvent(handle, listOf(updateMessageHistoryEntryData))
                        }
                    }
                }
            }
            11 -> {
                val owner = receiver as ChatListManagerImpl
                val chatListHandle2 = payload as ConversationHistoryManager
                // Finds the handle by reference identity (===), not equals. It removes only the
                // first match, and breaking right after removeAt stops the index from being used
                // on the shortened list.
                var i = 0
                while (true) {
                    if (i >= owner.chatLists.size) {
                        break
                    }
                    val chatListHandle = owner.chatLists[i]
                    if (chatListHandle2 === chatListHandle) {
                        val removed = owner.chatLists.removeAt(i)
                        // Deactivate the removed list and drop its cached state
                        removed.active = false
                        // These empty collections cannot be modified, so any later write to them
                        // would throw. Branches 10 and 16 skip this handle because active is now
                        // false.
                        val state = removed.store
                        state.entries = Collections.emptyList()
                        state.entriesByConversation = Collections.emptyMap()
                        state.entriesByHistoryId = Collections.emptyMap()
                        state.unreadCounts = Collections.emptyMap()
                        removed.items.clear()
                        UiLog.debug(
                            "ChatListManagerImpl",
                            "unregisterChatList.runnable",
                            "chatList=" + removed.dataSource.name
                        )
                        break
                    }
                    i++
                }
            }
            12 -> {
                val owner = receiver as ChatListManagerImpl
                val str = payload as String
                UiLog.debug("ChatListManagerImpl", "reloadConversation.runnable", "id=$str")
                // The filter asks for a single entry, with the spam and hidden filters set to
                // IGNORE. The types value is passed as it stands.
                val caps = HistoryFilter().apply {
                    setTypes(2097151)
                    setSpamFilter(HistoryFilter.SpamFilterType.IGNORE)
                    setHiddenFilter(HistoryFilter.HiddenFilterType.IGNORE)
                    setCount(1L)
                }
                // Results go to the ExportRequest2 that wraps the owner, not back into this run().
                // This branch only starts the load.
                COMLibApp.comLibCoreInstance().apis().history().loadConversation(
                    ExportRequest2(owner),
                    str, caps, false
                )
            }
            13 -> {
                // The cast to List<OptionalPair> is unchecked, so element types are checked only
                // when listeners read them.
                val list = receiver as List<OptionalPair>
                val owner = payload as ConversationHistoryManager
                UiLog.debug("ChatListManagerImpl", "sendEntriesChangedEvent.runnable", "Sending sendEntriesChangedEvent. size=${list.size}")
                // Every listener receives the same list instance, so a listener that changes it
                // affects those called after it.
                for (listener in owner.listeners) {
                    listener.onChatEntriesLoaded(list)
                }
            }
            14 -> {
                val uri2 = receiver as URI
                val listener2 = payload as ConversationHistoryManager
                UiLog.debug("ChatListManagerImpl", "sendConversationRemovedEvent.runnable", "uri=${uri2}")
                // Each observer registered on the manager is told the removed conversation's uri.
                for (uriObserver in listener2.observers) {
                    uriObserver.onUri(uri2)
                }
            }
            15 -> {
                (receiver as ChatListLoadedListener).onChatListLoaded(payload as List<HistoryChatListEntry>)
            }
            16 -> {
                val owner = receiver as ChatListManagerImpl
                val wrapper2 = payload as GroupChatInfoWrapper
                for (handle in owner.chatLists) {
                    if (handle.active) {
                        UiLog.debug("ChatListManagerImpl", "onGroupChatInfoChanged.runnable", "chatList=" + handle.dataSource.name + " | processing onGroupChatInfoChanged event...")
                        UiLog.debug("ChatListProcessor", "updateGroupChatInfo", "groupChatInfo: $wrapper2")
                        val state = handle.store
                        // The wrapper's uri is turned into a conversation id, which keys
                        // entriesByConversation.
                        val conversationId = UriConversationUtils.toConversationId(wrapper2.uri)
                        val entry = state.entriesByConversation[conversationId]
                        val updateGroupChatInfo: OptionalPair?
                        if (entry == null) {
                            UiLog.warn("ChatListProcessor", "updateGroupChatInfo", "No available thread for uri: " + wrapper2.uri)
                            updateGroupChatInfo = null
                        } else {
                            // binarySearch needs state.entries sorted by entryComparator. If the
                            // mapped entry is found at index 3, for example, that slot and both
                            // maps get the rebuilt entry, and the event reports old and new
                            // holders both at index 3. The list is not re-sorted. A negative
                            // result logs an error and sends nothing.
                            val binarySearch = Collections.binarySearch(state.entries, entry, state.entryComparator)
                            if (binarySearch >= 0) {
                                val updatedEntry = ChatListEntriesHelper.buildEntry(entry, wrapper2)
                                state.entries.set(binarySearch, updatedEntry)
                                state.entriesByConversation.put(conversationId, updatedEntry)
                                state.entriesByHistoryId.put(updatedEntry.historyId, updatedEntry)
                                val oldPosition = ChatListEntryHolder(entry, binarySearch)
                                val newPosition = ChatListEntryHolder(updatedEntry, binarySearch)
                                updateGroupChatInfo = OptionalPair(oldPosition, newPosition)
                            } else {
                                UiLog.error("ChatListProcessor", "updateGroupChatInfo",
                                    "entry not found in list: " + ToStringUtils.describeHistoryEntry(entry))
                                updateGroupChatInfo = null
                            }
                        }
                        if (updateGroupChatInfo != null) {
                            owner.sendEntriesChangedEvent(handle, listOf(updateGroupChatInfo))
                        }
                    }
                }
            }
            17 -> {
                val indexedItem = receiver as IndexedItem
                val list2 = payload as List<HistoryChatListEntry>
                // Forwards the loaded entries to the source held by the indexed item.
                indexedItem.source.onChatListLoaded(list2)
            }
            18 -> {
                val owner = receiver as ContactsChatListController
                val chatbot2 = payload as Chatbot
                var index: Int = -1
                // All four conditions must hold or nothing happens. A serviceId already in
                // knownNumbers means this bot was handled before.
                if (owner.initialized && owner.listener != null && !owner.knownNumbers.contains(chatbot2.serviceId) && owner.params.isUnknownSendersFilterEnabled) {
                    // A null uri from serviceIdToUri skips the block and ends at the "Invalid
                    // username" error below.
                    val buildInitialEntries = ChatbotsConverter.serviceIdToUri(chatbot2.serviceId)
                    if (buildInitialEntries != null) {
                        var j: Int = 0
                        // Linear search for the first history entry whose uri equals the bot's
                        // uri. index stays -1 when there is none.
                        while (j < owner.historyEntries.size) {
                            if (owner.historyEntries[j].uri.equals(buildInitialEntries)) {
                                index = j
                                break
                            } else j++
                        }
                        // The serviceId is recorded as known even when no thread exists, so later
                        // updates for the same bot are ignored.
                        if (index < 0) {
                            UiLog.debug("ContactsChatListController", "handleChatbotUpdate", "No chat thread available for uri=$buildInitialEntries")
                            owner.knownNumbers.add(chatbot2.serviceId)
                            return
                        }
                        owner.knownNumbers.add(chatbot2.serviceId)
                        val firstEntry = owner.historyEntries[index]
                        val uriCleanFormat = UriConversationUtils.toCleanString(firstEntry.uri)
                        val conversationType = owner.entryTypes[uriCleanFormat]
                        // A uri missing from entryTypes is reported as an assertion and the update
                        // stops. knownNumbers has already been updated.
                        if (conversationType == null) {
                            UiLog.logAssertException(IllegalStateException("ContactsChatListController" + ".handleChatbotUpdate. mConversationsMap does not have key=" + uriCleanFormat))
                            return
                        }
                        // Only entries typed 1 whose classifyEntry result is 0 go on to be moved.
                        if (conversationType != 1) {
                            return
                        }
                        val chatListCategory = owner.classifyEntry(firstEntry)
                        if (chatListCategory != 0) {
                            return
                        }
                        UiLog.debug("ContactsChatListController", "handleChatbotUpdate", "Detected a new Bot. uri=$buildInitialEntries")
                        // The entry must also be present in firstFilterEntries. Otherwise nothing
                        // is changed.
                        val entryIndex = owner.findEntryIndex(firstEntry, owner.firstFilterEntries)
                        if (entryIndex < 0) {
                            return
                        }
                        // The entry moves out of firstFilterEntries, goes into allEntries between
                        // its category-0 neighbours around index, and its entryTypes value changes
                        // from 1 to 0.
                        owner.firstFilterEntries.removeAt(entryIndex)
                        val previousEntry = owner.findPreviousEntry(chatListCategory, index)
                        val nextEntry = owner.findNextEntry(chatListCategory, index)
                        val betweenIndex = owner.indexBetween(owner.allEntries, previousEntry, nextEntry, 0)
                        owner.allEntries.add(betweenIndex, firstEntry)
                        owner.entryTypes.put(uriCleanFormat, 0)
                        val chatListEntryHolder: OptionalPair
                        // With listMode 0 the change is reported as an insertion at betweenIndex.
                        // Any other mode reports a removal from entryIndex. For example, with
                        // entryIndex 2 and betweenIndex 5, mode 0 sends (null, holder@5), and
                        // other modes send (holder@2, null).
                        if (owner.params.listMode == 0) {
                            chatListEntryHolder = OptionalPair(null, ChatListEntryHolder(firstEntry, betweenIndex))
                        } else {
                            chatListEntryHolder = OptionalPair(ChatListEntryHolder(firstEntry, entryIndex), null)
                        }
                        owner.dispatchEntriesChanged(listOf(chatListEntryHolder))
                        return
                    }
                    UiLog.error("ContactsChatListController", "handleChatbotUpdate", "Invalid username: " + chatbot2.serviceId)
                }
            }
            19 -> {
                val owner = receiver as FilterChatListController
                val chatbot = payload as Chatbot
                // The serviceId goes into selectedKeys before it is checked for validity. Each id
                // is handled once, and invalid ids are not tried again.
                if (owner.initialized && owner.listener != null && !owner.selectedKeys.contains(chatbot.serviceId)) {
                    owner.selectedKeys.add(chatbot.serviceId)
                    val removeEntry = COMLibApp.uri().builder(chatbot.serviceId)
                    if (!removeEntry.isValid) {
                        UiLog.error("FilterChatListController", "onChatbotChanged.runnable", "Invalid username: " + chatbot.serviceId)
                        return
                    }
                    val headerEntry = removeEntry.build()
                    // A negative index from indexOfUri means the bot has no conversation in the
                    // full entry list.
                    val uniqueIndxOf = owner.indexOfUri(headerEntry, owner.entries)
                    if (uniqueIndxOf < 0) {
                        UiLog.debug("FilterChatListController", "onChatbotChanged.runnable", "No chat thread available for uri=$headerEntry")
                        return
                    }
                    val entry = owner.entries[uniqueIndxOf]
                    val conversationId = UriConversationUtils.toConversationId(entry.uri)
                    // Only two of the four cases change anything. An entry that now passes the
                    // filter but is missing is inserted. An entry that no longer passes but is
                    // present is removed at its index in filteredEntries.
                    val matches = owner.passesFilter(entry)
                    val contains = owner.filteredIds.contains(conversationId)
                    if (matches && !contains) {
                        owner.insertEntry(uniqueIndxOf)
                    } else if (!matches && contains) {
                        owner.removeEntry(owner.indexOfUri(headerEntry, owner.filteredEntries))
                    }
                }
            }
            20 -> {
                (receiver as FilterChatListController).onCapabilitiesChanged(payload as Set<URI>)
            }
            21 -> {
                val listController = receiver as FilterChatListController
                val uri = payload as URI
                // A single uri is wrapped in a one-element set so it takes the same path as branch
                // 20.
                listController.onCapabilitiesChanged(setOf(uri))
            }
            22 -> {
                val owner = receiver as ChatConversation
                val message = payload as ChatbotMessage
                // If the conversation has no host, the chatbot message is dropped.
                owner.host?.onChatbotMessage(message)
            }
            23 -> {
                val owner = receiver as UnreadCounterManagerImpl
                val unreadChats = payload as MutableList<*>
                // Unread counts are refreshed per uri first. The known/junk recount, calls counter
                // and unread event run once after the loop, even when the list is empty.
                for (chat in unreadChats as List<HistoryChatListEntry>) {
                    owner.updateChatCountForUri(chat.uri)
                }
                owner.recountKnownAndJunkUris()
                owner.updateCallsCounter()
                owner.sendUnreadEvent(true, true)
            }
            24 -> {
                val owner = receiver as GalleryPresenter
                val gallery = payload as MutableList<ContactGroup>
                UiLog.debug("GalleryPresenter", "onLoadGalleryMetaInfoFinish.runnable", "")
                // New folders that are equal to a previous folder inherit its members, found by
                // indexOf, which uses equals. For example, if the old list holds folder A with 5
                // members and the new list contains an equal A, the new A gets those 5 members.
                // allFolders is then replaced by the new list.
                if (!owner.allFolders.isEmpty()) {
                    val allFolder1 = ArrayList(owner.allFolders)
                    for (i in gallery.indices) {
                        val instance = gallery[i] as ContactGroup
                        val indexOf = allFolder1.indexOf(instance)
                        if (indexOf >= 0) {
                            instance.members = (allFolder1[indexOf] as ContactGroup).members
                        }
                    }
                }
                owner.allFolders = gallery
            }
            25 -> {
                val fragment = receiver as MmsTextViewerFragment
                val uri1 = payload as URI
                // Opens a chat with the uri given to the fragment.
                fragment.startChat(uri1)
            }
            26 -> {
                val intent = payload as Intent
                // The receiver is not used here. The listener is the mute manager, and the
                // alarm is ignored if that object is not a ChatMuteManagerImpl.
                val instance: Any = ChatMuteManager.getInstance()
                var listener: ChatMuteManagerImpl?
                if (instance is ChatMuteManagerImpl) {
                    listener = instance
                } else {
                    listener = null
                }
                if (listener != null) {
                    // A missing or empty "uri_clean_format" extra refreshes the mute state of all
                    // group chats. Otherwise only the named chat is updated.
                    val stringExtra = intent.getStringExtra("uri_clean_format")
                    UiLog.debug("ChatMuteAlarmReceiver", "handleIntent", "report alarm fired! uriCleanFormat=$stringExtra")
                    if (TextUtils.isEmpty(stringExtra)) {
                        listener.updateGroupChatsMuteState()
                    } else {
                        listener.updateChatMuteState(stringExtra)
                    }
                }
            }
            27 -> {
                val owner = receiver as ChatMuteManagerImpl
                val str2 = payload as String
                // The list itself is the lock. Iterating from the end lets removeAt(i2) run
                // without shifting entries that have not yet been visited.
                synchronized(owner.activeMutes) {
                    for (i2 in owner.activeMutes.size - 1 downTo 0) {
                        val chatMute = owner.activeMutes[i2]
                        if (TextUtils.equals(chatMute.identifier, str2)) {
                            // A mute still in effect is rescheduled for its expiry time unless it
                            // is forever, and the loop goes on to check further entries with the
                            // same identifier.
                            if (chatMute.isMuted()) {
                                UiLog.debug("ChatMuteManager", "updateChatMuteState.runnable", "Mute time still valid. username=$str2")
                                if (!chatMute.isForever) {
                                    owner.scheduleChatMuteStateAlarm(str2, chatMute.getExpiryTime())
                                }
                            } else {
                                UiLog.debug("ChatMuteManager", "updateChatMuteState.runnable", "Entry deleted. username=$str2")
                                // When the mute has expired, listeners are notified with false
                                // before the entry is removed from the list and deleted from the
                                // database. The return ends the scan after that first expired
                                // match.
                                val uri2 = owner.buildChatUri(chatMute)
                                if (uri2 != null) {
                                    owner.notifyChatStateChanged(uri2, false)
                                }
                                val chatMuteDao = WmcDatabase.getInstance().chatMuteDao as ChatMuteDao
                                chatMuteDao.deleteMute(owner.activeMutes.removeAt(i2))

                                return
                            }
                        }
                    }
                }
            }
            28 -> {
                val owner = receiver as BroadcastChatRevokeHandler
                for (historyId in payload as List<HistoryID>) {
                    // For each revoked history id, every uri in revokeEntries is visited. A uri
                    // with no state yet is loaded instead of being edited.
                    for (uri3 in owner.revokeEntries.keys) {
                        val revokeState = owner.revokeEntries[uri3]
                        if (revokeState == null) {
                            owner.loadRevokedMessagesForUri(uri3)
                        } else {
                            // Changes to revokeEntries states are made while holding lock.
                            synchronized(owner.lock) {
                                // reviewEntries runs both before and after the removal. Entry
                                // types other than 1, 2 and 16384 remove nothing, yet
                                // reviewEntries still runs twice.
                                owner.reviewEntries(revokeState)
                                when (historyId.entryType) {
                                    1 -> {
                                        revokeState.messages.remove(historyId.entryId);
                                    }
                                    2 -> {
                                        revokeState.files.remove(historyId.entryId);
                                    }
                                    16384 -> {
                                        revokeState.locations.remove(historyId.entryId);
                                    }
                                    else -> {
                                    }
                                }
                                owner.reviewEntries(revokeState)
                            }
                        }
                    }
                    // Notification states are edited the same way. Here a uri with null state is
                    // skipped rather than loaded.
                    for (uri4 in owner.notifications.keys) {
                        val revokeState22 = owner.notifications[uri4]
                        if (revokeState22 != null) {
                            owner.reviewEntries(revokeState22)
                            when (historyId.entryType) {
                                1 -> {
                                    revokeState22.messages.remove(historyId.entryId);
                                }

                                2 -> {
                                    revokeState22.files.remove(historyId.entryId);
                                }

                                16384 -> {
                                    revokeState22.locations.remove(historyId.entryId);
                                }

                                else -> {
                                }
                            }
                            owner.reviewEntries(revokeState22)
                        }
                    }
                }
            }
            else -> {
                // Reached for opcode 29 and for any opcode with no branch above. For each history
                // id, every uri tracked for the current chat and for notifications is updated,
                // always with false as the third argument.
                val owner = receiver as SingleChatRevokeHandler
                for (historyId in payload as List<HistoryID>) {
                    for (uri5 in owner.currentChatEntries.keys) {
                        owner.updateRevokeEntry(uri5, historyId, false);
                    }
                    for (uri6 in owner.notificationEntries.keys) {
                        owner.updateNotificationRevokeEntry(uri6, historyId, false)
                    }
                }
            }
        }
        return
    }
}
