package com.calmetra.libs.notifications.callbacks

import com.calmetra.libs.notifications.SimpleNotification

/**
 * Callback that is called when a query for a single notification arrives.
 */
interface IGetNotificationCallback {
    /**
     * Implementations must accept null, since the argument is nullable.
     */
    fun onNotification(notification: SimpleNotification?)
}
