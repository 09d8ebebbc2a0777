/*
 * Receives a notification lookup result and forwards it to the listener only when it belongs to
 * the target chat. A null result falls back to the target itself, and anything that is not a
 * ChatNotification is dropped. A different notification passes only if it is a
 * BaseChatNotification2 whose history id the target contains.
 */
package unnamed

import com.calmetra.libs.notifications.SimpleNotification
import com.calmetra.libs.notifications.callbacks.IGetNotificationCallback

class FilteredNotificationCallback(private val target: BaseChatNotification,
                                   private val filter: ThumbnailNotification,
                                   private val listener: (notification: SimpleNotification) -> Unit
) : IGetNotificationCallback {

    override fun onNotification(notification: SimpleNotification?) {
        val current = notification ?: target
        if (current !is ChatNotification) return
        // Notifications other than the target are only forwarded when the target contains their history id
        val isChild =
                ((current !== target) && ((current as? BaseChatNotification2)?.historyId?.let { target.containsHistoryId(it) } != true))
        if (isChild) return
        listener(current)
    }
}
