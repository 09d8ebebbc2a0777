package unnamed

/**
 * Base class for builders of contact list items.
 */
abstract class RepresentationListBuilder
/**
 * Initialises common elements of all builders.
 *
 * @param representationController the contact list manager
 * @param rcsInfoProvider         the contact capabilities provider
 */
constructor(val representationController: ContactListItemsController, val rcsInfoProvider: ContactCapabilityCache) {
    val threadHelper: ContactItemFactory

    // The sort setting is read once here, when the builder is created.
    init {
        threadHelper = ContactItemFactory(
            representationController,
            unnamed.getContactsSortSetting()
        )
    }

    /**
     * Update headers of each item contact list
     *
     * @param listItems contact list items
     */
    fun updateHeaders(listItems: MutableList<BaseContactListItem>, performCoping: Boolean) {
        // Without headers, every item has its header flag cleared
        if (!representationController.contactListData.visible) {
            // With headers disabled, flags are cleared in place, and items are not cloned even
            // when performCoping is true.
            for (contactItem in listItems) {
                if (contactItem is BaseContactItem2) {
                    contactItem.selected = false
                }
            }
            return
        }

        // headers already shown
        val headers: MutableList<RecyclerViewIndicator<*>?> = ArrayList()

        // update Header according to item name
        var previousRecyclerViewIndicator: RecyclerViewIndicator<*>? = null
        for (i in listItems.indices) {
            val currentItem = listItems[i]
            if (currentItem !is BaseContactItem2) {
                continue
            }
            val baseContactItem: BaseContactItem2 = currentItem
            // Items without a payload are skipped and keep whatever header flag they already had.
            val recyclerViewIndicator = baseContactItem.payload ?: continue

            // Pinned items never show a header
            if (baseContactItem.pinned) {
                setHeaderVisible(false, baseContactItem, listItems, i, performCoping)
                continue
            } else {
                // Hide the header when it was already shown or has the same text as the
                // previous one
                if (headers.contains(recyclerViewIndicator)) {
                    setHeaderVisible(false, baseContactItem, listItems, i, performCoping)
                    continue
                } else if (recyclerViewIndicator.indicator is CharSequenceUiText && previousRecyclerViewIndicator != null &&
                        previousRecyclerViewIndicator.indicator is CharSequenceUiText &&
                        unnamed.collator.compare((recyclerViewIndicator.indicator as CharSequenceUiText).textContent, (previousRecyclerViewIndicator.indicator as CharSequenceUiText).textContent) == 0) {
                    setHeaderVisible(false, baseContactItem, listItems, i, performCoping)
                    continue
                }
                setHeaderVisible(true, baseContactItem, listItems, i, performCoping)
                previousRecyclerViewIndicator = recyclerViewIndicator
            }

            // Remember the shown header
            headers.add(previousRecyclerViewIndicator)
        }
    }

    /**
     * Set if a contact is the first of his header.
     *
     * @param isVisible true if it is the first header contact, false if not
     * @param baseContactItem the base contact item
     * @param contacts        the contact list
     * @param position        the position
     * @param isCocept        whether the item is replaced by a copy when the flag changes
     */
    fun setHeaderVisible(isVisible: Boolean, baseContactItem: BaseContactItem2, contacts: MutableList<BaseContactListItem>, position: Int, isCocept: Boolean): BaseContactItem2 {
        var baseContactItem = baseContactItem
        // Update value if it's different
        if (isCocept && baseContactItem.selected != isVisible) {
            // Replace item
            contacts[position] = baseContactItem.clone() as BaseContactItem2
            baseContactItem = contacts[position] as BaseContactItem2
        }
        baseContactItem.selected = isVisible
        return baseContactItem
    }

    /**
     * Completes a built list in place: the builder's headers are added to [items]
     * (ContactsListProcessingHelper posts the result).
     *
     * @param items the list items
     * @param hasExchangeContacts handed to [addHeaders]
     */
    fun buildList(items: MutableList<BaseContactListItem>, hasExchangeContacts: Boolean) {
        val withHeaders: MutableList<BaseContactListItem?> = ArrayList(items)
        addHeaders(withHeaders, hasExchangeContacts)
        items.clear()
        withHeaders.filterNotNullTo(items)
    }

    /**
     * Adds the builder's header items to the list; this builder adds none.
     *
     * @param contacts the list items
     * @param hasExchangeContacts whether the list has exchange contacts
     */
    open fun addHeaders(contacts: MutableList<BaseContactListItem?>, hasExchangeContacts: Boolean) {
    }

    /**
     * Sorts a list of items according to specific implementations.
     *
     * @param items the list of items to sort
     */
    fun sortItems(items: MutableList<BaseContactListItem>) {
        CollectionUtils2.sortList(items, null)
    }
}
