package unnamed

/**
 * Paging of the store lists (chatbot catalogue, my bots).
 */
object StoreListConfig {
    /** Items asked for in one page of the chatbot store's own items. */
    const val DEFAULT_LIMIT = 20

    /**
     * Items from the end of the list at which the next page is fetched; as in the other store
     * lists, whose threshold is their page size.
     */
    const val AUTO_LOAD_OFFSET = DEFAULT_LIMIT
}
