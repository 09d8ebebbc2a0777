package unnamed

/**
 * Matches the items that have a URI
 */
object HasItemUriFilter : (CallListItem) -> Boolean {
    /**
     * Can be passed directly as a predicate, e.g. items.filter(HasItemUriFilter).
     */
    override fun invoke(item: CallListItem): Boolean {
        return item.uri != null
    }
}
