/*
 * Relays file transfer events from the conversation API to the single listener held by
 * BaseApiController. resume() opens four filtered subscriptions and keeps their handles; pause()
 * passes those handles to SubscriptionCleaner. Added events go straight to the listener, while
 * changed and incoming events go through notifyFileTransfer. State-change events carry no
 * FileTransferInfo, so the controller first fetches it and the reply is handled by
 * CallbackDispatcher3. The handle fields stay null until resume() has run.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferDefinitions;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ConversationAPI;

/**
 * Subscribes to the file transfer events from the API and forwards them to a single listener.
 */
public class FileTransferController extends BaseApiController implements ConversationAPI.EventFileTransferAddedCallback,
        ConversationAPI.EventFileTransferChangedCallback,
        ConversationAPI.EventFileTransferStateChangedCallback,
        ConversationAPI.EventFileTransferIncomingCallback {

   /**
    * Written only by resume() and read only by pause().
    */
   public EventSubscription fileTransferAddedSubscription;
   public EventSubscription fileTransferChangedSubscription;
   public EventSubscription fileTransferStateSubscription;
   public EventSubscription incomingFileTransferSubscription;

   public FileTransferController(URI uri, FileTransferEventListener listener) {
      super(uri, listener);
      // Replaces the tag that every log call in this class uses.
      this.logTag = "FileTransferAPIController";
   }

   @Override
   public void pause() {
      UiLog.info(logTag, "pause", "");
      SubscriptionCleaner.unsubscribeConversation(fileTransferAddedSubscription,
            fileTransferChangedSubscription,
            fileTransferStateSubscription,
            incomingFileTransferSubscription);
   }

   @Override
   public void resume() {
      UiLog.info(logTag, "resume", "");
      // All four subscriptions pass the inherited filter, so only events that match it reach this
      // controller.
      fileTransferAddedSubscription = COMLibApp.comLibInstance().apis().conversation().subscribeFilteredFileTransferAddedEvent(this, filter);
      fileTransferChangedSubscription = COMLibApp.comLibInstance().apis().conversation().subscribeFilteredFileTransferChangedEvent(this, filter);
      fileTransferStateSubscription = COMLibApp.comLibInstance().apis().conversation().subscribeFilteredFileTransferStateChangedEvent(this, filter);
      incomingFileTransferSubscription = COMLibApp.comLibInstance().apis().conversation().subscribeFilteredIncomingFileTransferEvent(this, filter);
   }

   @Override
   public void resumeFileTransfer(int fileTransferId) {
      UiLog.debug(logTag, "resumeFileTransfer", "id=" + fileTransferId);
      COMLibApp.comLibInstance().apis().conversation().resumeFile(fileTransferId);
   }

   //region File transfer events

   @Override
   public void onEventFileTransferAdded(FileTransferInfo data) {
      UiLog.debug(logTag, "onEventFileTransferAdded", ToStringUtils.describeFileTransferInfo(data));
      // With no listener, the added event is dropped after a debug log line.
      if (listener == null) {
         UiLog.debug(logTag, "notifyFileTransferAdded", "Missing listener");
         return;
      }

      listener.onEventFileTransferAdded(data);
   }

   @Override
   public void onEventFileTransferChanged(@NonNull FileTransferInfo data) {
      UiLog.debug(logTag, "onEventFileTransferChanged", ToStringUtils.describeFileTransferInfo(data));
      notifyFileTransfer(data);
   }

   @Override
   public void onEventFileTransferStateChanged(@NonNull URI uri, int fileTransferId, @NonNull FileTransferInfo.State fileState, int stateReason) {
      UiLog.debug(logTag, "onEventFileTransferStateChanged",
            MessageBuilder.buildMessage("uri=", uri, "; fileTransferID=", fileTransferId, "; fileState=").append(fileState)
                  .append("; stateReason=").append(stateReason).toString());

      // onEventFileTransferStateChangedCallback doesn't provide a FileTransferInfo object...
      // so we need to obtain that object from the API
      COMLibApp.comLibInstance().apis().conversation().getFileTransferInfo(new CallbackDispatcher3(this, stateReason), fileTransferId);
   }

   @Override
   public void onEventIncomingFileTransfer(@NonNull FileTransferInfo data, int errorCode) {
      UiLog.debug(logTag, "onEventIncomingFileTransfer", ToStringUtils.describeFileTransferInfo(data) + " | flags=" + errorCode);
      // An incoming transfer that fails for lack of space is reported to the listener as removed,
      // not as changed. Every other code goes to notifyFileTransfer.
      if (errorCode == FileTransferDefinitions.FileTransferAdditionalStatusCode.FT_NOT_ENOUGH_SPACE_AVAILABLE.value()) {
         if (listener == null) {
            UiLog.debug(logTag, "notifyIncomingFileTransferNotEnoughSpace", "Missing listener");
            return;
         }

         listener.onEventFileTransferRemoved(data);
         return;
      }

      notifyFileTransfer(data);
   }

   //endregion
}
