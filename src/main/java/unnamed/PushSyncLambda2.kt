/*
 * A callback run with the sync outcome for one push message. On success it stores rebuilt push
 * data for the sync id, drops that id from the handled set, posts the notification and syncs the
 * push database. On failure it deletes every record for that sync id.
 */
package unnamed

import sg.caltevia.tpg4gvoice.db.WmcDatabase
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper
import sg.caltevia.tpg4gvoice.push.PushNotificationsManager

/**
 * Handles the result of syncing a push message.
 */
class PushSyncLambda2 : Function1<Boolean, Unit> {

    private val syncRequest: PushMessage
    private val notificationData: BaseChatNotification

    constructor(syncRequest: PushMessage, notificationData: BaseChatNotification) {
        this.syncRequest = syncRequest
        this.notificationData = notificationData
    }

    /**
     * The notification is created only after the database row is updated and the id is released,
     * and the database sync runs last.
     */
    override fun invoke(p1: Boolean) {
        if (p1) {
            val syncId = syncRequest.id
            val pushData = syncRequest.data
            if (p1) {
                WmcDatabase.getInstance().notificationDao().update(
                        SyncPushData(syncId, PushNotificationsManager.buildPushData(pushData, syncId, p1)))
            }
            PushNotificationsManager.handledSyncIds.remove(syncId)
            NotificationHelper.getController().createNotification(notificationData)
            PushNotificationsManager.syncPushDatabaseWithComlib()
        } else {
            PushNotificationsManager.deleteBySyncId(syncRequest.id)
        }
    }
}
