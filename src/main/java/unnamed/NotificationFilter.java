/*
 * Decides whether a notification belongs to one source item: a call list entry, a chat message or
 * a file transfer. Each constructor fixes kind and target together. isValid branches on kind,
 * casts target back to the matching type and compares it with the notification.
 */
package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.calmetra.libs.notifications.SimpleNotification;
import com.calmetra.libs.notifications.callbacks.IValidator;

import sg.caltevia.tpg4gvoice.chats.ChatManager;
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferManager;

/**
 * Validates notifications against a call item, a chat message or a file transfer.
 */
public final class NotificationFilter implements IValidator {

    /** The filter indicator. */
    public final int kind;

    /** Possible indicator values. */
    private static final int FILTER = 0;
    /**
     * kind is set only by the constructors, so target always has the type that its branch casts
     * to.
     */
    private static final int CHAT = 1;
    private static final int FILE_TRANSFER = 2;
    public final Object target;

    public NotificationFilter(CallListItem callItem) {
        kind = FILTER;
        this.target = callItem;
    }

    public NotificationFilter(ChatMessageHistory chatItem) {
        kind = CHAT;
        this.target = chatItem;
    }

    public NotificationFilter(FileTransferInfo fileTransfer) {
        kind = FILE_TRANSFER;
        this.target = fileTransfer;
    }

    @Override
    public boolean isValid(SimpleNotification simpleNotification) {
        int index = kind;
        if (index == FILTER) {
            // Only call history notifications can match. A match of the call id against title2 is
            // tried before the peer check, and any other notification type ends as false.
            CallListItem callListItem = (CallListItem)target;

            if (simpleNotification instanceof CallHistoryItem) {
                CallHistoryItem historyItem = (CallHistoryItem) simpleNotification;
                if (callListItem.getCallId().equals(historyItem.title2)) {
                    return true;
                }
                return callListItem.getPeer().equals(historyItem.callInfo);
            }
        }
        else if (index == CHAT) {
            ChatMessageHistory chatMessage = (ChatMessageHistory)target;

            ChatManagerState chatManager = ChatManager.instance;
            // A null notification, or one that is not newer than the message, is valid: with a
            // message at 1000, a notification at 900 or 1000 passes and one at 1100 fails.
            if (simpleNotification == null || simpleNotification.getTimeStamp() <= chatMessage.getTimeStamp()) {
                return true;
            }
        }
        else {
            // FILE_TRANSFER
            FileTransferInfo fileTransferInfo = (FileTransferInfo) target;

            FileTransferService fileTransferManager = FileTransferManager.componentFileTransferManager;
            // Transfer notifications match on historyId and history items match on file id, each
            // compared with the transfer's id; other notification types are not valid.
            if (simpleNotification instanceof FileTransferNotification) {
                FileTransferNotification transferNotification = (FileTransferNotification) simpleNotification;
                if (transferNotification.historyId == fileTransferInfo.getId()) {
                    return true;
                }
            } else if (simpleNotification instanceof FileTransferHistoryItem) {
                if (((FileTransferHistoryItem) simpleNotification).getFileId() == fileTransferInfo.getId()) {
                    return true;
                }
            }
        }
        return false;
    }
}
