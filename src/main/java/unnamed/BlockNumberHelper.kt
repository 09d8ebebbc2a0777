package unnamed

import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager

/**
 * The blocked contacts list (GenericContactListActionReceiver, MANAGE_BLOCKED_CONTACTS): a tap on a
 * blocked row asks the user to unblock it (BlockedPeerHelper.confirmUnblock).
 */
object BlockNumberHelper {

    /**
     * Asks to unblock the peer when it is blocked; the listener, when given, gets the result. True
     * when the question was asked, false for a peer that is not blocked.
     */
    @JvmStatic
    fun canBlock(uri: URI, listener: PeerOperationListener?): Boolean {
        if (!(BlackListManager.getInstance() as BlackListManagerImpl).isBlocked(uri)) {
            return false
        }
        BlockedPeerHelper.confirmUnblock(uri, listener)
        return true
    }

    /**
     * The same for a contact: its first blocked number, else its first blocked e-mail.
     */
    @JvmStatic
    fun canBlockContact(contact: Contact3): Boolean {
        for (point in contact.numbers + contact.emails) {
            val uri = unnamed.toUri(point) ?: continue
            if (canBlock(uri, null)) {
                return true
            }
        }
        return false
    }
}
