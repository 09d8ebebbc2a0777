package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.FileTransferInfo;

import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;

/**
 * Posted on the main thread by BaseMessageItem.onAcceptButtonClick when an incoming file is above
 * the warning size and the device is not on Wi-Fi: it asks the user, in the chat, before the file
 * is accepted. The positive action (onDismiss, as FileOperationHelper.processDialogResult maps it)
 * accepts the file; the negative action and a dismissal leave it pending.
 */
public final class LargeFileConfirmationRunnable implements Runnable, MessageActionListener {

    public final BaseMessageItem item;
    public final FileTransferInfo fileTransferInfo;

    public LargeFileConfirmationRunnable(@NonNull BaseMessageItem item, @NonNull FileTransferInfo fileTransferInfo) {
        this.item = item;
        this.fileTransferInfo = fileTransferInfo;
    }

    @Override
    public void run() {
        FileOperationHelper.showSizeWarning(item.chatContext, fileTransferInfo.getFileSize(), false, this);
    }

    @Override
    public void onDismiss() {
        item.acceptFileTransfer(fileTransferInfo);
    }

    @Override
    public void onRetry() {
        UiLog.debug(item.logTag, "onAcceptButtonClick.onNegativeActionSelected", "file not accepted id=" + fileTransferInfo.getId());
    }

    @Override
    public void onCancel() {
        UiLog.debug(item.logTag, "onAcceptButtonClick.onCancel", "file not accepted id=" + fileTransferInfo.getId());
    }
}
