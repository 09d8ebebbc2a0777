/*
 * Notification lookup callback that refreshes a call notification when it belongs to the target
 * peer's current call. When it matches, it marks the notification changed, records whether the
 * call is a video call, and asks the notification to update itself.
 */
package unnamed;

import com.calmetra.libs.notifications.SimpleNotification;
import com.calmetra.libs.notifications.callbacks.IGetNotificationCallback;

import sg.caltevia.tpg4gvoice.notifications.NotificationBroadcastReceiver;

public final class NotificationTypeCallback implements IGetNotificationCallback {
    public final int listenerOrdinal;
    public final Peer target;

    public NotificationTypeCallback(Peer target, int listenerOrdinal) {
        this.listenerOrdinal = listenerOrdinal;
        this.target = target;
    }

    @Override
    public final void onNotification(SimpleNotification notification) {
        Peer target = this.target;
        int expectedOrdinal = listenerOrdinal;
        int requestCode = NotificationBroadcastReceiver.DEFAULT_ACTION_CODE;
        if (notification != null && notification instanceof CallNotification2) {
            CallNotification2 callNotification = (CallNotification2) notification;
            CallBase call = CallUtils.findCallById(target);
            // All three checks must pass: a call exists for the peer, its id equals the
            // notification's title2 field, and the listener ordinal equals the one given at
            // construction. If any check fails, the notification is left unchanged.
            if (call != null && call.getCallId().equals(callNotification.title2) && callNotification.listener.ordinal() == expectedOrdinal) {
                callNotification.changed = true;
                callNotification.active = CallUtils.isVideoCallType(call.getCallType());
                callNotification.notifyNotificationChanged();
            }
        }

    }
}
