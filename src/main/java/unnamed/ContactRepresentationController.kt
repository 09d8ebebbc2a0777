package unnamed

import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.utils.AppUtils

/**
 * This class builds the [BaseContactListItem] items for contacts and their contact points.
 */
class ContactRepresentationController constructor(
    representationController: ContactListItemsController,
    rcsInfoProvider: ContactCapabilityCache
) : RepresentationListBuilder(representationController, rcsInfoProvider) {

    /**
     * Once set to true, this flag stays true.
     */
    var changed = false

    /** The filter of the list's contacts (the one that builds the list), for a single contact. */
    val contactFilter: ContactMerger
        get() = ContactMerger(representationController, rcsInfoProvider, emptyMap())

    /**
     * This method will be used to detect if two [BaseContactListItem] can be considered the same item
     *
     * @param item First Item to compare
     * @param matched Second Item to compare
     * @return True if the two items are the same or False otherwise
     */
    fun isSameItem(item: BaseContactListItem, matched: ContactPointItem): Boolean {
        // Items also match when both are contact point items with the same timestamp or equal
        // contact points.
        return item == matched || ((item is ContactPointItem) && (item.timestamp == matched.timestamp ||
                unnamed.areContactPointsEqual(item.contactPoint, matched.contactPoint)))
    }

    /**
     * This method will create an item for the passed contact
     *
     * @param contactMatch The search match of the contact
     * @param contact The contact we will create the item for
     * @param editMode Whether the item is selected (the factory's isSelected)
     * @return The item for the passed contact
     */
    fun createContactItem(
        contactMatch: ContactMatchResult?,
        contact: Contact3,
        editMode: Boolean
    ): BaseContactItem2 {
        // The blocked status is checked before any row is built.
        representationController.isBlacklistConfigurationAvailable
        return if (representationController.isShowListByContactPoint)
            // The checks run in this order: number, then email, then organization. first() throws
            // if the matching list is empty.
            when {
                // contactMatch must be non-null when the list is shown by contact point, or this
                // throws.
                contactMatch!!.matchTypes.contains(SearchResult.MatchType.MATCH_NUMBER) -> {
                    val number = contactMatch.contact.numbers.first()
                    threadHelper.createContactPointItem(
                        contact,
                        number,
                        isSelected = editMode
                    )
                }
                contactMatch.matchTypes.contains(SearchResult.MatchType.MATCH_EMAIL) -> {
                    val email = contactMatch.contact.emails.first()
                    threadHelper.createContactPointItem(
                        contact,
                        email,
                        isSelected = editMode
                    )
                }
                contactMatch.matchTypes.contains(SearchResult.MatchType.MATCH_ORGANIZATION) -> {
                    val organization = contactMatch.contact.organizations.first()
                    threadHelper.createOrganizationRow(
                        contact,
                        organization,
                        isSelected = editMode
                    )
                }
                else -> {
                    threadHelper.createContactItem(
                        contact,
                        isSelected = editMode
                    )
                }
            }
        else
            threadHelper.createContactItem(
                contact,
                isSelected = editMode
            )
    }

    /**
     * This method will check if the passed item is for the passed contact
     *
     * @param item Item to match
     * @param contact The contact we are checking
     * @return True if the item is for the passed contact and false otherwise.
     */
    fun isItemForContact(
        item: BaseContactListItem,
        contact: Contact3
    ): Boolean =
        item is BaseContactItem2 && item.timestamp == contact.id

    private fun markChangedIfDifferent(old: BaseContactListItem, replaced: BaseContactListItem) {
        if (!changed)
            changed = old != replaced
    }

    /**
     * Replace the item for the current user
     */
    fun replaceSelfItem(
        matchedUri: URI,
        items: ArrayList<BaseContactListItem>
    ): Boolean {
        // Returns true for the user's own URI even when no MyContactItem is found.
        if (matchedUri == AppUtils.getMyUri()) {
            //This is the 'you' item
            items.forEachIndexed { index, item ->
                if (item is MyContactItem) {
                    val old = items[index]
                    // Only the first MyContactItem is replaced. Pinned items become the own-profile
                    // item, and the rest become the invite item.
                    if (item.isOtherThanLastDefault) {
                        items[index] = threadHelper.createOwnProfileItem()
                    } else {
                        items[index] = threadHelper.createInviteItem()
                    }
                    markChangedIfDifferent(old, items[index])
                    return true
                }
            }
            return true
        }
        return false
    }

    /**
     * Replace the old contact point item with the updated contact point item that may just have a different name
     */
    fun replaceMatchingItem(
        itemsList: ArrayList<BaseContactListItem>,
        matchedUri: URI
    ) {
        // Only pinned contact point items are considered, and only the first match is replaced.
        itemsList.forEachIndexed { index, item ->
            if (item is ContactPointItem && item.pinned) {
                val cp = item.contactPoint
                // StringValue and UriWrapper contact points are never matched by URI.
                if (cp !is StringValue && cp !is UriWrapper && cp.matchesContactPoint(
                        matchedUri
                    )
                ) {
                    val old = itemsList[index]
                    // The replacement keeps the flags: important stays isPrimary and the
                    // blocked flag (isAvailable2) stays isBlacklisted.
                    itemsList[index] = threadHelper.createContactPointItem(
                        Contact(item.contactPoint),
                        item.contactPoint,
                        isPrimary = item.important,
                        isBlacklisted = item.isAvailable2()
                    )
                    markChangedIfDifferent(old, itemsList[index])
                    return
                }
            }
        }
    }

}
