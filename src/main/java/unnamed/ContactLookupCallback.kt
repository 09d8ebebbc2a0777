package unnamed

import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.contacts.ContactManager

/**
 * Waits until the contacts cache is loaded, then hands the contact of [uri] (or null) to [result]
 * once (NotificationUtils, when a notification arrives before the contacts are ready).
 */
class ContactLookupCallback(private val result: DeferredValue<Contact3?>, private val uri: URI) : CallTypeChangeListener {

    override fun onCacheLoaded() {
        ContactManager.getInstance().unregisterObserver(this)
        result.setValue(getContactByUri(uri))
    }
}
