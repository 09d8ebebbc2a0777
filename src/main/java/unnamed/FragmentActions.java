package unnamed;

import androidx.annotation.NonNull;

/**
 * The deferred actions DispatchRunnable runs for a chat or media exchange fragment: accepting an
 * incoming file transfer (id and size), as the fragments do once the storage permission that the
 * transfer waited for is granted.
 */
public final class FragmentActions {

    private FragmentActions() {
    }

    /** Accepts the file transfer fileTransferId of fileSize bytes from the media exchange screen. */
    public static void runForMediaFragment(@NonNull MediaExchangeFragment fragment, int fileTransferId, long fileSize) {
        ChatFileTransferUtils.acceptFileTransfer(fragment, fileTransferId, fileSize);
    }

    /** Accepts the file transfer fileTransferId of fileSize bytes from the chat. */
    public static void runForChatFragment(@NonNull BaseChatFragment fragment, int fileTransferId, long fileSize) {
        ChatFileTransferUtils.acceptFileTransfer(fragment, fileTransferId, fileSize);
    }
}
