package unnamed

class PushNotificationTask(pushNotificationData: PushMessage) : PushNotificationHandler(pushNotificationData) {

    override val notifications: Observable<GroupNotification>
        get() {
            // Throws ClassCastException unless data is a LocationPush; after this, data is
            // smart-cast.
            data as PushMessage.LocationPush
            UiLog.debug(data.typeName, "make.with", "Handling push notification received $data")

            val notifications = MutableObservable<GroupNotification>()

            val loc = data.location
            val coordinates = LocationCoordinates(loc.latitude, loc.longitude)

            // The observable is handed to ShowNotificationAction with the coordinates, to be
            // filled once the location text is resolved.
            resolveLocationText(loc.address, coordinates, ShowNotificationAction(data, this, coordinates, notifications))

            return notifications
        }
}
