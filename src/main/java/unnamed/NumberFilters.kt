package unnamed

import com.dortatra.wcl.URI
import com.dortatra.wcl.URIUtils

/**
 * Filters of a contact's phone numbers.
 */
object NumberFilters {

    /**
     * The numbers a group call can take, in their order: each resolves to a URI that is not the
     * user's own, has a valid phone number, is not taken already and has a capability cached
     * (PeerCapabilityFilter.filterCapableStrict).
     */
    @JvmStatic
    fun filterGroupCallNumbers(numbers: List<PhoneNumber>): List<PhoneNumber> {
        val uris = LinkedHashMap<PhoneNumber, URI>()
        for (number in numbers) {
            toUri(number)?.let { uris[number] = it }
        }
        val capable = PeerCapabilityFilter.filterCapableStrict(ArrayList(uris.values))
        val result = ArrayList<PhoneNumber>()
        for ((number, uri) in uris) {
            if (capable.any { URIUtils.compare(it, uri) } && !result.any { other -> uris[other]?.let { URIUtils.compare(it, uri) } == true }) {
                result.add(number)
            }
        }
        return result
    }
}
