package unnamed

import kotlin.jvm.JvmStatic

/**
 * Type checks for contact list items.
 */
object ContactItemTypes {

    /**
     * Checks if specified item is section.
     *
     * @param contactItem Item to check.
     * @return true if specified item is section, false otherwise.
     */
    @JvmStatic
    fun isSection(contactItem: BaseContactListItem) = contactItem is BaseContactItem2

    /**
     * Checks if item is favourite.
     *
     * @param contactItem Item to check.
     * @return true if specified item is favourite (pinned item), false otherwise.
     */
    @JvmStatic
    fun isFavorite(contactItem: BaseContactListItem) = contactItem is AvailabilityChecker && contactItem.isAvailable2

    /**
     * Checks if item is selectable.
     *
     * @param contactItem Item to check.
     * @return true if specified item is selectable, false otherwise.
     */
    @JvmStatic
    fun isSelectable(contactItem: BaseContactListItem) = contactItem is ContactPointItem || isSuggestionItem(contactItem)

    /**
     * Checks if item contains email points.
     *
     * @param contactItem Item to check.
     * @return true if specified item contains email points, false otherwise.
     */
    @JvmStatic
    fun isEmailItem(contactItem: BaseContactListItem) =
        contactItem is ContactPointItem && contactItem.contactPoint is Email

    /**
     * Checks if item is a suggestion item: a MyContactItem without the own-profile flag
     * (isOtherThanLastDefault, which ContactItemFactory sets on the own profile items only), i.e. the invite item.
     *
     * @param contactItem Item to check.
     * @return true if specified item is such a suggestion item, false otherwise.
     */
    @JvmStatic
    fun isSuggestionItem(contactItem: BaseContactListItem) =
        contactItem is MyContactItem && !contactItem.isOtherThanLastDefault

    /**
     * Checks if item contains phone points.
     *
     * @param contactItem Item to check.
     * @return true if specified item contains phone points, false otherwise.
     */
    @JvmStatic
    fun isPhoneItem(contactItem: BaseContactListItem) =
        contactItem is ContactPointItem && contactItem.contactPoint is PhoneNumber
}
