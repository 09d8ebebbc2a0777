/*
 * Shows broadcast history entries (messages, files and locations) with the participant URIs
 * attached to each, and keeps those lists current. loadEntries starts an asynchronous group chat
 * info lookup, registerListeners subscribes to three revocation-state events, and the create*Entry
 * methods turn a history entry into an item for its content kind. As events arrive,
 * setParticipantRevoked adds or removes a URI on an item and then updates or removes that item.
 * Clicking a multi-file item opens an overlay sheet listing its participants.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStore;

import java.util.List;

public class BroadcastRevokeFragment extends RevokeEntriesFragment {

    public EventSubscription revocationSubscription;
    public EventSubscription fileRevocationSubscription;
    public EventSubscription locationRevocationSubscription;

    public BroadcastRevokeFragment() {
        logTag = "BroadcastRevokeEntriesFragment";
    }

    @Override
    public void loadEntries() {
        // The result arrives later through a callback that holds this fragment, so the entries are
        // not loaded yet when this returns.
        GroupChatInfoCache.getInstance().getGroupChatInfo2(chatUri, new GroupChatInfoCallback3(this));
    }

    @Override
    public void onItemClickNoAction(int position, HistoryItem4 historyEntryItem) {
        // Only MultiFileHistoryItem carries the history id and URI list that the participants
        // sheet needs, so any other item type is ignored.
        if (!(historyEntryItem instanceof MultiFileHistoryItem)) {
            return;
        }
        final MultiFileHistoryItem multiItem = (MultiFileHistoryItem) historyEntryItem;
        UiLog.debug(logTag, "openParticipantsView",
                "chat uri = " + chatUri
                        + " | " + ToStringUtils.describeHistoryId(multiItem.historyId));

        // The sheet gets the chat URI, the entry's history id and the item's current URI list as
        // its arguments.
        BundleParcel arguments = BundleParcel.createEmpty();
        arguments.putSerializable("sg.caltevia.tpg4gvoice.URI", chatUri);
        arguments.putParcelable("sg.caltevia.tpg4gvoice.HISTORY_ID", multiItem.historyId);
        arguments.putSerializableList("sg.caltevia.tpg4gvoice.URI_LIST", multiItem.uris);

        OverlaySheetBuilder builder = SheetOverlay.createOverlaySheet("sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_PARTICIPANTS_VIEW");
        ScreenBuilder screenBuilder = OverlaySheetType.builder("sg.caltevia.tpg4gvoice.REVOKE_PARTICIPANTS");
        screenBuilder.setArguments(arguments);
        builder.setSheetType(screenBuilder);
        WmcOverlayHelper.showOverlay(this, builder.build());
    }

    @Override
    public void registerListeners() {
        // Each event gets its own handler wrapping this fragment, and the returned subscriptions
        // are kept in fields so that unregisterListeners can cancel all three together.
        this.revocationSubscription = BroadcastApiProvider.getBroadcastApi().subscribeEventMessageRevocationStateChanged(
                new ObjectCallbackHandler(this));
        this.fileRevocationSubscription = BroadcastApiProvider.getBroadcastApi().subscribeEventFileRevocationStateChanged(
                new UiCallbackDispatcher(this));
        this.locationRevocationSubscription = BroadcastApiProvider.getBroadcastApi().subscribeEventLocationRevocationStateChanged(
                new CallbackDispatcher(this));
    }

    @Override
    public void unregisterListeners() {
        SubscriptionCleaner.unsubscribeBroadcast(revocationSubscription, fileRevocationSubscription, locationRevocationSubscription);
    }

    public final MultiFileHistoryItem createMessageEntry(HistoryEntry historyEntry, List<URI> uris) {
        // Each create*Entry method requires a HistoryEntryData whose data has the matching type
        // (ChatMessage, FileTransferInfo or Location); any other entry makes these casts throw
        // ClassCastException.
        HistoryEntryData historyEntryData = (HistoryEntryData)historyEntry;
        ChatMessage message = (ChatMessage) historyEntryData.getData();
        String mText = message.getContent();
        return new SharedLocationItem<>(historyEntry.getHistoryId(), uris, historyEntry.getHistoryTimestamp(), mText);

    }

    public final MultiFileHistoryItem createFileEntry(@NonNull HistoryEntry historyEntry, @NonNull List<URI> uris) {
        HistoryEntryData historyEntryData = (HistoryEntryData)historyEntry;
        FileTransferInfo fileInfo = (FileTransferInfo) historyEntryData.getData();

        MediaType mFileType = fileInfo.getFileType();
        MimeType mimeType = MediaTypes.toMimeType(mFileType);

        // Stickers get a thumbnail item whose image path comes from StickerUtils; every other file
        // uses its full store path, and a vCard path becomes a contact entry instead of a media
        // thumbnail.
        if (MediaTypes.isStickerMime(mimeType)) {
            // create a thumbnail item
            String mThumbnail = StickerUtils.getStickerImagePath(fileInfo, 1);
            return new MediaThumbnailItem(historyEntry.getHistoryId(), uris, historyEntry.getHistoryTimestamp(), mThumbnail, mimeType, fileInfo);
        } else {
            String fullPath = FileStore.fullpath(fileInfo.getFilePath());
            if (MediaTypes.isVcardFile(fullPath)) {
                return new ContactHistoryEntry(historyEntry.getHistoryId(), uris, historyEntry.getHistoryTimestamp(), fullPath);
            } else {
                return new MediaThumbnailItem(historyEntry.getHistoryId(), uris, historyEntry.getHistoryTimestamp(), fullPath, mimeType, fileInfo);
            }
        }
    }

    public final MultiFileHistoryItem createLocationEntry(HistoryEntry historyEntry, List<URI> uris) {
        HistoryEntryData historyEntryData = (HistoryEntryData)historyEntry;
        Location location = (Location) historyEntryData.getData();
        return new LocationItem2<>(historyEntry.getHistoryId(), uris, historyEntry.getHistoryTimestamp(), location.getLatitude(), location.getLongitude());
    }

    /**
     * Updates the item's URI list in place. For example, with uris [A, B], revoking C with
     * revokedByAll true gives [A, B, C] and an update. Passing B with false gives [A] and an
     * update. Passing A with false then empties the list, so the entry is removed. Adding a URI
     * already present, or removing one that is absent, returns without any UI change.
     */
    public final void setParticipantRevoked(MultiFileHistoryItem multiItem, URI revoked, boolean revokedByAll) {
        List<URI> uriList = multiItem.uris;

        if (revokedByAll) {
            if (uriList.contains(revoked)) {
                return;
            }
            uriList.add(revoked);
            updateEntry(multiItem);
        } else {
            if (!uriList.contains(revoked)) {
                return;
            }
            uriList.remove(revoked);
            if (uriList.isEmpty()) {
                removeEntry(multiItem);
            } else {
                updateEntry(multiItem);
            }
        }
    }

    public static final int DEFAULT_VALUE = 0;
}
