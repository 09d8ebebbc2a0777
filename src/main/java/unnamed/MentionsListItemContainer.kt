/*
 * Immutable holder for a description code (default -1), either one item or a list of items, and a
 * required type.
 */
package unnamed

data class MentionsListItemContainer(
    val description: Int = -1,
    val singleItem: TransferItem? = null,
    val itemsList: List<TransferItem>? = null,
    val type: Int)
