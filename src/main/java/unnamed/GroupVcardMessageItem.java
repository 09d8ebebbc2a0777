/*
 * File-transfer history item for a group chat that reports every message as not sent by the user.
 * Its ticker is a string resource formatted with the sender name, and its text is the transfer
 * description from NotificationUtils.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;

import sg.caltevia.tpg4gvoice.WmcApplication;

public final class GroupVcardMessageItem extends FileTransferHistoryItem {
    public GroupVcardMessageItem(int itemType, int state, @NonNull GroupChatInfoWrapper groupChatInfoWrapper, @NonNull FileTransferInfo fileTransferInfo) {
        super(itemType, state, groupChatInfoWrapper, fileTransferInfo);
    }

    @Override
    public boolean isFromSelf() {
        this.info.getFrom();
        return false;
    }

    @Override
    public void updateDisplayName(@NonNull String name) {
        boolean debugMode = WmcApplication.debugMode;
        // The name fills the resource's format argument, and the result becomes the notification
        // ticker.
        String ticker = COMLibApp.getContext().getString(2131887597, name);
        String text = NotificationUtils.formatFileTransfer(this.info);
        this.setTicker(ticker);
        this.setText(text);
    }
}
