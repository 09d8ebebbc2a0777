package unnamed

import com.dortatra.wcl.URI

/**
 * Returns the URI of the corresponding Email if the ContactsUriCache contains a match
 * @return URI match or null.
 */
fun Email.toUri(): URI? {
    // All three lookups read the shared ContactsUriCache; null means the cache holds no entry for
    // this value.
    return ContactsUriCache.getInstance().uriForEmail(this)
}

/**
 * Returns the URI of the corresponding ParameterItem if the ContactsUriCache contains a match
 * @return URI match or null.
 */
fun ParameterItem.toUri(): URI? {
    return ContactsUriCache.getInstance().uriForContactPoint(this)
}

/**
 * Returns the URI of the corresponding PhoneNumber if the ContactsUriCache contains a match
 * @return URI
 */
fun PhoneNumber.toUri(): URI? {
    return ContactsUriCache.getInstance().uriForPhoneNumber(this)
}
