/*
 * Supplies the unread count for a message. The count is 1 unless its sync id belongs to a push
 * notification that was already shown. A known sync id is handled off the calling thread: the
 * message id is linked to it and it is marked handled. The notification controller is then
 * queried, and PushNotificationCallback receives the deferred value. The deferred value is
 * returned at once and may be filled later.
 */
package unnamed

import sg.caltevia.tpg4gvoice.notifications.NotificationHelper
import sg.caltevia.tpg4gvoice.push.PushNotificationsManager

class PushNotificationAdditionalInfoHandler(
        val syncId: String?,
        id: Int,
        val notificationType: Int,
        val messageId: Int) : UnreadCountProvider {
    override fun getUnreadCount(): Observable3<Int> {
            // Returned before the background lookup completes, so callers must wait for the value.
            val deferred = DeferredValue<Int>()

            if (syncId == null) {
                deferred.setValue(1)
            } else {
                launchTask("PushNotificationAdditionalInfoHandler.pushNotificationState") {
                    val pushNotification = PushNotificationsManager.getBySyncId(syncId)
                    // Counted as unknown only when there is neither a stored notification nor a
                    // message id for the sync id.
                    if (pushNotification == null && PushNotificationsManager.getMessageIdBySyncId(syncId) == null) {
                        UiLog.trace("PushNotificationAdditionalInfoHandler", "pushNotificationState.doInBackground", "This is not a known push notification")
                        deferred.setValue(1)
                    } else {
                        UiLog.trace("PushNotificationAdditionalInfoHandler", "pushNotificationState.doInBackground", "We have already shown this to the user from a push notification")
                        PushNotificationsManager.setMessageIdForSyncId(syncId, messageId)
                        PushNotificationsManager.onSyncIdHandled(syncId)
                        val notificationController = NotificationHelper.getController()
                        notificationController.getNotification(5, notificationType, PushNotificationCallback(this, deferred))
                    }
                }
            }

            return deferred
        }
}
