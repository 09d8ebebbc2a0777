/*
 * Works out how the shown notification relates to the handler's push message and reports a code
 * through the deferred value. A null notification gives 0, and a notification that is not a chat
 * notification gives 1. For a chat notification, the first push entry with the handler's sync id
 * is first rewritten as a plain message keyed by the handler's message id. The code is then 2 if
 * the notification's own sync id matches, 0 if a push entry with that sync id is still found, and
 * 1 otherwise.
 */
package unnamed

import com.dortatra.wcl.HistoryID
import com.calmetra.libs.notifications.SimpleNotification
import com.calmetra.libs.notifications.callbacks.IGetNotificationCallback

class PushNotificationCallback(@JvmField val pushState: PushNotificationAdditionalInfoHandler,
							   @JvmField val callback: DeferredValue<Int>) : IGetNotificationCallback {
	override fun onNotification(notification: SimpleNotification?) {
		if (notification == null) {
			UiLog.trace("PushNotificationAdditionalInfoHandler", "pushNotificationState.doInBackground.onNotification", "Notification is not showing anymore")
			callback.setValue(0)
			return
		}
		if (notification is BaseChatNotification) {
			val li = notification
			val convClean = pushState.syncId
			val notificationId = pushState.messageId
			val items = li.items
			val pushMessageNotificationIndex = items.mapIndexedNotNull { index, it ->
				if (it is PushNotificationData && it.pushMessageId.syncId == convClean) index else null
			}
			val index = pushMessageNotificationIndex.getOrNull(0)
			// Replace the first matching push entry with a plain message bound to the message's history id
			if (index != null) {
				val pushMessage = items[index] as PushNotificationData
				val dummyMessage = NotificationMessage(pushMessage.text,
					pushMessage.timestamp, pushMessage.person, pushMessage.senderConvClean, HistoryID(pushMessage.pushMessageId.entryType, notificationId))
				items[index] = dummyMessage
			}
			// The rewrite above has already run by this point, so it applies even when 2 is
			// reported.
			if (li.syncId == pushState.syncId) {
				UiLog.trace("PushNotificationAdditionalInfoHandler", "pushNotificationState.doInBackground.onNotification", "Found main message on showing notification")
				callback.setValue(2)
				return
			}
			val pushNotificationMessage = items.firstOrNull {
				it is PushNotificationData && it.pushMessageId.syncId == pushState.syncId
			}
			if (pushNotificationMessage != null) {
				UiLog.trace("PushNotificationAdditionalInfoHandler", "pushNotificationState.doInBackground.onNotification", "Found non-main notification message, notification not showing anymore")
				callback.setValue(0)
				return
			}
		}

		callback.setValue(1)
	}
}
