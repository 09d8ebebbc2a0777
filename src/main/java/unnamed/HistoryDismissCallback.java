/*
 * Receives a batch of notifications and dismisses each call history item whose id is in the set
 * given at construction. Notifications of other kinds are skipped, and an empty list does nothing.
 */
package unnamed;

import com.dortatra.wcl.HistoryID;
import com.calmetra.libs.notifications.SimpleNotification;
import com.calmetra.libs.notifications.callbacks.IGetTypeNotificationsCallback;

import java.util.List;
import java.util.Set;

/**
 * Callback that dismisses received {@link CallHistoryItem} for the given {@link HistoryID}s.
 */
public final class HistoryDismissCallback implements IGetTypeNotificationsCallback {

  public final Set<HistoryID> historyIds;

  public HistoryDismissCallback(Set<com.dortatra.wcl.HistoryID> historyIds) {
    this.historyIds = historyIds;
  }

  @Override
  public void onNotifications(List list) {
    final Set<HistoryID> localHistoryIds = historyIds;
    if (!CollectionUtils2.isEmptyCollection(list)) {
      //noinspection unchecked
      final List<SimpleNotification> notifications = (List<SimpleNotification>) list;
      for (SimpleNotification notification : notifications) {
        if (!(notification instanceof CallHistoryItem)) {
          continue;
        }
        final CallHistoryItem historyItem = (CallHistoryItem) notification;
        // Wraps the item's raw history id with type 8, so it can be looked up in the set, which
        // holds HistoryID values; a match needs an equal HistoryID.
        final HistoryID notificationId = new HistoryID(8, historyItem.historyId);

        if (localHistoryIds.contains(notificationId)) {
          historyItem.dismissNotification();
        }
      }
    }
  }
}
