/*
 * Sends one file to several recipients at once through the COMLib broadcast API and blocks the
 * calling thread until a transfer result arrives. createOperation accepts only a
 * SingleExtraRecipient and passes its uri and extraUris to sendToRecipients. sendToRecipients
 * clears the processed asset from the cache, builds the FileData, starts the send and waits on a
 * private monitor. It hands both the monitor and a holder to the callback, then reads the
 * FileTransferInfo from the holder, records it in history and returns it wrapped in a
 * ComLibSendResult.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileData;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;

import java.util.HashSet;

/**
 * Comp. responsible of handling broadcast send file operations.
 */
public class BroadcastFileSender extends FileTransferProcessor {

    public BroadcastFileSender() {
        tag = "BroadcastChatSenderHandler";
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
        // Any other recipient type is rejected with an unchecked exception; canHandle requires the
        // same type.
        if (!(chatRecipient instanceof SingleExtraRecipient)) {
            throw new RuntimeException("Recipient not supported");
        }
        SingleExtraRecipient recipient = (SingleExtraRecipient) chatRecipient;
        // recipient.uri may be null, in which case sendToRecipients uses the broadcast overload
        // without a group URI.
        return sendToRecipients(assetData, chatRecipient, processedAsset, thumbnail, recipient.uri, recipient.extraUris);
    }

    /** Sends the file through the broadcast API to the recipients, under broadcastUri when there is one. */
    @NonNull
    protected ComLibSendResult sendToRecipients(@NonNull AssetData assetData, @NonNull ChatRecipient chatRecipient,
                                                @NonNull ProcessedResource processedAsset, @Nullable AssetData thumbnail,
                                                @Nullable URI broadcastUri, @NonNull java.util.Collection<URI> uris) {
        removeFromCache(processedAsset);
        // Copying into a HashSet drops duplicate URIs, so a recipient listed twice is passed only
        // once.
        HashSet<URI> recipients = new HashSet<>(uris);
        FileData fileData = buildFileData(processedAsset, thumbnail);
        UiLog.debug(tag, "sendFileInternal", "broadcastUri=" + broadcastUri + " | recipients="
                + recipients + " | " + ToStringUtils.describeFileData(fileData));
        final Object syncObj = new Object();
        final CameraIdHolder fileTransferInfoHolder = new CameraIdHolder();

        // The lock is held from before sendFile until wait() releases it, so a notify on syncObj
        // from another thread cannot come before this thread starts waiting.
        synchronized (syncObj) {
            FileTransferCallback callback = new FileTransferCallback(fileTransferInfoHolder,
                    syncObj, 1);

            if (broadcastUri != null) {
                COMLibApp.comLibInstance().apis().broadcast().sendFile(callback, broadcastUri,
                        recipients, fileData);
            } else {
                COMLibApp.comLibInstance().apis().broadcast().sendFile(callback, recipients,
                        fileData);
            }
            try {
                syncObj.wait();
            } catch (InterruptedException e) {
                // An interrupt while waiting becomes a RuntimeException, so no result is returned
                // for this send.
                throw new RuntimeException("sendFileInternal. Failed to send file: Synchronization failed");
            }
        }
        // The holder is untyped, so its value is cast before it is logged, recorded in history and
        // returned with the original asset and recipient.
        FileTransferInfo info = (FileTransferInfo) fileTransferInfoHolder.value;
        UiLog.info(tag, "sendFileInternal", ToStringUtils.describeFileTransferInfo(info));
        recordHistory(info);
        return new ComLibSendResult(assetData, chatRecipient, info);
    }

    @Override
    public boolean canHandle(@NonNull ChatRecipient recipient) {
        // Only recipients with chatType 4 that are also SingleExtraRecipient are routed here,
        // matching the type createOperation requires.
        return recipient.chatType == 4 && (recipient instanceof SingleExtraRecipient);
    }
}
