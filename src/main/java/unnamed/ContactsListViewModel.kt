/*
 * The view model behind a contact picker and contact list screen. It holds the picker setup
 * (contactListData), the search filter and the selected contacts and contact points, and turns
 * each change into a ContactsLoadingParams from createState that it passes to
 * ContactsListProcessingHelper.loadList. Callbacks from the contact store, capabilities,
 * configuration, transfers and the master switch arrive through the interfaces it implements and
 * end in a reload, a LiveData post or a selection refresh. Results go out through LiveData:
 * navigationEvents for one-shot screen states, loading and polling updates, the selection and page
 * states, and filteredContactsList. The fragment calls start once and onResume on each resume, and
 * onCleared detaches the model from every source it registered with.
 */
package unnamed

import android.os.Parcelable
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.dortatra.wcl.Configuration
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.COMLib
import kotlin.properties.Delegates
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesController
import sg.caltevia.tpg4gvoice.capabilities.Capability
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.contacts.ContactManager
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.locale.LocaleManager
import sg.caltevia.tpg4gvoice.utils.AppUtils

/**
 * contactListData sets the picker type, the selection cap (position), the required level, the
 * capability and other flags read below. It is also passed to the processing helper and to the
 * page builder.
 */
class ContactsListViewModel(val contactListData: ListItemModel) : BaseViewModel(),
    ContactActionListener, TransferListener,
    ConfigurationCache.ConfigChangeListener, PeerBlockedCallback, ChatbotStateCallback,
    CallTypeChangeListener, BaseCallbackAdapter.Callback, SyncStatusListener,
    COMLib.MasterSwitchChangedCallback {
    /**
     * Receives selection results. It is set to null in onCleared, and every call goes through ?.,
     * so calls made after clearing do nothing.
     */
    var listener: ContactPickerListener? = null
    /**
     * Stays false until onResume and is set back to false in onCleared. The listFilter observer
     * reloads only while it is true.
     */
    private var isActive = false

    /**
     * Both helpers take this model as their callback. They are released and unhooked at the end of
     * onCleared.
     */
    val capabilitiesHelper = CapabilitiesController(this)
    val contactsObserver: BaseCallbackAdapter = BaseCallbackAdapter(this)

    /**
     * These hold the sort setting, view mode and data source as read at construction. onResume
     * compares fresh reads against them to decide whether a forced reload is needed.
     */
    private var pollingHelper: NameType = unnamed.getContactsSortSetting()
    var listState: NameOrder = unnamed.getContactsViewMode()
    private var dataSource: PlatformMode = unnamed.currentDataSource

    /**
     * Property initializers and init blocks run in declaration order. This one uses only
     * contactListData, which the constructor has already set.
     */
    init {
        ensureFeatureEnabled()
    }

    private var isRefreshPending: Boolean = false
    /**
     * This is a val, so the ValueLiveData at 109 wraps this same set for the model's whole life.
     */
    val selectedContactPoints: MutableSet<ParameterItem> =
        CollectionUtils2.newConcurrentSet()
    /**
     * Unlike the contact points, this set is replaced by refreshSelectedContacts, which then
     * republishes the new instance.
     */
    var selectedContacts: MutableSet<Contact> = CollectionUtils2.newConcurrentSet()
    /**
     * Rebuilt and republished on every configuration change.
     */
    private var contactPages: List<ActionItemFactory.Item> = ActionItemFactory.buildItems(contactListData)
    /**
     * Starts with empty text and pinnedOnly set to false. Only updateFilter replaces it, and only
     * when the new criteria differ.
     */
    var contactFilter: SearchCriteria = createContactFilter("", false)
        private set

    val contactsListProcessingHelper: ContactsListProcessingHelper =
        ContactsListProcessingHelper(
            contactListData = contactListData
        )

    /**
     * -1 means no polling peer. postPollingStatus sets it to the event timestamp while the control
     * manager is registered, and createState passes only the test pollingPeerId > 0 on.
     */
    var pollingPeerId: Long = -1
        private set

    /**
     * Runs only on a real change. It works on a copy of the current items. For example, going from
     * 5 to 7 replaces the item whose timestamp is 5 with a clone set to muted = false, and the
     * item whose timestamp is 7 with a clone set to muted = true. The other items stay the same
     * objects. With no current contactsState it does nothing.
     */
    var activePeerId by Delegates.observable(0L) { _, oldPollingPeerId: Long, newPollingPeerId: Long ->
        if (oldPollingPeerId == newPollingPeerId) {
            return@observable
        }

        var processingHelper = contactsListProcessingHelper
        var contactState = processingHelper.contactsState?.items
            ?.toMutableList() ?: return@observable

        contactState.forEachIndexed { index: Int, cf: BaseContactListItem ->
            if (cf is BaseContactItem2 && cf.timestamp == oldPollingPeerId) {
                contactState[index] =
                    (contactState[index] as BaseContactItem2).clone() as BaseContactListItem
                (contactState[index] as BaseContactItem2).muted = false
            }

            if (cf is BaseContactItem2 && cf.timestamp == newPollingPeerId) {
                contactState[index] =
                    (contactState[index] as BaseContactItem2).clone() as BaseContactListItem
                (contactState[index] as BaseContactItem2).muted = true
            }
        }

        // The new ContactItemsRequest keeps the previous state's loading params, so only the items
        // change.
        var contactPrms = processingHelper.contactsState!!.loadingParams
        processingHelper.contactsState = ContactItemsRequest(
            contactState, contactPrms
        )

        // The params are read back from the state just assigned before they are posted to
        // observers.
        contactPrms = processingHelper.contactsState!!.loadingParams
        processingHelper.postNewValues(contactPrms)
    }

    /**
     * Delegates.observable calls this after the new value is stored, so createState(this) already
     * sees the new filter.
     */
    var listFilter by Delegates.observable(ContactEntry.ALL) { _, oldFilter: ContactEntry, newFilter: ContactEntry ->
        if (oldFilter != newFilter && isActive) {
            // Force reload
            contactsListProcessingHelper.loadList(createState(this))
        }
    }

    /**
     * Declared as LiveData but created as an EventLiveData. Values are written only through
     * postLiveValue.
     */
    val navigationEvents: LiveData<Event<ContactSelectionState>> = EventLiveData<Event<ContactSelectionState>>()

    /**
     * The helper's update source. updateTimestamp and onMasterSwitchChanged post into it directly.
     */
    val selectionEvents =
        contactsListProcessingHelper.updateSource

    val loadingStates: LiveData<ProgressStatus> = MutableLiveData()
    val pollingUpdates: LiveData<ModeSchedule> = MutableLiveData()

    /**
     * Both states wrap the live selection sets themselves, not copies.
     */
    val selectedContactPointsState: ValueLiveData<Set<ParameterItem>> =
        ValueLiveData(selectedContactPoints)
    val selectedContactsState: ValueLiveData<Set<Contact>> =
        ValueLiveData(selectedContacts)

    val pagesState: ValueLiveData<List<ActionItemFactory.Item>> =
        ValueLiveData(contactPages)

    /**
     * Each value of the helper's liveState is passed through a CallbackRouter bound to this model.
     */
    val filteredContactsList =
        contactsListProcessingHelper.liveState.map(
            CallbackRouter(this)
        )

    /**
     * This model has no activity. Any caller that asks for one gets a RuntimeException.
     */
    override fun getActivity(): FragmentActivity {
        throw RuntimeException("Trying to get activity on a non-ui controller")
    }

    override fun refreshView() {}

    /**
     * Registers the model's listeners and loads the first list (ContactListInitAction); the
     * fragment calls it once its observers are set up.
     */
    fun start() {
        ContactListInitAction(this).invoke()
    }

    /**
     * The fragment's onResume: from now on a listFilter change reloads the list. When the contacts
     * sort setting, the name order or the data source changed since they were last read, the new
     * values are kept and the list is loaded again, forced.
     */
    fun onResume() {
        isActive = true
        val sortSetting = unnamed.getContactsSortSetting()
        val viewMode = unnamed.getContactsViewMode()
        val source = unnamed.currentDataSource
        // A change in any one of the three values is enough. For example, switching only the data
        // source stores all three fresh values and forces a reload.
        if (sortSetting != pollingHelper || viewMode != listState || source != dataSource) {
            pollingHelper = sortSetting
            listState = viewMode
            dataSource = source
            contactsListProcessingHelper.loadList(createState(this, force = true))
        }
    }

    /**
     * The status is posted only when it is non-null, but the list request runs either way.
     */
    override fun onResult(status: ProgressStatus?) {
        if (status != null) {
            postLiveValue(loadingStates, status)
        }
        requestContactsList()
    }

    /**
     * A click on a point the listener already reports as selected is ignored. Only a PhoneNumber
     * produces a SingleContact event; other point types do nothing.
     */
    override fun onContactPointClicked(entry: ParameterItem) {
        if (listener?.isEntrySelected(entry) == true) {
            return
        }

        if (entry is PhoneNumber) {
            postLiveValue(
                navigationEvents, Event(ContactSelectionState.SingleContact(entry))
            )
        }
    }

    override fun onContactPointToggled(position: Int, contactPoint: ParameterItem) {
        toggleContactPoint(contactPoint, position, true)
    }

    override fun onContactDetailRequested(contact: Contact) {
        listener?.onContactRemoved(contact)
    }

    override fun onContactPointDetailRequested(contactPoint: ParameterItem) {
        listener?.onEntryAdded(contactPoint)
    }

    /**
     * Toggles the contact. A position of -1 means there is no cap. Otherwise adding is refused
     * once the cap is at or below the current count. For example, with position 3 and three
     * contacts selected, Idle is posted and neither the set nor the listener changes.
     */
    override fun onContactSelected(position: Int, cf: Contact) {
        val contains = selectedContacts.contains(cf)

        if (contains) {
            selectedContacts.remove(cf)
            contactsListProcessingHelper.updateContact(cf, false)
        } else {
            if (contactListData.position != -1 && contactListData.position <= selectedContacts.size) {
                postLiveValue(navigationEvents, Event(ContactSelectionState.Idle))
                return
            }

            selectedContacts.add(cf)
            contactsListProcessingHelper.updateContact(cf, true)
        }

        // Each toggle re-resolves the whole selection against the contact store before the
        // listener is told.
        refreshSelectedContacts()
        listener?.onStatusChanged(position, cf)
    }

    /**
     * Sent bytes are tagged FCD and received bytes CAPABILITIES. postPollingStatus drops any event
     * whose mode does not match the configured one.
     */
    override fun onBytesSent(bytes: Long, timestamp: Long) {
        postPollingStatus(DiscoveryMode.FCD, timestamp, bytes)
    }

    override fun onBytesReceived(bytes: Long, timestamp: Long) {
        postPollingStatus(DiscoveryMode.CAPABILITIES, timestamp, bytes)
    }

    /**
     * Events for peers that ContactManager cannot find are dropped.
     */
    override fun updateTimestamp(peerId: Long) {
        if (ContactManager.getInstance().getContactById(peerId) == null)
        {
            return
        }
        postLiveValue(selectionEvents, Event(IdEvent(peerId)))
    }

    /**
     * Removes itself as a ContactManager observer, then re-resolves the selection for this picker
     * type.
     */
    override fun onCacheLoaded() {
        ContactManager.getInstance().unregisterObserver(this)
        refreshSelectedContactLists()
    }

    override fun onStatusChanged(serviceId: String, status: Int, playState: Boolean) {}

    override fun onShareResult(cf: Contact3?) {
        reloadContacts()
    }

    /**
     * The flag is not checked; any switch change posts a RefreshEvent.
     */
    override fun onMasterSwitchChanged(masterEnabled: Boolean) {
        postLiveValue(selectionEvents, Event(RefreshEvent))
    }

    /******* ConfigChangeListener Implementation *******/


    override fun onConfigChanged(config: Configuration, byRemote: Boolean) {
        CallSettings.refresh()
        CallSettings.refresh()
        ensureFeatureEnabled()
        // A pending refresh is consumed (the flag goes back to false) and the list is reloaded
        // once.
        if(isRefreshPending){
            isRefreshPending = !isRefreshPending
            contactsListProcessingHelper.loadList(createState(this))
        }
        // Pages are rebuilt from contactListData on every configuration change, whether or not a
        // refresh was pending.
        contactPages = ActionItemFactory.buildItems(contactListData)
        setLiveValue(pagesState, contactPages)
    }

    /******* Custom Implementation *******/

    private fun requestContactsList() {
        // Without READ_CONTACTS, AccessDenied is posted and nothing loads. The blocked-contacts
        // picker never loads from here.
        if (!PermissionUtils.hasPermissions("android.permission.READ_CONTACTS")) {
            postLiveValue(navigationEvents, Event(ContactSelectionState.AccessDenied))
            return
        }
        if (contactListData.type == ContactPickerType.MANAGE_BLOCKED_CONTACTS) {
            return
        }
        val currentSource = unnamed.currentDataSource
        // Only the data sources with ordinals 1 and 2 are supported here
        when (currentSource.ordinal) {
            1 -> {
                // When the store already has contacts, the screen is told it is Ready instead of
                // loading. An empty store triggers a load.
                if (ContactManager.getInstance().allContacts.isNotEmpty()) {
                    postLiveValue(navigationEvents, Event(ContactSelectionState.Ready))
                } else {
                    contactsListProcessingHelper.loadList(createState(this))
                }
            }

            2 -> postLiveValue(navigationEvents, Event(ContactSelectionState.Ready))

            else -> UiLog.exception(IllegalStateException("Unexpected contacts data source=$currentSource"))
        }
    }

    /**
     * Keeps the text as typed, or "" for null, and derives a search text that is filled only when
     * trimmedString is non-empty, lowercased with the LocaleManager's locale. The third flag is
     * true for ADDRESS_BOOK and PICK_CONTACT pickers; the fourth is true only for ADDRESS_BOOK.
     */
    private fun createContactFilter(filterText: String?, pinnedOnly: Boolean): SearchCriteria {
        var searchText = ""
        if (filterText != null) {
            val trimmedText = filterText.trimmedString
            if (trimmedText.length >= 1) {
                val localeManager: LocaleRegistry =
                    LocaleManager.getInstance()
                searchText = trimmedText
                    .lowercase(
                        (localeManager as LocaleManagerImpl).locale
                    )
            }
        }
        return SearchCriteria(
            if (filterText == null) "" else filterText,
            searchText,
            contactListData.type == ContactPickerType.ADDRESS_BOOK || contactListData.type == ContactPickerType.PICK_CONTACT,
            contactListData.type == ContactPickerType.ADDRESS_BOOK,
            pinnedOnly
        )
    }

    private fun postPollingStatus(mode: DiscoveryMode, timestamp: Long, bytes: Long) {
        // The event goes on only when its mode equals the configured DiscoveryMode, falling back
        // to DISABLED.
        if ((AppUtils.enumValueOrDefault(
                DiscoveryMode::class.java, "DISABLED",
                DiscoveryMode.DISABLED
            )) != mode
        ) {
            return
        }
        val controlManager = ControlManager.getInstance()
        // A registered control manager makes the event's timestamp the polling peer. Otherwise the
        // peer is reset to -1, which createState reports as no polling.
        pollingPeerId = if ((controlManager as ControlManagerImpl).isRegistered()) {
            timestamp
        } else {
            -1L
        }
        // The mode posted is the current getPollingMode, not the event's mode, so a non-ALL list
        // filter reports DISABLED.
        postLiveValue(
            pollingUpdates,
            ModeSchedule(getPollingMode(), bytes, timestamp)
        )
    }

    /**
     * A null query keeps the current normalizedCriteria as text, so only the contactsOnly flag can
     * change. The list reloads only when the new criteria compare unequal to the current ones.
     */
    fun updateFilter(query: String?, contactsOnly: Boolean) {
        var filterText = query;
        var newFilter: SearchCriteria =
            createContactFilter(filterText ?: contactFilter.normalizedCriteria, contactsOnly)
        if (contactFilter != newFilter) {
            contactFilter = newFilter
            contactsListProcessingHelper.loadList(createState(this))
        }
    }

    /**
     * Level -1 never passes and level 0 always passes. Any other level needs at least that many
     * points, and every point with a URI must have the capability. For example, level 2 with one
     * point selected gives false. Points whose URI is null do not block the result.
     */
    fun isSelectionSatisfied(): Boolean {
        when (contactListData.level) {
            -1 -> return false
            0 -> return true
            else -> {
                if (selectedContactPoints.size < contactListData.level) {
                    return false
                }

                for (selectedCp in selectedContactPoints) {
                    val uri: URI? = unnamed.toUri(selectedCp)
                    if (uri != null) {
                        if (!uri.hasUriCapability()) {
                            return false
                        }
                    }
                }

                return true
            }
        }
    }

    /**
     * CallSettings is refreshed only for an expanded picker.
     */
    private fun ensureFeatureEnabled(): Boolean {
        if (contactListData.expanded) {
            CallSettings.refresh()
        }

        return false
    }

    override fun onUriAction(uri: URI, enabled: Boolean) {
        reloadContacts()
    }

    override fun onResult(chatbot: Chatbot) {
        reloadContacts()
    }

    /**
     * After the reload, PICK_CONTACT and PICK_CONTACT_POINT pickers whose position is not 1
     * register for the cache-loaded callback, so onCacheLoaded re-resolves their selection.
     */
    private fun reloadContacts() {
        UiLog.debug("ContactsListViewModel", "onContactsChanged", "called")
        contactsListProcessingHelper.loadList(createState(this))
        if (contactListData.type == ContactPickerType.PICK_CONTACT
            || contactListData.type == ContactPickerType.PICK_CONTACT_POINT
        ) {
            if (contactListData.position == 1) {
                return
            }
            ContactManager.getInstance().addCacheLoadedListener(this)
        }
    }

    /**
     * Builds a new set. Each contact is looked up by id, then by lookupId(id, lookupKey) as a
     * fallback. A found contact is stored as Contact.of of the store entry. An unresolved pinned
     * contact is kept as it was, and any other unresolved contact is dropped with a warning.
     */
    private fun refreshSelectedContacts() {
        val contacts = CollectionUtils2.newConcurrentSet<Contact>()
        for (contact in selectedContacts) {
            var resolvedContact = ContactManager.getInstance()
                .getContactById(contact.id)
            if (resolvedContact == null) {
                val fallbackContactId = ContactManager.getInstance()
                    .lookupId(contact.id, contact.lookupKey)
                resolvedContact =
                    ContactManager.getInstance().getContactById(fallbackContactId)
            }
            when {
                resolvedContact != null -> contacts.add(Contact.of(resolvedContact))
                contact.pinned -> contacts.add(contact)
                else -> UiLog.warn(
                    "ContactsListViewModel",
                    "notifyNewContactSelected",
                    "Unresolved contact. contact=${contact}"
                )
            }
        }

        selectedContacts = contacts
        setLiveValue(selectedContactsState, selectedContacts)
    }

    private fun refreshSelectedContactLists() {
        // A picker with position 1 never re-resolves its selection.
        if (contactListData.position == 1) {
            return
        }

        when (contactListData.type) {
            ContactPickerType.PICK_CONTACT_POINT -> {
                UiLog.debug(
                    "ContactsListViewModel",
                    "refreshSelectedContactLists",
                    "notifyNewContactPointsSelected"
                )
                pruneContactPoints()
            }

            ContactPickerType.PICK_CONTACT -> {
                UiLog.debug(
                    "ContactsListViewModel",
                    "refreshSelectedContactLists",
                    "notifyNewContactSelected"
                )
                refreshSelectedContacts()
            }

            else -> {
                // do nothing
            }
        }
    }

    /**
     * Removes, through the iterator, every point whose contact cannot be found: phone numbers by
     * number, emails by their description. Any other point type gets null and is always removed.
     * The pruned set is then published.
     */
    internal fun pruneContactPoints() {
        val contactPointIterator = selectedContactPoints.iterator()

        while (contactPointIterator.hasNext()) {
            val contaInf = contactPointIterator.next()

            val cf =
                if (contaInf is PhoneNumber) unnamed.getContactByNumberPoint(
                    contaInf
                ) else if ((contaInf is Email)) unnamed.getContactByEmail(
                    (contaInf as Email?)!!.getDescription()
                ) else null

            if (cf == null) {
                contactPointIterator.remove()
            }
        }

        setLiveValue(selectedContactPointsState, selectedContactPoints)
    }

    /**
     * The fragment's restored selection (its saved "selected_contact_points"): it replaces the
     * current one, and the list is loaded again with it.
     */
    fun updateSelectedContactPoints(points: Array<out Parcelable>?) {
        // A null array simply leaves the selection empty. Either way the list reloads with the new
        // selection.
        selectedContactPoints.clear()
        points?.forEach { selectedContactPoints.add(it as ParameterItem) }
        setLiveValue(selectedContactPointsState, selectedContactPoints)
        contactsListProcessingHelper.loadList(createState(this))
    }

    /** Like [updateSelectedContactPoints], for the saved "selected_contacts". */
    fun updateSelectedContacts(contacts: Array<out Parcelable>?) {
        selectedContacts.clear()
        contacts?.forEach { selectedContacts.add(it as Contact) }
        setLiveValue(selectedContactsState, selectedContacts)
        contactsListProcessingHelper.loadList(createState(this))
    }

    /**
     * Whether the picker asks for a subject: a group chat picker of contact points with more than
     * one point selected (the fragment then shows the topic form).
     */
    fun contactListProcessingHelper(): Boolean {
        return contactListData.type == ContactPickerType.PICK_CONTACT_POINT &&
            contactListData.capability == Capability.GROUP_CHAT && selectedContactPoints.size > 1
    }

    /**
     * The toolbar's select action: picked contacts, or picked points with the subject, go to the
     * listener. A group chat without a subject is asked for first (the empty-subject dialog, whose
     * positive action comes back through [postContactPointSelections]).
     */
    fun doApplySelectionAction(subject: String?) {
        when (contactListData.type) {
            // The listener gets a HashSet copy, so later toggles do not change what it received.
            ContactPickerType.PICK_CONTACT -> listener?.onContactsUpdated(HashSet<Contact3>(selectedContacts))
            ContactPickerType.PICK_CONTACT_POINT -> {
                if (contactListProcessingHelper() && subject.isNullOrEmpty()) {
                    postLiveValue(navigationEvents, Event(ContactSelectionState.SelectedContacts(HashSet(selectedContactPoints))))
                } else {
                    listener?.onEntriesRemoved(HashSet(selectedContactPoints), subject)
                }
            }
            else -> {}
        }
    }

    /** The points confirmed in the empty-subject dialog go to the listener, with no subject. */
    fun postContactPointSelections(points: Set<ParameterItem>) {
        listener?.onEntriesRemoved(points, null)
    }

    /** Pull to refresh: the address book is synced again; the store's progress drives the spinner. */
    fun doClearAddressbook() {
        ContactManager.getInstance().reload()
    }

    /**
     * Matches with areContactPointsEqual rather than set membership, so two different objects for
     * the same point count as one.
     */
    fun containsContactPoint(point: ParameterItem): Boolean {
        for (existingContactPoint: ParameterItem in selectedContactPoints) {
            if (unnamed.areContactPointsEqual(existingContactPoint, point)) {
                return true
            }
        }

        return false
    }

    fun toggleContactPoint(
        contactPoint: ParameterItem,
        position: Int,
        notify: Boolean
    ) {
        // Points in contactListData.thirdGroup cannot be toggled.
        if (contactListData.thirdGroup.contains(contactPoint)) {
            return
        }

        val contains = containsContactPoint(contactPoint)

        if (!contains) {
            // The cap applies only when contactListData.selected is false. It counts the point
            // being added. For example, with position 3 and two points selected, 3 <= 3 posts Idle
            // and nothing is added.
            if (!contactListData.selected && (contactListData.position != -1 && contactListData.position <= selectedContactPoints.size + 1)) {
                postLiveValue(navigationEvents, Event(ContactSelectionState.Idle))
                return
            }
            selectedContactPoints.add(contactPoint)
            contactsListProcessingHelper.updateContactPoint(contactPoint, true)
        } else {
            // Iterates over a copy so that removing from the set during the loop is allowed, and
            // removes every entry equal to the point.
            for (contactPoint_ in ArrayList(selectedContactPoints)) {
                if (unnamed.areContactPointsEqual(
                        contactPoint_,
                        contactPoint
                    )
                ) {
                    selectedContactPoints.remove(contactPoint_)
                }
            }
            contactsListProcessingHelper.updateContactPoint(contactPoint, false)
        }
        // Pruning runs after both adding and removing, so points whose contacts vanished also
        // leave the selection here.
        pruneContactPoints()

        if (notify) {
            listener?.onEntryUpdated(position, contactPoint)
        }
    }

    /**
     * The selection is re-resolved only when URIs arrived and points are already selected.
     */
    override fun onUrisAvailable(uris: Set<URI?>?) {
        if (uris!!.isNotEmpty() && selectedContactPoints.isNotEmpty()) {
            refreshSelectedContactLists()
        }
    }

    override fun onCleared() {
        isActive = false
        listener = null
        val processingHelper = contactsListProcessingHelper
        ContactManager.getInstance().unregisterObserver(processingHelper)
        val peerBuffer = processingHelper.peerBuffer
        // The buffer is locked first and PeerBuffer.LOCK inside it. The closed flag makes a second
        // pass skip the listener, pending queue and timer cleanup.
        synchronized(peerBuffer) {
            if (!peerBuffer.closed) {
                synchronized(PeerBuffer.LOCK) {
                    peerBuffer.listener =
                        null
                    peerBuffer.pending.clear()
                }
                peerBuffer.closed =
                    true
                val timer = peerBuffer.timer
                if (timer != null) {
                    timer.cancel()
                    peerBuffer.timer =
                        null
                }
            }
        }
        CapabilitiesManager.getInstance().addChatListener(processingHelper)
        CapabilitiesManager.getInstance().removeSelectionListener(processingHelper)
        ContactManager.getInstance().unregisterObserver(this)
        val controlManager = ControlManager.getInstance()
        // The model is removed from the master-switch callbacks only when it is present.
        if ((controlManager as ControlManagerImpl).masterSwitchCallbacks.contains(this)) {
            controlManager.masterSwitchCallbacks.remove(this)
        }
        ConfigurationCache.INSTANCE.listeners.remove(this)
        ContactManager.getInstance().removeChangeListener(this)
        CallSettings.refresh()
        // The blacklist entries are removed only when the filter is BLOCKED at clear time.
        if (listFilter == ContactEntry.BLOCKED) {
            val blackList2 =
                BlackListManager.getInstance()
                    as BlackListManagerImpl
            blackList2.blockedPeersByKey.remove(this)
            blackList2.observers.remove(this)
        }
        // The capability and contact helpers are released last, and their back references to this
        // model are cleared.
        capabilitiesHelper.release()
        capabilitiesHelper.view = null
        contactsObserver.unregisterListeners()
        contactsObserver.listener = null
    }

    /**
     * A non-ALL filter always disables polling. Otherwise the /wcl/capability/disablepolling key
     * decides; a missing key or a null configuration counts as false, and the configured
     * DiscoveryMode is returned, falling back to DISABLED.
     */
    fun getPollingMode(): DiscoveryMode {
        if (listFilter != ContactEntry.ALL) {
            return DiscoveryMode.DISABLED
        }
        val configuration: Configuration? = ConfigurationCache.INSTANCE.configuration
        var disablePolling = false

        if (configuration != null) {
            disablePolling = try {
                configuration.getBoolean("/wcl/capability/disablepolling")
            } catch (e: Configuration.ConfigNotFound) {
                false
            }
        }

        return if (disablePolling) {
            DiscoveryMode.DISABLED
        } else {
            AppUtils.enumValueOrDefault(
                DiscoveryMode::class.java, "DISABLED",
                DiscoveryMode.DISABLED
            )
        }
    }

    /**
     * Builds the model for the contactListData captured with the factory.
     */
    class SavedStateFactory(owner: SavedStateRegistryOwner, val contactListData: ListItemModel) :
        BaseSavedStateViewModelFactory<ViewModel>(owner) {

        override fun buildViewModel(handle: SavedStateHandle): ViewModel {
            return ContactsListViewModel(contactListData)
        }
    }

    companion object {
        /**
         * Each default is read from the model at call time. force is true only where onResume asks
         * for it. The last argument is true only when pollingPeerId > 0, so both -1 and 0 give
         * false.
         */
        internal fun createState(
            contactsListD: ContactsListViewModel,
            type: ContactEntry = contactsListD.listFilter,
            filter: SearchCriteria = contactsListD.contactFilter,
            force: Boolean = false,
            contactPoints: Set<ParameterItem> = contactsListD.selectedContactPoints,
            contacts: Set<Contact> = contactsListD.selectedContacts,
            peerId: Long = contactsListD.activePeerId
        ): ContactsLoadingParams {
            return ContactsLoadingParams(
                type, filter, force, contactPoints,
                contacts, peerId, contactsListD.pollingPeerId > 0
            )
        }
    }
}
