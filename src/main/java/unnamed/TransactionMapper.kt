/*
 * Wraps a TransferItem as a single MentionsListItemContainer entry with type 2.
 */
package unnamed

val TransactionMapper: (TransferItem) -> MentionsListItemContainer = { item ->
    MentionsListItemContainer(singleItem = item, type = 2)
}
