/*
 * Turns each file transfer state event into logging plus a task queued on FileTransferManager. The
 * uri and the state appear only in the log line. Only the transfer id and the reason, together
 * with the constant 1, reach the DeferredAction. The single shared INSTANCE holds no state, so one
 * instance serves every subscription.
 */
package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ConversationAPI;

import sg.caltevia.tpg4gvoice.filetransfer.FileTransferManager;

/**
 * File transfer state changed event callback
 *
 */
public final class FileTransferStateListener implements ConversationAPI.EventFileTransferStateChangedCallback {

    /**
     * Shared instance of the {@link FileTransferStateListener}
     */
    public static final FileTransferStateListener INSTANCE = new FileTransferStateListener();


    @Override
    public final void onEventFileTransferStateChanged(final URI uri,
                                                      final int fileTransferID,
                                                      final FileTransferInfo.State fileState,
                                                      final int stateReason) {
        FileTransferManager notifier = FileTransferManager.INSTANCE;
        UiLog.debug(
                "FileTransferManager",
                "subscribeNotifications.subscribeFileTransferStateChangedEvent",
                MessageBuilder.buildMessage("uri=", uri, "; fileTransferID=", fileTransferID, "; fileState=")
                        .append(fileState)
                        .append("; stateReason=")
                        .append(stateReason)
                        .toString()
        );
        // The name is built with no separator after the prefix. For transfer id 7 it is
        // "FileTransferManageronEventFileTransferStateChanged.7", so each transfer id gets its own
        // task name.
        String action = "FileTransferManager".concat("onEventFileTransferStateChanged." + fileTransferID);
        FileTransferManager.executeTask(action, new DeferredAction(fileTransferID, stateReason, 1));
    }
}
