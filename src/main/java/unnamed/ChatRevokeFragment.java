/*
 * Shows revocable entries for a one-to-one chat. loadEntries closes the activity for a group chat
 * URI; otherwise it registers a UI callback with RevokeManager for chatUri. registerListeners
 * subscribes to message, file-transfer and location events filtered to chatUri. It keeps each
 * subscription so that unregisterListeners can release all three. Each event handler logs the
 * event and posts a UiActionTask carrying the payload to the UI thread. The create methods turn
 * file-transfer and location data into history items.
 */
package unnamed;

import com.dortatra.wcl.COMLibApp;

import androidx.annotation.NonNull;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.api.ConversationAPI;
import com.dortatra.wcl.sdk.filestore.FileStore;

import sg.caltevia.tpg4gvoice.chats.revoke.RevokeManager;

public class ChatRevokeFragment extends RevokeEntriesFragment
                        implements ConversationAPI.EventMessageUpdatedCallback,
                                   ConversationAPI.EventFileTransferChangedCallback,
                                   ConversationAPI.EventLocationStateChangedCallback {

  public static final int DEFAULT_FLAGS;

  public EventSubscription fileTransferSubscription;
  public EventSubscription locationSubscription;
  public EventSubscription messageSubscription;

  static {
    DEFAULT_FLAGS = 0;
  }

  public ChatRevokeFragment() {
    // Used as the tag for every debug log written by the event handlers.
    logTag = "SingleRevokeEntriesFragment";
  }

  @Override public void loadEntries() {
    // Group chat URIs are not handled by this single-chat screen, so no RevokeManager callback is
    // set for them.
    if(GroupChatUtils.isGroupChatURI(chatUri)) {
      finishActivityIfAttached();
    } else {
      RevokeManager.getInstance().setCallback(chatUri, new UiCallbackDispatcher(this));
    }
  }

  @Override public void registerListeners() {
    messageSubscription = COMLibApp.comLibInstance().apis().conversation().subscribeFilteredEventMessageUpdated(this, chatUri);
    fileTransferSubscription =
        COMLibApp.comLibInstance().apis().conversation().subscribeFilteredFileTransferChangedEvent(this, chatUri);
    locationSubscription =
        COMLibApp.comLibInstance().apis().conversation().subscribeLocationStateChangedEventByURI(this, 3, chatUri);
  }

  @Override public void unregisterListeners() {
    SubscriptionCleaner.unsubscribeConversation(messageSubscription, fileTransferSubscription,
        locationSubscription);
  }

  public final HistoryItem4 createFileTransferEntry(@NonNull HistoryID historyId,
      @NonNull FileTransferInfo transferInfo) {
    MimeType mediaType = MediaTypes.toMimeType(transferInfo.getFileType());
    // A sticker uses the image path from StickerUtils instead of the transfer's stored file path.
    if (MediaTypes.isStickerMime(mediaType)) {
      String imagePath = StickerUtils.getStickerImagePath(transferInfo, 1);
      return new FileTransferPreviewItem(historyId, transferInfo.getHistoryTimestamp(), imagePath,
          mediaType, transferInfo);
    }

    // The stored path is resolved through FileStore first, so both the vCard check and the preview
    // item use the full path.
    String fullPath = FileStore.fullpath(transferInfo.getFilePath());
    // A vCard becomes a plain local file entry, not a preview item.
    if (MediaTypes.isVcardFile(fullPath)) {
      return new LocalFileEntry(historyId, transferInfo.getHistoryTimestamp(), fullPath);
    }
    return new FileTransferPreviewItem(historyId, transferInfo.getHistoryTimestamp(), fullPath,
        mediaType, transferInfo);
  }

  /**
   * Copies the timestamp and coordinates out of the location state, so the location must not be
   * null.
   */
  public final HistoryItem4 createLocationEntry(HistoryID historyId, Location locationState) {
    return new LocationItem<>(historyId, locationState.getHistoryTimestamp(),
        locationState.getLatitude(), locationState.getLongitude());
  }

  @Override public void onEventFileTransferChanged(final @NonNull FileTransferInfo fti) {
    UiLog.debug(logTag, "onEventFileTransferChanged", ToStringUtils.describeFileTransferInfo(fti));
    // The view work runs through runOnUiThread, which may differ from the thread delivering the
    // event.
    runOnUiThread(new UiActionTask(this, fti));
  }

  @Override public void onEventLocationStateChanged(int messageType,
      final Location locationState) {
    UiLog.debug(logTag, "onEventLocationStateChanged", ToStringUtils.describeWitLocation(locationState));
    runOnUiThread(new UiActionTask(this, locationState));
  }

  @Override public void onEventMessageUpdated(final ChatMessage message) {
    UiLog.debug(logTag, "onEventMessageUpdated", ToStringUtils.describeChatMessage(message));
    runOnUiThread(new UiActionTask(this, message));
  }

}
