/*
 * Removes messages whose history IDs are in a given set from the chat notifications passed to this
 * callback, then refreshes or dismisses each notification that changed. The constructor keeps the
 * set it receives and only reads from it.
 */
package unnamed;

import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.calmetra.libs.notifications.SimpleNotification;
import com.calmetra.libs.notifications.callbacks.IGetTypeNotificationsCallback;

import java.util.List;
import java.util.Set;

import sg.caltevia.tpg4gvoice.utils.AppUtils;

public final class HistoryNotificationFilter implements IGetTypeNotificationsCallback {

    public final Set<HistoryID> historyIds;

    public HistoryNotificationFilter(Set<HistoryID> data) {
        historyIds = data;
    }

    @Override
    public void onNotifications(List list) {
        if (CollectionUtils2.isEmptyCollection(list)) {
            return;
        }

        notifications:
        for (SimpleNotification sn : (List<SimpleNotification>) list) {
            if (!(sn instanceof BaseChatNotification2)) {
                continue;
            }
            BaseChatNotification2 bcn = (BaseChatNotification2) sn;
            boolean showNotification = false;
            // Walks from the last index down so that remove(i) does not shift messages not yet
            // visited. It stops at the first message sent by the logged-in account, which keeps
            // that message and every one before it. E.g. [A, B(own), C(id2), D(id3)] with {id2,
            // id3} removes D and C and keeps [A, B].
            for (int i = bcn.getMessages().size() - 1; i >= 0; i--) {
                NotificationMessage m = bcn.getMessages().get(i);

                // Check the current logged in account
                URI localUri = AppUtils.getMyUri();
                if (localUri != null && localUri.toString(1).equals(m.getSenderConvClean())) {
                    // A message sent by this user leaves the earlier messages as they are
                    break;
                }

                HistoryID hid = m.getHistoryId();
                if (hid != null && historyIds.contains(hid)) {
                    bcn.getMessages().remove(i);
                    showNotification = true;
                }
            }
            // Only changed notifications are touched: one that still has messages is updated, and
            // one left empty is dismissed.
            if (showNotification) {
                if (bcn.getMessages().size() > 0) {
                    bcn.notifyNotificationChanged();
                } else {
                    bcn.dismissNotification();
                }
            }
        }
    }
}
