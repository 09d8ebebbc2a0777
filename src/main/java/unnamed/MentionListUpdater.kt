/*
 * Receives mention search results through MentionsCallback and rebuilds the view model's item list
 * from them. The branch is picked from the view model's own searchQuery and selectedIndex, not
 * from the query argument. One branch leads with a favorites header and container. The other ends
 * with the items that pass ItemTypeFilter, mapped by TransactionMapper. Either way the whole list
 * is built locally and posted once on items.
 */
package unnamed

class MentionListUpdater(
    private val viewModel: DataViewModel
) : MentionsSearchManager.MentionsCallback {
    override fun onResult(
        query: String,
        mentionItems: List<TransferItem>,
        hasMoreData: Boolean
    ) {
        with(viewModel) {
            val unprocessedSearchItems = ArrayList<MentionsListItemContainer>()
            // The grouped layout (favorites title, type-0 favorites, first match, type-one items)
            // applies only when the query is empty and selectedIndex is not 4. Otherwise favorites
            // are left out and the type-0 items are appended at the end.
            if (searchQuery.isEmpty() && selectedIndex != 4) {
                // Favorites keep the input order of the type-0 items and share one container of
                // type 1.
                val favorites = mentionItems
                    .filter { it.type == 0 }
                    .let { MentionsListItemContainer(itemsList = it, type = 1) }
                // With no type-0 items, both the header and the favorites container are left out.
                if (favorites.itemsList!!.isNotEmpty()) {
                    unprocessedSearchItems.add(MentionsListItemContainer(description = 2131888279, type = 0))
                    unprocessedSearchItems.add(favorites)
                }
                findFirstMatching(mentionItems)?.let { unprocessedSearchItems.add(it) }

                val rest = toTypeOneItems(mentionItems)
                unprocessedSearchItems.apply {
                    if (rest.isNotEmpty()) {
                        addAll(rest)
                    }
                }
            } else {
                unprocessedSearchItems.apply {
                    findFirstMatching(mentionItems)?.let { add(it) }
                    toTypeOneItems(mentionItems).let {
                        if (it.isNotEmpty()) {
                            addAll(it)
                        }
                    }
                    mentionItems
                        .asSequence()
                        .filter(ItemTypeFilter)
                        .map(TransactionMapper)
                        .toList().let {
                            if (it.isNotEmpty()) {
                                addAll(it)
                            }
                        }
                }
            }
            // A new list is posted on every call, even when mentionItems is empty.
            this.items.postValue(unprocessedSearchItems)
        }
    }
}
