/*
 * Pushes one file transfer change into every active chat list: for each list it asks
 * ChatListProcessor for an updated entry and, when one comes back, sends it through the manager as
 * a one-item change event. The mode chooses only which log label is written, since both branches
 * pass the same arguments.
 */
package unnamed;

import com.dortatra.wcl.FileTransferInfo;

import java.util.Collections;

/**
 * Runnable that forwards a file transfer event to each active chat list.
 */
public final class FileTransferRunnable implements Runnable {

    /**
     * 0 selects the transfer-changed log label; any other value selects the file-updated label.
     */
    public final int mode;

    public final ChatListManagerImpl chatListManager;
    public final FileTransferInfo fileTransferInfo;

    public FileTransferRunnable(ChatListManagerImpl chatListManager, FileTransferInfo fileTransferInfo, int mode) {
        this.mode = mode;
        this.chatListManager = chatListManager;
        this.fileTransferInfo = fileTransferInfo;
    }

    @Override
    public final void run() {
        switch(mode){
            case 0:
                // Inactive lists are skipped, and a null result means the list had nothing to
                // change, so no event is sent for it.
                for (ConversationHistoryManager chatList : chatListManager.chatLists) {
                    if (!chatList.active) {
                        continue;
                    }
                    UiLog.debug("ChatListManagerImpl", "onEventFileTransferChanged.runnable", "chatList=" + chatList.dataSource.name + " | processing onEventFileTransferChanged event...");
                    OptionalPair event = ChatListProcessor.updateFileTransferEntry(chatList, 2, fileTransferInfo);
                    if (event != null) {
                        // The entry is wrapped in a one-element list because the change event
                        // takes a list.
                        chatListManager.sendEntriesChangedEvent(chatList, Collections.singletonList(event));
                    }
                }
                break;
            default:
                for (ConversationHistoryManager chatList : chatListManager.chatLists) {
                    if (!chatList.active) {
                        continue;
                    }
                    UiLog.debug("ChatListManagerImpl", "onEventFileUpdated.runnable", "chatList=" + chatList.dataSource.name + " | processing onEventFileUpdated event...");
                    OptionalPair event = ChatListProcessor.updateFileTransferEntry(chatList, 2, fileTransferInfo);
                    if (event != null) {
                        chatListManager.sendEntriesChangedEvent(chatList, Collections.singletonList(event));
                    }
                }
                break;
        }
    }
}
