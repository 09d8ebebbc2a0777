package unnamed

/**
 * Every item gets the same fixed extra arguments; only the item itself varies.
 */
val TransactionMapper: (TransferItem) -> MentionsListItemContainer = { item ->
    MentionsListItemContainer(0, item, null, 2, 5)
}
