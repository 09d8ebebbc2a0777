/*
 * Runnable with two modes fixed by which constructor is used: the one taking the map first gives
 * mode 0, and the one taking the list first gives mode 1. Mode 0 hands the id list to the history
 * API with a callback holding the listener and the map. Mode 1 loads each chatbot entry itself and
 * passes the map's value for that id, plus the entry's message, to the listener.
 */
package unnamed;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryID;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class ChatHistoryTask implements Runnable {

    public final NotificationRestoreHandler listener;
    public final int mode;
    public final List tasks;
    public final Map context;

    public ChatHistoryTask(NotificationRestoreHandler listener, Map context, List tasks) {
        mode = 0;
        this.listener = listener;
        this.tasks = tasks;
        this.context = context;

    }

    public ChatHistoryTask(NotificationRestoreHandler listener, List ids, Map entries) {
        mode = 1;
        this.listener = listener;
        this.tasks = ids;
        this.context = entries;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // A null listener fails here before any load starts.
                Objects.requireNonNull(listener);
                COMLibApp.comLibCoreInstance().apis().history()
                        .loadEntriesIds(new SwitchableCallback(listener, context), tasks);
                return;
            default:
                Objects.requireNonNull(listener);
                for(Object object : tasks) {
                    HistoryEntry entry = HistoryEntryUtils.loadChatbotEntry((HistoryID) object);
                    // Ids with no loadable entry are skipped without calling the listener.
                    if(entry == null) {
                        continue;
                    }
                    HistoryEntryData entryData = (HistoryEntryData) entry;
                    ChatbotMessage needsUpdateEntry = (ChatbotMessage) entryData.getData();
                    // The map is looked up with the same id objects as the list; an id missing
                    // from it passes null as the context.
                    listener
                            .handleNotificationRestore((NotificationContext) context.get(object),
                                    needsUpdateEntry);
                }
                return;
        }
    }
}
