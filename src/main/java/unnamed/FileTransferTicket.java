package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;

/** File transfer notification entry */
public final class FileTransferTicket extends FileTransferHistoryItem {

    /*** Creates a new ticket with the provided information */
    public FileTransferTicket(final int kind, final int transferMode,
                              final @NonNull GroupChatInfoWrapper chat, final @NonNull FileTransferInfo info) {
        super(kind, transferMode, chat, info);
    }

    @Override
    public boolean isFromSelf() {
        // A ticket always reports that it did not come from the user.
        info.getFrom();
        return false;
    }

    /**
     * Sets the ticker, formatted with the originator's nickname, and the text describing the file transfer.
     * @param triggerNickname the nick name of the originator user
     */
    @Override
    public void updateDisplayName(@NonNull String triggerNickname) {
        // The nickname is the only format argument of the ticker resource; the body text comes
        // from the transfer info alone.
        String ticker = COMLibApp.getContext().getString(2131887596, triggerNickname);
        String text = NotificationUtils.formatFileTransfer(info);
        setTicker(ticker);
        setText(text);
    }
}
