package com.calmetra.libs.notifications.callbacks

import com.calmetra.libs.notifications.SimpleNotification

/**
 * Decides whether an operation on a notification goes ahead, given the notification currently in memory.
 */
interface IValidator {
    /**
     * @param notification the notification in memory under the same type and id, or null if there is none
     */
    fun isValid(notification: SimpleNotification?): Boolean
}
