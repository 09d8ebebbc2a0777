package sg.caltevia.tpg4gvoice.chats.history;

import androidx.annotation.Keep;

import unnamed.HistoryManagerImpl;

/**
 * Lazily built singleton of the history manager (HistoryManagerImpl).
 */
@Keep
public class HistoryManager {
    public static volatile HistoryManagerImpl sInstance;

    @Keep
    public static HistoryManagerImpl getInstance() {
        if (sInstance == null) {
            synchronized (HistoryManager.class) {
                if (sInstance == null) {
                    sInstance = new HistoryManagerImpl();
                }
            }
        }
        return sInstance;
    }
}
