/*
 * Narrows a batch of contacts to those a contact list should show, given the controller's current
 * list filter, search criteria and picking mode. filterContacts picks a path by the filter's
 * ordinal, trims each contact's numbers and emails through isExcluded and the capability checks,
 * then hands the result to matchContact. matchContact applies the search and decides which contact
 * points survive. Results accumulate in the caller-supplied set, which is then returned. The copy
 * helpers restore points from the unfiltered contact only when the controller permits that kind of
 * point.
 */
package unnamed

import com.dortatra.wcl.URI
import com.dortatra.wcl.URIUtils
import sg.caltevia.tpg4gvoice.capabilities.Capability
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.utils.AppUtils

class ContactMerger(
    representationController: ContactListItemsController,
    rcsInfoProvider: ContactCapabilityCache,
    val originalContacts: Map<Long, Contact3>
) : RepresentationListBuilder(
    representationController,
    rcsInfoProvider
) {

    val seenContacts: MutableSet<Contact3> = HashSet()

    init {
        representationController.isBlacklistConfigurationAvailable
    }

    /**
     * Replaces the target's emails with a copy of the source's only when canSelectContactPoint
     * allows it; the return value tells callers whether the copy happened.
     */
    private fun copyEmails(from: Contact3, to: Contact3): Boolean {
        return if (representationController.canSelectContactPoint()) {
            to.emails = ArrayList(from.emails)
            true
        } else {
            false
        }
    }

    /**
     * Same pattern for numbers, gated by canOpenContactPointDetails.
     */
    private fun copyNumbers(from: Contact3, to: Contact3): Boolean {
        return if (representationController.canOpenContactPointDetails()) {
            to.numbers = ArrayList(from.numbers)
            true
        } else false
    }

    /**
     * Copies organizations, gated by isContactPointEditable.
     */
    private fun copyAddresses(from: Contact3, to: Contact3): Boolean {
        return if (representationController.isContactPointEditable) {
            to.organizations = ArrayList(from.organizations)
            true
        } else false
    }

    /** Whether filterContacts keeps the contact. */
    fun accepts(contact: Contact3): Boolean = filterContacts(listOf(contact), HashSet()).isNotEmpty()

    /**
     * Dispatches on the list filter's ordinal: 1 runs capability-aware filtering, 0 and 2 share
     * the generic path at the end, and any other ordinal returns result unchanged. Matches are
     * added to result, so the caller's set is mutated as well as returned; accepts passes a fresh
     * set.
     */
    fun filterContacts(list: Collection<Contact3>, result: MutableSet<Contact3>): Set<Contact3> {
        val ordinal = representationController.loadingParams.listFilter.ordinal
        if (ordinal != 0) {
            if (ordinal == 1) {
                val contactListData = representationController.contactListData
                val capability = contactListData.capability
                val isGroupChat = capability == Capability.GROUP_CHAT
                // When listing by contact point, each contact is rebuilt as a clone holding only
                // the numbers chosen for the current capability.
                if (representationController.isShowListByContactPoint) {
                    for (contact in list) {
                        // Contacts with no phone number are dropped on this path even if they have
                        // emails.
                        if (contact.phoneCount() <= 0) continue
                        val numbers = contact.numbers
                        val isVolatile = isVolatileContact(contact)
                        var selectedNumbers: List<PhoneNumber>? = null
                        // Overflow-id contacts keep only their first number. Otherwise a
                        // group-chat list selects no numbers, a group voice call list uses the
                        // checks below, a group video call list selects none, and any other
                        // capability keeps numbers whose isNumberWithCapability is true.
                        if (isVolatile) {
                            val volatileNumbers = ArrayList<PhoneNumber>()
                            selectedNumbers = volatileNumbers
                            volatileNumbers.add(contact.numbers[0])
                        } else if (!isGroupChat) {
                            if (capability == Capability.GROUP_VOICE_CALL) {
                                if (FeatureFlags.isGroupCallEnabled()) {
                                    // capableNumbers stays empty unless the client is registered
                                    // and capability checks are not skipped, so otherwise the
                                    // contact ends with no numbers.
                                    val capableNumbers = ArrayList<PhoneNumber>()
                                    selectedNumbers = capableNumbers
                                    if ((ControlManager.getInstance() as ControlManagerImpl).isRegistered()
                                        && !FeatureFlags.isCapabilityCheckSkipped()
                                    ) {
                                        if (GroupCallSettings.useBulkNumberFilter()) {
                                            selectedNumbers = NumberFilters.filterGroupCallNumbers(numbers)
                                        } else {
                                            // Skips numbers without a URI, the user's own URI,
                                            // invalid phone usernames, URIs already among the
                                            // numbers collected so far, and URIs lacking the
                                            // capability.
                                            for (number in numbers) {
                                                val uri: URI? = unnamed.toUri(number)
                                                if (uri == null || URIUtils.compare(uri, AppUtils.getMyUri())
                                                    || !unnamed.isValidPhoneNumber(uri.username)
                                                    || !unnamed.isUriMissingFromContactPoints(capableNumbers, uri)
                                                    || !uri.hasUriCapability()
                                                ) continue
                                                capableNumbers.add(number)
                                            }
                                        }
                                    }
                                }
                            } else if (capability != Capability.GROUP_VIDEO_CALL) {
                                selectedNumbers = numbers.filter { it.isNumberWithCapability() }
                            }
                        }
                        val copy: Contact3 = contact.clone()
                        copy.numbers = ArrayList()
                        // Selected numbers are added only if the controller allows opening
                        // contact-point details, and excluded ones are left out.
                        if (selectedNumbers != null && representationController.canOpenContactPointDetails()) {
                            for (phoneNumber in selectedNumbers) {
                                if (isExcluded(phoneNumber)) continue
                                copy.addPhoneNumber(phoneNumber)
                            }
                        }
                        for (email in contact.emails) {
                            if (isExcluded(email)) {
                                copy.emails.remove(email)
                            }
                        }
                        // Outside group chat a contact survives only if it still has a capable
                        // number after trimming, or if it has an overflow id.
                        if (!isGroupChat) {
                            if (!rcsInfoProvider.hasCapableNumber(copy) && !isVolatileContact(contact)) continue
                        }
                        val matched: Contact3 = matchContact(copy) ?: continue
                        result.add(matched)
                    }
                    return result
                }
                // Whole-contact listing: drop fully excluded contacts and, when search criteria
                // exist, those the search does not match; survivors are added as they are, without
                // matchContact.
                for (contact in list) {
                    if (allExcluded(contact)) continue
                    val isVolatile = isVolatileContact(contact)
                    if (representationController.loadingParams.searchCriteria.hasNormalizedCriteria() && ContactSearch.searchContactByQuery(
                            contact,
                            representationController.loadingParams.searchCriteria.searchWords,
                            isVolatile
                        ) == null
                    ) continue
                    // Non-group-chat lists need a capable number unless the contact has an
                    // overflow id; group chat adds every contact that passed.
                    if (!isGroupChat) {
                        if (!rcsInfoProvider.hasCapableNumber(contact) && !isVolatile) continue
                        result.add(contact)
                        continue
                    }
                    if (contactListData.position != 1) {
                        UriUtils3.toUriList(contact.numbers)
                    } else {
                        UriUtils3.toUriList(contact.numbers)
                    }
                    result.add(contact)
                }
                return result
            }
            if (ordinal != 2) {
                return result
            }
        }
        // Generic path for filter ordinals 0 and 2.
        if (representationController.isShowListByContactPoint) {
            val canOpenDetails = representationController.canOpenContactPointDetails()
            for (contact in list) {
                val copy: Contact3 = contact.clone()
                copy.numbers = ArrayList()
                // Only numbers that are neither excluded nor capable are kept here, the reverse of
                // the capability filter above.
                if (canOpenDetails) {
                    for (phoneNumber in contact.numbers) {
                        if (!isExcluded(phoneNumber) && !phoneNumber.isCapableNumber()) {
                            copy.addPhoneNumber(phoneNumber)
                        }
                    }
                }
                for (email in contact.emails) {
                    if (isExcluded(email)) {
                        copy.emails.remove(email)
                    }
                }
                val matched: Contact3? = matchContact(copy)
                if (matched != null) result.add(matched)
            }
        } else {
            // Whole contacts are kept unless every contact point is excluded, then passed through
            // matchContact.
            for (contact in list) {
                if (allExcluded(contact)) continue
                val matched: Contact3? = matchContact(contact)
                if (matched != null) result.add(matched)
            }
        }
        return result
    }

    /**
     * Returns the contact unchanged when there is no normalized search criterion, and null when
     * the search finds no match. Otherwise it returns the matched contact with its points pruned
     * to what matched, then partly restored according to the picking mode.
     */
    private fun matchContact(contact: Contact3): Contact3? {
        val list = representationController.loadingParams.searchCriteria
        if (list.normalizedCriteria.isEmpty()) {
            return contact
        }
        val isVolatile = isVolatileContact(contact)
        val contactMatch = ContactSearch.searchContactByQuery(
            contact,
            list.searchWords,
            isVolatile
        ) ?: return null
        val contact2 = contactMatch.contact
        val set = contactMatch.matchTypes
        // A match on the name alone clears every contact point. Otherwise the first of number,
        // email or organization present in the match set decides which single kind of point
        // remains, in that priority.
        if (set.contains(SearchResult.MatchType.MATCH_NAME) && set.size == 1) {
            contact2.numbers = ArrayList()
            contact2.emails = ArrayList()
            contact2.organizations = ArrayList()
        }
        if (set.contains(SearchResult.MatchType.MATCH_NUMBER)) {
            contact2.emails = ArrayList()
            contact2.organizations = ArrayList()
        } else if (set.contains(SearchResult.MatchType.MATCH_EMAIL)) {
            contact2.numbers = ArrayList()
            contact2.organizations = ArrayList()
        } else if (set.contains(SearchResult.MatchType.MATCH_ORGANIZATION)) {
            contact2.numbers = ArrayList()
            contact2.emails = ArrayList()
        }
        // Outside the BLOCKED filter, each match type ordinal may copy points back from the
        // unpruned contact, as far as the copy helpers' permissions allow.
        if (representationController.loadingParams.listFilter !== ContactEntry.BLOCKED) {
            for (matchType in set) {
                when (matchType.ordinal) {
                    // Ordinal 0 restores all three kinds in pick-contact-point mode, or in
                    // pick-contact mode with a single match type; the break then ends the loop
                    // over match types.
                    0 -> if (representationController.isPickContactPointMode() || representationController.isPickContactMode() && set.size == 1) {
                        copyNumbers(contact, contact2)
                        copyEmails(contact, contact2)
                        copyAddresses(contact, contact2)
                        break
                    }
                    // Ordinal 1: if the pruned contact has no numbers or details cannot be opened,
                    // numbers are copied back. If that copy is refused too, emails and
                    // organizations are restored instead.
                    1 -> if (!(contact2.phoneCount() > 0 && representationController.canOpenContactPointDetails() || copyNumbers(
                            contact,
                            contact2
                        ))
                    ) {
                        copyEmails(contact, contact2)
                        copyAddresses(contact, contact2)
                    }
                    // Ordinal 2 mirrors ordinal 1 for emails, falling back to numbers and
                    // organizations.
                    2 -> if (!(contact2.emailCount() > 0 && representationController.canSelectContactPoint() || copyEmails(
                            contact,
                            contact2
                        ))
                    ) {
                        copyNumbers(contact, contact2)
                        copyAddresses(contact, contact2)
                    }
                    // Ordinal 3 restores each kind only in pick-contact-point mode, and only when
                    // that kind's own controller flag allows it.
                    3 -> {
                        if (representationController.isContactPointDetailsEnabled && representationController.isPickContactPointMode()) {
                            contact2.numbers = ArrayList(contact.numbers)
                        }
                        if (representationController.isContactPointSelectable && representationController.isPickContactPointMode()) {
                            contact2.emails = ArrayList(contact.emails)
                        }
                        if (representationController.isContactPointEditable && representationController.isPickContactPointMode()) {
                            contact2.organizations = ArrayList(contact.organizations)
                        }
                    }
                    // Ordinal 4 is logged as an assertion and changes nothing.
                    4 -> {
                        UiLog.logAssertException(
                            IllegalArgumentException("Unexpected match type: $matchType"))
                    }
                }
            }
            // In pick-contact and address-book modes at most one contact point is kept, removing
            // from the end organizations first, then emails, then numbers. Example: two numbers,
            // one email and one organization give a count of 4; the organization, the email and
            // the second number go, leaving only the first number.
            if (representationController.isPickContactMode() || representationController.isAddressBookMode()) {
                var i = contact2.phoneCount() + 0 + contact2.emailCount() + contact2.organizationCount()
                while (i > 1 && contact2.organizationCount() > 0) {
                    contact2.organizations.removeAt(contact2.organizationCount() - 1)
                    i--
                }
                while (i > 1 && contact2.emailCount() > 0) {
                    contact2.emails.removeAt(contact2.emailCount() - 1)
                    i--
                }
                while (i > 1 && contact2.phoneCount() > 0) {
                    contact2.numbers.removeAt(contact2.phoneCount() - 1)
                    i--
                }
            }
        } else if (contact2.phoneCount() > 0 || contact2.emailCount() > 0 || contact2.organizationCount() > 0) {
            if (contact2.organizationCount() > 0) {
                contact2.organizations = ArrayList(contact.organizations)
            }
        } else {
            contact2.numbers = ArrayList(contact.numbers)
            contact2.emails = ArrayList(contact.emails)
            contact2.organizations = ArrayList(contact.organizations)
        }
        return contact2
    }

    /**
     * A contact counts as fully excluded when it has numbers and every number is excluded, or,
     * lacking numbers, has emails and every email is excluded. With neither, a Contact of type 4
     * is judged by its single contact point, and anything else falls back to the list data's
     * flagO.
     */
    private fun allExcluded(contact: Contact3): Boolean {
        val phoneNumbers = contact.numbers
        val list = contact.emails
        if (phoneNumbers.isNotEmpty()) {
            for (phoneNumber in phoneNumbers) {
                if (!isExcluded(phoneNumber)) {
                    return false
                }
            }
            return true
        }
        if (list.isNotEmpty()) {
            for (email in list) {
                if (!isExcluded(email)) {
                    return false
                }
            }
            return true
        }
        return if (contact is Contact
            && contact.contactType == 4
        ) {
            isExcluded(contact.contactPoint)
        } else representationController.contactListData.flagO
    }

    /**
     * A point listed in the list data's secondGroup is always excluded. Otherwise address-book and
     * pick-contact modes keep every point, and other modes exclude points that toUri cannot
     * convert.
     */
    private fun isExcluded(phoneNumber: ParameterItem): Boolean {
        val excludedContactPoints = representationController.contactListData.secondGroup
        return if (excludedContactPoints.contains(phoneNumber)) {
            true
        } else if (representationController.isAddressBookMode() || representationController.isPickContactMode()) {
            false
        } else if (toUri(phoneNumber) != null) {
            false
        } else true
    }

    /**
     * Only Contact instances whose id passes Contact.isOverflowId count; other Contact3 types
     * never do.
     */
    private fun isVolatileContact(contact: Contact3): Boolean {
        return contact is Contact
                && Contact.isOverflowId(contact.id)
    }
}
