package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileData;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;

import java.util.HashSet;

/**
 * Sends a file to a chat with an explicit recipient list (chat type 5, MultipleRecipientChat)
 * through the broadcast API, without a broadcast URI, and blocks the calling thread until the send
 * callback delivers its result.
 */
public class AttachmentOperationFactory extends FileTransferProcessor {

    public AttachmentOperationFactory() {
        tag = "MultipleRecipientSenderHandler";
    }

    @NonNull
    @Override
    public ComLibSendResult createOperation(@NonNull AssetData assetData,
                                            @NonNull ChatMessage2 chatRecipient,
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

        removeFromCache(processedAsset);
        HashSet<URI> recipients = new HashSet<>(recipient.recipientUris);
        FileData fileData = buildFileData(processedAsset, thumbnail);
        UiLog.debug(tag, "sendFileInternal", "recipients=" + recipients + " | "
                + ToStringUtils.describeFileData(fileData));
        final Object syncObj = new Object();
        final CameraIdHolder fileTransferInfoHolder = new CameraIdHolder();

        // The monitor is held across sendFile, so the callback cannot notify before wait().
        synchronized (syncObj) {
            FileTransferCallback callback = new FileTransferCallback(fileTransferInfoHolder,
                    syncObj, 1);
            COMLibApp.comLibInstance().apis().broadcast().sendFile(callback, recipients, fileData);
            try {
                syncObj.wait();
            } catch (InterruptedException e) {
                throw new RuntimeException("sendFileInternal. Failed to send file: Synchronization failed");
            }
        }
        FileTransferInfo info = (FileTransferInfo) fileTransferInfoHolder.value;
        UiLog.info(tag, "sendFileInternal", ToStringUtils.describeFileTransferInfo(info));
        recordHistory(info);
        return new ComLibSendResult(assetData, chatRecipient, info);
    }

    @Override
    public boolean canHandle(@NonNull ChatMessage2 recipient) {
        return recipient.chatType == 5 && (recipient instanceof MultipleRecipientChat);
    }
}
