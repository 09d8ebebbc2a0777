/*
 * Packs thirty unrelated deferred jobs into one Runnable. Each constructor fixes a task number and
 * stores its two inputs untyped in target and argument. run switches on that number and casts the
 * inputs back to the types that constructor accepted, so the number and the argument types must
 * always match or the cast throws. Most branches update a fragment, view, adapter, dialog or call
 * screen. Task 23 rebuilds the whole contact list through processCachedContacts, task 19 reloads
 * one contact from the platform contacts provider into the contact cache, and the fallback branch
 * either parks capability updates or schedules a sync task. Instances share no state with each
 * other.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.data.DataFetcher
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Call
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.PresenceData
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposerFT
import java.io.File
import java.net.URL
import java.util.Arrays
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.WmcApplication
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager
import sg.caltevia.tpg4gvoice.chats.links.objects.LinkData
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem
import sg.caltevia.tpg4gvoice.components.CustomBottomNavigationView
import sg.caltevia.tpg4gvoice.components.bottombar.BottomBar
import sg.caltevia.tpg4gvoice.components.bottombar.BottomBarItem
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.contacts.ContactManager
import sg.caltevia.tpg4gvoice.contacts.profile.ui.ContactProfileFragment
import sg.caltevia.tpg4gvoice.contacts.profile.ui.ProfileSectionItem
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.utils.AppUtils
import sg.caltevia.tpg4gvoice.utils.BitmapUtils
import sg.caltevia.tpg4gvoice.utils.DeviceUtils

/**
 * Runs one of several deferred UI and contact tasks; [taskId] selects the task,
 * [target] and [argument] hold its inputs.
 */
@Suppress("UNCHECKED_CAST")
class ActionRunnable18 private constructor(val taskId: Int, val target: Any?, val argument: Any?) : Runnable {
    /**
     * Task numbers do not follow the order of the constructors. The run branch with the same
     * number is the one that executes, and it casts target and argument to the parameter types
     * declared here.
     */
    constructor(view: View?, inputMethodManager: InputMethodManager?) : this(18, view, inputMethodManager)
    constructor(listener: ForwardingListener?, attachment: MmsAttachment?) : this(7, listener, attachment)
    constructor(lookupContact: ContactRequest?, listener: ChangeObserver?) : this(19, lookupContact, listener)
    constructor(controller: SingleChatComposerFragment?, intent: Intent?) : this(2, controller, intent)
    constructor(controller: SingleChatComposerFragment?, options: ChatOptions?) : this(6, controller, options)
    constructor(controller: SingleChatComposerFragment?, filePath: String?) : this(3, controller, filePath)
    constructor(controller: SingleChatComposerFragment?, actionListener: MessageActionListener?) : this(4, controller, actionListener)
    constructor(controller: SingleChatComposerFragment?, profileData: QuickShareAction?) : this(1, controller, profileData)
    constructor(controller: SingleChatComposerFragment?, action: DismissableAction?) : this(5, controller, action)
    constructor(fragment: BaseFragment?, phoneNumber: PhoneNumber?) : this(17, fragment, phoneNumber)
    constructor(previews: MessageLinkPreviews<*>?, linkData: LinkData?) : this(11, previews, linkData)
    constructor(fragment: BaseImagesShareFragment<*, *>?, results: List<*>?) : this(8, fragment, results)
    constructor(controller: ContactsController?, contact: Contact3?) : this(20, controller, contact)
    constructor(fragment: ImageShareFragment?, bitmap: Bitmap?) : this(27, fragment, bitmap)
    constructor(fragment: ImageShareFragment?, chatInfo: GroupChatInfoWrapper?) : this(28, fragment, chatInfo)
    constructor(fragment: ImageShareFragment?, file: File?) : this(26, fragment, file)
    constructor(loadingParams: ContactsLoadingParams?, helper: ContactsListProcessingHelper?) : this(23, loadingParams, helper)
    /**
     * Task 29 has no explicit case in run, so this constructor's job runs in the final else
     * branch.
     */
    constructor(syncManager: ContactsSyncManager?, capabilities: Map<*, *>?) : this(29, syncManager, capabilities)
    constructor(messageItem: BaseMessageItem<*>?, fileTransfer: FileTransferInfo?) : this(9, messageItem, fileTransfer)
    constructor(navigationView: CustomBottomNavigationView?, item: TabItem?) : this(14, navigationView, item)
    constructor(bottomBar: BottomBar?, item: BottomBarItem?) : this(15, bottomBar, item)
    constructor(fragment: ContactProfileFragment?, data: PresenceData?) : this(25, fragment, null)
    constructor(fragment: ContactProfileFragment?, uri: URI?) : this(24, fragment, uri)
    constructor(fetcher: VCardImageFetcher?, callback: DataFetcher.DataCallback<in Bitmap?>?) : this(16, fetcher, callback)
    constructor(callItem: CallSeparatorItem?, historyEntry: HistoryEntry?) : this(10, callItem, historyEntry)
    constructor(messageView: FileTransferMessageView<*>?, linkData: LinkData?) : this(12, messageView, linkData)
    constructor(textHolder: MmsTextPartBalloonBase<*>?, chatFragment: BaseChatFragment?) : this(13, textHolder, chatFragment)
    constructor(callback: PhotoUriCallback?, resources: List<*>?) : this(21, callback, resources)
    constructor(callback: PhotoUriCallback?, actionListener: MessageActionListener?) : this(22, callback, actionListener)
    constructor(menuListener: GroupMmsCreatedCallback?, chatInfo: GroupChatInfoWrapper?) : this(0, menuListener, chatInfo)

    /** Builds the contact list items from the cached contacts and delivers them to the processing helper. */
    private fun processCachedContacts() {
        // This is task 23. target must be a ContactsLoadingParams and argument a
        // ContactsListProcessingHelper, or these casts throw.
        val loadingParams = target as ContactsLoadingParams
        val helper = argument as ContactsListProcessingHelper
        val blockedFilter = ContactEntry.BLOCKED
        val cachedContacts: Map<Long, Contact3>
        // With the blocked filter, the source map holds only the contacts that match blocked
        // peers, not every cached contact.
        if (loadingParams.listFilter == blockedFilter) {
            val blockedContactIds = HashSet<Long>()
            val blockedUris: List<URI> = (BlackListManager.getInstance() as BlackListManagerImpl).fetchBlockedPeers()
            val blockedResult: Pair<HashSet<Long>, Int>
            if (blockedUris.isEmpty()) {
                blockedResult = Pair(blockedContactIds, 0)
            } else {
                // Counts blocked URIs that match no contact. The count goes into the pair's second
                // slot.
                var unmatchedCount = 0
                for (uri in blockedUris) {
                    val contacts: Set<Contact3>
                    // A mailto URI is matched by its e-mail identity key. Any other URI is matched
                    // by its username through the cached number lookup.
                    if (UriUtils3.isMailtoUri(uri)) {
                        val email = UriUtils3.getIdentityKey(uri)
                        contacts = ContactManager.getInstance().getContactsByEmail(email)
                    } else {
                        contacts = unnamed.getCachedContactsForNumber2(uri.username)
                    }
                    // A URI with no contact only raises the counter. For example, three blocked
                    // URIs where one matches nobody give unmatchedCount 1.
                    if (contacts.isEmpty()) {
                        unmatchedCount++
                        continue
                    }
                    // One URI can match several contacts, and several URIs can match the same
                    // contact. The HashSet keeps each id once.
                    for (contact in contacts) {
                        blockedContactIds.add(contact.id)
                    }
                }
                blockedResult = Pair(blockedContactIds, unmatchedCount)
            }
            val blockedIds = blockedResult.first
            // An id whose contact getContactById no longer returns is skipped, so the map can be
            // smaller than the id set.
            val blockedContacts = HashMap<Long, Contact3>(blockedIds.size)
            cachedContacts = blockedContacts
            for (id in blockedIds) {
                val contact = ContactManager.getInstance().getContactById(id)
                if (contact != null) {
                    blockedContacts.put(id, contact)
                }
            }
        } else {
            // Every other filter starts from the full contactsById map of the contact manager.
            cachedContacts = ContactManager.getInstance().contactsById
        }
        UiLog.debug("ContactsListProcessingHelper", "onCacheLoaded.Runnable", "Cached Contacts Size = " + cachedContacts.size)
        // ContactMerger keeps the source map as originalContacts and collects the contacts that
        // pass filtering in seenContacts. All row building below reads seenContacts.
        val loader = ContactMerger(ContactListItemsController(loadingParams, helper.capabilityCache, helper.contactListData), helper.capabilityCache, cachedContacts)
        // The first filter pass covers cached contacts only. Volatile contacts are filtered into
        // the same loader.seenContacts further down, so they go through the same criteria.
        loader.filterContacts(loader.originalContacts.values.toSet(), loader.seenContacts)
        val representation = loader.representationController
        val itemFactory = loader.threadHelper
        val listData = representation.contactListData
        var volatileContacts: HashSet<Contact3>? = null
        // Volatile contacts are built only when flagP is set. They are contacts made up for points
        // or URIs that no real contact holds.
        if (listData.flagP) {
            // When managing blocked contacts, each blocked URI with no matching contact becomes a
            // volatile contact, so it can still be shown and unblocked.
            if (listData.type == ContactPickerType.MANAGE_BLOCKED_CONTACTS) {
                val blockedOnly = HashSet<Contact3>()
                volatileContacts = blockedOnly
                val blockedUris: List<URI> = (BlackListManager.getInstance() as BlackListManagerImpl).fetchBlockedPeers()
                if (!blockedUris.isEmpty()) {
                    for (uri in blockedUris) {
                        if (unnamed.getContactByUri(uri) == null) {
                            VolatileContactUtils.addVolatileContact(uri.toContactPoint(), blockedOnly)
                        }
                    }
                }
            } else if (representation.isPickContactPointMode()) {
                val extraContacts = HashSet<Contact3>()
                volatileContacts = extraContacts
                val selectedPoints = representation.loadingParams.contactPointSelected
                val permanentPoints = representation.contactListData.thirdGroup
                // plus on two sets yields their union, so a point that is both selected and
                // permanent is handled once.
                val points = selectedPoints.plus(permanentPoints) as Set<ParameterItem>
                for (point in points) {
                    if (point is PhoneNumber) {
                        if (unnamed.getContactByNumberPoint(point) == null) {
                            VolatileContactUtils.addVolatileContact(point, extraContacts)
                        }
                    } else if (point is Email) {
                        if (unnamed.getContactByEmail(point.value) == null) {
                            VolatileContactUtils.addVolatileContact(point, extraContacts)
                        }
                    } else if (point is StringValue) {
                        val uri = unnamed.toUri(point)
                        if (uri != null && unnamed.getContactByUri(uri) == null) {
                            VolatileContactUtils.addVolatileContact(point, extraContacts)
                        }
                    } else if (point is UriWrapper) {
                        // URI-only points (Contact.ContactType.URI) have no contact lookup, so they always become
                        // volatile contacts.
                        VolatileContactUtils.addVolatileContact(point, extraContacts)
                    }
                }
                // The typed search text is normalized first, so the number and e-mail checks below
                // see the same form the filter used.
                val criteria = TextNormalizer.normalize(representation.loadingParams.searchCriteria.criteria, 1)
                // A typed number or e-mail that no contact holds is offered as a volatile contact
                var searchPoint: ParameterItem?
                if (!UriUtils3.isValidNumberString(criteria)) {
                    searchPoint = null
                    if (UriUtils3.isValidMailString(criteria)) {
                        val email = Email(criteria)
                        // Both the filtered contacts and the volatile ones gathered above are
                        // checked. An e-mail already shown by either is not offered again.
                        val known = loader.seenContacts.union(extraContacts).any { it.containsMatching(email, it.emails) }
                        if (!known) {
                            searchPoint = email
                        }
                    }
                } else {
                    val number = PhoneNumber(criteria)
                    val known = loader.seenContacts.union(extraContacts).any { it.containsMatching(number, it.numbers) }
                    searchPoint = if (known) null else number
                }
                // A point that is already selected or permanent was handled in the loop above, so
                // the search point is not added a second time.
                if (searchPoint != null && !points.contains(searchPoint)) {
                    extraContacts.add(Contact(searchPoint, "", "\u0000", "", "\u0000"))
                }
            }
        }
        if (volatileContacts != null) {
            // Second filter pass: volatile contacts are merged into loader.seenContacts under the same
            // filtering rules.
            loader.filterContacts(volatileContacts, loader.seenContacts)
        }
        // The start time measures row building and sorting for the debug log below.
        val startTime = System.currentTimeMillis()
        val items = LoggedListFactory.logAndCreateList<BaseContactListItem>("ContactListItemsLoader", "getContactListItems", "Sorting contacts by name")
        val contactItems = ArrayList<BaseContactListItem>()
        // The blocked list shows only blocked numbers and e-mails, and each row is flagged as
        // blocked.
        if (representation.loadingParams.listFilter == blockedFilter) {
            for (contact in loader.seenContacts) {
                for (number in contact.numbers) {
                    // A number that cannot be turned into a URI cannot be checked against the
                    // blacklist, so it is skipped.
                    val uri = unnamed.toUri(number) ?: continue
                    if ((BlackListManager.getInstance() as BlackListManagerImpl).isBlocked(uri)) {
                        val selected = itemFactory.isSelectedInListMode(contact, null)
                        contactItems.add(itemFactory.createContactPointItem(contact, number, isBlocked = true, isSelected = selected, isDisabled = false))
                    }
                }
                // This loop walks the e-mails. A blocked e-mail adds a row and continues. The
                // first e-mail that is not blocked ends the walk at the final break, after the
                // whole-contact check. The exhausted-iterator branch, which handles typed and
                // organization-only contacts, is reached only when the contact has no e-mails or
                // all of them were blocked.
                val emails = contact.emails.iterator()
                while (true) {
                    if (!emails.hasNext()) {
                        // Only Contact instances carry the contactType and contactPoint read
                        // below. Other Contact3 kinds skip straight to the organization check.
                        if (contact is Contact) {
                            val type = contact.contactType
                            // A type 3 volatile point is shown through its URI and is dropped when
                            // it has none. A type 4 (URI) point is a UriWrapper, and
                            // its URI username is used as the name.
                            if (type == 3) {
                                val point = contact.contactPoint
                                val uri = unnamed.toUri(point)
                                if (uri != null) {
                                    contactItems.add(itemFactory.createContactPointItem(contact, point, isBlocked = true, isSelected = false, isDisabled = false))
                                }
                            } else if (type == 4) {
                                val name = (contact.contactPoint as UriWrapper).uri.username
                                val indexLetter = itemFactory.createAvatarFor(contact, false)
                                val contactId = contact.id
                                val point = contact.contactPoint
                                val collationKey = unnamed.collator.getCollationKey(LocaleCollator.toCollationString(name))
                                val startsWithLetter = name.length > 0 && Character.isLetter(name[0])
                                // The factory's field use: hidden holds the blocked state, locked the
                                // selection, isValid whether the name starts with a letter.
                                contactItems.add(ContactPointItem(name.wrapSequence(), contactId, payload = indexLetter, isLocked = false, hidden = true,
                                        sortCollationKey = collationKey, isValid = startsWithLetter, contactPoint = point,
                                        alias = null))
                            }
                        }
                        // A contact with organizations but no numbers or e-mails gets one blocked
                        // row per organization. This happens only when its cached copy is blocked
                        // as a whole.
                        if (contact.organizationCount() > 0 && contact.phoneCount() <= 0 && contact.emailCount() <= 0) {
                            val cachedContact = ContactManager.getInstance().getContactById(contact.id)
                            if (cachedContact != null && BlockActions.isBlocked(cachedContact)) {
                                for (organization in contact.organizations) {
                                    contactItems.add(itemFactory.createOrganizationRow(contact, organization, isBlocked = true, isSelected = false))
                                }
                            }
                        }
                        break
                    }
                    val email = emails.next()
                    val uri = unnamed.toUri(email)
                    if (uri != null && (BlackListManager.getInstance() as BlackListManagerImpl).isBlocked(uri)) {
                        val selected = itemFactory.isSelectedInListMode(contact, null)
                        contactItems.add(itemFactory.createContactPointItem(contact, email, isBlocked = true, isSelected = selected, isDisabled = false))
                        continue
                    }
                    // A non-blocked e-mail of a contact blocked as a whole still gets a row. The
                    // exception is when the list already holds a hidden item whose timestamp
                    // equals this contact's id.
                    val cachedContact = ContactManager.getInstance().getContactById(contact.id)
                    if (cachedContact != null && BlockActions.isBlocked(cachedContact)) {
                        val existingItems = contactItems.iterator()
                        while (true) {
                            if (!existingItems.hasNext()) {
                                val selected = itemFactory.isSelectedInListMode(contact, null)
                                contactItems.add(itemFactory.createContactPointItem(contact, email, isBlocked = true, isSelected = selected, isDisabled = false))
                                break
                            }
                            val item = existingItems.next()
                            // Only ContactPointItem or ContactListItem entries with hidden set are
                            // compared. All other rows are passed over.
                            if (item !is ContactPointItem && item !is ContactListItem || !(item as BaseContactItem2).hidden) {
                                continue
                            }
                            // A match means the contact is already listed as blocked, so the walk
                            // stops without adding another e-mail row.
                            if ((item as BaseContactItem2).timestamp == contact.id) {
                                break
                            }
                        }
                    }
                    // After the first e-mail that is not blocked, the contact's remaining e-mails
                    // are not examined.
                    break
                }
            }
        } else if (representation.isShowListByContactPoint) {
            // Contacts that end up without any number, e-mail or organization item
            val contactsWithoutItems: HashSet<Contact3>
            // When all contacts are shown (the criteria's exactMatch flag, which ContactsListViewModel sets
            // for the ADDRESS_BOOK and PICK_CONTACT lists), every contact starts here and is removed once
            // it gets a number, e-mail or organization item. The rest get plain contact items at the end.
            if (representation.loadingParams.searchCriteria.exactMatch) {
                contactsWithoutItems = HashSet(loader.seenContacts)
            } else {
                contactsWithoutItems = HashSet()
            }
            // In pick-contact mode, selection belongs to the whole contact. Each point row then
            // takes the selection state of the contact's original entry.
            val wholeContactSelection = representation.isPickContactMode()
            if (representation.canOpenContactPointDetails()) {
                unnamed.getContactsViewMode()
                for (contact in loader.seenContacts) {
                    // Contact instances, and every contact outside pick-contact mode, leave this
                    // null. Selection is then decided point by point. getValue throws if the id is
                    // missing from originalContacts.
                    val contactSelected: Boolean? = if (wholeContactSelection && contact !is Contact) {
                        itemFactory.isSelectedInListMode(loader.originalContacts.getValue(contact.id), null)
                    } else {
                        null
                    }
                    // Each number yields its own row, so a contact with two numbers appears twice
                    // in this list.
                    for (number in contact.numbers) {
                        val selected = contactSelected ?: itemFactory.isSelectedInListMode(contact, number)
                        contactItems.add(itemFactory.createContactPointItem(contact, number, isBlocked = false, isSelected = selected, isDisabled = false))
                        // When exactMatch is off the set is empty, and this removal does nothing.
                        contactsWithoutItems.remove(contact)
                    }
                }
            }
            if (representation.canSelectContactPoint()) {
                unnamed.getContactsViewMode()
                for (contact in loader.seenContacts) {
                    val contactSelected: Boolean? = if (wholeContactSelection && contact !is Contact) {
                        itemFactory.isSelectedInListMode(loader.originalContacts.getValue(contact.id), null)
                    } else {
                        null
                    }
                    for (email in contact.emails) {
                        val selected = contactSelected ?: itemFactory.isSelectedInListMode(contact, email)
                        contactItems.add(itemFactory.createContactPointItem(contact, email, isBlocked = false, isSelected = selected, isDisabled = false))
                        contactsWithoutItems.remove(contact)
                    }
                }
            }
            if (representation.canEditContactPoint()) {
                unnamed.getContactsViewMode()
                for (contact in loader.seenContacts) {
                    // The && keeps getValue from running outside pick-contact mode. Inside that
                    // mode, an id missing from originalContacts would throw.
                    val selected = wholeContactSelection && itemFactory.isSelectedInListMode(loader.originalContacts.getValue(contact.id), null)
                    if (contact.organizationCount() > 0) {
                        // Only the first organization of a contact gets a row.
                        val organization = contact.organizations[0]
                        contactItems.add(itemFactory.createOrganizationRow(contact, organization as String, isSelected = selected))
                        contactsWithoutItems.remove(contact)
                    }
                }
            }
            if (representation.loadingParams.searchCriteria.exactMatch) {
                unnamed.getContactsViewMode()
                for (contact in contactsWithoutItems) {
                    // Among contacts still without rows, only those with neither numbers nor
                    // e-mails get a plain contact item. Contacts with e-mails, or with numbers,
                    // are skipped here.
                    if (contact.numbers.isEmpty()) {
                        if (!contact.emails.isEmpty()) {
                            continue
                        }
                        val selected = itemFactory.isSelectedInListMode(loader.originalContacts.getValue(contact.id), null)
                        contactItems.add(itemFactory.createContactItem(contact, contactInfo = null, isSelected = selected))
                    }
                }
            }
        } else {
            // In the default mode, each filtered contact gets one contact row, with its mood text
            // as the subtitle.
            unnamed.getContactsViewMode()
            CallSettings.refresh()
            for (contact in loader.seenContacts) {
                val selected = itemFactory.isSelectedInListMode(contact, null)
                val subtitle = representation.getMoodText(contact, false)
                contactItems.add(itemFactory.createContactItem(contact, false, contactInfo = subtitle, isSelected = selected))
            }
        }
        // The built rows are appended to the list returned by logAndCreateList and sorted together
        // with whatever it holds.
        items.addAll(contactItems)
        loader.sortItems(items)
        UiLog.debug("ContactListItemsLoader", "getContactListItems",
                "${loader.seenContacts.size} items sorted in ${System.currentTimeMillis() - startTime} millisecons")
        val params = representation.loadingParams
        // Favorites are added only outside the blocked list and only when the search has no
        // normalized criteria.
        if (params.listFilter != blockedFilter && !params.searchCriteria.hasNormalizedCriteria()) {
            val favoriteItems = ArrayList<BaseContactListItem>()
            val listMode = representation.contactListData.type
            val ordinal = listMode.ordinal
            // Ordinal 1 skips favorites entirely, sort included. Ordinals 0, 2 and 3 collect
            // starred contacts. Any other ordinal sorts and inserts an empty list, which changes
            // nothing.
            if (ordinal != 1) {
                if (ordinal == 0 || ordinal == 2 || ordinal == 3) {
                    val showsContactPoints = representation.isShowListByContactPoint
                    val showsNumbers = representation.canOpenContactPointDetails()
                    val showsEmails = representation.canSelectContactPoint()
                    for (contact in loader.seenContacts) {
                        if (!contact.starred) {
                            continue
                        }
                        // In contact-point mode, a starred contact gives one favorite row per
                        // number and per e-mail, as the two flags allow. Otherwise it gives one
                        // favorite contact row.
                        if (showsContactPoints) {
                            if (showsNumbers) {
                                for (number in contact.numbers) {
                                    favoriteItems.add(itemFactory.createContactPointItem(contact, number, true))
                                }
                            }
                            if (showsEmails) {
                                for (email in contact.emails) {
                                    favoriteItems.add(itemFactory.createContactPointItem(contact, email, true))
                                }
                            }
                            continue
                        }
                        favoriteItems.add(itemFactory.createContactItem(contact, true))
                    }
                }
                loader.sortItems(favoriteItems)
                // Favorites go right after the leading favorite items, or at the top
                val index = items.indexOfFirst { !(it is ContactListItem && it.important) }
                // For example, if the first two rows are important ContactListItems, index is 2
                // and favorites start at position 2. If every row is important, index is -1 and
                // favorites go to the top.
                items.addAll(if (index == -1) 0 else index, favoriteItems)
            }
        }
        // Starred contacts in secondaryList contribute one favorite row per number. These rows are
        // placed above everything built so far.
        val headerContacts: List<Contact3> = representation.contactListData.secondaryList
        val headerItems = ListUtils2.newEmptyList<Any?>(headerContacts, "contactListData.headerContactsItems") as ArrayList<BaseContactListItem>
        for (contact in headerContacts) {
            if (contact.starred) {
                for (number in contact.numbers) {
                    headerItems.add(itemFactory.createContactPointItem(contact, number, true))
                }
            }
        }
        // Inserting at 0 after the favorites step puts these header rows ahead of the favorites
        // and the sorted rows.
        items.addAll(0, headerItems)
        val headerListData = representation.contactListData
        // With flagM, the own-profile row goes to position 0, above the header rows. It is added
        // only if the profile has a number and either there is no search text or the profile
        // matches the search words.
        if (headerListData.flagM) {
            val profile = unnamed.getMyContact()
            if (profile.phoneCount() > 0 && (!representation.loadingParams.searchCriteria.hasNormalizedCriteria()
                        || ContactSearch.searchContactByQuery(profile, representation.loadingParams.searchCriteria.searchWords, true) != null)) {
                items.add(0, itemFactory.createOwnProfileItem())
            }
        } else if (headerListData.expanded) {
            CallSettings.refresh()
        }
        // Headers are updated after all insertions, so they reflect the final order of the list.
        loader.updateHeaders(items, false)
        val result = ContactItemsRequest(items, representation.loadingParams)
        UiLog.debug("ContactsListProcessingHelper", "onCacheLoaded.Runnable",
                "Sending load list results. time=" + (System.currentTimeMillis() - loadingParams.lastLoadedAt) + "ms")
        // Results are posted only if the helper still expects these loading params. A load
        // overtaken by a newer request is dropped.
        if (helper.isSameLoadingParams(loadingParams)) {
            helper.contactsState = result
            helper.postNewValues(loadingParams)
        }
    }

    override fun run() { when (taskId) {
        0 -> {
            // chatInfo must be non-null by the time the intent is built, because the !! throws
            // otherwise.
            val menuListener = target as GroupMmsCreatedCallback
            val chatInfo = argument as GroupChatInfoWrapper?
            menuListener.fragment.toolbar!!.setMenuItemEnabled(R.id.menu_tabbed_chat_options_menu_profile, true)
            // The new group's chat is started before this activity finishes, and the profile menu
            // item is enabled again beforehand.
            menuListener.fragment.startActivity(SharedHelperHolder.getHelper().createGroupChatIntent(menuListener.fragment.requireActivity(), chatInfo!!))
            menuListener.fragment.requireActivity().finish()
        }
        // Task 1 forwards the quick-share tap, but only while the fragment is still alive, since
        // the runnable may run after the fragment is gone.
        1 -> {
            val controller = target as SingleChatComposerFragment
            val profileData = argument as QuickShareAction?
            if (CompatUtils.isFragmentAlive(controller)) {
                controller.onQuickShareSingleTap(profileData)
            }
        }
        // Task 2 asks whether an over-long SMS may become an MMS. The original chat intent rides
        // in one bundle attached to both actions and to dismissal, so the dialog handler gets it
        // back however the dialog closes.
        2 -> {
            val controller = target as SingleChatComposerFragment
            val chatIntent = argument as Intent
            val dialogData = BundleParcel.createEmpty()
            dialogData.putParcelable("sg.caltevia.tpg4gvoice.START_SINGLE_CHAT", chatIntent)
            val builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.SIM_ALLOW_SMS_TO_MMS_CONVERSION")
            builder.setTitle(2131887053)
            // The message text is formatted with the current maximum-segments setting.
            builder.setMessage(controller.getString(2131887052, SmsSegments.getMaxSegmentsSetting()))
            val label = LabelBuilder()
            label.setText(2131886625)
            builder.setBottomViewType(label)
            val positiveAction = DialogAction.positive()
            positiveAction.setTitleRes(2131887042)
            positiveAction.setData(dialogData)
            builder.addAction(positiveAction)
            val negativeAction = DialogAction.negative()
            negativeAction.setTitleRes(2131886941)
            negativeAction.setData(dialogData)
            builder.addAction(negativeAction)
            builder.setDismissData(dialogData)
            unnamed.showDialog(controller, builder.build())
        }
        // Task 3 attaches a file by path, with its MIME type derived from that path. filePath must
        // be non-null once a composer exists.
        3 -> {
            val controller = target as SingleChatComposerFragment
            val filePath = argument as String?
            val composer: ChatInputFragment? = controller.getComposerFragment()
            if (composer != null) {
                val mimeType = MmsUtils.getMimeType(filePath!!)
                composer.addAttachmentInternal(TypedRequest(5, filePath, mimeType), true)
            }
        }
        // Tasks 4, 5 and 6 each hand the fragment and their argument to one FileOperationHelper
        // step and do nothing else.
        4 -> {
            val controller = target as SingleChatComposerFragment
            val actionListener = argument as MessageActionListener
            FileOperationHelper.showDownloadConfirmation(controller, actionListener)
        }
        5 -> {
            val controller = target as SingleChatComposerFragment
            val action = argument as DismissableAction
            FileOperationHelper.showEmptyFileWarning(controller, action)
        }
        6 -> {
            val controller = target as SingleChatComposerFragment
            val options = argument as ChatOptions
            FileOperationHelper.selectSimSlot(controller, options)
        }
        // Task 7 adds the MMS attachment to the composer of the listener's target fragment.
        // Nothing happens when that composer is gone.
        7 -> {
            val listener = target as ForwardingListener
            val attachment = argument as MmsAttachment
            val composer: ChatInputFragment? = listener.target.getComposerFragment()
            if (composer != null) {
                composer.addAttachmentInternal(attachment, true)
            }
        }
        // Task 8 applies one page of search results to the share fragment's list. It first hides
        // the progress wheel and the loading row.
        8 -> {
            val shareFragment = target as BaseImagesShareFragment<*, *>
            val results = argument as List<*>
            UiLog.debug(shareFragment.logTag, "onSearchResult.runOnUiThread", "results=" + results.size)
            shareFragment.progressWheel.visibility = View.GONE
            shareFragment.adapter.setLoadingItem(false)
            val adapter = shareFragment.adapter
            // An empty page turns off further paging.
            if (CollectionUtils2.isEmptyCollection(results)) {
                adapter.mCanLoadMore = false
            } else if (adapter.hasLoadingItem() == false) {
                // Paging continues only when a full page arrived, meaning the size equals what
                // getLayoutResId returns. If that value is 20, a page of 20 keeps paging on and a
                // page of 15 ends it.
                adapter.mCanLoadMore = results.size == adapter.mDataSource.getLayoutResId()
                // The old count is taken before adding, so the insert notification starts at the
                // old end. With 40 rows and 20 results, positions 40 to 59 are announced.
                val itemCount = adapter.getItemCount()
                adapter.mItems.addAll(results as List<BaseParcelable>)
                adapter.notifyItemRangeInserted(itemCount, results.size)
            } else UiLog.logAssertException(IllegalStateException("addItems. Load needs to be removed before adding new items"))
            (shareFragment.searchResults as ArrayList<BaseParcelable>).addAll(results as List<BaseParcelable>)
            shareFragment.updateEmptyView()
        }
        // Task 9 passes the file transfer change to the chat. A null argument makes the !! throw.
        9 -> {
            val messageItem = target as BaseMessageItem<*>
            val fileTransfer = argument as FileTransferInfo?
            messageItem.chatContext.onEventFileTransferChanged(fileTransfer!!)
        }
        // Task 10 starts a call again from a call entry in the chat thread. The peer URI has its
        // MMI parameter removed first.
        10 -> {
            val callItem = target as CallSeparatorItem
            val historyEntry = argument as HistoryEntry?
            // The entry is built as the call details list builds its call entries (types 8, 16 and 32).
            val callEntry: CallDetailEntry = HistoryEntryWrapper.wrap(historyEntry as HistoryEntryData<Call>, callItem.chatContext)
            val call = callEntry.call
            val uri = UriUtils3.removeMmiParameter(call.peer)
            val flags = CallUtils.getCallFlags(callItem.chatContext.context, uri)
            // The flags value 32 is the case logged as an anonymous URI, and no call is started
            // for it.
            if (flags == 32) UiLog.debug(callItem.logTag, "handleStartCallAction", "Anonymous URI") else {
                val callFlags = flags.toLong()
                // When bits 2, 4 and 8 are all set, the call is started through an intent from the
                // shared helper. An enriched entry that has a composer also passes its importance,
                // subject, file path and location.
                if (Bits.intersects(callFlags, 2L) && Bits.intersects(callFlags, 4L) && Bits.intersects(callFlags, 8L)) {
                    val type = CallUtils.getCallType(callEntry.call)
                    val techType = CallUtils.getTechType(callEntry.call)
                    if (callEntry !is CallDetailEnrichCallEntry) callItem.chatContext.startActivity(SharedHelperHolder.getHelper().createCallIntent(callItem.chatContext.activity, uri, type, "chat-thread", techType)) else {
                        val composer: EnrichedCallingCallComposerFT? = callEntry.callComposer
                        val fileTransfer = composer?.fileTransfer
                        // Latitude and longitude are passed only when location.isValid is Boolean
                        // TRUE. A null value counts as false and yields nulls.
                        if (composer == null) callItem.chatContext.startActivity(SharedHelperHolder.getHelper().createCallIntent(callItem.chatContext.activity, uri, type, "chat-thread", techType)) else callItem.chatContext.startActivity(SharedHelperHolder.getHelper().createCallComposerIntent(
                                callItem.chatContext.activity,
                                uri,
                                type,
                                techType,
                                composer.isImportant,
                                composer.subject,
                                if (fileTransfer != null) fileTransfer.filePath.path else null,
                                if (java.lang.Boolean.TRUE == composer.location.isValid) composer.location.latitude else null,
                                if (java.lang.Boolean.TRUE == composer.location.isValid) composer.location.longitude else null,
                                "chat-thread",
                        ))
                    }
                } else {
                    // Otherwise, bit 1024 goes to the emergency call path first. Only after that
                    // does the call's tech choose between VoIP video, VoIP voice and
                    // circuit-switched calls.
                    val tech = call.tech
                    if (Bits.intersects(callFlags, 1024L)) {
                        UiLog.debug(callItem.logTag, "handleStartCallAction", "Emergency Call number=" + uri)
                        callItem.chatContext.startEmergencyCall(uri)
                    } else when (tech) {
                        Call.Tech.TECH_VOIP -> {
                            if (call.hasVideo) callItem.chatContext.startVideoCall(uri, true, null) else {
                                val chatFragment = callItem.chatContext
                                // Only the VoIP voice path registers the call's user identity
                                // before starting.
                                CallUtils2.registerUserIdentity(call)
                                chatFragment.startVoiceCall(uri, true, null)
                            }
                        }
                        Call.Tech.TECH_CS -> callItem.chatContext.startCall(uri, true, null)
                        else -> UiLog.warn(callItem.logTag, "handleStartCallAction", "Invalid Tech:$tech")
                    }
                }
            }
        }
        // Task 11 installs a loaded link preview. remove returns false for a URL that is not
        // pending, so a repeated or unexpected result is ignored.
        11 -> {
            val previews = target as MessageLinkPreviews<*>
            val linkData = argument as LinkData?
            val pendingUrls = previews.pendingUrls
            // linkData must be non-null whenever pendingUrls exists, because the !! throws
            // otherwise.
            if (pendingUrls != null && pendingUrls.remove(linkData!!.url)) {
                previews.linkDataByUrl.put(linkData.url, linkData)
                previews.setTapToPreviewState(0)
                previews.rebuildLinkViews()
                previews.setCompactMode(previews.collapsed)
                val position = previews.position
                // The row is refreshed only while the previews are bound to an adapter position.
                // When the chat sits at the bottom, the next page is loaded as well.
                if (position != RecyclerView.NO_POSITION) {
                    previews.animationHelper.safeNotifyItemChanged(position)
                    if (previews.chatContext.isAtBottom()) previews.chatContext.loadNextPage()
                }
            }
        }
        // Task 12 inserts a link item for the loaded URL right after the text part that contains
        // it.
        12 -> {
            val messageView = target as FileTransferMessageView<*>
            val linkData = argument as LinkData
            UiLog.debug(messageView.logTag, "refreshTextParts", "linkData= " + linkData.url)
            val view = if (messageView.binding != null) messageView.recyclerView else null
            val adapter = view?.adapter as MmsPartsAdapter?
            if (adapter != null) {
                // The edits are made on a copy of the parts, and updateAdapter receives that copy
                // at the end.
                val parts = ArrayList(adapter.parts)
                val iterator = parts.listIterator()
                UiLog.debug(messageView.logTag, "refreshTextParts", "current size=" + parts.size)
                while (iterator.hasNext()) {
                    val holder = iterator.next() as ChatMessageViewHolder2
                    val part = holder.mDelegate
                    // The view types 11, 12, 13 and 14 are the holders treated as text parts and
                    // cast to MmsTextPartBalloonBase.
                    if (part != null && (holder.viewType == 11 || holder.viewType == 13 || holder.viewType == 12 || holder.viewType == 14)) {
                        UiLog.debug(messageView.logTag, "refreshTextParts", "found text part " + part.contentId)
                        val textHolder = holder as MmsTextPartBalloonBase<*>
                        val urls = textHolder.urls
                        if (urls != null && urls.contains(linkData.url)) {
                            UiLog.debug(messageView.logTag, "refreshTextParts", "links=" + Arrays.toString(urls.toTypedArray()))
                            // remaining goes down only for URLs that already have their link item
                            // or that match the loaded URL. For example, with URLs a and b, where
                            // a is already listed and b is the one just loaded, it reaches 0.
                            var remaining = urls.size
                            // nextHolder peeks at the row after the text part. The part's link
                            // items are expected to follow it in the same order as urls.
                            var nextHolder = if (iterator.hasNext()) iterator.next() as ChatMessageViewHolder2 else null
                            for (url in urls as List<URL>) {
                                // A type-9 row with the same delegate and URL is a link item
                                // already in place, and the peek moves past it.
                                if (nextHolder != null && nextHolder.viewType == 9 && nextHolder.mDelegate === part && (nextHolder as LinkMessageItem).url == url) {
                                    UiLog.debug(messageView.logTag, "insertLoadedLink", "link already on list=$url")
                                    nextHolder = if (iterator.hasNext()) iterator.next() as ChatMessageViewHolder2 else null
                                } else {
                                    if (linkData.url != url) continue
                                    // Stepping back lets add insert before the peeked row.
                                    // Stepping forward again leaves the iterator where the peek
                                    // expects it.
                                    if (nextHolder != null && iterator.hasPrevious()) iterator.previous()
                                    iterator.add(LinkMessageItem.create(messageView.isOutgoing(), part, false, messageView.collapsed, messageView.getFileTransferInfo(), messageView.chatContext, url, linkData))
                                    if (nextHolder != null && iterator.hasNext()) iterator.next()
                                    UiLog.debug(messageView.logTag, "insertLoadedLink", "link added to list=$url")
                                }
                                --remaining
                            }
                            // With previews enabled and every URL covered by a link item, the text
                            // part is removed. If it was the first row, the row that follows
                            // becomes its mIsGroup head.
                            if (textHolder.previewEnabled && remaining == 0) {
                                UiLog.debug(messageView.logTag, "refreshTextParts", "removing text part=" + part.contentId)
                                while (iterator.hasPrevious()) if (iterator.previous() === textHolder) {
                                    iterator.remove()
                                    if (!iterator.hasPrevious() && iterator.hasNext()) (iterator.next() as ChatMessageViewHolder2).mIsGroup = true
                                    break
                                }
                            }
                        }
                    }
                }
                messageView.updateAdapter(parts)
            }
        }
        // Task 13 re-renders the adapter row for the text part's history entry, if that row is
        // still found.
        13 -> {
            val textHolder = target as MmsTextPartBalloonBase<*>
            val chatFragment = argument as BaseChatFragment
            val position = chatFragment.messageAdapter.findPositionByHistory(textHolder.historyId.entryType, textHolder.historyId.entryId)
            if (position != RecyclerView.NO_POSITION) {
                chatFragment.messageAdapter.safeNotifyItemChanged(position)
                if (chatFragment.isAtBottom()) chatFragment.loadNextPage()
            }
        }
        // Task 14 copies the tab item's title, icon and badge label onto the matching menu item of
        // the navigation view.
        14 -> {
            val navigationView = target as CustomBottomNavigationView
            val item = argument as TabItem
            navigationView.menu.findItem(item.id).setTitle(item.name).setIcon(item.icon)
            navigationView.setItemBadge(item.id, item.label)
        }
        // Task 15 shows the bottom bar item's title as a short toast.
        15 -> {
            val bottomBar = target as BottomBar
            val item = argument as BottomBarItem
            Toast.makeText(bottomBar.getContext(), item.title, Toast.LENGTH_SHORT).show()
        }
        // Task 16 serves a vCard photo to the fetcher's callback, bounded by the fetcher's maximum
        // width and height. A null photo reports a failure that names the request.
        16 -> {
            val fetcher = target as VCardImageFetcher
            val callback = argument as DataFetcher.DataCallback<in Bitmap?>
            val photoProvider = VCardLoaderProvider.getInstance()
            val path = fetcher.request.path
            val index = fetcher.request.index
            val maxWidth = fetcher.maxWidth
            val maxHeight = fetcher.maxHeight
            val bitmap = (photoProvider as VCardManager).getPhoto(path, index, maxWidth, maxHeight, false)
            if (bitmap != null) callback.onDataReady(bitmap) else callback.onLoadFailed(RuntimeException("Invalid request=" + fetcher.request))
        }
        // Task 17 shows the phone-number link dialog only while the marker dialog is visible.
        // Otherwise it just logs.
        17 -> {
            val fragment = target as BaseFragment
            val phoneNumber = argument as PhoneNumber
            if (!unnamed.isDialogVisible(fragment, "sg.caltevia.tpg4gvoice.CHAT_LINKIFY_ACTION_PHONE_NUMBER")) UiLog.debug("ChatLinkifyUtils", "showPhoneNumbersLinkActions.fetchCapabilities.runOnUiThread", "showPhoneNumbersLinkActions. dialog already dismissed") else ChatLinkifyUtils.showPhoneNumbersLinkDialog(fragment.requireContext(), fragment, phoneNumber, false)
        }
        // Task 18 gives the view focus first, because the input method shows the keyboard for the
        // focused view.
        18 -> {
            val view = target as View
            val inputMethodManager = argument as InputMethodManager
            view.requestFocus()
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
        // Task 19 reloads one contact from the platform Data table by lookup key, refreshes the
        // cache indexes, and then tells the observer.
        19 -> {
            val lookupContact = target as ContactRequest
            val listener = argument as ChangeObserver?
            val contactId = lookupContact.id
            val lookupKey = lookupContact.lookupKey
            var contact: Contact3? = null
            if (!TextUtils.isEmpty(lookupKey)) {
                // A return of -1 means the lookup found nothing, and contact then stays null.
                val resolvedContactId = ContactsDataSource.getContactIdFromLookup(contactId, lookupKey)
                if (resolvedContactId != -1L) {
                    val selectionArgs = arrayOf(resolvedContactId.toString())
                    // Columns are read by position below, for example 7 for the ringtone and 9 for
                    // the name source. The order of this array must not change.
                    val projection = arrayOf("contact_id", "lookup", "display_name", "sort_key", "display_name_alt",
                            "sort_key_alt", "starred", "custom_ringtone", "phonetic_name",
                            "display_name_source", "mimetype", "data1", "data2", "data3", "data4", "data5",
                            "data6")
                    val cursor: Cursor? = unnamed.queryUri(ContactsContract.Data.CONTENT_URI, projection, "contact_id=?", selectionArgs)
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            do {
                                val loaded = try {
                                    val ringtone = cursor.getString(7)
                                    Contact(cursor.getLong(0), cursor.getString(1),
                                            cursor.getString(2), cursor.getString(3), cursor.getString(4),
                                            cursor.getString(5), cursor.getInt(6) == 1, cursor.getString(8),
                                            ContactsDataSource.mapRawContactType(cursor.getInt(9)),
                                            if (ringtone == null) null else Uri.parse(ringtone))
                                } catch (e: IllegalStateException) {
                                    UiLog.error("AndroidContactsDataSource", "getContact", "Unable to read contact. Reason:" + e.message)
                                    // continue inside do-while jumps to the condition, so the next
                                    // row is still read.
                                    continue
                                }
                                try {
                                    ContactsDataSource.addCurrentDataToContact(cursor, loaded)
                                    contact = loaded
                                } catch (e: IllegalStateException) {
                                    // A contact whose data could not all be read is still kept.
                                    contact = loaded
                                    UiLog.error("AndroidContactsDataSource", "getContact", "Unable to read contact. Reason:" + e.message)
                                }
                            } while (cursor.moveToNext())
                        }
                        if (!cursor.isClosed) {
                            cursor.close()
                        }
                    }
                }
            }
            // When the contact was found, the cache indexes switch from the old id and its values
            // to the loaded id and its numbers and e-mails.
            if (contact != null) {
                val cache = AndroidContactsCacheManager.getInstance()
                val previousId = contactId
                val cachedContact = cache.contactsById.get(previousId)
                val numbers = ArrayList(contact.numbers)
                val emails = ArrayList(contact.emails)
                if (cachedContact != null) {
                    // If the old id was cached, its old numbers and e-mails go to updateIndex
                    // together with the new ones. Otherwise clearIndex drops whatever the old id
                    // had.
                    cache.updateIndex(cache.numbersIndex, previousId, cachedContact.numbers, contact.id, numbers)
                    cache.updateIndex(cache.emailsIndex, previousId, cachedContact.emails, contact.id, emails)
                } else {
                    cache.clearIndex(cache.numbersIndex, previousId)
                    cache.clearIndex(cache.emailsIndex, previousId)
                }
                cache.addToIndex(cache.numbersIndex, contact.id, numbers)
                cache.addToIndex(cache.emailsIndex, contact.id, emails)
                // If the id changed, the old entry is removed so the contact is not cached under
                // both ids. For example, id 12 reloaded as 57 leaves only 57.
                if (previousId != contact.id) {
                    cache.contactsById.remove(previousId)
                }
                cache.contactsById.put(contact.id, contact)
            }
            // The observer decides what the loaded contact is for (the contact list action's
            // callback, or the ringtone migration's RingtoneMigrationCallback); null is passed on.
            listener?.onContactLoaded(contact)
        }
        // Task 20 passes the shared contact, which may be null, to the controller's listener.
        20 -> {
            val controller = target as ContactsController
            val contact = argument as Contact3?
            controller.listener.onShareResult(contact)
        }
        // Task 21 turns the first picked resource into a square photo the size of a dimension
        // resource and sets it on the fragment.
        21 -> {
            val photoCallback = target as PhotoUriCallback
            val resources = argument as List<*>
            val fragment = photoCallback.fragment
            val path = (resources[0] as SimpleResourceObject).mResource
            val dimensionPixelSize = WmcApplication.getContext().resources.getDimensionPixelSize(2131165535)
            // decodeScaled is bounded by that size on both axes. A null result leaves the fragment
            // unchanged.
            var bitmap: Bitmap? = BitmapUtils.decodeScaled(path, dimensionPixelSize, dimensionPixelSize)
            if (bitmap != null) {
                try {
                    bitmap = BitmapUtils.applyRotation(path, bitmap, -1)
                    bitmap = BitmapUtils.cropToSquare(bitmap)
                    // The crop is square, so scaling the height to the size makes the width match.
                    // A 300 by 300 crop with size 150 has scale 0.5 and ends at 150 by 150. If any
                    // step throws, the bitmap from the last successful step is kept.
                    val scale = dimensionPixelSize.toFloat() / bitmap!!.height.toFloat()
                    bitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width.toFloat() * scale).toInt(), dimensionPixelSize, false)
                } catch (e: Exception) {
                    UiLog.error(fragment.logTag, "setPhoto", "Exception=" + e.toString())
                }
                // photoChanged is set even when rotation, cropping or scaling failed above.
                fragment.photoChanged = true
                fragment.setPhoto(bitmap)
            }
        }
        22 -> {
            val photoCallback = target as PhotoUriCallback
            val actionListener = argument as MessageActionListener
            FileOperationHelper.showDownloadConfirmation(photoCallback.fragment, actionListener)
        }
        23 -> processCachedContacts()
        // Task 24 rebuilds the capability action items inside the profile's first type-0 section
        // row.
        24 -> {
            val profileFragment = target as ContactProfileFragment
            val uri = argument as URI?
            val actionItems: List<CapabilityItem> = profileFragment.buildCapabilityItems()
            val headerPositions = profileFragment.profileAdapter!!.getPositionsByType(0)
            if (headerPositions.isNotEmpty()) {
                val position = headerPositions[0]
                (profileFragment.profileAdapter!!.getItem(position) as ProfileSectionItem).items = actionItems
                profileFragment.profileAdapter!!.safeNotifyItemChanged(position)
            }
            // When the voice-action dialog is visible, its call item is refreshed for this URI
            // too. A null URI is only logged.
            if (uri == null) UiLog.debug(profileFragment.logTag, "updateProfileActionUi.runOnUiThread", "uri is null") else if (unnamed.isDialogVisible(profileFragment, "sg.caltevia.tpg4gvoice.CALLS_VOICE_ACTION_SELECTION")) {
                UiLog.debug(profileFragment.logTag, "updateProfileActionUi.runOnUiThread", "dialog visible=sg.caltevia.tpg4gvoice.CALLS_VOICE_ACTION_SELECTION")
                profileFragment.refreshVoiceCallItem(actionItems, setOf(uri))
            }
        }
        // Task 25 only refreshes call settings and does not use its inputs.
        25 -> {
            CallSettings.refresh()
        }
        // Task 26 reports that no external URI could be made for the file, with a log entry and a
        // snackbar.
        26 -> {
            val shareFragment = target as ImageShareFragment
            val file = argument as File
            UiLog.error(shareFragment.logTag, "shareImage.runnable.runOnUiThread", "Failed to get external uri for file | path: " + file.path)
            AppUtils.showSnackbar(shareFragment.activity, 2131886111, 0)
        }
        // Task 27 stores the bitmap as the new temporary profile preview file, after unregistering
        // the previous one. saveLatch is counted down on every path, so a thread waiting on it is
        // released.
        27 -> {
            val shareFragment = target as ImageShareFragment
            val bitmap = argument as Bitmap
            val previousFileId = PreferencesManager.getDefaultInstance().getPreferences().getString("current_profile_preview_image_file_id", null)
            if (previousFileId != null) (ChatbotProviderHolder.getInstance() as FileManagerImpl).unregisterFile(previousFileId)
            var fileName: String? = shareFragment.getFileName()
            // Without a file name, the current time in milliseconds plus ".tmp" is used.
            if (TextUtils.isEmpty(fileName)) fileName = System.currentTimeMillis().toString() + ".tmp"
            val mimeType = MediaTypes.parseMimeType(fileName)
            val fileInfo = FileInfo(fileName, mimeType, 0, 4, false, true, null)
            val fileId = (ChatbotProviderHolder.getInstance() as FileManagerImpl).obtainFile(fileInfo)
            // The empty-id branch logs a failed obtain and still releases the latch.
            if (fileId.isEmpty()) {
                UiLog.error(shareFragment.logTag, "saveTemporarilyImage.runnable", "Failed to obtain file. fileInfo=$fileInfo")
                shareFragment.saveLatch.countDown()
            } else {
                // On success, the id goes to the fragment, the preference and its listeners. On
                // failure, photoFileId is cleared.
                if (BitmapUtils.storeBitmapToFile(bitmap, fileId, 0, 100)) {
                    shareFragment.photoFileId = fileId
                    val preferencesManager = PreferencesManager.getDefaultInstance()
                    val editor = preferencesManager.editor
                    editor.putString("current_profile_preview_image_file_id", fileId)
                    editor.apply()
                    preferencesManager.notifyListeners("current_profile_preview_image_file_id", fileId)
                } else {
                    shareFragment.photoFileId = null
                    UiLog.error(shareFragment.logTag, "saveTemporarilyImage.runnable", "Error while storing the temporary profile image!")
                }
                shareFragment.saveLatch.countDown()
            }
        }
        // Task 28 stores the new chat info. When there is no temporary photo file, it resets the
        // photo before refreshing the views.
        28 -> {
            val shareFragment = target as ImageShareFragment
            shareFragment.chatInfo = argument as GroupChatInfoWrapper?
            if (TextUtils.isEmpty(shareFragment.photoFileId)) shareFragment.resetPhoto()
            shareFragment.updateViews()
        }
        else -> {
            // This branch runs task 29: the capability map from ContactsSyncManager.
            val syncManager = target as ContactsSyncManager
            val capabilities = argument as Map<String, TransferInfo>
            val executor = ContactsSyncManager.contactsExecutor
            UiLog.debug("AndroidContactsSyncManager", "updateCapabilities.runnable", "capabilitiesMap=" + capabilities.size)
            // The checks run in order. The first one that fails merges the map into
            // pendingCapabilities, where a later value replaces an earlier one for the same key.
            // Only when every check passes is a sync task scheduled.
            when {
                !ConfigurationCache.INSTANCE.isConfigLoaded() -> {
                    UiLog.debug("AndroidContactsSyncManager", "updateCapabilities.runnable", "Configuration is not ready. Discarding request...")
                    syncManager.pendingCapabilities.putAll(capabilities)
                }
                !(ControlManager.getInstance() as ControlManagerImpl).isRegistered -> {
                    UiLog.debug("AndroidContactsSyncManager", "updateCapabilities.runnable", "User is not registered. Discarding request...")
                    syncManager.pendingCapabilities.putAll(capabilities)
                }
                !PermissionUtils.hasPermissions("android.permission.WRITE_CONTACTS") -> {
                    UiLog.warn("AndroidContactsSyncManager", "updateCapabilities.runnable", "Contact write permission not granted")
                    syncManager.pendingCapabilities.putAll(capabilities)
                }
                // A positive requestCount from the capabilities manager is treated as initial
                // polling still in progress.
                CapabilitiesManager.getInstance().requestCount > 0L -> {
                    UiLog.debug("AndroidContactsSyncManager", "updateCapabilities.runnable", "We are still doing initial polling. Waiting for that to finish...")
                    syncManager.pendingCapabilities.putAll(capabilities)
                }
                // The map is also parked when DeviceUtils.isInCall returns false.
                !DeviceUtils.isInCall() -> {
                    UiLog.debug("AndroidContactsSyncManager", "updateCapabilities.runnable", "Device is not charging. Discarding request...")
                    syncManager.pendingCapabilities.putAll(capabilities)
                }
                else -> {
                    // The task name includes the map's hash code, tying each scheduled task to the
                    // content it carries.
                    val taskName = "AndroidContactsSyncUpdateCapabilitiesTask." + capabilities.hashCode()
                    val builder = WmcTask.Builder(taskName)
                    // The task runs on the contacts executor as its strand, and ThreadManager
                    // executes it off this runnable.
                    builder.setStrand(executor)
                    builder.setRunnable(ContactsSyncUpdateCapabilitiesTask(capabilities))
                    ThreadManager.execute(WmcTask(builder))
                }
            }
        }
    } }
}
