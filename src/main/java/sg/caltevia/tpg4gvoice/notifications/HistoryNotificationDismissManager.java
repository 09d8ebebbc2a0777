/*
 * Registers a listener on the history manager, reached through a cast to HistoryManagerImpl, that
 * reacts to history entry changes. Instead of working inside the callback, it wraps the updated
 * and removed lists in a HistoryUpdateRunnable and a named WmcTask, and hands the task to
 * ThreadManager.
 */
package sg.caltevia.tpg4gvoice.notifications;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryID;

import java.util.List;

import sg.caltevia.tpg4gvoice.chats.history.HistoryManager;

import unnamed.HistoryEntriesListener;
import unnamed.ThreadManager;
import unnamed.WmcTask;
import unnamed.HistoryUpdateRunnable;
import unnamed.HistoryManagerImpl;
import unnamed.CollectionUtils2;

public class HistoryNotificationDismissManager {

    public static void registerHistoryListener() {
        ((HistoryManagerImpl) HistoryManager.getInstance()).addListener(new HistoryEntriesListener() {
            @Override
            public void onEventEntriesChanged(List<HistoryEntry> added, List<HistoryEntry> updated, List<HistoryID> removed) {
                // A change that only adds entries schedules nothing, since only updated or removed
                // entries are passed on.
                if (CollectionUtils2.isEmptyCollection(updated) && CollectionUtils2.isEmptyCollection(removed)) {
                    return;
                }
                // The task name joins the class name and callback name, giving
                // "HistoryNotificationDismissManager.onEventEntriesChanged".
                WmcTask.Builder builder = new WmcTask.Builder("HistoryNotificationDismissManager".concat(".onEventEntriesChanged"));
                builder.setRunnable(new HistoryUpdateRunnable(updated, removed, 1));
                ThreadManager.execute(new WmcTask(builder));
            }

            @Override
            public int getPriority() {
                return 0;
            }
        });
    }
}
