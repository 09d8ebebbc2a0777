/*
 * Passes observeUntilValue the SYNCED push sync state and a callback that runs
 * NotificationUriAction for the given URI.
 */
package unnamed

import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.push.PushNotificationsManager
import sg.caltevia.tpg4gvoice.push.PushSyncState

object UriSyncAction : (URI) -> Unit {
    override fun invoke(uri: URI) {
        PushNotificationsManager.syncState.observeUntilValue(PushSyncState.SYNCED) {
            NotificationUriAction(uri).invoke()
        }
    }
}
