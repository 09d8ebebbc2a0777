package unnamed

/**
 * @property startedByUser
 * whether the loading was started by the user; false when triggered internally
 */
data class ContactsLoadingParams(
    val listFilter: ContactEntry = ContactEntry.ALL,
    val searchCriteria: SearchCriteria = SearchCriteria(),
    val startedByUser: Boolean = false,
    val contactPointSelected: Set<ParameterItem> = CollectionUtils2.newConcurrentSet<ParameterItem>(),
    val contactsSelected: Set<Contact> = CollectionUtils2.newConcurrentSet<Contact>(),
    val activePeerId: Long = -1L,
    val isPollingInProgress: Boolean = false
) {
    /**
     * Declared outside the constructor, so it is left out of equals, hashCode, toString and copy.
     * Copies start at 0.
     */
    var lastLoadedAt: Long = 0L

    /**
     * The search text is a phone number: the list then shows the matching contacts number by
     * number (ContactListItemsController.isShowListByContactPoint), whatever the list mode.
     */
    val isExactMatchByNormalizedNumber: Boolean
        get() = UriUtils3.isValidNumberString(searchCriteria.normalizedCriteria)

    /**
     * Contacts without RCS can still be messaged by SMS: the user's SMS fallback setting
     * (setting_network_sms_fallback). An RCS list that finds nobody then offers its SMS header.
     */
    val isSMSForNonRCSContactsAllowed: Boolean
        get() = SmsFallbackSetting(null).value
}
