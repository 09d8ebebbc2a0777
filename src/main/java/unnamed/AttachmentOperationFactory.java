package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Sends a file to a chat with an explicit recipient list (chat type 5, MultipleRecipientChat)
 * through the broadcast API, without a broadcast URI, the way BroadcastFileSender sends.
 */
public class AttachmentOperationFactory extends BroadcastFileSender {

    public AttachmentOperationFactory() {
        tag = "MultipleRecipientSenderHandler";
    }

    @NonNull
    @Override
    public ComLibSendResult createOperation(@NonNull AssetData assetData,
                                            @NonNull ChatRecipient chatRecipient,
                                            @NonNull ProcessedResource processedAsset,
                                            @Nullable AssetData thumbnail) {
        UiLog.debug(tag, "sendFile", "resourceData= " + assetData + " recipient="
                + chatRecipient + " processedResource=" + processedAsset + " thumbnailResource="
                + thumbnail);
        // Only MultipleRecipientChat is accepted; canHandle applies the same check.
        if (!(chatRecipient instanceof MultipleRecipientChat)) {
            throw new RuntimeException("Recipient not supported");
        }
        MultipleRecipientChat recipient = (MultipleRecipientChat) chatRecipient;
        return sendToRecipients(assetData, chatRecipient, processedAsset, thumbnail, null, recipient.recipientUris);
    }

    @Override
    public boolean canHandle(@NonNull ChatRecipient recipient) {
        return recipient.chatType == 5 && (recipient instanceof MultipleRecipientChat);
    }
}
