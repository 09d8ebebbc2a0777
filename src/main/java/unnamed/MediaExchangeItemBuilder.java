/*
 * Turns one chat history entry into the item shown in the exchanged media list, or null when the
 * entry has nothing to show. buildMediaItem switches on the entry type and hands off to one
 * private builder per kind: location, call composer, shared module, static snapshot,
 * chatbot-wrapped content or general file transfer. The file builders read a FileTransferInfo from
 * the entry's data, check it, pick an item class from the file's category and label it with
 * getSenderName; the snapshot builders use getPeerName instead. Every builder casts its entry to
 * HistoryEntryData and its data to the type it expects.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GeoURI;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposerFT;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.List;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils;

public class MediaExchangeItemBuilder
{
    private static final String TAG = "MediaExchangeItemBuilder";

    /**
     * Type 256 is unwrapped to its content entry, where only content types 2 and 16384 produce an
     * item. At the top level, 16384 gives a location item, 65536 a call composer item, 262144 a
     * shared module item and 524288 a static snapshot item; every other type goes to the general
     * media builder. The chatbot builders receive both the content entry and the outer entry.
     */
    @Nullable
    @WorkerThread
    public static MediaExchangeItem buildMediaItem(HistoryEntry chatEntry)
    {
        MediaExchangeItem mediaExchangeItem = null;
        switch (chatEntry.getHistoryId().getEntryType())
        {
            case 256:
            {
                // Chatbot entries wrap the entry that holds the content
                HistoryEntry botEntry = HistoryEntryUtils.getChatbotContentEntry(chatEntry);
                // There is no default case, so any other content type inside a chatbot entry
                // yields null without a log line.
                switch (botEntry.getHistoryId().getEntryType())
                {
                    case 2:
                        mediaExchangeItem = buildMediaExchangeGeneralMediaChatbotItem(botEntry, chatEntry);
                        break;
                    case 16384:
                        mediaExchangeItem = buildMediaExchangeLocationChatbotItem(botEntry, chatEntry);
                        break;
                }
                break;
            }
            case 16384:
                mediaExchangeItem = buildMediaExchangeLocationItem(chatEntry);
                break;
            case 65536:
                mediaExchangeItem = buildMediaExchangeEnrichedItem(chatEntry);
                break;
            case 262144:
                mediaExchangeItem = buildMediaExchangeEnrichedSharedModuleItem(chatEntry);
                break;
            case 524288:
                mediaExchangeItem = buildMediaExchangeEnrichedStaticSnapshotItem(chatEntry);
                break;
            default:
                mediaExchangeItem = buildMediaExchangeGeneralMediaItem(chatEntry);
                break;
        }
        return mediaExchangeItem;
    }

    @Nullable
    private static MediaExchangeItem buildMediaExchangeLocationItem(HistoryEntry chatEntry)
    {
        MediaExchangeItem mediaExchangeItem = null;

        // The casts throw ClassCastException when the entry is not HistoryEntryData or its data is
        // not FileTransferInfo; null data only gets a warning. Unlike the chatbot location path,
        // this path makes no isTransferred check.
        HistoryEntryData historyEntryData = (HistoryEntryData) chatEntry;
        FileTransferInfo fileTransferInfo = (FileTransferInfo) historyEntryData.getData();
        if (fileTransferInfo == null)
        {
            UiLog.warn(TAG, "buildMediaExchangeLocationItem", "File transfer info is null!");
        }
        else
        {
            String senderName = getSenderName(fileTransferInfo);
            mediaExchangeItem = new LocationTransferItem(chatEntry, senderName, fileTransferInfo);
        }
        return mediaExchangeItem;
    }

    @Nullable
    private static MediaExchangeItem buildMediaExchangeLocationChatbotItem(HistoryEntry botEntry, HistoryEntry mediaEntry)
    {
        MediaExchangeItem mediaExchangeItem = null;
        // The transfer info comes from the content entry, while the item keeps both the content
        // entry and the outer entry; a location that is not yet transferred is logged and skipped.
        HistoryEntryData historyEntryData = (HistoryEntryData) botEntry;
        FileTransferInfo fileTransferInfo = (FileTransferInfo) historyEntryData.getData();
        if (fileTransferInfo == null)
        {
            UiLog.warn(TAG, "buildMediaExchangeLocationChatbotItem", "File transfer info is null!");
        }
        else if (ChatFileTransferUtils.isTransferred(fileTransferInfo))
        {
            String senderName = getSenderName(fileTransferInfo);
            mediaExchangeItem = new ChatbotLocationItem(botEntry, mediaEntry, senderName, fileTransferInfo);
        }
        else
        {
            UiLog.warn(TAG, "buildMediaExchangeLocationChatbotItem", "File not display ready");
        }
        return mediaExchangeItem;
    }

    @Nullable
    private static MediaExchangeItem buildMediaExchangeGeneralMediaChatbotItem(HistoryEntry botEntry, HistoryEntry mediaEntry)
    {
        HistoryEntryData historyEntryData = (HistoryEntryData) botEntry;
        FileTransferInfo fileTransferInfo = (FileTransferInfo) historyEntryData.getData();
        if (fileTransferInfo == null)
        {
            UiLog.warn(TAG, "buildMediaExchangeGeneralMediaChatbotItem", "buildMediaExchangeMediaChatbotItem. File transfer info is null!");
            return null;
        }

        // Stickers are not shown in the exchanged media.
        if (MediaTypes.isStickerType(fileTransferInfo.getFileType()))
        {
            UiLog.debug(TAG, "buildMediaExchangeGeneralMediaChatbotItem", "buildMediaExchangeMediaChatbotItem. Stickers are not available in Media Exchanged");
            return null;
        }

        // Checks run in the order null, sticker, transfer state, so a sticker is dropped at debug
        // level even before its transfer ends.
        if (!ChatFileTransferUtils.isTransferred(fileTransferInfo))
        {
            UiLog.warn(TAG, "buildMediaExchangeGeneralMediaChatbotItem", "buildMediaExchangeMediaChatbotItem. File not display ready");
            return null;
        }
        MediaExchangeItem mediaExchangeItem;
        String senderName = getSenderName(fileTransferInfo);
        // The first matching category wins, tested as previewable, attachment, image, then media,
        // so a file matching several categories is built as the earliest one. MMS content is
        // refused for chatbots, and any other file becomes a ChatbotFileTransferEntry.
        if (FileTransferUtils.isPreviewableFile(fileTransferInfo))
        {
            mediaExchangeItem = new FileTransferHistoryEntry(botEntry, mediaEntry, senderName, fileTransferInfo);
        }
        else if (FileTransferUtils.isAttachmentFile(fileTransferInfo))
        {
            mediaExchangeItem = new ChatbotAttachmentItem(botEntry, mediaEntry, senderName, fileTransferInfo);
        }
        else if (FileTransferUtils.isImageFile(fileTransferInfo))
        {
            mediaExchangeItem = new ChatbotImageEntry(botEntry, mediaEntry, senderName, fileTransferInfo);
        }
        else if (FileTransferUtils.isMediaFile(fileTransferInfo))
        {
            mediaExchangeItem = new DualEntryFileTransferItem(botEntry, mediaEntry, senderName, fileTransferInfo);
        }
        else if (MediaTypes.isMmsType(fileTransferInfo.getFileType()))
        {
            UiLog.warn(TAG, "buildMediaExchangeGeneralMediaChatbotItem", "buildMediaExchangeMediaChatbotItem. Chatbots cannot share MMS");
            return null;
        }
        else
        {
            mediaExchangeItem = new ChatbotFileTransferEntry(botEntry, mediaEntry, senderName, fileTransferInfo);
        }
        return mediaExchangeItem;
    }

    @Nullable
    private static MediaExchangeItem buildMediaExchangeGeneralMediaItem(HistoryEntry contentEntry)
    {
        HistoryEntryData historyEntryData = (HistoryEntryData) contentEntry;
        FileTransferInfo fileTransferInfo = (FileTransferInfo) historyEntryData.getData();
        // Make sure we have valid file transfer info data
        MediaExchangeItem mediaExchangeItem = null;
        // Validity here is decided by MediaExchangeUtils rather than a null check, and this path
        // makes no isTransferred check.
        if (!MediaExchangeUtils.isValidFileTransferEntry(fileTransferInfo))
        {
            UiLog.warn(TAG, "buildMediaExchangeGeneralMediaItem", "File transfer info is not valid!");
        }
        else
        {
            String senderName = getSenderName(fileTransferInfo);
            // Uses the same category order as the chatbot path, but with non-chatbot item classes
            // and only one entry. MMS content is opened up into its parts, and anything unmatched
            // becomes a GenericFileTransferItem.
            if (FileTransferUtils.isPreviewableFile(fileTransferInfo))
            {
                mediaExchangeItem = new ImageTransferItem(contentEntry, senderName, fileTransferInfo);
            }
            else if (FileTransferUtils.isAttachmentFile(fileTransferInfo))
            {
                mediaExchangeItem = new FileTransferThumbnailEntry(contentEntry, senderName, fileTransferInfo);
            }
            else if (FileTransferUtils.isImageFile(fileTransferInfo))
            {
                mediaExchangeItem = new ImageFileTransferItem(contentEntry, senderName, fileTransferInfo);
            }
            else if (FileTransferUtils.isMediaFile(fileTransferInfo))
            {
                mediaExchangeItem = new ContactFileTransferItem(contentEntry, senderName, fileTransferInfo);
            }
            else if (MediaTypes.isMmsType(fileTransferInfo.getFileType()))
            {
                // All parts are fetched first and then filtered to the visible ones; with no
                // visible part the result is null.
                List<MmsPart> allParts = MediaExchangeUtils.getMmsParts(contentEntry, fileTransferInfo);
                List<MmsPart> parts = MediaExchangeUtils.filterVisibleParts(allParts);
                if (parts.isEmpty())
                {
                    UiLog.warn(TAG, "buildMediaExchangeMMSItem", "No Media Files found on MMS");
                }
                else
                {
                    MmsPart mmsPart = parts.get(0);
                    // The test counts all parts, not only visible ones. An MMS with two parts of
                    // which one is visible still gets an ImageThumbnailItem built from that
                    // visible part, while a one-part MMS is typed by its content below.
                    if (allParts.size() != 1)
                    {
                        mediaExchangeItem = new ImageThumbnailItem(contentEntry, senderName, fileTransferInfo, mmsPart);
                    }
                    else if (mmsPart.isVideoContent())
                    {
                        FileStorePath filePath = new FileStorePath(mmsPart.filePath);
                        mediaExchangeItem = new ImageTransferItem(contentEntry, senderName, fileTransferInfo.isIncoming(), true, filePath, fileTransferInfo);
                    }
                    else if (mmsPart.isDrmContent())
                    {
                        FileStorePath filePath = new FileStorePath(mmsPart.filePath);
                        mediaExchangeItem = new FileTransferThumbnailEntry(contentEntry, senderName, fileTransferInfo.isIncoming(), true, filePath, fileTransferInfo);
                    }
                    else if (mmsPart.isImageContent())
                    {
                        FileStorePath filePath = new FileStorePath(mmsPart.filePath);
                        mediaExchangeItem = new ImageFileTransferItem(contentEntry, senderName, fileTransferInfo.isIncoming(), true, filePath, fileTransferInfo);
                    }
                    else if (mmsPart.isSmilContent())
                    {
                        FileStorePath filePath = new FileStorePath(mmsPart.filePath);
                        mediaExchangeItem = new ContactFileTransferItem(contentEntry, senderName, fileTransferInfo.isIncoming(), true, filePath, fileTransferInfo);
                    }
                    else
                    {
                        FileStorePath filePath = new FileStorePath(mmsPart.filePath);
                        mediaExchangeItem = new GenericFileTransferItem(contentEntry, senderName, fileTransferInfo.isIncoming(), true, filePath, fileTransferInfo);
                    }
                }
            }
            else
            {
                mediaExchangeItem = new GenericFileTransferItem(contentEntry, senderName, fileTransferInfo);
            }
        }
        return mediaExchangeItem;
    }

    @Nullable
    private static MediaExchangeItem buildMediaExchangeEnrichedItem(HistoryEntry contentEntry)
    {
        MediaExchangeItem mediaExchangeItem = null;
        HistoryEntryData historyEntryData = (HistoryEntryData) contentEntry;
        EnrichedCallingCallComposerFT enrichedCallingData = (EnrichedCallingCallComposerFT) historyEntryData.getData();
        // Only the file transfer is null-checked; whenever one is present, an item is built.
        FileTransferInfo fileTransferInfo = enrichedCallingData.getFileTransfer();
        if (fileTransferInfo == null)
        {
            UiLog.warn(TAG, "buildMediaExchangeEnrichedItem", "File transfer info is null!");
        }
        else
        {
            String senderName = getSenderName(fileTransferInfo);
            boolean singleItem;
            // Count included elements that would be displayed in the bubble. Single item is used
            // unless more than one element is present.
            int elementCount = 0;
            elementCount += EnrichedCallUtils.isValidFileTransfer(enrichedCallingData.getFileTransfer()) ? 1 : 0;
            elementCount += enrichedCallingData.isImportant() ? 1 : 0;
            elementCount += TextUtils.isEmpty(enrichedCallingData.getSubject()) ? 0 : 1;
            GeoURI location = enrichedCallingData.getLocation();
            elementCount += ((location != null) && (location.isValid())) ? 1 : 0;
            // Example: a valid file transfer plus a non-empty subject counts 2, so singleItem is
            // false, while a valid file alone counts 1 and gives true. An invalid file transfer
            // with no other element counts 0 and is still a single item.
            singleItem = !(elementCount > 1);
            mediaExchangeItem = new EnrichedMediaExchangeItem(contentEntry, senderName, fileTransferInfo, singleItem);
        }

        return mediaExchangeItem;
    }

    @Nullable
    private static MediaExchangeItem buildMediaExchangeEnrichedSharedModuleItem(HistoryEntry contentEntry)
    {
        HistoryEntryData historyEntryData = (HistoryEntryData) contentEntry;
        EnrichedCallingSharedModuleData enrichedCallingData = (EnrichedCallingSharedModuleData) historyEntryData.getData();

        // The incoming flag doubles as availableToDownload and also picks the label, since
        // getPeerName returns the "me" label for outgoing data. An item is always returned,
        // carrying the final snapshot path as given.
        boolean availableToDownload = enrichedCallingData.isIncoming();
        String remoteName = getPeerName(availableToDownload, enrichedCallingData.getPeer());
        return new PlaceholderImageItem(contentEntry, remoteName, availableToDownload, enrichedCallingData.getFinalSnapshotPath());
    }

    @Nullable
    private static MediaExchangeItem buildMediaExchangeEnrichedStaticSnapshotItem(HistoryEntry contentEntry)
    {
        HistoryEntryData historyEntryData = (HistoryEntryData) contentEntry;
        EnrichedCallingSharedModuleData enrichedCallingData = (EnrichedCallingSharedModuleData) historyEntryData.getData();

        // Works like the shared module builder but builds an EnrichedStaticSnapshotItem, passing
        // the incoming flag as availableToSave.
        boolean availableToSave = enrichedCallingData.isIncoming();
        String remoteName = getPeerName(availableToSave, enrichedCallingData.getPeer());
        return new EnrichedStaticSnapshotItem(contentEntry, remoteName, availableToSave, enrichedCallingData.getFinalSnapshotPath());
    }

    /**
     * Obtains the name to be displayed in the sender field in the chat bubble view. In case of file sent by the user, "me" is returned,
     * otherwise the display name of the sender is returned.
     *
     * @param fileTransferInfo The file transfer info.
     * @return Formatted name.
     */
    public static String getSenderName(FileTransferInfo fileTransferInfo)
    {
        // Outgoing transfers get the localized "me" label from the app context. For incoming ones
        // whose peer is a group chat URI, the name comes from getFrom; otherwise the peer itself
        // is named.
        if (!fileTransferInfo.isIncoming())
        {
            if (WmcApplication.debugMode)
            {
            }
            return COMLibApp.getContext().getString(R.string.chat_bubble_info_me_label);
        }
        else
        {
            URI peer = fileTransferInfo.getPeer();
            ContactDisplayNameFormatter.DisplayNameParams params = new ContactDisplayNameFormatter.DisplayNameParams();

            if (GroupChatUtils.isGroupChatURI(peer))
            {
                params.peer = fileTransferInfo.getFrom();
            }
            else
            {
                params.peer = peer;
            }

            // The name comes from ContactDisplayNameFormatter with only peer set in the params,
            // converted with toString.
            return ContactDisplayNameFormatter.formatDisplayName(params).toString();
        }
    }

    /**
     * Obtains the display name for the peer URI.
     *
     * @param availableToDownload Whether the item is incoming; otherwise "me" is returned.
     * @param mPeer               The peer URI.
     * @return Formatted name.
     */
    public static String getPeerName(boolean availableToDownload, URI mPeer)
    {
        // Unlike getSenderName, the peer URI is formatted as given with no group chat check, and
        // false returns the "me" label.
        if (!availableToDownload)
        {
            if (WmcApplication.debugMode)
            {
            }
            return COMLibApp.getContext().getString(R.string.chat_bubble_info_me_label);

        }
        else
        {
            ContactDisplayNameFormatter.DisplayNameParams params = new ContactDisplayNameFormatter.DisplayNameParams();
            params.peer = mPeer;
            return ContactDisplayNameFormatter.formatDisplayName(params).toString();
        }
    }

}
