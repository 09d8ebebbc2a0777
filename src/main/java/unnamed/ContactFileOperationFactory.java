/*
 * Sends a prepared resource to a group chat through the COMLib conversation API and returns the
 * resulting transfer info. First the recipient is checked and its tech converted. Then the
 * processed resource is dropped from the cache and the file data is built. The calling thread then
 * waits on a private lock while FileTransferCallback fills a CameraIdHolder. canHandle limits the
 * processor to chat type 3 with a SingleRecipient, which is the same shape createOperation
 * requires.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileData;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;

/**
 * Sends a file to a group chat (chat type 3, a SingleRecipient holding the group URI) and blocks
 * the calling thread until the send callback delivers its result.
 */
public class ContactFileOperationFactory extends FileTransferProcessor {

    public ContactFileOperationFactory() {
        // The tag prefixes every log line this processor writes.
        this.tag = "GroupChatSenderHandler";
    }

    @NonNull
    @Override
    public ComLibSendResult createOperation(@NonNull AssetData resourceData,
                                            @NonNull ChatRecipient recipient,
                                            @NonNull ProcessedResource processedResource,
                                            @Nullable AssetData thumbnail) {
        UiLog.debug(tag, "sendFile", "resourceData= " + resourceData + " recipient=" + recipient +
                " processedResource=" + processedResource + " thumbnail=" + thumbnail);
        // Only SingleRecipient is accepted; canHandle applies the same check.
        if (!(recipient instanceof SingleRecipient)) {
            throw new RuntimeException("Recipient not supported");
        }
        SingleRecipient groupRecipient = (SingleRecipient) recipient;
        FileTransferInfo.Tech tech = this.toTech(recipient.tech);
        // The cache entry is removed before sending, so it is gone whether or not the send later
        // succeeds.
        removeFromCache(processedResource);
        FileData fileData = buildFileData(processedResource, thumbnail);
        URI groupUri = groupRecipient.uri;
        UiLog.debug(tag, "sendFileInternal", "recipient=" + groupUri
                + "; tech=" + tech + "; wcl.fileData=" + ToStringUtils.describeFileData(fileData));
        Object lock = new Object();
        CameraIdHolder resultHolder = new CameraIdHolder();
        // The lock is taken before sendFile, so the callback's notify cannot be lost.
        synchronized (lock) {
            FileTransferCallback callback = new FileTransferCallback(resultHolder, lock, 2);
            COMLibApp.comLibInstance().apis().conversation().sendFile(callback, groupUri, fileData, tech);
            try {
                // wait releases the lock while blocked, which lets the callback take it. An
                // interrupt is turned into a RuntimeException, and no result is returned for that
                // send.
                lock.wait();
            } catch (InterruptedException e) {
                throw new RuntimeException("sendFileInternal. Failed to send file: Synchronization failed");
            }
        }
        // The holder is read only after the wait returns. The cast assumes the callback stored a
        // FileTransferInfo.
        FileTransferInfo fileTransferInfo = (FileTransferInfo) resultHolder.value;
        UiLog.info(tag, "sendFileInternal", ToStringUtils.describeFileTransferInfo(fileTransferInfo));
        recordHistory(fileTransferInfo);
        return new ComLibSendResult(resourceData, recipient, fileTransferInfo);
    }

    @Override
    public boolean canHandle(@NonNull ChatRecipient recipient) {
        // Both conditions must hold, so a SingleRecipient with any other chat type is not handled
        // here.
        return recipient.chatType == 3 && (recipient instanceof SingleRecipient);
    }
}
