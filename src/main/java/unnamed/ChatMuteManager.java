/*
 * Double-checked locking: the second null check inside the lock stops two racing threads from each
 * building an instance, and the volatile field lets other threads see the finished object.
 */
package unnamed;

/**
 * Lazily built singleton of the chat mute manager (ChatMuteManagerImpl).
 */
public class ChatMuteManager {
    public static volatile ChatMuteManagerImpl sInstance;

    public static ChatMuteManagerImpl getInstance() {
        if (sInstance == null) {
            synchronized (ChatMuteManager.class) {
                if (sInstance == null) {
                    sInstance = new ChatMuteManagerImpl();
                }
            }
        }
        return sInstance;
    }
}
