package unnamed;

import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

import java.util.List;

/**
 * The end of a deletion of one chat's scheduled messages by id (ScheduledMessageDeleteCallback's
 * HistoryID form, run once every id has answered): the withdrawn ones are cancelled for the chat,
 * and the delete callbacks hear whether all the ids asked were withdrawn, as BackgroundTask does
 * at the end of a deletion of listed messages.
 */
public final class HistoryDeleteTask implements Runnable {
    public final ScheduleMessagesManagerImpl manager;
    public final List<HistoryID> deletedIds;
    public final List<HistoryID> ids;
    public final URI uri;

    public HistoryDeleteTask(ScheduleMessagesManagerImpl manager, List<HistoryID> deletedIds, List<HistoryID> ids, URI uri) {
        this.manager = manager;
        this.deletedIds = deletedIds;
        this.ids = ids;
        this.uri = uri;
    }

    @Override
    public void run() {
        manager.cancelMessages(deletedIds, uri);
        manager.notifyDeleteScheduledMessageCallbacks(deletedIds.size() == ids.size());
    }
}
