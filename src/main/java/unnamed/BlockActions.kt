package unnamed

import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager

/**
 * Blocking at the level of a whole contact: a contact counts as blocked when each of its numbers
 * and e-mails that has a URI is blocked.
 */
object BlockActions {
    private const val TAG = "BlockActions"

    /** The URIs of the contact's numbers, then of its e-mails; points without a URI are left out. */
    private fun urisOf(contact: Contact3): List<URI> =
        contact.numbers.mapNotNull { unnamed.toUri(it) } + contact.emails.mapNotNull { unnamed.toUri(it) }

    /** True when the contact has at least one URI and every one of them is blocked. */
    @JvmStatic
    fun isBlocked(contact: Contact3?): Boolean {
        if (contact == null) return false
        val uris = urisOf(contact)
        val manager = BlackListManager.getInstance() as BlackListManagerImpl
        return uris.isNotEmpty() && uris.all { manager.isBlocked(it) }
    }

    /**
     * Unblocks every URI of a blocked contact, otherwise blocks every URI that is not blocked yet.
     * Observers of the black list see the changes. Returns true when the contact is being blocked.
     */
    @JvmStatic
    fun toggleBlock(contact: Contact3?): Boolean {
        if (contact == null) return false
        val manager = BlackListManager.getInstance() as BlackListManagerImpl
        val listener = PeerOperationListener { uri, success ->
            if (!success) UiLog.warn(TAG, "toggleBlock", "Block state not changed for $uri")
        }
        if (isBlocked(contact)) {
            for (uri in urisOf(contact)) manager.unblockPeer2(uri, listener)
            return false
        }
        for (uri in urisOf(contact)) {
            if (!manager.isBlocked(uri)) manager.blockPeer2(uri, listener)
        }
        return true
    }
}
