/*
 * Runs one of three fragment actions for a file transfer, picked by the type passed at
 * construction. Type 0 shows a no-space notice with the transfer's id and size, but only when
 * ChatFileTransferUtils.shouldLoadLink() is true; otherwise it does nothing. Type 2 hands the
 * transfer to the fragment's handleFileTransfer. Type 1 and any other value show the
 * not-whitelisted dialog.
 */
package unnamed;

import com.dortatra.wcl.FileTransferInfo;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils;

public final class ChatFileTransferRunnable implements Runnable {
    public final FileTransferInfo info;
    public final BaseChatFragment listener;
    public final int type;

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                BaseChatFragment noticeFragment = this.listener;
                FileTransferInfo noticeInfo = this.info;
                // A null fragment throws NullPointerException here, before any notice is shown;
                // the same check guards the two dialog branches.
                Objects.requireNonNull(noticeFragment);
                if (ChatFileTransferUtils.shouldLoadLink()) {
                    ChatFileTransferUtils.showNoSpaceNotice(noticeFragment, noticeInfo.getId(), noticeInfo.getFileSize());
                    return;
                }
                return;
            case 1:
                BaseChatFragment dialogFragment = this.listener;
                FileTransferInfo dialogInfo = this.info;
                Objects.requireNonNull(dialogFragment);
                FileTransferUtils.showNotWhitelistedDialog(dialogFragment, dialogInfo);
                return;
            case 2:
                // This branch has no explicit null check, so a null listener only fails when this
                // call is made.
                this.listener.handleFileTransfer(this.info);
                return;
            default:
                BaseChatFragment defaultFragment = this.listener;
                FileTransferInfo defaultInfo = this.info;
                Objects.requireNonNull(defaultFragment);
                FileTransferUtils.showNotWhitelistedDialog(defaultFragment, defaultInfo);
                return;
        }
    }

    /**
     * Every branch stores the same two fields, so type changes nothing here; it only selects the
     * branch taken in run.
     */
    public ChatFileTransferRunnable(BaseChatFragment listener, FileTransferInfo loadLinkInfo, int type) {
        this.type = type;
        if (type != 1) {
            if (type != 2) {
                this.listener = listener;
                this.info = loadLinkInfo;
                return;
            }
            this.listener = listener;
            this.info = loadLinkInfo;
            return;
        }
        this.listener = listener;
        this.info = loadLinkInfo;
    }
}
