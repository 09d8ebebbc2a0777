package sg.caltevia.tpg4gvoice.chats.counters;

import androidx.annotation.Keep;

import unnamed.UnreadCounterManagerImpl;

/**
 * Lazily built singleton of the unread counters (UnreadCounterManagerImpl).
 */
@Keep
public class UnreadCounterManager {
    public static volatile UnreadCounterManagerImpl instance;

    @Keep
    public static UnreadCounterManagerImpl getInstance() {
        if (instance == null) {
            synchronized (UnreadCounterManager.class) {
                if (instance == null) {
                    instance = new UnreadCounterManagerImpl();
                }
            }
        }
        return instance;
    }
}
