/*
 * Empties both ContactsUriCache maps, so later lookups start from empty caches.
 */
package unnamed

object ClearCachesAction : () -> Unit {
    override fun invoke() {
        ContactsUriCache.contactsByInternationalNumberCache.clear()
        ContactsUriCache.internationalNumberCache.clear()
    }
}
