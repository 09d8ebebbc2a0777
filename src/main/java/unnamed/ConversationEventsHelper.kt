/*
 * Maps a conversation history entry to an event name string, or to an empty string when no event
 * applies. getEventName switches on the entry's type code. Chat messages, file transfers and
 * locations are cast to HistoryEntryData and classified by group flag, service type, technology
 * and direction. Chatbot entries are unwrapped and evaluated recursively without reporting. For
 * file transfers, isSpecialTransfer and the MediaTypes checks choose a family of names, and for
 * outgoing media the transfer source decoded from the opaque tag can refine it. Checks run in a
 * fixed order, so the first matching branch wins.
 */
package unnamed

import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.Location

object ConversationEventsHelper {

    /**
     * True when the file's media type is an MMS type or the peer URI is an MMS or mailto URI; any
     * one of the three is enough. getEventName tests this after the broadcast check and before the
     * XMS and media-type checks, so these transfers get the MMS names.
     */
    fun isSpecialTransfer(ft: FileTransferInfo): Boolean {
        return MediaTypes.isMmsType(ft.fileType) || UriUtils3.isMmsUri(ft.peer) || UriUtils3.isMailtoUri(ft.peer)
    }

    /**
     * Branches return as soon as a case matches, so the order of the when arms decides the result.
     * For example, a group file transfer with the broadcast service type is reported as a
     * broadcast even if its type is MMS.
     */
    @Suppress("NestedBlockDepth")
    fun getEventName(entry: HistoryEntry): String {
        val entryCopy = entry

        // Type codes 1, 2, 16384 and 256 are handled as marked below; every other code yields an
        // empty string.
        when (entryCopy.historyId.entryType) {
            // chat message
            1 -> {
                // The cast is unchecked. An entry of type 1 that is not HistoryEntryData, or whose
                // data is not a ChatMessage, throws ClassCastException; the file transfer and
                // location branches behave the same way.
                val chatEntry: HistoryEntryData<*> = entryCopy as HistoryEntryData<*>

                val chatMessage: ChatMessage = chatEntry.data as ChatMessage
                val isGroup: Boolean = chatEntry.isGC

                UiLog.i(
                    "AdjustConversationEventsHelper",
                    "processChatMessage",
                    "entry isGC=$isGroup, origin=${chatMessage.entryOrigin}, " +
                            "serviceType=${chatMessage.serviceType}, tech=${chatMessage.tech}"
                )

                // An origin of 1 suppresses the event before any other test, for every direction
                // and conversation kind.
                if (chatMessage.entryOrigin == 1) {
                    return ""
                }

                when {
                    // Group and single chats are told apart by different fields: group chats by
                    // serviceType, single chats by tech. A group message with any other
                    // serviceType, or a single message with any other tech, reaches the else arm
                    // and returns an empty string.
                    isGroup && chatMessage.serviceType == 1 -> {
                        return if (chatMessage.incoming)
                            "EVENT_MESSAGES_RCS_RECEIVED_GROUP_CHAT"
                        else
                            "EVENT_MESSAGES_RCS_SENT_GROUP_CHAT"
                    }
                    // This name is returned for both incoming and outgoing group messages with
                    // serviceType 18.
                    isGroup && chatMessage.serviceType == 18 ->
                        return "EVENT_MESSAGES_RCS_SENT_BROADCAST"
                    !isGroup && chatMessage.tech == 1 -> {
                        return if (chatMessage.incoming)
                            "EVENT_MESSAGES_RCS_RECEIVED_SINGLE_CONVERSATION"
                        else
                            "EVENT_MESSAGES_RCS_SENT_SINGLE_CONVERSATION"
                    }
                    // Tech 2 and 4 share the SMS names; for example, an incoming single-chat
                    // message with tech 4 yields EVENT_MESSAGES_SMS_RECEIVED.
                    !isGroup && (chatMessage.tech == 2 ||
                            chatMessage.tech == 4) -> {
                        return if (chatMessage.incoming)
                            "EVENT_MESSAGES_SMS_RECEIVED"
                        else
                            "EVENT_MESSAGES_SMS_SENT"
                    }
                    else -> return ""
                }
            }
            // file transfer
            2 -> {
                val ftEntry: HistoryEntryData<*> = entryCopy as HistoryEntryData<*>

                val ft: FileTransferInfo = ftEntry.data as FileTransferInfo
                val isGroup: Boolean = ftEntry.isGC

                UiLog.i(
                    "AdjustConversationEventsHelper",
                    "processFileTransferInfo",
                    "entry entry isGc=$isGroup, origin=${ft.entryOrigin}, " +
                            "serviceType=${ft.serviceType}, tech=${ft.tech}"
                )

                // Same suppression as for chat messages: origin 1 yields an empty string before
                // any media or direction test.
                if (ft.entryOrigin == 1) {
                    return ""
                }

                when {
                    // Checked first, so a group broadcast transfer gets the broadcast name
                    // whatever its media type, peer or direction.
                    isGroup && ft.serviceType ==
                            FileTransferInfo.ServiceType.FT_SERVICETYPE_BROADCAST ->
                        return "EVENT_MESSAGES_RCS_SENT_BROADCAST"
                    isSpecialTransfer(ft) -> {
                        return when {
                            ft.isIncoming && isGroup -> "EVENT_MESSAGES_MMS_RECEIVED_GROUP_MMS"
                            // Incoming special transfers in a single conversation are not
                            // reported, unlike the other three combinations.
                            ft.isIncoming && !isGroup -> ""
                            !ft.isIncoming && isGroup -> "EVENT_MESSAGES_MMS_SENT_GROUP_MMS"
                            !ft.isIncoming && !isGroup ->
                                "EVENT_MESSAGES_MMS_SENT_SINGLE_CONVERSATION"
                            else -> ""
                        }
                    }
                    // The XMS tech gives the SMS names before any media type is considered, so an
                    // image sent over XMS is reported as EVENT_MESSAGES_SMS_SENT.
                    ft.tech == FileTransferInfo.Tech.FT_TECH_XMS -> {
                        return if (ft.isIncoming)
                            "EVENT_MESSAGES_SMS_RECEIVED"
                        else
                            "EVENT_MESSAGES_SMS_SENT"
                    }
                    // The four direction and group combinations cover every case, so a sticker
                    // always returns here; the vCard branch below is built the same way.
                    MediaTypes.isStickerType(ft.fileType) ->
                        when {
                            ft.isIncoming && isGroup ->
                                return "EVENT_FT_STICKER_RECEIVED_GROUP_CHAT"
                            ft.isIncoming && !isGroup ->
                                return "EVENT_FT_STICKER_RECEIVED_SINGLE_CHAT"
                            !ft.isIncoming && isGroup ->
                                return "EVENT_FT_STICKER_SENT_GROUP_CHAT"
                            !ft.isIncoming && !isGroup ->
                                return "EVENT_FT_STICKER_SENT_SINGLE_CHAT"
                        }
                    MediaTypes.isImageType(ft.fileType) ->
                        when {
                            ft.isIncoming && isGroup ->
                                return "EVENT_FT_IMAGE_RECEIVED_GROUP_CHAT"
                            ft.isIncoming && !isGroup -> return "EVENT_FT_IMAGE_RECEIVED_SINGLE_CHAT"

                            // Only outgoing images read the opaque tag. The decoded
                            // fileTransferSource picks the CAMERA_APP names for source 1 and the
                            // SKETCH names for source 2, while source 0 keeps the plain image
                            // names.
                            !ft.isIncoming -> {
                                val tag: OpaqueTag = OpaqueTag.OpaqueTagFactory.fromTag(ft.opaqueTag)
                                when (tag.fileTransferSource) {
                                    0 -> {}
                                    1 -> {
                                        if (isGroup) {
                                            return "EVENT_FT_IMAGE_CAMERA_APP_SENT_GROUP_CHAT"
                                        } else {
                                            return "EVENT_FT_IMAGE_CAMERA_APP_SENT_SINGLE_CHAT"
                                        }
                                    }
                                    2 -> {
                                        if (isGroup) {
                                            return "EVENT_FT_SKETCH_SENT_GROUP_CHAT"
                                        } else {
                                            return "EVENT_FT_SKETCH_SENT_SINGLE_CHAT"
                                        }
                                    }
                                    else -> UiLog.logAssertException(
                                        IllegalArgumentException(
                                            "Invalid file transfer source=" +
                                                    tag.fileTransferSource
                                        )
                                    )
                                }
                                // Reached for source 0 and, after the assertion is logged, for any
                                // unknown source, so those transfers still report a plain image
                                // send.
                                if (isGroup) {
                                    return "EVENT_FT_IMAGE_SENT_GROUP_CHAT"
                                } else {
                                    return "EVENT_FT_IMAGE_SENT_SINGLE_CHAT"
                                }
                            }
                        }
                    MediaTypes.isVideoType(ft.fileType) ->
                        when {
                            ft.isIncoming && isGroup ->
                                return "EVENT_FT_VIDEO_RECEIVED_GROUP_CHAT"
                            ft.isIncoming && !isGroup ->
                                return "EVENT_FT_VIDEO_RECEIVED_SINGLE_CHAT"
                            !ft.isIncoming -> {
                                // As with images, only outgoing videos read the source. Source 1
                                // returns the RECORDED names. Source 2, which is logged as invalid
                                // for video, and unknown values fall back to the plain video names
                                // below.
                                val opaquetag: OpaqueTag = OpaqueTag.OpaqueTagFactory.fromTag(ft.opaqueTag)
                                val src: Int = opaquetag.fileTransferSource
                                when (src) {
                                    0 -> {}
                                    1 -> {
                                        if (isGroup) {
                                            return "EVENT_FT_VIDEO_RECORDED_SENT_GROUP_CHAT"
                                        } else {
                                            return "EVENT_FT_VIDEO_RECORDED_SENT_SINGLE_CHAT"
                                        }
                                    }
                                    2 ->
                                        UiLog.logAssertException(
                                            IllegalArgumentException(
                                                "Invalid source for video, source=$src"
                                            )
                                        )
                                    else -> {
                                        UiLog.logAssertException(
                                            IllegalArgumentException(
                                                "Invalid file transfer source=$src"
                                            )
                                        )
                                    }
                                }
                                if (isGroup) {
                                    return "EVENT_FT_VIDEO_SENT_GROUP_CHAT"
                                } else {
                                    return "EVENT_FT_VIDEO_SENT_SINGLE_CHAT"
                                }
                            }
                        }
                    MediaTypes.isVcardType(ft.fileType) ->
                        when {
                            ft.isIncoming && isGroup ->
                                return "EVENT_FT_VCARD_RECEIVED_GROUP_CHAT"
                            ft.isIncoming && !isGroup ->
                                return "EVENT_FT_VCARD_RECEIVED_SINGLE_CHAT"

                            !ft.isIncoming && isGroup -> return "EVENT_FT_VCARD_SENT_GROUP_CHAT"
                            !ft.isIncoming && !isGroup -> return "EVENT_FT_VCARD_SENT_SINGLE_CHAT"
                        }
                    // Audio is not split by direction. Source 1 returns the recorded-audio names
                    // chosen by the group flag alone. Sources 0, 2 and unknown values leave this
                    // arm without returning and end at the generic file names below.
                    MediaTypes.isAudioType(ft.fileType) -> {
                        val opaquetag: OpaqueTag = OpaqueTag.OpaqueTagFactory.fromTag(ft.opaqueTag)
                        val src: Int = opaquetag.fileTransferSource
                        when (src) {
                            0 -> {}
                            1 -> {
                                if (isGroup) {
                                    return "EVENT_FT_AUDIO_RECORDED_SENT_GROUP_CHAT"
                                } else {
                                    return "EVENT_FT_AUDIO_RECORDED_SENT_SINGLE_CHAT"
                                }
                            }
                            2 ->
                                UiLog.logAssertException(
                                    IllegalArgumentException(
                                        "Invalid source for audio, source=$src"
                                    )
                                )
                            else -> {
                                UiLog.logAssertException(
                                    IllegalArgumentException(
                                        "Invalid file transfer source=$src"
                                    )
                                )
                            }
                        }
                    }
                }

                when {
                    // Fallback for every transfer that no arm above returned for, such as audio
                    // without source 1 or a file of an unlisted media type.
                    ft.isIncoming && isGroup -> return "EVENT_FT_GENERIC_FILE_RECEIVED_GROUP_CHAT"
                    ft.isIncoming && !isGroup ->
                        return "EVENT_FT_GENERIC_FILE_RECEIVED_SINGLE_CHAT"
                    !ft.isIncoming && isGroup -> return "EVENT_FT_GENERIC_FILE_SENT_GROUP_CHAT"
                    !ft.isIncoming && !isGroup -> return "EVENT_FT_GENERIC_FILE_SENT_SINGLE_CHAT"
                }
                return ""
            }
            // location
            16384 -> {
                val locEntry: HistoryEntryData<*> = entryCopy as HistoryEntryData<*>

                val loc: Location = locEntry.data as Location
                val isGroup: Boolean = locEntry.isGC

                UiLog.i(
                    "AdjustConversationEventsHelper", "processLocation",
                    "entry isGC=$isGroup, origin=${loc.entryOrigin}, " +
                            "serviceType=${loc.serviceType}, tech=${loc.tech}"
                )

                // Location checks follow the same order as file transfers: origin 1 suppresses,
                // then a group broadcast wins, then the XMS tech gives the SMS names, and only
                // after that come the location names split by group and direction.
                return when {
                    loc.entryOrigin == 1 -> ""
                    isGroup && loc.serviceType ==
                            FileTransferInfo.ServiceType.FT_SERVICETYPE_BROADCAST ->
                        "EVENT_MESSAGES_RCS_SENT_BROADCAST"
                    loc.tech == FileTransferInfo.Tech.FT_TECH_XMS ->
                        when {
                            loc.isIncoming -> "EVENT_MESSAGES_SMS_RECEIVED"
                            else -> "EVENT_MESSAGES_SMS_SENT"
                        }
                    isGroup ->
                        when {
                            loc.isIncoming -> "EVENT_FT_LOCATION_RECEIVED_GROUP_CHAT"
                            !loc.isIncoming -> "EVENT_FT_LOCATION_SENT_GROUP_CHAT"
                            else -> ""
                        }
                    !isGroup ->
                        when {
                            loc.isIncoming -> "EVENT_FT_LOCATION_RECEIVED_SINGLE_CHAT"
                            !loc.isIncoming -> "EVENT_FT_LOCATION_SENT_SINGLE_CHAT"
                            else -> ""
                        }
                    else -> ""
                }
            }
            // chatbot message: its content is evaluated, but no event is reported
            256 -> {
                val contentEntry: HistoryEntry =
                    HistoryEntryUtils.getChatbotContentEntry(entryCopy)
                // The recursive call runs the content entry through the same classification,
                // including its logging and any assertion it raises. Its result is discarded, and
                // the chatbot entry itself reports nothing.
                getEventName(contentEntry)
                return ""
            }
            else -> {
                return ""
            }
        }
    }
}
