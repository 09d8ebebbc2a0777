package unnamed;

import androidx.annotation.NonNull;

/**
 * Reloads every chat list of the manager from the history (HistoryAPI reload event, reload
 * broadcast).
 */
public final class ChatListReloadTask implements Runnable {
    public final ChatListManagerImpl manager;

    public ChatListReloadTask(@NonNull ChatListManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        UiLog.debug("ChatListManagerImpl", "onReload.runnable", "chatLists=" + manager.chatLists.size());
        for (ConversationHistoryManager chatList : manager.chatLists) {
            manager.doFullLoad(chatList);
        }
    }
}
