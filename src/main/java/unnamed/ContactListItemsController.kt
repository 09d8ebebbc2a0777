/*
 * Answers display and permission questions for one contact list from the picker type and count
 * bits in contactListData, the filter and exact-match flag in loadingParams, and capability and
 * presence data in the capability cache. Mode checks feed the permission getters, which allow
 * everything outside PICK_CONTACT_POINT. updateCapability is the only method that writes, changing
 * the cache's capabilityByNumber and states maps.
 */
package unnamed

import sg.caltevia.tpg4gvoice.blacklist.BlackListManager
import sg.caltevia.tpg4gvoice.config.ConfigurationCache

class ContactListItemsController(val loadingParams: ContactsLoadingParams, private val rcsInfoProvider: ContactCapabilityCache, val contactListData: ListItemModel) {

    fun isAddressBookMode(): Boolean {
        return contactListData.type == ContactPickerType.ADDRESS_BOOK
    }

    fun isContactEligible(contact: Contact3): Boolean {
        return BlockActions.isBlocked(contact)
    }

    internal fun isBlacklisted(contactPoint: ParameterItem): Boolean {
        val uri = unnamed.toUri(contactPoint)
        // A contact point without a URI is never blacklisted, and the blacklist manager is not
        // asked about it.
        return if (uri == null) false else BlackListManager.getInstance().isBlocked(uri)
    }

    internal fun isPickContactMode() = contactListData.type == ContactPickerType.PICK_CONTACT

    internal fun isPickContactPointMode() = contactListData.type == ContactPickerType.PICK_CONTACT_POINT

    /**
     * Outside PICK_CONTACT_POINT this is always true. Inside it, bit 4 of count is required.
     * For example, a count of 6 (2|4) allows selecting and details but not editing.
     */
    internal fun canSelectContactPoint() = !isPickContactPointMode() || isContactPointSelectable

    val isContactPointSelectable: Boolean
        get() = contactListData.type == ContactPickerType.PICK_CONTACT_POINT && Bits.intersects(contactListData.count.toLong(), 4)

    internal fun shouldSkipContactPoint(contactSupportsRcs: Boolean, contactPoint: ParameterItem): Boolean {
        // RCS-capable contact points are never skipped; otherwise the checks stop at the first
        // false one, so the blacklist lookup runs last.
        return if (contactSupportsRcs) false else !isAddressBookMode() && !isPickContactMode() && isBlacklistConfigurationAvailable && isBlacklisted(contactPoint)
    }

    internal fun canEditContactPoint() = !isPickContactPointMode() || isContactPointEditable

    val isContactPointEditable: Boolean
        get() = contactListData.type == ContactPickerType.PICK_CONTACT_POINT && Bits.intersects(contactListData.count.toLong(), 8)

    internal fun canOpenContactPointDetails() = !isPickContactPointMode() || isContactPointDetailsEnabled

    val isContactPointDetailsEnabled: Boolean
        get() = contactListData.type == ContactPickerType.PICK_CONTACT_POINT && Bits.intersects(contactListData.count.toLong(), 2)

    // Always false; the configuration flag is only read.
    internal val isBlacklistConfigurationAvailable: Boolean
        get() {
            if (loadingParams.listFilter != ContactEntry.BLOCKED) {
                ConfigurationCache.INSTANCE.hasFullConfig
            }
            return false
        }

    fun getMoodText(contact: Contact3, fetchPresence: Boolean = PresenceSettings.isMoodEnabled()): String? {
        if (!fetchPresence) {
            return null
        }
        return if (contact.phoneCount() == 0) {
            // Null means the mood setting is off or the contact has no phone number; an empty
            // string means no presence, a no-presence marker or no mood.
            null
        } else rcsInfoProvider.getLastPresence(contact)?.takeUnless { rcsInfoProvider.isNoPresence(it) }?.mood?.toString().orEmpty()
    }

    fun shouldShowList(): Boolean {
        // Outside exact matching, isShowListByContactPoint needs PICK_CONTACT_POINT, which rules
        // out both modes tested here, so this is true only with exact matching by normalized
        // number.
        return isShowListByContactPoint && (isAddressBookMode() || isPickContactMode())
    }

    val isShowListByContactPoint: Boolean
        get() {
            if (loadingParams.isExactMatchByNormalizedNumber) {
                return true
            }
            val contactList = contactListData.type
            return if (contactList == null) {
                // A null picker type is logged and treated as false.
                UiLog.warn("ContactListItemsRepresentationController", "showListByContactPoint", "Unexpected mode: " + contactListData.type)
                false
            } else contactList == ContactPickerType.PICK_CONTACT_POINT
        }

    fun isRcsEligibleContactPoint(contactPoint: ParameterItem, useCapabilityDiscovery: Boolean): Boolean = if (!useCapabilityDiscovery) false else rcsInfoProvider.isContactCapable(contactPoint)

    /**
     * PersistentState contacts are rejected before the cache is asked.
     */
    fun isRcsEligible(contact: Contact3, useCapabilityDiscovery: Boolean = isBlacklistConfigurationAvailable): Boolean = useCapabilityDiscovery && contact !is PersistentState && rcsInfoProvider.hasCapableNumber(contact)

    /** The list is a picker for a capability (ListItemModel.capability, e.g. a group call or chat). */
    fun isCapabilityFiltered(): Boolean = contactListData.capability != null

    /** Stores a capability answer applied to a contact point row in the capability cache. */
    fun updateCapability(capable: Boolean, contactPoint: ParameterItem) {
        rcsInfoProvider.capabilityByNumber[contactPoint.value] = capable
        // Both maps are keyed by the contact point's value string.
        rcsInfoProvider.states.remove(contactPoint.value)
    }
}
