/*
 * Receives group chat details and decides how a text message goes out. If the helpers say group
 * MMS is required, it either dispatches directly through the presenter or, when the conversion
 * setting is 2, packs the request into a bundle for the host view. Otherwise it sends to the
 * participants, unless the text exceeds the SMS segment limit. In that case nothing is sent and a
 * toast is shown. The constructor only captures the presenter, message, media type, SIM slot and
 * callback for use here.
 */
package unnamed;

import com.dortatra.wcl.MediaType;

import java.util.ArrayList;
import java.util.HashSet;

public final class GroupChatMessageSender implements GroupChatInfoListener {

    public final SmsBroadcastPresenter controller;
    public final String message;
    public final MediaType mediaType;
    public final int simSlot;
    public final MessageSendCallback callback;

    @Override
    public final void onGroupChatInfo(GroupChatInfoWrapper chatInfo) {
        SmsBroadcastPresenter chatBaseController = controller;
        String text = message;
        MediaType mimeType = mediaType;
        int simSlotId = simSlot;
        MessageSendCallback sentCallback = callback;
        // With no chat info the message is dropped after logging, and the callback is never
        // invoked.
        if (chatInfo == null) {
            UiLog.error(chatBaseController.logTag, "prepareTextMessageAndSend.getGroupChatInfo", "Invalid group chat info!");
            return;
        }
        ChatUtils2.refreshGsmState(text);
        // This stays 0 and is passed unchanged to every helper and send call below.
        int techAvailable = 0;
        UiLog.debug(chatBaseController.logTag, "prepareTextMessageAndSend.getGroupChatInfo", "broadcast chat tech available=" + techAvailable);
        // The set removes duplicate participant URIs, and the list is built from it, so both hold
        // the same distinct recipients.
        HashSet recipientSet = new HashSet<>(ChatUtils2.getNamedParticipantUris(chatInfo));
        ArrayList mmsRecipientList = new ArrayList<>(recipientSet);
        if (ChatUtils2.isGroupMmsRequired(techAvailable, mmsRecipientList)) {
            int convertSmsToMmsSetting = ChatUtils2.getConvertSmsToMmsSetting();
            // Every setting value other than 2 goes straight to dispatchMessage, together with the
            // setting itself.
            if (convertSmsToMmsSetting != 2) {
                chatBaseController.dispatchMessage(techAvailable, recipientSet, text, mimeType, simSlotId, convertSmsToMmsSetting, sentCallback);
                return;
            }
            // For setting 2 the send parameters are serialized into a bundle instead; the
            // participants are copied into a separate set.
            BundleParcel bundle = BundleParcel.createEmpty();
            bundle.putSerializable("sg.caltevia.tpg4gvoice.CHAT_BROADCAST_TECH_AVAILABLE", techAvailable);
            bundle.putSerializable("sg.caltevia.tpg4gvoice.CHAT_BROADCAST_PARTICIPANTS", new HashSet(recipientSet));
            bundle.putSerializable("sg.caltevia.tpg4gvoice.MESSAGE", text);
            bundle.putSerializable("sg.caltevia.tpg4gvoice.SIM_SLOT_ID", simSlotId);
            bundle.putSerializable("sg.caltevia.tpg4gvoice.MIME_TYPE", mimeType.toString(2));
            if (sentCallback != null) {
                // The callback's hash code is the operation id, and the callback is stored under
                // it in pendingCallbacks so the later result can be matched back to it.
                int operationId = sentCallback.hashCode();
                UiLog.debug(chatBaseController.logTag, "getOperationId", "operationId=" + operationId + " callback=" + sentCallback);
                chatBaseController.pendingCallbacks.put(operationId, sentCallback);
                bundle.putSerializable("sg.caltevia.tpg4gvoice.CHAT_TEXT_SENT_OPERATION_ID", operationId);
            }
            ChatViewCallbacks2 chatViewCallbacks2 = chatBaseController.host;
            // When no host is attached, the bundle is discarded and nothing is sent.
            if (chatViewCallbacks2 != null) {
                chatViewCallbacks2.onChatStateChanged(bundle);
                return;
            }
            return;
        }
        // Sending goes ahead when the recipient check passes or the text fits the segment limit.
        if (ChatUtils2.isSingleEmptyRecipient(techAvailable, mmsRecipientList) || SmsSegments.fitsSmsSegmentLimit(text)) {
            chatBaseController.sendToParticipants(techAvailable, recipientSet, text, mimeType, simSlotId, sentCallback);
            return;
        }
        UiLog.warn(chatBaseController.logTag, "prepareTextMessageAndSend.getGroupChatInfo", "Sms messages are over the limit");
        ChatUtils2.showMessageExceedsLimitToast();
    }


    public GroupChatMessageSender(SmsBroadcastPresenter controller, String message,
                                  MediaType mediaType, int simSlot, MessageSendCallback callback) {
        this.controller = controller;
        this.message = message;
        this.mediaType = mediaType;
        this.simSlot = simSlot;
        this.callback = callback;
    }
}
