/*
 * Turns a location push into a chat notification by resolving display text for the pushed
 * coordinates, and returns a deferred value that is handed to ShowNotificationAction.
 */
package unnamed

class PushNotificationTask(pushNotificationData: PushMessage) : PushNotificationHandler(pushNotificationData) {

    override fun getNotifications(): Observable3<BaseChatNotification> {
            // The cast throws for any other push type; after it, location is reachable through the
            // smart cast.
            pushNotificationData as PushMessage.LocationPush
            UiLog.debug(pushNotificationData.typeName, "make.with", "Handling push notification received $pushNotificationData")

            val notifications = DeferredValue<BaseChatNotification>()

            val loc = pushNotificationData.location
            val coordinates = LocationCoordinates(loc.latitude, loc.longitude)

            NotificationUtils.resolveLocationText(loc.address, coordinates, ShowNotificationAction(pushNotificationData, this, coordinates, notifications))

            return notifications
        }
}
