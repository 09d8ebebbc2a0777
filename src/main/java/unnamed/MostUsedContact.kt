package unnamed

import com.dortatra.wcl.URI

/**
 * A row of the dialer's most used contacts (ClickDispatcher kind 16): the peer's [uri] and the
 * [number] it was reached at, which a tap shows as the dialer's selected contact.
 */
class MostUsedContact(@JvmField val uri: URI, @JvmField val number: ParameterItem)
