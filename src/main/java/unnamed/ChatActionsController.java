/*
 * Carries out resend, send-as-SMS and delete actions on chat history entries, choosing the path by
 * entry type (1 chat message, 2 file transfer, 16384 location, 131072 post call file transfer) and
 * handing the work to the injected controllers. Every action targets the single peer uri and uses
 * the shared chatType and sendMode. sendMode, together with a non-null revokeController, decides
 * whether send-as-SMS revokes the original first. Builder checks the required controllers before
 * construction. resume() registers location callbacks for uri and pause() unregisters them, and
 * pause() also removes the revoke controller from RevokeManager's listeners for its uri.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCall;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCallFT;
import com.dortatra.wcl.api.report.ReportGenericData;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.calls.postcall.PostCallTypeResolver;
import sg.caltevia.tpg4gvoice.chats.revoke.RevokeManager;
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferManager;
import sg.caltevia.tpg4gvoice.stickers.StickerManager;

/**
 * Base controller for the actions performed on chat history entries, such as resend and send as SMS.
 */
public class ChatActionsController {
    /* Log identifier */
    public String logTag = "BaseChatActionsController";

    /**
     * Peer every action addresses: the key for location callbacks and the sole recipient of resent
     * files.
     */
    public URI uri;
    public final EntryController entryController;
    public final RequestOwner locationController;
    public final ConversationPresenter chatController;
    public final FileTransferController fileTransferController;
    public final CallbackController callbackController;
    /**
     * May be null; then send-as-SMS never revokes, and saveRevokeState and pause skip their revoke
     * steps.
     */
    public final RevokeController revokeController;

    /**
     * Only 0 and 3 let isRevokeAvailable return true; instances made by Builder always get 0.
     */
    public int sendMode;
    /**
     * Copied into every FileTransferStartState that sendFile builds; Builder rejects 0.
     */
    public int chatType;

    public ChatActionsController(@NonNull URI uri,
                          int chatType,
                          int sendMode,
                          @NonNull EntryController entryController,
                          @NonNull RequestOwner locationController,
                          @NonNull ConversationPresenter chatController,
                          @NonNull FileTransferController fileTransferController,
                          @NonNull CallbackController callbackController,
                          @Nullable RevokeController revokeController) {
        this.uri = uri;
        this.chatType = chatType;
        this.sendMode = sendMode;
        this.entryController = entryController;
        this.chatController = chatController;
        this.locationController = locationController;
        this.fileTransferController = fileTransferController;
        this.revokeController = revokeController;
        this.callbackController = callbackController;
    }
    /**
     * Resends the entry through its original channel unless ActionGuard.check returns true, in
     * which case ActionCallback resends it once the peer is unblocked. Entry types not listed here are ignored without
     * logging.
     */
    public void resend(@NonNull HistoryEntry entry) {
        // A true result means the guard took over through ActionCallback, so nothing is sent and
        // no entry is deleted here.
        if (!ActionGuard.check(uri, new ActionCallback(this, entry))){
            switch (entry.getHistoryId().getEntryType()) {
                // chat message
                case 1:
                    // asSMS false keeps the original channel. The failed state is read only inside
                    // onMessageSent, so a failed original is deleted only after its copy was sent,
                    // never when sending is canceled.
                    resendChatMessage(entry, false, new MessageSendCallback() {
                        @Override
                        public void onMessageSent(@NonNull String messageId, int chatType) {
                            boolean isFailed = isFailed(entry);
                            // Reported for every successful resend, whether or not the original
                            // had failed.
                            callbackController.notifyMessageResent(true);
                            if(isFailed){
                                deleteEntry(entry);
                            }
                        }

                        @Override
                        public void onMessageCanceled() {
                            UiLog.debug(logTag, "doResend.onTextMessageCanceled", "Text message canceled");
                        }
                    });
                    break;
                // post call file transfer
                case 131072:
                    // Entries of type 131072 are cast to EnrichedCallingPostCallFT data.
                    EnrichedCallingPostCallFT entryData = (EnrichedCallingPostCallFT) ((HistoryEntryData) entry).getData();
                    // Post call content is always resent as chat here, and a failed original is
                    // deleted after the send call returns.
                    sendPostCall(entryData, PostCallTypeResolver.PostCallType.CHAT);
                    if (isFailed(entry)){
                        deleteEntry(entry);
                    }
                    break;
                // location
                case 16384:
                    // isFailed is always true for locations, so the location entry is always
                    // deleted before its location is sent again.
                    resendLocationEntry(entry,false, isFailed(entry));
                    break;
                // file transfer
                case 2:
                    // File transfer entries are never deleted by resend; isFailed always returns
                    // false for them.
                    resendFileTransfer(entry, false);
                    break;
            }
        }
    }
    /**
     * With sendAsSms, returns when tech 1 is not allowed and otherwise prepares the SMS send
     * before resending. Without it, an HTTP transfer is resumed by id and returns early. Every
     * remaining path reaches resendFile with tech 0, which resendFile may still raise to 4.
     */
    public void resendFileTransfer(@NonNull HistoryEntry entry, boolean sendAsSms) {
        FileTransferInfo data = (FileTransferInfo) ((HistoryEntryData) entry).getData();
        if(sendAsSms){
            if (!callbackController.canSendWithTech(1)) {
                return;
            }
            callbackController.prepareSendAsSms();
        } else {
            if(data.getTech() == FileTransferInfo.Tech.FT_TECH_HTTP){
                fileTransferController.resumeFileTransfer(data.getId());
                return;
            }
        }

        resendFile(data, 0, entry);
    }
    /**
     * The location always goes through LocationSender to the normalized peer, using the SMS
     * schema when sendSms is set.
     */
    public void resendLocation(@NonNull Location location, boolean sendSms) {
        // Only the SMS path normalizes the peer with the SMS schema; the other path normalizes it
        // without forcing a schema.
        final URI target = sendSms
                ? UriUtils3.normalizeUriWithSchema(location.getPeer(), URI.Schema.SCHEMA_SMS)
                : UriUtils3.normalizeUri(location.getPeer());
        LocationUtils.resendLocation(target, location);
    }
    /**
     * Takes content and content type from GroupChatMessage or ChatMessage depending on isGC. It
     * then sends through chatController with an empty attachment list, the IM flag set to the
     * opposite of asSMS, and the caller's callback for the result.
     */
    public void resendChatMessage(@NonNull HistoryEntry entry, boolean asSMS, @NonNull MessageSendCallback callback) {
        String content;
        MediaType type;
        if(entry.isGC()){
            GroupChatMessage data = (GroupChatMessage) ((HistoryEntryData) entry).getData();
            content = data.getContent();
            type = data.getContenttype();
        } else {
            ChatMessage data = (ChatMessage) ((HistoryEntryData) entry).getData();
            content = data.getContent();
            type = data.getContenttype();
        }
        final boolean isIm = !asSMS;
        chatController.sendMessageWithOptions(content,
                asSMS,
                -1,
                type,
                ChatUtils2.getConvertSmsToMmsSetting(),
                new ArrayList<>(),
                isIm,
                callback);
    }
    /**
     * Sends the given history entry as SMS.
     */
    public void sendAsSms(@NonNull HistoryEntry entry) {
        switch (entry.getHistoryId().getEntryType()) {
            case 1: {
                UiLog.debug(logTag, "sendChatMessageAsSms", ToStringUtils.describeHistoryEntry(entry));
                // When revoke is available the original is revoked first, and
                // RevokeResultCallback, with kind 0 for chat, 1 for file and 2 for location, is
                // given the entry; otherwise the entry is resent as SMS at once.
                if(!isRevokeAvailable()){
                    resendChatMessage(entry, true, new ResendTextCallback(this, entry));
                } else {
                    revokeController.revokeMessage(entry.getHistoryId().getEntryId(), new RevokeResultCallback(this, entry, 0));
                }
                break;
            }
            case 131072: {
                // Post call entries cannot be sent as SMS; only an error is logged.
                unsupportedPostCall(entry);
                break;
            }
            case 16384: {
                UiLog.debug(logTag, "sendLocationAsSms", ToStringUtils.describeHistoryEntry(entry));
                if(!isRevokeAvailable()){
                    // Without revoke, the location entry is deleted and then its location is
                    // resent with the SMS schema.
                    resendLocationEntry(entry,true, true);
                } else {
                    revokeController.revokeLocation(entry.getHistoryId().getEntryId(), new RevokeResultCallback(this, entry, 2));
                }
                break;
            }
            case 2: {
                UiLog.debug(logTag, "sendFileTransferAsSms", ToStringUtils.describeHistoryEntry(entry));
                if(!isRevokeAvailable()){
                    resendFileTransfer(entry, true);
                } else {
                    revokeController.revokeFileTransfer(entry.getHistoryId().getEntryId(),
                            new RevokeResultCallback(this, entry, 1));
                }
                break;
            }
            default: {
                UiLog.error(logTag, "doSendAsSms","Unexpected entry type! " + ToStringUtils.describeHistoryEntry(entry));
                break;
            }
        }
    }
    public void deleteEntry(@NonNull HistoryEntry entry) {
        // The history id is wrapped in a one-element list, which PipInsetsCallback receives along
        // with this controller.
        final ArrayList ids = CollectionUtils2.singletonArrayList(entry.getHistoryId());
        entryController.deleteHistoryEntry(entry, new PipInsetsCallback(this,ids));
    }
    /**
     * Registers the file's full path with the file manager before the entry is deleted, and hands
     * the file info and entry to CallbackDispatcher5 as the deletion callback.
     */
    public void deleteResendFile(@NonNull HistoryEntry entry, @NonNull FileTransferInfo fileInfo) {
        UiLog.debug(logTag, "handleResendEntryDelete", ToStringUtils.describeFileStorePath(fileInfo.getFilePath()));

        FileManager fileManager = ChatbotProviderHolder.getInstance();
        String fileFullPath= FileStore.fullpath(fileInfo.getFilePath());
        fileManager.registerNewFile(fileFullPath, "", true, false);

        entryController.deleteHistoryEntry(entry, new CallbackDispatcher5(this, fileInfo, entry));
    }
    public void resendFile(@NonNull FileTransferInfo info, int usedTech,@NonNull HistoryEntry entry) {
        UiLog.debug(logTag, "handleResendFileAction", "tech=" + usedTech
                + " | " + ToStringUtils.describeFileTransferInfo(info)
                + " | " + ToStringUtils.describeHistoryEntry(entry));
        // MMS media types or an XMS transfer tech force tech 4 whatever the caller passed; for
        // example, the tech 0 from resendFileTransfer becomes 4 for an MMS file.
        if(MediaTypes.isMmsType(info.getFileType()) || TechUtils.isXmsTech(info.getTech())){
            usedTech = 4;
        }
        if(usedTech == 4) {
            // Only the tech 4 path reports a resend event, always with channel 1 and an empty
            // event name.
            AnalyticsManager.getInstance().report(AnalyticsEvents.createResendReport(uri, "", 1));
            MmsUtils.Companion simState = MmsUtils.Companion;
            // When the slot id is ignored or remote sending is enabled the file is sent at once;
            // otherwise SlotResolvedCallback receives the info, entry and tech after a SIM slot is
            // provided.
            if(simState.willSlotIdBeIgnored() || simState.isRemoteSendingEnabled()){
                sendFile(info, entry, usedTech);
            } else {
                ChatUtils2.provideSimSlot(new SlotResolvedCallback(this, info, entry, usedTech));
            }
        } else {
            sendFile(info, entry, usedTech);
        }
    }
    /**
     * True only with a revoke controller and sendMode 0 or 3; for example, sendMode 1 disables
     * revoke even when a controller exists.
     */
    public final boolean isRevokeAvailable() {
        return revokeController != null &&
                (sendMode == 0 || sendMode == 3);
    }

    /**
     * Save the revoke options
     */
    public void saveRevokeState(@NonNull Bundle bundle) {
        // Nothing is written when revoke is unavailable, so both keys may be missing from the
        // bundle.
        if(isRevokeAvailable()){
            RevokeController revoke = this.revokeController;
            bundle.putInt("revoke.type.option", revoke.revokeTypeOption);
            bundle.putInt("revoke.file.type.option", revoke.fileRevokeTypeOption);
        }
    }

    /**
     * Register callback listener when resume the chat history
     */
    @CallSuper
    public void resume() {
        chatController.release();
        fileTransferController.resume();
        // Registers for uri; pause() unregisters the same uri.
        locationController.registerCallback(uri);
        if(isRevokeAvailable()){
            RevokeController revoke = this.revokeController;
            UiLog.debug(revoke.logTag, "resume", "Resuming controller!");
            UiLog.debug(revoke.logTag, "resume", "revoke not available");
        }
    }
    /**
     * Un-Register callback listener when pause the chat history
     */
    @CallSuper
    public void pause() {
        chatController.refresh();
        fileTransferController.pause();
        locationController.unregisterCallback(uri);
        if(isRevokeAvailable()){
            RevokeController revoke = this.revokeController;
            UiLog.debug(revoke.logTag, "pause", "Pausing controller!");
            // Remove the revoke controller from the listeners registered for its URI
            BaseRegistry revokeManager = (BaseRegistry) RevokeManager.getInstance();
            URI revokeUri = revoke.uri;
            // Only this revoke controller is removed from its uri's list, and the key is dropped
            // once the list is empty so sessionsByUri holds no empty lists.
            if (revokeManager.sessionsByUri.containsKey(revokeUri)) {
                List<UriProgressListener> listeners = revokeManager.sessionsByUri.get(revokeUri);
                listeners.remove(revoke);
                if (listeners.isEmpty()) {
                    revokeManager.sessionsByUri.remove(revokeUri);
                }
            }
        }
    }
    /**
     * Starts the file transfer for the given file.
     */
    public final void sendFile(@NonNull FileTransferInfo info, @NonNull HistoryEntry entry, int usedTech) {
        // Each transfer has exactly one recipient, this controller's uri, and carries the tech
        // chosen by resendFile in predefinedTech.
        final FileTransferStartState.Builder ftParams = new FileTransferStartState.Builder(0, chatType);
        ftParams.recipientUris = CollectionUtils2.singletonArrayList(uri);
        ftParams.outputDataType = 7;

        ftParams.predefinedTech = usedTech;
        final FileStorePath source = info.getFilePath();
        final MediaType fileType = info.getFileType();
        // Stickers are looked up by file name and their transfer starts on the calling thread. Any
        // other file goes to a background task of priority 6, and ResendFileRunnable is handed
        // ftParams, the source path and the entry.
        if(MediaTypes.isStickerType(fileType)){
            StickerManagerApi stickerManager = StickerManager.getInstance();
            String filename = info.getFileName();
            ftParams.baseResources = ResourceFactory.createStickerResources(
                    CollectionUtils2.singletonArrayList(stickerManager.findSticker(filename, 3)));
            FileTransferManager.getInstance().startFileTransfer(ftParams.build(), callbackController.createFileEventCallbacks(entry));
        } else {
            WmcTask.Builder taskBuilder = new WmcTask.Builder(logTag.concat(".resendFileAction"));
            taskBuilder.priority = 6;
            taskBuilder.setRunnable(new ResendFileRunnable(this, fileType, info, usedTech, source, ftParams, entry));
            ThreadManager.execute(taskBuilder.build());
        }
    }
    public void resendLocationEntry(@NonNull HistoryEntry entry, boolean asSMS, boolean deleteEntry) {
        Location location = (Location) ((HistoryEntryData) entry).getData();

        // The entry is deleted before the location is sent, so deletion does not depend on the
        // send result.
        if (deleteEntry){
            deleteEntry(entry);
        }
        resendLocation(location, asSMS);
    }
    /**
     * Sends the post call content to its peer, as chat or as SMS.
     */
    public void sendPostCall(@NonNull EnrichedCallingPostCallFT entryData, @NonNull PostCallTypeResolver.PostCallType type) {
        final URI target;
        // Only PostCallType.SMS forces the SMS schema; CHAT and any other type use plain
        // normalization.
        if(type == PostCallTypeResolver.PostCallType.SMS){
            target = UriUtils3.normalizeUriWithSchema(entryData.getPeer(), URI.Schema.SCHEMA_SMS);
        } else {
            target = UriUtils3.normalizeUri(entryData.getPeer());
        }
        String reason = entryData.getReason();

        // With a null or empty reason, the post call's file is sent as a voice note by full path;
        // otherwise only the reason text is sent.
        if(TextUtils.isEmpty(reason)){
            String filePath = FileStore.fullpath(entryData.getFileTransfer().getFilePath());
            SharedInstanceHolder2.getInstance().sendVoiceNote(target, filePath);
        } else {
            SharedInstanceHolder2.getInstance().sendTextMessage(target, reason);
        }
    }

    /**
     * Fields are set directly before build(). The class has no sendMode field, so create() always
     * passes 0.
     */
    public static class Builder {
        public URI uri;
        public int chatType;
        public EntryController entryController;
        public RequestOwner locationController;
        public ConversationPresenter chatController;
        public FileTransferController fileTransferController;
        public CallbackController callbackController;
        public RevokeController revokeController;

        /**
         * Validates the controller args and creates the controller.
         * @throws IllegalArgumentException if validation failed!
         */
        @NonNull
        public ChatActionsController build() {
            // Checks stop at the first missing value; for example, a null uri reports Invalid URI!
            // even when controllers are also missing. revokeController is not checked because it
            // may be null.
            String errorMsg = null;
            if(uri == null){
                errorMsg = "Invalid URI!";
            } else if(chatType == 0){
                errorMsg = "Undefined ChatType!";
            } else if(entryController == null){
                errorMsg = "Invalid entry controller!";
            } else if(locationController == null){
                errorMsg = "Invalid location controller!";
            } else if(chatController == null){
                errorMsg = "Invalid chat controller!";
            } else if(fileTransferController == null){
                errorMsg = "Invalid fileTransfer controller!";
            } else if(callbackController == null){
                errorMsg = "Invalid callback controller!";
            }
            if(errorMsg != null){
                throw new IllegalArgumentException("validate: Invalid chat actions controller instance! Error=" + errorMsg);
            }
            return create();
        }

        @NonNull
        public ChatActionsController create() {
            return new ChatActionsController(uri, chatType, 0, entryController, locationController, chatController, fileTransferController, callbackController, revokeController);
        }
    }

    /**
     * Check if the history entry is failed or not.
     */
    public boolean isFailed(@NonNull HistoryEntry entry) {
        // File transfers never count as failed and locations always do, which is why resend
        // deletes every location entry and no file transfer entry.
        switch (entry.getHistoryId().getEntryType()) {
            case 2:{
                return false;
            }
            case 1: {
                if (!entry.isGC()) {
                    ChatMessage msg = (ChatMessage) ((HistoryEntryData) entry).getData();
                    return msg.getState() == ChatMessage.State.STATE_FAILED
                            || msg.getTimeoutState() == ChatMessage.TimeoutState.TIMEOUT_STATE_TIMEOUT
                            || msg.getTimeoutState() == ChatMessage.TimeoutState.TIMEOUT_STATE_IGNORE;
                } else {
                    GroupChatMessage msg = (GroupChatMessage) ((HistoryEntryData) entry).getData();
                    //for group chat status
                    if (msg.getState() == ChatMessage.State.STATE_FAILED
                            || msg.getTimeoutState() == ChatMessage.TimeoutState.TIMEOUT_STATE_TIMEOUT
                            || msg.getTimeoutState() == ChatMessage.TimeoutState.TIMEOUT_STATE_IGNORE) {
                        return true;
                    }
                    // A sent group message with no partial display state counts as failed only
                    // when every participant failed. One non-failed participant returns false, and
                    // an empty participant map returns true because the loop never runs.
                    if (msg.getState() == ChatMessage.State.STATE_SENT && msg.getDisplayPartialState() == GroupChatMessage.PartialState.NONE){
                        Map<URI, GroupChatMessage.ParticipantState> participantStateMap = msg.getParticipantsStates();
                        for (Map.Entry<URI, GroupChatMessage.ParticipantState> s:participantStateMap.entrySet()) {
                            if (s.getValue().getState()!= ChatMessage.State.STATE_FAILED){
                                return false;
                            }
                        }
                        return true;
                    }
                    return false;
                }
            }
            case 131072: {
                EnrichedCallingPostCallFT entryData = (EnrichedCallingPostCallFT) ((HistoryEntryData) entry).getData();
                return entryData.getState() == EnrichedCallingPostCall.State.STATE_FAILED;
            }
            case 16384: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    public void unsupportedPostCall(@NonNull HistoryEntry entry) {
        UiLog.error(logTag, "sendPostCallAsSms", "Unsupported action! " + ToStringUtils.describeHistoryEntry(entry));
    }
    /**
     * Triggers an analytic event for the given sent tech.
     */
    public void triggerAnalyticEvent(@NonNull String event, int sentTech) {
        // Tech 0 is ignored, tech 1 maps to channel 0 and tech 2 to channel 1. Any other tech logs
        // an assert exception, falls back to channel 0 and is still reported.
        if(sentTech == 0){
            UiLog.debug(logTag, "triggerAnalyticEvent","Sent tech is IM, ignored it!");
            return;
        }
        int sentChannel;
        switch (sentTech){
            case 1:{
                sentChannel = 0;
                break;
            } case 2:{
                sentChannel = 1;
                break;
            }
            default:{
                sentChannel = 0;
                UiLog.logAssertException(new UnsupportedOperationException("Unsupported tech! sentTech=" + sentTech));
                break;
            }
        }
        ReportGenericData reportData = AnalyticsEvents.createResendReport(uri, event, sentChannel);
        AnalyticsManager.getInstance().report(reportData);
    }

}
