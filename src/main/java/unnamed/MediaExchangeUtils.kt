/*
 * Sorts chat history entries into numeric media-exchange view types and decides which entries are
 * listed and opened in the media exchange preview. getMediaExchangeViewType switches on the entry
 * type (2, 256, 16384, 65536, 262144, 524288). It reuses isValidFileTransferEntry and, for MMS,
 * loadMmsParts plus filterVisibleParts. The odd types 1 to 11 mark chatbot content;
 * isChatbotEntryType tests for them, and getChatbotMediaHistoryId maps them back to the wrapped
 * entry's ID. shouldAddEntryToMediaExchange filters entries before they are listed.
 * openFileFromChat and openMediaExchangePreview check their inputs, fragment liveness and file
 * presence before starting the preview activity.
 */
package unnamed

import android.content.Intent
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposerFT
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCallFT
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData
import com.dortatra.wcl.sdk.filestore.FileStore
import com.dortatra.wcl.sdk.filestore.FileStorePath
import com.dortatra.wcl.sdk.mms.util.MmsConverter
import java.util.ArrayList
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils
import sg.caltevia.tpg4gvoice.mediaexchange.preview.MediaExchangePreviewActivity
import sg.caltevia.tpg4gvoice.utils.FileStoreUtils

object MediaExchangeUtils {
    @JvmStatic
    fun getMmsParts(entry: HistoryEntry, info: FileTransferInfo): List<MmsPart> {
        // Passes the entry ID, the absolute path resolved by FileStore, the completion flag and
        // the timestamp in milliseconds; see loadMmsParts for the cache-versus-parse choice.
        val parts = loadMmsParts(entry.historyId.entryId, FileStore.fullpath(info.filePath), ChatFileTransferUtils.isCompleted(info), info.timestamp.time)
        return parts
    }

    @JvmStatic
    fun getMediaExchangeViewType(e: HistoryEntry): Int {
        // -1 means "not shown". It survives for a 65536 entry without a photo, for a 256 entry
        // whose content type is unhandled, and for any outer entry type not matched below.
        var type = -1
        when (e.historyId.entryType) {
            2 -> {
                val info = (e as HistoryEntryData<*>).data as FileTransferInfo
                val fileName = info.fileName
                // Validity is checked before any media test, so stickers and chatbot contact
                // vCards never reach the image or vCard branches.
                if (!isValidFileTransferEntry(info)) {
                    // It is an entry that is not supported
                    type = -1
                } else if (MediaTypes.isImageFile(fileName) || MediaTypes.isImageType(info.fileType)) {
                    // Each non-chatbot type here is even, and the chatbot branch below uses the
                    // same type plus one (4 becomes 5, 8 becomes 9, and so on).
                    type = 4
                } else if (FileTransferUtils.isAttachmentFile(info)) {
                    type = 8
                } else if (FileTransferUtils.isImageFile(info)) {
                    type = 6
                } else if (MediaTypes.isVcardFile(fileName)) {
                    type = 2
                } else if (MediaTypes.isMmsType(info.fileType)) {
                    val parts = getMmsParts(e, info)
                    val visibleParts = filterVisibleParts(parts)
                    // Needs both a non-empty part list and at least one part that is not text or
                    // audio.
                    if (parts.isNotEmpty() && visibleParts.isNotEmpty()) {
                        val partsSize = parts.size
                        // The count is taken over all parts, not just the visible ones. For
                        // example, [image, text] has size 2 and gives 12, while [video] gives 4,
                        // the same view type as an image.
                        type = if (partsSize == 1) {
                            val singlePart = visibleParts[0]
                            if (singlePart.isPlainTextContent() || singlePart.isAudioContent()) {
                                // Ignore
                                -1
                            } else if (singlePart.isVideoContent()) {
                                4
                            } else if (singlePart.isDrmContent()) {
                                8
                            } else if (singlePart.isImageContent()) {
                                6
                            } else if (singlePart.isSmilContent()) {
                                2
                            } else {
                                0
                            }
                        } else 12
                    } else {
                        // Reached when there are no parts, or when every part is plain text or
                        // audio.
                        UiLog.warn(TAG, "getMediaExchangeEntryViewTypeForMMS", "Invalid MMS parts list!")
                        type = -1
                    }
                } else {
                    // Any other valid file transfer falls back to the generic type 0.
                    type = 0
                }
            }
            16384 -> {
                type = 10
            }
            65536 -> {
                // 13 is set only when the call composer data has a photo; otherwise the type stays
                // -1.
                val hasAttachment = EnrichedCallUtils.hasPhotoFile(((e as HistoryEntryData<*>).data as EnrichedCallingCallComposerFT))
                if (hasAttachment) {
                    type = 13
                }
            }
            262144 -> type = 15
            524288 -> {
                type = 14
            }
            256 -> {
                // The non-null assertion throws if no content entry is found for this chatbot
                // entry.
                val realEntry: HistoryEntry? = HistoryEntryUtils.getChatbotContentEntry(e)
                when (realEntry!!.historyId.entryType) {
                    2 -> {
                        val fileTransferInfo = (realEntry as HistoryEntryData<*>).data as FileTransferInfo
                        val fileName = fileTransferInfo.fileName
                        // This path does not call isValidFileTransferEntry, so stickers are
                        // excluded explicitly here.
                        if (MediaTypes.isStickerType(fileTransferInfo.fileType)) {
                            // Stickers are not shown in media exchange
                            type = -1
                        } else if (MediaTypes.isImageFile(fileName) || MediaTypes.isImageType(fileTransferInfo.fileType)) {
                            type = 5
                        } else if (FileTransferUtils.isAttachmentFile(fileTransferInfo)) {
                            type = 9
                        } else if (FileTransferUtils.isImageFile(fileTransferInfo)) {
                            type = 7
                        } else if (MediaTypes.isVcardFile(fileName)) {
                            type = 3
                        } else if (!MediaTypes.isMmsType(fileTransferInfo.fileType)) {
                            // A non-MMS file that matched none of the checks above gets the
                            // generic chatbot type 1.
                            type = 1
                        } else {
                            // MMS items are not shown for chatbot entries
                            type = -1
                        }
                    }
                    16384 -> {
                        type = 11
                    }
                }
            }
        }
        return type
    }

    @JvmStatic
    fun filterVisibleParts(partList: List<MmsPart>): List<MmsPart> {
        // Keeps the input order. An empty list, or one made only of text and audio parts, gives an
        // empty result.
        val visibleParts = ArrayList<MmsPart>()
        for (part in partList) {
            if (!part.isPlainTextContent() && !part.isAudioContent()) {
                visibleParts.add(part)
            }
        }
        return visibleParts
    }

    @JvmStatic
    fun isChatbotEntryType(mediaExchangeEntryType: Int): Boolean {
        return when (mediaExchangeEntryType) {
            // Chatbot types are exactly the odd values 1 to 11; each is its non-chatbot type plus
            // one.
            1, 3, 5, 7, 9, 11 -> true
            -1, 0, 2, 4, 6, 8, 10, 12, 13, 14, 15, 16, 17, 18 -> false
            else -> {
                // Any value outside both lists is reported and treated as non-chatbot rather than
                // thrown.
                ErrorReporter2.reportError("isChatbotEntry. Invalid media exchange type")
                false
            }
        }
    }

    /**
     * True for an item whose content came from a chatbot (the odd view types of
     * isChatbotEntryType); such content can only be forwarded over RCS.
     */
    @JvmStatic
    fun isChatbotContent(item: HistoryEntry2): Boolean = isChatbotEntryType(item.viewType)

    /**
     * True for a call composer photo item (view type 13, set by getMediaExchangeViewType for an
     * enriched call composer entry with a photo).
     */
    @JvmStatic
    fun isCallComposer(item: MediaExchangeItem?): Boolean = item != null && item.viewType == 13

    @JvmStatic fun isEnrichedChatbotEntry(item: HistoryEntry2): Boolean{
        if (item is MediaExchangeItem) {
            // Only a MediaExchangeItem can qualify; its isUnknownType flag is the answer.
            return item.isUnknownType
        }
        return false
    }

    @JvmStatic
    fun isValidChatbotRelatedEntry(e: HistoryEntry): Boolean {
        // Only entry types 2 and 16384 can pass, and both must be transferred; every other type
        // returns false.
        when (e.historyId.entryType) {
            2 -> {
                val info = (e as HistoryEntryData<*>).data as FileTransferInfo
                if (!isValidFileTransferEntry(info)) {
                    return false
                }
                return ChatFileTransferUtils.isTransferred(info)
            }
            16384 -> {
                // The nullable cast lets a null payload through to the check below, but a payload
                // of another class still throws ClassCastException.
                val postCall = (e as HistoryEntryData<*>).data as FileTransferInfo?
                if (postCall == null) {
                    UiLog.warn(TAG, "isValidChatbotRelatedEntry", "File transfer info is null!")
                    return false
                }
                return ChatFileTransferUtils.isTransferred(postCall)
            }
        }
        return false
    }

    @JvmStatic
    fun isValidFileTransferEntry(info: FileTransferInfo?): Boolean {
        var isValid = true
        // A null info is rejected first, so the later fileType reads are on a non-null object.
        if (info == null) {
            UiLog.warn(TAG, "isValidFileTransferEntry", "File transfer info is null!")
            return false
        }
        val fileType = info.fileType
        // Chatbot contact vCards and stickers are the only file types rejected; everything else
        // passes.
        if (MediaTypes.isShareChatbotType(fileType)) {
            // Chatbot Contact VCards are not supported in media exchange
            UiLog.warn(TAG, "isValidFileTransferEntry", "Chatbot Contact VCard, returning false")
            return false
        }
        if (MediaTypes.isStickerType(fileType)) {
            // Stickers are not added to media exchange
            UiLog.warn(TAG, "isValidFileTransferEntry", "Sticker, returning false")
            return false
        }
        return isValid
    }

    @JvmStatic
    fun openMediaExchangePreview(fragment: BaseFragment, uri: URI?, entryId: Int, fileHistoryType: Int, viewType: Int) {
        // Each guard returns silently: a null uri, the -1 sentinel for either ID, or a fragment
        // that is no longer alive.
        if (uri == null) {
            return
        }
        if (entryId == -1) {
            return
        }
        if (fileHistoryType == -1) {
            return
        }
        if (!CompatUtils.isFragmentAlive(fragment)) {
            return
        }
        val intent = Intent(fragment.activity, MediaExchangePreviewActivity::class.java)
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.PHONE_NUMBER", uri)
        intent.putExtra("media_exchanged_preview_current_item_id", entryId)
        intent.putExtra("media_exchanged_preview_current_item_file_history_type", fileHistoryType)
        intent.putExtra("media_exchanged_preview_current_item_type", viewType)
        // This launch always uses history order 0 and marks the entry as enriched.
        intent.putExtra("media_exchanged_preview_history_order", 0)
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_MEDIA_EXCHANGE_IS_ENRICHED_ENTRY", true)
        fragment.startActivity(intent)
    }

    @JvmStatic
    @UiThread
    fun openFileFromChat(fragment: BaseFragment, entry: HistoryEntry?, entryHistoryOrder: Int) {
        if (entry == null) {
            return
        }
        if (!CompatUtils.isFragmentAlive(fragment)) {
            return
        }

        // Check to see if files exist (if not exit)
        var isFileAvailable = true
        // Availability is decided per entry type. Types not listed (for example 16384 or 65536)
        // keep the default true and open without a file check.
        val type = entry.historyId.entryType
        when (type) {
            2 -> {
                val info = (entry as HistoryEntryData<*>).data as FileTransferInfo
                if (MediaTypes.isMmsType(info.fileType)) {
                    val parts = getMmsParts(entry, info)
                    // An empty part list cannot be opened and leads to the missing-file dialog.
                    if (parts.isEmpty()) {
                        UiLog.warn(TAG, "isValidMMSFile", "Invalid MMS parts list!")
                        isFileAvailable = false
                    } else if (parts.size == 1) {
                        if (parts[0].isPlainTextContent() || parts[0].isAudioContent()) {
                            // A text or audio part alone has no file to open
                            isFileAvailable = false
                        } else {
                            isFileAvailable =
                                    FileStoreUtils.assetOrFileExists(FileStorePath(parts[0].filePath))
                        }
                    } else {
                        // Counts the parts that cannot be opened. Example: [text, existing image,
                        // missing video] gives unavailable = 2, which is less than size 3, so the
                        // entry stays available.
                        var unavailable = 0
                        for (mmsPart in parts) {
                            if (mmsPart.isPlainTextContent() || mmsPart.isAudioContent()) {
                                // Text and audio parts have no file to open
                                unavailable++
                            } else {
                                val exists = FileStoreUtils.assetOrFileExists(FileStorePath(mmsPart.filePath))
                                if (!exists) {
                                    unavailable++
                                }
                            }
                        }
                        // At least one file part is available
                        isFileAvailable = unavailable < parts.size
                    }
                } else {
                    // A non-MMS transfer checks its own stored path directly.
                    isFileAvailable = FileStoreUtils.assetOrFileExists(info.filePath)
                }
            }
            131072 -> {
                val postCall = (entry as HistoryEntryData<*>).data as EnrichedCallingPostCallFT
                // A voice note ID of 0 means there is no file to check, so the entry is treated as
                // available.
                isFileAvailable = if (postCall.voiceNoteFileId != 0) {
                    FileStoreUtils.assetOrFileExists(postCall.fileTransfer.filePath)
                } else {
                    // No voice note file to check
                    true
                }
            }
            // Both shared-module types are checked through their final snapshot path.
            262144, 524288 -> {
                val sharedLocationData = ((entry as HistoryEntryData<*>).data as EnrichedCallingSharedModuleData)
                isFileAvailable = FileStoreUtils.assetOrFileExists(sharedLocationData.finalSnapshotPath)
            }
        }

        // File is not available show file missing dialog
        if (!isFileAvailable) {
            UiLog.debug(TAG, "openFileFromChat", "File has been deleted")
            FileUtils.showFileMissingDialog(fragment)
            return
        }

        // Open MEP
        val context = fragment.context
        // The context can still be null after the liveness check above, so it is tested separately
        // before building the intent.
        if (context == null) {
            UiLog.error(TAG, "openFileFromChat", "context is null!")
            return
        } else {
            UiLog.debug(TAG, "openFileFromChat", ToStringUtils.describeHistoryEntry(entry))
        }

        // Create intent to launch Media Exchange Preview
        val intent = SharedHelperHolder.getHelper()!!
            .createMediaExchangePreviewIntent(context, entry.uri, entry.historyId.entryId,
                HistoryEntryUtils.isIncomingEntry(entry),
                getMediaExchangeViewType(entry),
                0,
                "VCARD|AUDIO|LOCATION",
                entryHistoryOrder
            )
        // Added to indicate that it from chat
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_HISTORY_FROM_CHAT", true)

        // Launch Media Exchange Preview
        fragment.startActivity(intent)
    }

    // returns true if this is a file/location transfer entry which is susceptible of being added to the "media exchanged" list
    @JvmStatic
    @WorkerThread
    fun shouldAddEntryToMediaExchange(e: HistoryEntry): Boolean {
        // Entry types not listed below return true, so they are added without any check.
        when (e.historyId.entryType) {
            2 -> {
                val info = (e as HistoryEntryData<*>).data as FileTransferInfo
                if (!isValidFileTransferEntry(info)) {
                    return false
                }
                // is this a completed ("transferred") entry
                val isCompletedEntry = ChatFileTransferUtils.isTransferred(info)
                if (!isCompletedEntry) {
                    // the uploading, downloading, upload pending or download pending file transfer entries are not added to the "media exchange list"
                    return false
                }
                // Verify if it is a MMS file transfer with all parts filtered we can discard the message
                if (MediaTypes.isMmsType(info.fileType)) {
                    // An MMS entry is kept only if it has at least one part that is not text or
                    // audio.
                    val mmsParts = getMmsParts(e, info)
                    return filterVisibleParts(mmsParts).isNotEmpty()
                }
                return true
            }
            256 -> {
                val contentEntry = HistoryEntryUtils.getChatbotContentEntry(e)
                // A chatbot entry is judged by the entry it wraps, not by itself.
                return isValidChatbotRelatedEntry(contentEntry)
            }
            16384 -> {
                val postCall = (e as HistoryEntryData<*>).data as FileTransferInfo?
                if (postCall == null) {
                    UiLog.warn(TAG, "shouldAddEntryToMediaExchange", "File transfer info is null!")
                    return false
                }
                return ChatFileTransferUtils.isTransferred(postCall)
            }
        }
        return true
    }

    @JvmStatic
    fun getChatbotMediaHistoryId(item: MediaExchangeItem): HistoryID {
        // Each chatbot view type expects a specific item class. A mismatched class throws
        // ClassCastException, and a non-chatbot type reaches the IllegalArgumentException below.
        when (item.viewType) {
            1 -> return (item as ChatbotFileTransferEntry).previousEntry.historyId
            3 -> return (item as DualEntryFileTransferItem).relatedEntry.historyId
            5 -> return (item as FileTransferHistoryEntry).previousEntry.historyId
            7 -> return (item as ChatbotImageEntry).previousEntry.historyId
            9 -> return (item as ChatbotAttachmentItem).previousEntry.historyId
            11 -> return (item as ChatbotLocationItem).previousEntry.historyId
        }
        throw IllegalArgumentException("getChatbotMediaHistoryID. Media Exchange entry type must be from chatbot")
    }

    @JvmStatic
    fun loadMmsParts(entryId: Int, absoluteFilePath: String?, isCompleted: Boolean, timestamp: Long): List<MmsPart> {
        val partsList = ArrayList<MmsPart>()
        var item: MmsMessage? = MmsCache.getInstance().getValidatedEntry(entryId)
        // && binds tighter than ||, so parsing happens when there is no cached entry, or when a
        // completed transfer has a cached entry with no parts.
        if (item == null || isCompleted && CollectionUtils2.isEmptyCollection(item.parts)) {
            val genericPdu = MmsConverter.fileToPdu(COMLibApp.getContext(), absoluteFilePath)
            // If the file cannot be read as a PDU, the result is an empty list, which callers
            // treat as invalid.
            if (genericPdu == null) {
                return partsList
            }
            // The freshly parsed message replaces the cached one only for this call's result.
            item = MmsParser.parseMms(genericPdu, entryId, isCompleted, timestamp)
        }
        return item!!.parts
    }

    private const val TAG = "MediaExchangeUtils"
}
