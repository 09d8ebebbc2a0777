/*
 * Callback that, when given true while a push sync is in progress, builds push data from the
 * message's data and id and hands it to PushSyncProvider. Given false, it does nothing.
 */
package unnamed

import com.dortatra.wcl.sdk.push.PushSyncProvider

import sg.caltevia.tpg4gvoice.push.PushNotificationsManager

class PushSyncLambda(val message: PushMessage) : Function1<Boolean, Unit> {
    override fun invoke(exception: Boolean) {
        if (exception) {
            val uri = message.id
            val data = message.data
            if (PushNotificationsManager.isSyncInProgress()) {
                PushSyncProvider.getInstance().syncPush(listOf(PushNotificationsManager.buildPushData(data, uri, exception)))
            }
        }
    }
}
