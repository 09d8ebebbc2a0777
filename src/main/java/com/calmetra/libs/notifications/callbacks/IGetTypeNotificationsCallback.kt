package com.calmetra.libs.notifications.callbacks

import com.calmetra.libs.notifications.SimpleNotification

/**
 * Callback that is called when a query for the notifications of one type arrives.
 */
interface IGetTypeNotificationsCallback {
    fun onNotifications(notifications: List<SimpleNotification>)
}
