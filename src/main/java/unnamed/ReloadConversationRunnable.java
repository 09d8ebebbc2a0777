package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

/**
 * Reloads the last entry of the conversation with uri in every chat list of the manager.
 */
public final class ReloadConversationRunnable implements Runnable {
    public final ChatListManagerImpl manager;
    public final URI uri;
    public final int kind;

    public ReloadConversationRunnable(@NonNull ChatListManagerImpl manager, @NonNull URI uri, int kind) {
        this.manager = manager;
        this.uri = uri;
        this.kind = kind;
    }

    @Override
    public void run() {
        for (ConversationHistoryManager chatList : manager.chatLists) {
            manager.onFileReceived(chatList, uri, true);
        }
    }
}
