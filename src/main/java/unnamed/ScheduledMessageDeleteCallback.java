/*
 * Completion callback for deleting one scheduled message out of a batch. The callbacks of a batch
 * share the lists they append to. Each completion is recorded as processed and each success is
 * also collected. The completion that brings the processed count up to the total starts the
 * batch's follow-up task through ThreadManager. Two modes share the fields: type 0 holds a
 * HistoryEntryParcel and a URI-to-list map, and type 1 holds a HistoryID and a list.
 */
package unnamed;

import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Callback for deleting scheduled messages.
 */
public final class ScheduledMessageDeleteCallback implements ScheduledDeleteCallback {
    /**
     * 0 or 1, fixed by the constructor used, and selects the branch in onCompleted.
     */
    public final int type;
    public final ScheduleMessagesManagerImpl manager;
    public final List successMessages;
    /**
     * Holds a HistoryEntryParcel for type 0 and a HistoryID for type 1.
     */
    public final Object message;
    public final List processedMessages;
    public final int totalCount;
    /**
     * Holds a map from URI to lists of history ids for type 0 and a list for type 1.
     */
    public final Object target;
    public final URI uri;

    /**
     * Type 1 constructor. Its argument order differs from the type 0 constructor, so check
     * positions when calling either one.
     */
    public ScheduledMessageDeleteCallback(ScheduleMessagesManagerImpl scheduleMessagesManager, List list, HistoryID historyID,
                                                  List list2, int totalCount, List list3, URI uri) {
        this.type = 1;
        this.manager = scheduleMessagesManager;
        this.successMessages = list;
        this.message = historyID;
        this.processedMessages = list2;
        this.totalCount = totalCount;
        this.target = list3;
        this.uri = uri;
    }

    public ScheduledMessageDeleteCallback(ScheduleMessagesManagerImpl scheduleMessagesManagerImpl, HistoryEntryParcel historyEntryParcel,
                                                   Map map, URI uri, List list, List list2, int totalCount) {
        this.type = 0;
        this.manager = scheduleMessagesManagerImpl;
        this.message = historyEntryParcel;
        this.target = map;
        this.uri = uri;
        this.successMessages = list;
        this.processedMessages = list2;
        this.totalCount = totalCount;
    }

    @Override
    public final void onCompleted(boolean z) {
        switch (type) {
            case 0: {
                final ScheduleMessagesManagerImpl scheduleMessagesManagerImpl = this.manager;
                final HistoryEntryParcel historyEntryParcel = (HistoryEntryParcel) this.message;
                final Map targetUriMap = (Map) this.target;
                final URI uri = this.uri;
                final List list = this.successMessages;
                final List list2 = this.processedMessages;
                final int total = this.totalCount;
                Objects.requireNonNull(scheduleMessagesManagerImpl);
                UiLog.debug("ScheduleMessagesManagerImpl", "deleteScheduledMessages.deleteScheduledMessage", "Message=" + historyEntryParcel.text + ", success=" + z);
                if (z) {
                    // On success, the history id goes into the list for this URI, which is created
                    // on first use.
                    List list3 = (List) targetUriMap.get(uri);
                    if (list3 == null) {
                        list3 = new ArrayList<>();
                        targetUriMap.put(uri, list3);
                    }
                    list3.add(historyEntryParcel.historyId);
                    list.add(historyEntryParcel);
                }
                list2.add(historyEntryParcel);
                // The exact size check starts the task on the one call that makes the size equal
                // the total. For example, a total of 3 with results true, false, true leaves two
                // successes and starts BackgroundTask on the third call.
                if (list2.size() == total) {
                    WmcTask.Builder builder4 = new WmcTask.Builder("ScheduleMessagesManagerImpl" + ".deleteScheduledMessages.1");
                    builder4.setRunnable(new BackgroundTask(scheduleMessagesManagerImpl, targetUriMap, list, total));
                    ThreadManager.execute2(new WmcTask(builder4));
                }
                return;
            }
            default: {
                final ScheduleMessagesManagerImpl scheduleMessagesManagerImpl = this.manager;
                final List list = this.successMessages;
                final HistoryID historyID = (HistoryID) this.message;
                final List list2 = this.processedMessages;
                final int total = this.totalCount;
                final List targetList = (List) this.target;
                final URI uri = this.uri;
                Objects.requireNonNull(scheduleMessagesManagerImpl);
                // Type 1 collects only the ids, and hands the target list and URI unchanged to
                // HistoryDeleteTask.
                if (z) {
                    list.add(historyID);
                }
                list2.add(historyID);
                if (list2.size() == total) {
                    WmcTask.Builder builder4 = new WmcTask.Builder("ScheduleMessagesManagerImpl" + ".deleteScheduledMessages.2");
                    builder4.setRunnable(new HistoryDeleteTask(scheduleMessagesManagerImpl, list, targetList, uri));
                    ThreadManager.execute2(new WmcTask(builder4));
                }
                return;
            }
        }
    }

}
