/*
 * Receives the current notifications of one type and decides what to do with a single missed-call
 * notification. If any listed entry is a CallNotification2 of type MISSED_CALL_OR_CONFERENCE, the
 * new notification is created at once through the notification controller. Otherwise, including
 * for a null or empty list, it is queued in NotificationHelper.pendingMissedCalls.
 */
package unnamed;

import com.calmetra.libs.notifications.SimpleNotification;
import com.calmetra.libs.notifications.callbacks.IGetTypeNotificationsCallback;

import java.util.Iterator;
import java.util.List;

import sg.caltevia.tpg4gvoice.notifications.NotificationHelper;

public final class MissedCallNotificationsCallback implements IGetTypeNotificationsCallback
{
    public final CallNotification2 missedCall;

    @Override
    public final void onNotifications(List list) {
        boolean missedConferenceExists;
        final CallNotification2 callNotification2 = this.missedCall;
        missedConferenceExists = false;
        if (!CollectionUtils2.isEmptyCollection(list)) {
            final Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                final SimpleNotification notification = (SimpleNotification) iterator.next();
                // The scan stops at the first match, so one matching entry is enough.
                if (notification instanceof CallNotification2
                        && ((CallHistoryItem) notification).listener == CallNotification2.CallNotificationType.MISSED_CALL_OR_CONFERENCE) {
                    missedConferenceExists = true;
                    break;
                }
            }
        }
        if (missedConferenceExists) {
            UiLog.debug("NotificationManager", "createMissedCallNotification.getNotificationsFromType", "Has already missed voip call");
            NotificationHelper.getController().createNotification(callNotification2);
            return;
        }
        NotificationHelper.pendingMissedCalls.add(callNotification2);
    }

    public MissedCallNotificationsCallback(final CallNotification2 missedCall) {
        this.missedCall = missedCall;
    }
}
