package unnamed

/**
 * Both arguments have defaults, so a request built with none has no items and default loading
 * parameters.
 */
open class ContactItemsRequest(
    /**
     * Contact list items.
     */
    val items: List<BaseContactListItem> = ArrayList(),

    /**
     * Contact items loading parameters.
     */
    val loadingParams: ContactsLoadingParams = ContactsLoadingParams()
) {
    /**
     * Whether the request brings a change to show; a plain request has none. LoadedItems, the
     * result of a capability refresh, carries the value it computed.
     */
    open val hasMore: Boolean = false
}
