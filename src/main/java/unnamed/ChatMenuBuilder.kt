/*
 * Decides which action ids a chat history entry's menu offers, and supplies the eligibility checks
 * behind them. listActionIcons switches on the entry type and casts the entry data to a file
 * transfer, a chat message or a shared-module record. It appends ids in a fixed order, so the list
 * order follows those appends. The helpers read group state from GroupChatInfoCache, and a missing
 * cache entry counts as not closed in isGroupClosed but as broadcast in isBroadcastGroupEntry.
 * Broadcast checks need a non-null BroadcastParticipantsStatesCache. Nothing is stored between
 * calls, so each call rereads caches and transfer state.
 */
package unnamed

import android.os.Build
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.GroupChatMessage
import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.Location
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCallFT
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData
import com.dortatra.wcl.sdk.filestore.FileStore
import sg.caltevia.tpg4gvoice.WmcApplication
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.utils.AppUtils
import sg.caltevia.tpg4gvoice.utils.FileStoreUtils

object ChatMenuBuilder {
    /**
     * Returns the action ids for one entry. Preview mode leaves out the ids that depend on
     * canDeleteTransfer, canReplyToMessage, prepareReply and isReplyAllowed, and entry types not
     * matched below give an empty list. The data must match its type: types 2 and 16384 need
     * FileTransferInfo, 131072 needs EnrichedCallingPostCallFT, 1 needs ChatMessage, and 262144
     * and 524288 need EnrichedCallingSharedModuleData, or the casts throw.
     */
    @JvmStatic
    fun listActionIcons(
        entry: HistoryEntry,
        participants: BroadcastParticipantsStatesCache?,
        isPreview: Boolean,
        allowNotify: Boolean,
        code: Int
    ): List<Int> {
        // Entries of type 256 are resolved to their content entry first
        val entry = if (entry.historyId.entryType == 256)
            HistoryEntryUtils.getChatbotContentEntry(entry) else entry
        val res = mutableListOf<Int>()
        var info: FileTransferInfo? = null
        when (val entryType = entry.historyId.entryType) {
            2, 16384, 131072 -> {
                if (entryType == 131072) {
                    // For type 131072 the transfer is nested inside the post-call record; for 2
                    // and 16384 the entry data itself is the transfer, taken by the elvis below.
                    info = ((entry as HistoryEntryData<*>).data as EnrichedCallingPostCallFT).fileTransfer
                }
                info = info ?: (entry as HistoryEntryData<*>).data as FileTransferInfo
                // Stickers in broadcast groups get no actions
                if (MediaTypes.isStickerType(info.fileType) && isBroadcastGroupEntry(entry)) {
                    // Returning here yields an empty list, so none of the later ids are added.
                    return res
                }

                val isLocationModel = info is Location

                // Location transfers allow this only when outgoing. Other transfers must be an MMS
                // passing the parts check; then incoming ones need a completed transfer and
                // outgoing ones must not be in progress. Example: an outgoing all-text MMS that is
                // still sending gives false.
                val isCopyShareAvailable = if (isLocationModel) {
                    !info.isIncoming
                } else {
                    // An MMS can be copied when all its parts are text or audio
                    val isCopyShareAvailableCopy1 = if (MediaTypes.isMmsType(info.fileType)) {
                        // Loads every part from the file store path; all() on an empty part list
                        // is true, so an MMS with no loaded parts passes this check.
                        MediaExchangeUtils.loadMmsParts(info.id, FileStore.fullpath(info.filePath), ChatFileTransferUtils.isTransferred(info), info.timestamp.time).all { it.isPlainTextContent() || it.isAudioContent() }
                    } else false
                    when {
                        isCopyShareAvailableCopy1 -> if (info.isIncoming) ChatFileTransferUtils.isTransferred(info) else !ChatFileTransferUtils.isInProgress(info)
                        else -> false
                    }
                }
                // Copy and share icons
                if(isCopyShareAvailable) {
                    res += 2131361854
                }

                if (!isPreview) {
                    // Added only outside preview, when canDeleteTransfer accepts the entry's group
                    // state and resend rules.
                    if (canDeleteTransfer(entry, info, participants)) {
                        res += 2131361892
                    }

                    notifyTransferUpdate(entry.historyId, info, participants, allowNotify, code)
                }

                val isMms = MediaTypes.isMmsType(info.fileType)
                // The id below is added only when none of these hold, so any MMS, sticker or
                // location, or an incoming cancelled transfer, blocks it. The last clause blocks
                // it when the path is neither an allowed file name nor a non-empty valid path.
                val isSendAvailable = isMms
                        || (info.isIncoming && ChatFileTransferUtils.isCancelled(info))
                        || MediaTypes.isShareChatbotType(info.fileType)
                        || ChatFileTransferUtils.isInProgress(info)
                        || info.state == FileTransferInfo.State.FT_STATE_PENDING_ACCEPT
                        || MediaTypes.isStickerType(info.fileType)
                        || isLocationModel
                        || (!ChatFileTransferUtils.isFileNameAllowed(info.filePath.path) && !ChatUtils2.isNonEmptyValid(info.filePath.path))

                if (!isSendAvailable) {
                    res += 2131361898
                }

                // Outer gate: the transfer is outgoing, or incoming but unfinished, and it is not
                // in progress, not a sticker, not awaiting acceptance and not a location. Inner
                // gate: the path passes either path check, it is not a shared chatbot type, and a
                // vCard file may hold only a single vCard.
                val isPutToFileAvailable =
                    if ((!info.isIncoming || !ChatFileTransferUtils.isFinished(info))
                        && !ChatFileTransferUtils.isInProgress(info)
                        && !MediaTypes.isStickerType(info.fileType)
                        && info.state != FileTransferInfo.State.FT_STATE_PENDING_ACCEPT
                        && !isLocationModel
                    ) {
                        val path = info.filePath.path
                        if ((ChatFileTransferUtils.isFileNameAllowed(path) || ChatUtils2.isNonEmptyValid(path))
                            && !MediaTypes.isShareChatbotType(info.fileType)
                            && (!MediaTypes.isVcardFile(info.fileName) && !MediaTypes.isVcardType(info.fileType)
                                    || !VCardUtils.hasMultipleVCards(info.filePath.path))
                        ) {
                            // For MMS the parts list must be non-empty, and below Lollipop it must
                            // hold exactly one part. The !! is reached only after
                            // isEmptyCollection has returned false. Example: three parts gives
                            // true on Lollipop or later and false on an older SDK.
                            if (isMms) {
                                val mmsParts = MmsUtils.getMmsParts(info.id)
                                !(CollectionUtils2.isEmptyCollection(mmsParts)
                                        || !CompatUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)
                                        && mmsParts!!.size != 1)
                            } else true
                        } else false
                    } else false
                if (isPutToFileAvailable) {
                    res += 2131361894
                }

                if (MediaTypes.isStickerType(info.fileType)) {
                    MediaTypes.isSelfieStickerType(info.fileType)
                }
                // Map action
                val isMapAvailable = if (isLocationModel) {
                    WmcApplication.debugMode
                    if (AppUtils.canResolveIntent(
                            COMLibApp.getContext(),
                            SharedHelperHolder.getHelper().createMapIntent(null, 0.0,  0.0)
                        )
                    ) {
                        !info.isIncoming || !AppUtils.isDateInPast((info as Location).validity, true)
                    } else false
                } else false
                if (isMapAvailable) {
                    res += 2131361884
                }

                // Appended for every file transfer that got past the sticker return above.
                res += 2131361856

                // canForward checks the group flag, the direction and the transfer state of the
                // same info.
                if (canForward(entry.isGC, info)) {
                    res += 2131361874
                }
            }

            1 -> {
                val message: ChatMessage = (entry as HistoryEntryData<*>).data as ChatMessage
                val isBotMedia = ChatbotUtils.isChatbotMediaType(message.contenttype)
                val isSuggestion = MediaTypes.isBotSuggestionType(message.contenttype)
                // Plain messages, bot suggestions and bot shared client data get both ids; other
                // chatbot media types get neither.
                if (!isBotMedia || isSuggestion || MediaTypes.isBotSharedClientDataType(message.contenttype)) {
                    // Copy and share icons
                    res += 2131361854
                    res += 2131361868
                }

                // Bot media, preview mode or a failing canReplyToMessage leaves this id out.
                if (!isBotMedia && !isPreview && canReplyToMessage(entry, message, participants)) {
                    res += 2131361892
                }

                // Send as SMS
                if (!isBotMedia && !isPreview && prepareReply(entry, participants, allowNotify)) {
                    res += R.id.send_sms
                }

                res += 2131361856

                // Bot media only gets this action for suggestions
                if ((!isBotMedia || isSuggestion) && !isPreview && isReplyAllowed(entry)) {
                    res += 2131361874
                }
            }
            // This type gets only this one id, whatever the preview flag.
            65536 -> {
                res += 2131361856
            }

            262144, 524288 -> {
                // Both shared-module types get their four ids together or none: only outside
                // preview and only when the snapshot path exists as an asset or file.
                var mapPath =
                    ((entry as HistoryEntryData<*>).data as EnrichedCallingSharedModuleData).finalSnapshotPath
                if (!isPreview && FileStoreUtils.assetOrFileExists(mapPath)) {
                    res += 2131361868
                    res += 2131361898
                    res += 2131361894
                    res += 2131361856
                }
            }
        }

        return res
    }

    /**
     * Check whether the action is allowed for an outgoing group chat message, based on its message type
     */
    @JvmStatic
    fun isReplyAllowed(entry: HistoryEntry): Boolean {
    // The cast runs before the group check, so callers must pass an entry whose data is a
    // ChatMessage. The result is true only for outgoing group messages whose type is not 13, 11 or
    // 9. Example: type 9 gives false here, while isAllowedMessageType accepts it.
    val message = (entry as HistoryEntryData<*>).data as ChatMessage
        if (!entry.isGC) {
            return false
        }
        if (message.incoming) {
            return false
        }
        val messageType = MessageTypeUtils.getMessageType(message)
        return messageType != 13
                && messageType != 11
                && messageType != 9
    }


    /**
     * Check whether an outgoing message is eligible for resending to its peer
     */
    @JvmStatic
    fun canReplyToMessage(
        entry: HistoryEntry,
        message: ChatMessage,
        participants: BroadcastParticipantsStatesCache?
    ): Boolean {
        // Incoming messages, and peers that fail the resend check with type 1, are rejected before
        // any group lookup.
        if (message.incoming || !ChatUtils2.canResendToUri(message.peer, 1)) {
            return false
        }
        // Closed groups are rejected. Group MMS checks the type with the one-to-one rules, and
        // broadcast also needs participant states that are not all contacts. Any other type, or no
        // cached info, uses the group rules.
        if (entry.isGC) {
            if (isGroupClosed(entry.uri)) return false
            val groupChatInfo = GroupChatInfoCache.getInstance().getCachedInfo(entry.uri)
            if (groupChatInfo != null) when (groupChatInfo.type) {
                GroupChatInfo.GroupChatType.GC_TYPE_GROUPMMS -> {
                    return isAllowedMessageType(
                        MessageTypeUtils.getGroupMessageType(message as GroupChatMessage),
                        false
                    )
                }

                GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST -> {
                    val historyId = entry.historyId
                    // Broadcast groups need a participants cache; a null argument throws here.
                    val states = participants!!
                    if (isAllowedMessageType(MessageTypeUtils.getGroupMessageType(message as GroupChatMessage), true)) {
                        val msgStates = states.getMessageParticipantsStates(historyId)
                        // False when no participant states are stored for this entry, or when
                        // areAllContacts holds for every participant key.
                        return msgStates != null && !ChatControllerUtils.areAllContacts(msgStates.keys)
                    }
                    return false
                }

                else -> {}
            }
            return isAllowedMessageType(MessageTypeUtils.getGroupMessageType(message as GroupChatMessage), true)
        }
        // One-to-one messages use the non-group rules, so only types 9 and 16 can pass.
        return  isAllowedMessageType(MessageTypeUtils.getMessageType(message), false)
    }

    /**
     * Whether the chat message may be sent again as SMS: an outgoing 1:1 or broadcast message whose
     * type allows a resend (isAllowedMessageType: failed, timed out ...)
     */
    @JvmStatic
    fun prepareReply(entry: HistoryEntry, participants: BroadcastParticipantsStatesCache?, notifyChange: Boolean): Boolean {
        entry.uri
        val message: ChatMessage = (entry as HistoryEntryData<*>).data as ChatMessage
        // In a group, only an open broadcast group with cached info may go on. A missing cache
        // entry returns false, unlike in canReplyToMessage.
        val messageType = if (entry.isGC) {
            if (isGroupClosed(entry.uri)) {
                return false
            }
            val groupChatInfo = GroupChatInfoCache.getInstance().getCachedInfo(entry.uri)
            if (groupChatInfo == null || groupChatInfo.type != GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST) {
                return false
            }
            MessageTypeUtils.getGroupMessageType(message as GroupChatMessage)
        } else {
            MessageTypeUtils.getMessageType(message)
        }
        // Example: an outgoing one-to-one message of type 8 gives false, while the same type in a
        // broadcast group gives true.
        return !message.incoming && isAllowedMessageType(messageType, entry.isGC)
    }

    @JvmStatic
    fun isGroupClosed(uri: URI): Boolean {
        val groupChatInfo =
            GroupChatInfoCache.getInstance().getCachedInfo(uri)
        // No cached info counts as not closed.
        return groupChatInfo != null && groupChatInfo.state == GroupChatInfo.GroupChatState.GC_STATE_CLOSED
    }

    @JvmStatic
    fun isNonFileTransfer(entry: HistoryEntry?): Boolean {
        // True for null, for any type other than 2, and for type 2 unless it is a sticker in a
        // broadcast group. Short-circuiting means the cast runs only for type 2.
        return entry == null || entry.historyId.entryType != 2
                || !(MediaTypes.isStickerType(
            ((entry as HistoryEntryData<*>).data as FileTransferInfo).fileType
        ) && isBroadcastGroupEntry(entry))
    }

    @JvmStatic
    fun canForward(isGroupChat: Boolean, info: FileTransferInfo): Boolean {
        // Allowed only for outgoing transfers in a group chat that are not in progress, cancelled
        // or finished. A location in the transfer queue is rejected before those checks.
        val isLocationTransfer = info is Location
        if (info.isIncoming) return false
        if (!isGroupChat)
            return false
        if (isLocationTransfer && (info as Location).state == FileTransferInfo.State.FT_STATE_TRANSFER_QUEUE) {
            return false
        }
        return !ChatFileTransferUtils.isInProgress(info)
                && !ChatFileTransferUtils.isCancelled(info)
                && !ChatFileTransferUtils.isFinished(info)
    }

    @JvmStatic
    fun canDeleteTransfer(
        entry: HistoryEntry,
        info: FileTransferInfo,
        participants: BroadcastParticipantsStatesCache?
    ): Boolean {
        // The history id gives both the entry type passed to canResendTransfer and the key for
        // participant-state lookups.
        val uri = entry.historyId
        if (entry.isGC) {
            if (isGroupClosed(entry.uri)) return false
            val groupChatInfo =
                GroupChatInfoCache.getInstance().getCachedInfo(entry.uri)
            if (groupChatInfo != null) when (groupChatInfo.type) {
                GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST -> {
                    // Broadcast groups need a participants cache; a null argument throws here.
                    val states = participants!!
                    if (canResendTransfer(info, uri.entryType)) {
                        // Location transfers read location participant states and others read file
                        // transfer states; a null map gives false.
                        val msgStates: Map<URI, FileTransferInfo.ParticipantState>? =
                            if (info is Location) states.getLocationParticipantsStates(
                                uri
                            ) else states.getFileTransferParticipantsStates(uri)
                        return msgStates != null && !ChatControllerUtils.areAllContacts(msgStates.keys)
                    }
                    return false
                }

                // PARTIAL failed from at least 1 or delivered to at least 1 - no resend permit
                GroupChatInfo.GroupChatType.GC_TYPE_GROUPMMS -> {
                    return canResendTransfer(info, uri.entryType)
                            && info.failPartialState != FileTransferInfo.PartialState.SOME
                            && info.deliverPartialState != FileTransferInfo.PartialState.SOME
                }

                else -> {}
            }
        }
        // One-to-one entries, groups of other types and groups with no cached info fall back to
        // the plain resend check.
        return canResendTransfer(info, uri.entryType)
    }

    @JvmStatic
    fun notifyTransferUpdate(
        uri: HistoryID,
        info: FileTransferInfo,
        participants: BroadcastParticipantsStatesCache?,
        allowNotify: Boolean,
        code: Int
    ): Boolean {
        val peer = info.peer
        if (MediaTypes.isShareChatbotType(info.fileType)) {
            return false
        }
        // Group peers return false early when they have no cached info, a closed state or a
        // non-broadcast type.
        if (GroupChatUtils.isGroupChatURI(peer)) {
            val currentGroup = GroupChatInfoCache.getInstance().getCachedInfo(peer) ?: return false
            if (currentGroup.state == GroupChatInfo.GroupChatState.GC_STATE_CLOSED) {
                return false
            }
            if (currentGroup.type != GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST) {
                return false
            }
        }
        if (!MediaTypes.isStickerType(info.fileType)) {
            UriUtils3.isMessagingUri(peer)
        }
        return false
    }

    @JvmStatic
    fun isBroadcastGroupEntry(entry: HistoryEntry): Boolean {
        // A group entry with no cached info is treated as broadcast, so stickers in unknown groups
        // also lose their actions.
        if (entry.isGC) {
            val groupChatInfo = GroupChatInfoCache.getInstance().getCachedInfo(entry.uri)
            if (groupChatInfo == null || groupChatInfo.type == GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun canResendTransfer(info: FileTransferInfo, code: Int): Boolean {
        val isLocationCase = info is Location
        // Checks run in this order. Only outgoing transfers pass. An unfinished transfer passes
        // only with some failed participants. The peer must pass the resend check, with 16384 for
        // locations and 2 otherwise. The master switch must be on or the peer a messaging URI.
        // Finally code 131072 is refused. The cast throws if the control manager is not a
        // ControlManagerImpl.
        if (info.isIncoming) {
            return false
        } else if (!ChatFileTransferUtils.isFinished(info) && info.failPartialState != FileTransferInfo.PartialState.SOME) {
            return false
        } else if (!ChatUtils2.canResendToUri(
                info.peer,
                if (isLocationCase) 16384 else 2
            )
        ) {
            return false
        } else if (!(ControlManager.getInstance() as ControlManagerImpl).masterSwitchEnabled && !UriUtils3.isMessagingUri(
                info.peer
            )
        ) {
            return false
        }
        return if (code == 131072) {
            false
        } else true
    }

    @JvmStatic
    fun isAllowedMessageType(messageType: Int, isGroup: Boolean): Boolean {
        // Groups accept types 10, 8 and 9, and 16 when the messaging UX mode is 0. Non-groups
        // accept only 9, and 16 under the same mode. Example: type 10 gives true for a group and
        // false otherwise.
        return (if (!isGroup) false else messageType == 10 || messageType == 8)
                || messageType == 9
                || (messageType == 16 && TechUtils.getMessagingUxMode() == 0)
    }
}
