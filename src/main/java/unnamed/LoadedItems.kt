/*
 * Contact items request that also reports whether more items remain.
 */
package unnamed

internal class LoadedItems(items: List<BaseContactListItem>, loadingParams: ContactsLoadingParams,
        override val hasMore: Boolean) : ContactItemsRequest(items, loadingParams)
