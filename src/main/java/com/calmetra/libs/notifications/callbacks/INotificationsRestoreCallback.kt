package com.calmetra.libs.notifications.callbacks

import com.calmetra.libs.notifications.NotificationToRestore

/**
 * Receives the persisted notifications to restore. The app answers through [restoredCallback] with the
 * notifications to show again.
 */
interface INotificationsRestoreCallback {
    fun onNotificationToRestore(notificationsToRestore: List<NotificationToRestore>, restoredCallback: INotificationsRestoredCallback)
}
