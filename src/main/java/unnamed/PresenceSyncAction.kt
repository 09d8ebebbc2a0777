/*
 * Runs as a no-argument function over URI to (old, new) presence pairs and posts update events for
 * each URI whose picture path changed: the own contact's id for the own URI, then one IdEvent per
 * cached contact with that username, or a ContactPointEvent when none match.
 */
package unnamed

import android.util.Pair
import com.dortatra.wcl.PresenceData
import com.dortatra.wcl.URI
import kotlin.jvm.internal.Lambda
import sg.caltevia.tpg4gvoice.utils.AppUtils

class PresenceSyncAction(private val presenceByUri: Map<URI, Pair<PresenceData?, PresenceData?>>, private val presenceSync: ContactsListProcessingHelper) :
    Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {

        presenceByUri.keys.forEach { uri ->
            val oldData = presenceByUri[uri]?.first
            val newData = presenceByUri[uri]?.second

            // Only react when a picture path is present on either side and it has changed
            val oldPicturePath = oldData?.picture?.path
            val newPicturePath = newData?.picture?.path
            // Because && binds first, null against "" is skipped, as are equal paths; null against
            // "a.jpg" proceeds.
            if (oldPicturePath.isNullOrEmpty() && newPicturePath.isNullOrEmpty() || oldPicturePath == newPicturePath) {
                return@forEach
            }

            if (uri == AppUtils.getMyUri()) {
                presenceSync.updateSource.postEvent(Event(IdEvent(unnamed.getMyContact().id)))
            }
            val contactIds = unnamed.getCachedContactsForNumber2(uri.username)

            if (contactIds.isEmpty()) {
                presenceSync.updateSource.postEvent(Event(ContactPointEvent(uri.toContactPoint())))
            } else {
                for (contactsId in contactIds) {
                    presenceSync.updateSource.postEvent(Event(IdEvent(contactsId.id)))
                }
            }
        }
    }

}
