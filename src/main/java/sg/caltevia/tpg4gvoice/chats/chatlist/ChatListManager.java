package sg.caltevia.tpg4gvoice.chats.chatlist;

import androidx.annotation.Keep;

import unnamed.ChatListManagerImpl;

/**
 * Lazily built singleton of the chat list manager (ChatListManagerImpl).
 */
@Keep
public class ChatListManager {
    public static volatile ChatListManagerImpl sInstance;

    @Keep
    public static ChatListManagerImpl getInstance() {
        if (sInstance == null) {
            synchronized (ChatListManager.class) {
                if (sInstance == null) {
                    sInstance = new ChatListManagerImpl();
                }
            }
        }
        return sInstance;
    }
}
