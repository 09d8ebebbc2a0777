/*
 * Sends a file to one chat recipient through the communication library and turns the send into a
 * blocking call. It checks the recipient type, clears the resource from the cache, builds the file
 * data, starts sendFile with a callback, waits on a lock until woken, then records the transfer in
 * history and returns it with the inputs.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileData;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;

public class SingleChatSenderHandler extends FileTransferProcessor {

    public SingleChatSenderHandler() {
        this.tag = "SingleChatSenderHandler";
    }

    @Override
    public ComLibSendResult createOperation(@NonNull AssetData resourceData,
                                     @NonNull ChatRecipient recipient,
                                     @NonNull ProcessedResource uid,
                                     @Nullable AssetData thumbnail) {
        UiLog.debug(tag, "sendFile", "resourceData= " + resourceData + " recipient=" + recipient +
                " processedResource=" + uid + " thumbnail=" + thumbnail);
        // Only SingleRecipient is accepted; canHandle applies the same check.
        if (!(recipient instanceof SingleRecipient)) {
            throw new RuntimeException("Recipient not supported");
        }
        SingleRecipient singleRecipient = (SingleRecipient) recipient;
        FileTransferInfo.Tech tech = this.toTech(recipient.tech);
        removeFromCache(uid);
        FileData fileData = buildFileData(uid, thumbnail);
        URI uri = singleRecipient.uri;
        UiLog.debug(tag, "sendFileInternal", "recipient=" + uri
                + "; tech=" + tech + "; wcl.fileData=" + ToStringUtils.describeFileData(fileData));
        Object message = new Object();
        CameraIdHolder resultHolder = new CameraIdHolder();
        // The lock is held before sendFile starts, so a callback notifying on the same object
        // cannot do so before this thread is waiting.
        synchronized (message) {
            FileTransferCallback callback = new FileTransferCallback(resultHolder, message, 4);
            COMLibApp.comLibInstance().apis().conversation().sendFile(callback, uri, fileData, tech);
            try {
                // wait releases the lock while blocked; an interrupt is turned into a
                // RuntimeException.
                message.wait();
            } catch (InterruptedException e) {
                throw new RuntimeException("sendFileInternal. Failed to send file: Synchronization failed");
            }
        }
        // The result is read from the holder shared with the callback.
        FileTransferInfo fileTransferInfo = (FileTransferInfo) resultHolder.value;
        UiLog.trace(tag, "sendFileInternal", StringBuilderUtils.builderOf("File sent. ")
                .append(ToStringUtils.describeFileTransferInfo(fileTransferInfo)).toString());
        recordHistory((FileTransferInfo) resultHolder.value);
        return new ComLibSendResult(resourceData, recipient, fileTransferInfo);
    }


    @Override
    public boolean canHandle(@NonNull ChatRecipient recipient) {
        // Only chat types 1 and 2 qualify, and only with a SingleRecipient; every other
        // combination returns false.
        if (recipient.chatType == 1 || recipient.chatType == 2) {
            return recipient instanceof SingleRecipient;
        }
        return false;
    }
}
