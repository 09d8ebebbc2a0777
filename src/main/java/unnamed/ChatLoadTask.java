/*
 * Delivers a loaded chat list when run. When notifyListeners is set, the list first goes to the
 * history manager's onChatsLoaded, and then the same list always goes to the callback.
 */
package unnamed;

import com.dortatra.wcl.api.HistoryAPI;

import java.util.List;

public final class ChatLoadTask implements Runnable {

    public final int mode;


    public ChatLoadTask(final HistoryManagerImpl h, final boolean notify, final List chats, final HistoryAPI.ChatLoadedCallback cb, int mode) {
        this.mode = mode;
        history = h;
        notifyListeners = notify;
        this.chats = chats;
        callback = cb;
    }

    public final HistoryManagerImpl history;
    public final boolean notifyListeners;
    public final List chats;
    public final HistoryAPI.ChatLoadedCallback callback;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // History listeners are told before the caller's callback, so they have seen the
                // chats by the time the callback runs.
                if (notifyListeners) {
                    history.onChatsLoaded(chats);
                }
                // The callback runs whether or not listeners were notified.
                callback.onChatLoaded(chats);
                break;
            default:
                if (notifyListeners) {
                    history.onChatsLoaded(chats);
                }
                callback.onChatLoaded(chats);
                break;
        }
    }
}
