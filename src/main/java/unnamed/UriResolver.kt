package unnamed

import com.dortatra.wcl.URI

/**
 * Returns the URI of the corresponding Email if the ContactsUriCache contains a match
 * @return URI match or null.
 */
fun toUri(email: Email): URI? {
    // All three lookups read the shared ContactsUriCache; null means the cache holds no entry for
    // this value.
    return ContactsUriCache.uriForEmail(email)
}

/**
 * Returns the URI of the corresponding ParameterItem if the ContactsUriCache contains a match
 * @return URI match or null.
 */
fun toUri(contactPoint: ParameterItem): URI? {
    return ContactsUriCache.uriForContactPoint(contactPoint)
}

/**
 * Returns the URI of the corresponding PhoneNumber if the ContactsUriCache contains a match
 * @return URI
 */
fun toUri(phoneNumber: PhoneNumber): URI? {
    return ContactsUriCache.uriForPhoneNumber(phoneNumber)
}
