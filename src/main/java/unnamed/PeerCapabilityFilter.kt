package unnamed

import com.dortatra.wcl.URI
import com.dortatra.wcl.URIUtils
import sg.caltevia.tpg4gvoice.utils.AppUtils

/**
 * Filters peers by their cached capabilities (ContactsListProcessingHelper's capability refresh of
 * a capability picker).
 */
object PeerCapabilityFilter {

    /** The peers that have a capability cached (as ContactMerger's RCS page keeps numbers). */
    @JvmStatic
    fun filterCapable(peers: List<URI>): List<URI> = peers.filter { it.hasUriCapability() }

    /**
     * The peers a group call can take, as ContactMerger selects them: not the user's own URI, a
     * valid phone number, listed once, with a capability cached.
     */
    @JvmStatic
    fun filterCapableStrict(peers: List<URI>): List<URI> {
        val result = ArrayList<URI>()
        for (uri in peers) {
            if (URIUtils.compare(uri, AppUtils.getMyUri()) || !unnamed.isValidPhoneNumber(uri.username)
                || result.any { URIUtils.compare(it, uri) } || !uri.hasUriCapability()
            ) continue
            result.add(uri)
        }
        return result
    }
}
