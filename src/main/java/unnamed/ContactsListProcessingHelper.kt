/*
 * Assembles the contact list from two separately loaded parts, contacts and chatbot search
 * results, and posts it again when contacts, capabilities or presence change. loadList records
 * loadingParams, may post an interim list, registers for the contacts cache and can start a
 * chatbot search. onCacheLoaded and onSearchItemsResult then fill contactsState and chatbotsState,
 * and postNewValues merges both into baseState and posts the result through liveState.
 * updateContact and updateContactPoint edit baseState, take the chatbots back out and merge again.
 * Changed URIs are collected in peerBuffer, and CapabilitiesBuffer decides when a batch may be
 * applied and patches contactsState in a background task.
 */
package unnamed

import android.util.Pair
import androidx.lifecycle.MutableLiveData
import com.dortatra.wcl.PresenceData
import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager
import sg.caltevia.tpg4gvoice.contacts.ContactManager

/**
 * Builds the list of items shown in the contact list.
 *
 * Contacts and chatbots are loaded separately. The list is posted as soon as the contacts are
 * loaded and posted again once the chatbot search results arrive.
 */
class ContactsListProcessingHelper(contactListData: ListItemModel) :
    ChatEventListener,
    ChatbotListListener2,
    CallTypeChangeListener,
    PresenceUpdateCallback,
    RecipientSelectionListener {

    /**
     * Receives every merged list from postNewValues and, for user-started loads, the interim list
     * from loadList. Values are posted, so quick successive posts may reach observers only as the
     * latest one.
     */
    val liveState = MutableLiveData<ContactItemsRequest>()
    val updateSource = EventLiveData<Event<BaseContactItem>>()

    /**
     * Describes the list being built: its type is part of the onCacheLoaded task id, its flagN
     * makes loadList invalidate the capabilities of the queried URI, and it goes into every
     * ContactListItemsController created here.
     */
    val contactListData: ListItemModel

    /**
     * Contacts part of the list. updateContact and updateContactPoint also replace it with the
     * merged list minus the chatbots.
     */
    @JvmField
    var contactsState: ContactItemsRequest? = null

    /**
     * Latest chatbot result, tagged with the loadingParams that were current when it arrived.
     * loadList clears it when the criteria change, and postNewValues merges it only when the
     * criteria it is given have caseSensitive set.
     */
    @JvmField
    var chatbotsState: ContactItemsRequest? = null

    /**
     * Last merged list from postNewValues, contacts plus any chatbots. updateContact and
     * updateContactPoint start from it and do nothing while it is null.
     */
    @JvmField
    var baseState: ContactItemsRequest? = null

    /**
     * True from the moment loadList starts a chatbot search until onSearchItemsResult stores its
     * results. A second search is started in between only for a different query.
     */
    @JvmField
    var searchInProgress = false

    /**
     * Set by each loadList call. onCacheLoaded returns early while it is null, and searchChatbots
     * and onSearchItemsResult throw if it is null. isSameLoadingParams compares against it to spot
     * outdated work.
     */
    @JvmField
    var loadingParams: ContactsLoadingParams? = null
    /**
     * Created on first use in searchChatbots, which adds this helper as a listener before every
     * search.
     */
    private val searchService by lazy { ChatbotsStoreController() }
    /**
     * Normalized query of the last search started. loadList checks it together with
     * searchInProgress so that the same search is not started twice, and onSearchItemsResult uses
     * it to decide whether an outdated answer ends the running search.
     */
    private var searchedCriteria: String? = null
    /**
     * Collects URIs whose capabilities, URI data or presence changed, so that they are handled in
     * batches rather than one at a time.
     */
    val peerBuffer = PeerBuffer<URI>()
    /**
     * Shared by every controller and builder created here and by CapabilitiesBuffer, which stores
     * per-number capabilities and STALE states in it.
     */
    val capabilityCache = ContactCapabilityCache()

    init {
        this.contactListData = contactListData
    }

    /**
     * Handled like onCapabilitiesUpdate and onUriUpdated, only for a whole set of URIs at once.
     */
    override fun onCapabilitiesListUpdate(uris: Set<URI>) {
        peerBuffer.pending.addAll(uris)
        peerBuffer.flush()
    }

    /**
     * First answers and later updates from the chatbot search both go through onSearchItemsResult
     * and its outdated-query check.
     */
    override fun onListLoaded(query: String?, items: List<Identifiable>?) {
        onSearchItemsResult(query, items)
    }

    override fun onUriUpdated(uri: URI) {
        peerBuffer.pending.add(uri)
        peerBuffer.flush()
    }

    override fun onListUpdated(query: String?, items: List<Identifiable>?) {
        onSearchItemsResult(query, items)
    }

    /**
     * Runs once the contacts cache has loaded, after loadList registered this helper. The list
     * itself is built in a background task, and without loadingParams there is nothing to build.
     */
    override fun onCacheLoaded() {
        val requestData = loadingParams ?: return
        // requestData is the same object as loadingParams, so this time stamp is visible through
        // loadingParams too.
        requestData.lastLoadedAt = System.currentTimeMillis()

        // The id joins the list type and the request's hashCode. For example, type T and hash 42
        // give an id ending in "T.42", so repeated cache loads for the same request share one id
        // and one strand.
        val taskId = "ContactsListProcessingHelper.onCacheLoaded." +
                this@ContactsListProcessingHelper.contactListData.type + "." +
                requestData.hashCode()

        val builder = WmcTask.Builder(taskId)
        val strand = ObfuscatedCacheKey.getOrCreate(taskId)
        strand.enabled = true
        builder.setStrand(strand)
        builder.duplicatedPolicy = 1
        // The runnable gets the request captured above, so a later loadList that replaces
        // loadingParams does not change what this task loads.
        builder.setRunnable(ActionRunnable18(requestData, this))

        ThreadManager.execute(builder.build())
    }

    /**
     * updated is ignored: every reported URI is queued, whether or not its capabilities changed.
     */
    override fun onCapabilitiesUpdate(uri: URI, updated: Boolean) {
        peerBuffer.pending.add(uri)
        peerBuffer.flush()
    }

    /**
     * Presence changes are queued for the capability handling and also handed, with both
     * PresenceData values per URI, to PresenceSyncAction in its own task.
     */
    override fun onPresenceUpdated(presenceData: Map<URI, Pair<PresenceData?, PresenceData?>>) {
        val keys = presenceData.keys
        // Uses add on the buffer rather than adding to pending and calling flush as the other
        // callbacks do.
        peerBuffer.add(keys)

        launchTask(
            "ContactsListProcessingHelper.checkForAvatarChanges",
            task = PresenceSyncAction(presenceData, this)
        )
    }

    /**
     * Needs loadingParams, which loadList sets before it calls this. The log line shows the query
     * from loadingParams, while the search itself uses searchCriteria.
     */
    private fun searchChatbots(searchCriteria: String) {
        val requestData = loadingParams!!
        UiLog.debug(
            "ContactsListProcessingHelper",
            "searchChatbots",
            "Starting new search with query = " + requestData.searchCriteria.normalizedCriteria
        )
        searchService.addListener(this)
        // Stored before searchItems is called, so even an answer delivered during that call can be
        // matched against this query.
        searchedCriteria = searchCriteria
        searchService.searchItems(searchCriteria, null, 0, Int.MAX_VALUE)
    }

    /**
     * Handles both the first result and later updates. items must not be null. The state is tagged
     * with the current loadingParams. A late answer for an older query is dropped.
     */
    fun onSearchItemsResult(query: String?, items: List<Identifiable>?) {
        // items!! here makes a null list throw before anything else runs.
        UiLog.debug(
            "ContactsListProcessingHelper",
            "onSearchItemsResult",
            StringConcatUtils.concatParts(
                "Bots search for query = ",
                query,
                " resulted in ",
                items!!.size,
                " bots"
            )
        )
        val collector = ChatbotCollector()
        // loadingParams is read at result time, so the check below compares the answer with the
        // latest load and not with the one that started the search.
        val ctx = loadingParams!!
        // Example: a search for "ab" is running, the user types "abc", and a new search starts.
        // The "ab" answer fails this check and is dropped, and searchInProgress stays true because
        // searchedCriteria is now "abc". A null query skips the check.
        if (query != null && query != ctx.searchCriteria.normalizedCriteria) {
            if (query == searchedCriteria) searchInProgress = false
            return
        }

        // Only StickerMessageItem results are kept, and each one is mapped using the shared
        // collector and the current normalized query.
        val chatbotItems = items.asSequence()
            .filterIsInstance<StickerMessageItem>()
            .map(StoreItemMapper(collector, ctx.searchCriteria.normalizedCriteria))
            .toList()

        // Only the first chatbot has available set here; the others keep whatever value the mapper
        // gave them.
        if (chatbotItems.isNotEmpty()) {
            val chatbot = chatbotItems[0]
            chatbot.available = true
        }

        // The ctx tag lets loadList later tell whether these results belong to the current
        // criteria.
        val newState = ContactItemsRequest(chatbotItems, ctx)
        chatbotsState = newState
        searchInProgress = false
        postNewValues(newState.loadingParams)
    }

    fun postNewValues(params: ContactsLoadingParams) {
        val combinedItems: MutableList<BaseContactListItem> = ArrayList()
        // Stays 0 when there is no contacts part, so the chatbots then start the list.
        var chatbotInsertIndex = 0

        contactsState?.let { conState ->
            UiLog.debug(
                "ContactsListProcessingHelper",
                "postNewValues.runIfNotNull",
                "Adding " + conState.items.size + " contacts"
            )
            // The first item that is not a pinned BaseContactItem2 ends the pinned block. This
            // includes items of other types.
            chatbotInsertIndex = conState.items.indexOfFirst { item ->
                !(item is BaseContactItem2 && item.pinned)
            }
            // All items are pinned, so the chatbots go after the last one. For example, [pinned,
            // pinned, other] gives 2, and [pinned, pinned] gives -1, which is replaced by 2.
            if (chatbotInsertIndex == -1) {
                chatbotInsertIndex = conState.items.size
            }
            combinedItems.addAll(conState.items)
        }

        // Chatbots are merged only when the criteria in params have caseSensitive set, the same
        // flag that lets loadList start a search.
        chatbotsState?.takeIf { params.searchCriteria.caseSensitive }?.let { chbState ->
            UiLog.debug(
                "ContactsListProcessingHelper",
                "postNewValues.runIfNotNull",
                "Adding " + chbState.items.size + " chatbots"
            )
            combinedItems.addAll(chatbotInsertIndex, chbState.items)
        }

        val controller = ContactListItemsController(params, capabilityCache, contactListData)
        // The second argument is true only while a chatbot search is still running and there is
        // nothing to show yet.
        ContactListBuilder(controller, capabilityCache).buildList(
            combinedItems,
            searchInProgress && combinedItems.isEmpty()
        )

        val result = ContactItemsRequest(combinedItems, params)
        // Kept so that updateContact and updateContactPoint can edit the list that was last
        // posted.
        baseState = result
        liveState.postValue(result)
    }

    /**
     * Both the filter and the criteria must match. While loadingParams is null, both comparisons
     * are made against null.
     */
    fun isSameLoadingParams(params: ContactsLoadingParams): Boolean {
        return params.listFilter == loadingParams?.listFilter &&
                params.searchCriteria == loadingParams?.searchCriteria
    }

    /**
     * Entry point of every load. loadingParams is set before the interim list and the search,
     * because searchChatbots and the later result handlers read it.
     */
    fun loadList(params: ContactsLoadingParams) {
        // With flagN the query may itself form a URI, and the cached capabilities of that URI are
        // invalidated. A query that makeUri does not turn into a URI is skipped.
        if (contactListData.flagN) {
            UriUtils3.makeUri(params.searchCriteria.normalizedCriteria)?.let {
                CapabilitiesManager.getInstance().invalidate(it)
            }
        }

        UiLog.debug("ContactsListProcessingHelper", "loadList", "ContactManager=" + ContactManager.getInstance())
        loadingParams = params

        // For a user-started load, an interim list is posted at once. It keeps a leading
        // MyContactItem and/or an EmptyNameItem right behind it from the current contacts.
        if (params.startedByUser) {
            val controller = ContactListItemsController(params, capabilityCache, contactListData)
            val builder = ContactListBuilder(controller, capabilityCache)
            // Items of the current contacts part, which may still belong to the previous params.
            val existingItems = contactsState?.items

            // Keeps the leading items of the current list while the new one is loading
            val selfItems = ArrayList<BaseContactListItem>().apply {
                // Examples: [MyContactItem, EmptyNameItem, A] keeps the first two, [EmptyNameItem,
                // A] keeps the EmptyNameItem, and [A, EmptyNameItem] keeps nothing.
                if (!existingItems.isNullOrEmpty()) {
                    if (existingItems[0] is MyContactItem) add(existingItems[0])
                    val idx = if (existingItems[0] is MyContactItem) 1 else 0
                    if (idx < existingItems.size && existingItems[idx] is EmptyNameItem) add(existingItems[idx])
                }
            }

            // true is passed as the in-progress argument, matching what postNewValues passes while
            // a search runs with an empty list.
            builder.buildList(selfItems, true)
            // This interim list goes neither into contactsState nor into baseState, so
            // updateContact still edits the previous baseState until postNewValues runs.
            liveState.postValue(ContactItemsRequest(selfItems, controller.loadingParams))
        }

        // Registers for onCacheLoaded, which builds the contacts part for the loadingParams set
        // above. Registration happens on every call.
        ContactManager.getInstance().addCacheLoadedListener(this)

        val criteria = params.searchCriteria
        // Chatbots are handled only when the criteria have caseSensitive set. Otherwise
        // chatbotsState is left as it is, and postNewValues does not merge it for these params.
        if (criteria.caseSensitive) {
            chatbotsState?.let {
                // Results for other criteria are cleared so that they are not merged into the new
                // list. Results for equal criteria stay and are shown until a fresh answer
                // replaces them.
                if (criteria != it.loadingParams.searchCriteria) {
                    chatbotsState = null
                }
            }
            // An empty query never searches. A search already running for the same query is not
            // restarted.
            if (params.searchCriteria.normalizedCriteria != "" &&
                (!searchInProgress || searchedCriteria != params.searchCriteria.normalizedCriteria)
            ) {
                // Set before the call, so a result delivered from within searchChatbots clears it
                // again instead of having it set back to true afterwards.
                searchInProgress = true
                searchChatbots(params.searchCriteria.normalizedCriteria)
            }
        }
    }

    /**
     * Sets locked on every BaseContactItem2 whose timestamp equals contact.id, then posts again.
     * Matching items are cloned first, so the objects in the posted list are not changed. Does
     * nothing before the first postNewValues.
     */
    fun updateContact(contact: Contact, isLocked: Boolean) {
        val currentList = baseState?.items ?: return
        val newList = ArrayList(currentList)

        for (i in newList.indices) {
            val item = newList[i]
            if (item is BaseContactItem2 && item.timestamp == contact.id) {
                val cloned = item.clone() as BaseContactItem2
                newList[i] = cloned
                cloned.locked = isLocked
            }
        }

        // baseState also holds the chatbots. They are removed so that contactsState holds contacts
        // only and postNewValues can insert them again without duplicates.
        newList.removeAll(chatbotsState?.items.orEmpty())
        // The list keeps the tag of baseState, not the current loadingParams.
        val req = ContactItemsRequest(newList, baseState!!.loadingParams)
        contactsState = req
        postNewValues(baseState!!.loadingParams)
    }

    /**
     * Works like updateContact, but for ContactPointItems whose contact point matches according to
     * areContactPointsEqual.
     */
    fun updateContactPoint(contactPoint: ParameterItem, isLocked: Boolean) {
        val currentList = baseState?.items ?: return
        val newList = ArrayList(currentList)

        for (i in newList.indices) {
            val item = newList[i]
            if (item is ContactPointItem &&
                unnamed.areContactPointsEqual(item.contactPoint, contactPoint)
            ) {
                val cloned = item.clone() as ContactPointItem
                newList[i] = cloned
                cloned.locked = isLocked
            }
        }

        newList.removeAll(chatbotsState?.items.orEmpty())
        val req = ContactItemsRequest(newList, baseState!!.loadingParams)
        contactsState = req
        postNewValues(baseState!!.loadingParams)
    }

    /**
     * Flush policy and batch handler for the URIs in peerBuffer. shouldFlush waits for a usable
     * contacts state, and onBufferFlushed marks the cached capabilities as stale, patches the
     * current contacts in a background task and posts again.
     */
    inner class CapabilitiesBuffer : PeerBuffer.Listener<URI> {
        /**
         * -1 means no flush has happened yet, so at first the delay condition holds at once.
         */
        private var lastUpdated: Long = -1
        /**
         * Example: after a flush at time t, with capability requests still open, shouldFlush is
         * false at t+1000 and true at t+1500.
         */
        private val delayMillis = 1500

        /**
         * Serves as both the task id and the key that shouldFlush looks up, so while such a task
         * is found in the executor, no new flush starts.
         */
        val tag = "ContactsListProcessingHelper.contactsCapabilitiesBuffer"

        /**
         * A flush needs a contacts part for the current params and a ready ContactsUriCache, with
         * no task of this buffer found in the background executor.
         */
        override fun shouldFlush(): Boolean {
            val state = contactsState
            if (state != null &&
                ContactsUriCache.isReady() &&
                isSameLoadingParams(state.loadingParams)
            ) {
                val taskRunning = ThreadManager.getBackgroundExecutor()
                    .findAnyTask { task: WmcTask -> task.id == tag } != null

                // Then either no capability requests are outstanding or at least delayMillis have
                // passed since the last flush.
                if (!taskRunning &&
                    (CapabilitiesManager.getInstance().requestCount <= 0L ||
                            System.currentTimeMillis() - lastUpdated >= delayMillis)
                ) {
                    return true
                }
            }
            return false
        }

        override fun onBufferFlushed(items: Set<URI>) {
            // Stamped before the task runs, so the delay counts from the launch of the task, not
            // from its end.
            lastUpdated = System.currentTimeMillis()
            launchTask(tag) {
                // Marks the cached capabilities of the contact numbers behind each changed peer as stale
                for (peer in items) {
                    val username = peer.username
                    val numbers = LinkedHashSet<PhoneNumber>()
                    // One username can map to several cached contacts. All their numbers are
                    // gathered, and the set drops duplicates.
                    for (contact in unnamed.getCachedContactsForNumber2(username)) {
                        numbers.addAll(contact.numbers)
                    }
                    for (number in numbers) {
                        val numberUri = unnamed.toUri(number)
                        // Only numbers whose URI equals the peer are touched.
                        if (numberUri == null || numberUri.hashCode() != peer.hashCode() || numberUri != peer) {
                            continue
                        }
                        // Records the peer for the number and marks the number, keyed by
                        // number.value, as STALE.
                        capabilityCache.cacheCapability(number, peer)
                        capabilityCache.states[number.value] = CacheState.STALE
                    }
                }

                // Read again inside the task, because loadList or the update methods may have
                // replaced contactsState in the meantime.
                val state = contactsState
                val currentItems = state?.items
                if (currentItems != null) {
                    val params = state?.loadingParams
                    if (params != null) {
                        // The params changed after this list was built, so the peers go back into
                        // the buffer for a later flush instead of being applied to an outdated
                        // list.
                        if (!isSameLoadingParams(params)) {
                            peerBuffer.add(items)
                        } else {
                            val loader = ContactRepresentationController(
                                ContactListItemsController(params, capabilityCache, contactListData),
                                capabilityCache
                            )
                            val result: LoadedItems
                            // In RCS lists items can be added or removed. The other branch only
                            // refreshes items that already exist.
                            if (loader.representationController.loadingParams.listFilter == ContactEntry.RCS) {
                                UiLog.debug(
                                    "ContactListCapabilityChangeLoader",
                                    "applyCapabilityChangesRcs",
                                    "Applying capability changes of " + items.size + " numbers to the current items list"
                                )
                                val newItems = ArrayList(currentItems)
                                var listModified = false
                                var peerItemUpdated = false
                                for (number in items) {
                                    // Once replaceSelfItem reports a replacement, it is not tried
                                    // again for later peers.
                                    if (!peerItemUpdated) {
                                        peerItemUpdated = loader.replaceSelfItem(number, newItems)
                                    }
                                    val contacts = unnamed.getCachedContactsForNumber2(number.username)
                                    // A peer with no cached contact, or any peer while a pinned
                                    // point item still awaits capabilities, is handled by
                                    // replaceMatchingItem.
                                    if (contacts.isEmpty() ||
                                        newItems.any { it is ContactPointItem && it.isPinned && it.awaitingCapabilities }
                                    ) {
                                        loader.replaceMatchingItem(newItems, number)
                                    } else if (loader.representationController.isCapabilityFiltered() &&
                                        loader.representationController.isShowListByContactPoint
                                    ) {
                                        val numberList = CollectionUtils2.singletonArrayList(number)
                                        val capability = loader.representationController.contactListData.capability
                                        // The number is passed through a filter as a one-element
                                        // list, and allCapable holds only if it comes back.
                                        val allCapable: Boolean
                                        if (capability == null) {
                                            allCapable = PeerCapabilityFilter.filterCapable(numberList).size == numberList.size
                                        } else {
                                            // The required capability decides which filter the number has to pass
                                            val capablePeers: List<URI>? = when (capability.ordinal) {
                                                6 -> PeerCapabilityFilter.filterCapableStrict(numberList)
                                                7 -> null
                                                26 -> {
                                                    loader.representationController.contactListData.flagQ
                                                    null
                                                }
                                                else -> PeerCapabilityFilter.filterCapable(numberList)
                                            }
                                            // A null result from the selected case counts as not
                                            // capable.
                                            allCapable = capablePeers != null && capablePeers.size == numberList.size
                                        }
                                        // A capable number adds one item per contact that matches
                                        // the search and is not already listed. An incapable
                                        // number removes the existing matching item.
                                        for (contact in contacts) {
                                            if (allCapable) {
                                                val criteria = loader.representationController.loadingParams.searchCriteria
                                                if (criteria.hasNormalizedCriteria() &&
                                                    ContactSearch.searchContactByQuery(contact, criteria.searchWords, true) == null
                                                ) {
                                                    continue
                                                }
                                                val factory = loader.threadHelper
                                                val point = number.toContactPoint()
                                                loader.representationController.isBlacklistConfigurationAvailable
                                                val item = factory.createContactPointItem(contact, point, isSelected = false)
                                                // isSameItem decides what counts as a duplicate, so
                                                // a listed number is not added a second time.
                                                if (newItems.any { loader.isSameItem(it, item) }) {
                                                    continue
                                                }
                                                UiLog.debug(
                                                    "ContactListCapabilityChangeLoader",
                                                    "applyCapabilityChangesRcs",
                                                    "Adding new item to RCS list = " + item.contactPoint
                                                )
                                                newItems.add(item)
                                                loader.changed = true
                                            } else {
                                                val item = loader.threadHelper.createContactPointItem(
                                                    contact,
                                                    number.toContactPoint(),
                                                    isSelected = false
                                                )
                                                if (!newItems.any { loader.isSameItem(it, item) }) {
                                                    continue
                                                }
                                                UiLog.debug(
                                                    "ContactListCapabilityChangeLoader",
                                                    "applyCapabilityChangesRcs",
                                                    "Removing item of RCS list = " + item.contactPoint
                                                )
                                                // remove takes out the first element equal to the
                                                // newly created item.
                                                newItems.remove(item)
                                                loader.changed = true
                                            }
                                            listModified = true
                                        }
                                    } else {
                                        for (contact in contacts) {
                                            // Contacts that contactFilter accepts are added or
                                            // rebuilt, and rejected contacts lose all their items.
                                            if (loader.contactFilter.accepts(contact)) {
                                                val searchMatch: ContactMatchResult?
                                                val criteria = loader.representationController.loadingParams.searchCriteria
                                                if (criteria.hasNormalizedCriteria()) {
                                                    searchMatch = ContactSearch.searchContactByQuery(contact, criteria.searchWords, true)
                                                    if (searchMatch == null) {
                                                        continue
                                                    }
                                                } else {
                                                    searchMatch = null
                                                }
                                                // A contact can own several items, so all of their
                                                // indices are collected first.
                                                val indices = ArrayList<Int>()
                                                for ((index, item) in newItems.withIndex()) {
                                                    if (loader.isItemForContact(item, contact)) {
                                                        indices.add(index)
                                                    }
                                                }
                                                if (indices.isEmpty()) {
                                                    val item = loader.createContactItem(searchMatch, contact, false)
                                                    UiLog.debug(
                                                        "ContactListCapabilityChangeLoader",
                                                        "applyCapabilityChangesRcs",
                                                        "Adding new item to RCS list, contactId = " + item
                                                    )
                                                    newItems.add(item)
                                                    loader.changed = true
                                                    listModified = true
                                                } else {
                                                    // Rebuilt items keep their selection and
                                                    // header flag (selected). changed is set only when the new
                                                    // item differs.
                                                    for (index in indices) {
                                                        val oldItem = newItems[index]
                                                        // The locked state is taken over from the old item.
                                                        newItems[index] = loader.createContactItem(
                                                            searchMatch,
                                                            contact,
                                                            oldItem is BaseContactItem2 && oldItem.locked
                                                        )
                                                        val newItem = newItems[index] as BaseContactItem2
                                                        newItem.selected = (oldItem as BaseContactItem2).selected
                                                        if (oldItem != newItems[index]) {
                                                            loader.changed = true
                                                        }
                                                    }
                                                }
                                            } else {
                                                val indices = ArrayList<Int>()
                                                for ((index, item) in newItems.withIndex()) {
                                                    if (loader.isItemForContact(item, contact)) {
                                                        indices.add(index)
                                                    }
                                                }
                                                // Removed from the back so the remaining indices stay valid
                                                for (index in indices.asReversed()) {
                                                    UiLog.debug(
                                                        "ContactListCapabilityChangeLoader",
                                                        "applyCapabilityChangesRcs.forEach",
                                                        "Removing item of RCS list, contactId = " + contact.id
                                                    )
                                                    newItems.removeAt(index)
                                                    loader.changed = true
                                                    listModified = true
                                                }
                                            }
                                        }
                                    }
                                }
                                // Sorting and headers run only after items were added or removed.
                                // Rebuilt items stay where they are.
                                if (listModified) {
                                    loader.sortItems(newItems)
                                    loader.updateHeaders(newItems, true)
                                }
                                result = LoadedItems(newItems, loader.representationController.loadingParams, loader.changed)
                            } else {
                                UiLog.debug(
                                    "ContactListCapabilityChangeLoader",
                                    "applyCapabilityChangesGeneral",
                                    "Applying capability changes of " + items.size + " numbers to the current items list"
                                )
                                val newItems = ArrayList(currentItems)
                                var peerItemUpdated = false
                                for (number in items) {
                                    if (!peerItemUpdated) {
                                        peerItemUpdated = loader.replaceSelfItem(number, newItems)
                                    }
                                    val contacts = unnamed.getCachedContactsForNumber2(number.username)
                                    if (contacts.isEmpty()) {
                                        loader.replaceMatchingItem(newItems, number)
                                    } else {
                                        // Each item of each contact is cloned and refreshed:
                                        // archived takes the RCS eligibility, and a
                                        // ContactListItem gets the truncated mood text as its
                                        // alias, or null when there is none.
                                        for (contact in contacts) {
                                            for ((index, item) in newItems.withIndex()) {
                                                if (loader.isItemForContact(item, contact)) {
                                                    val updated = item.clone() as BaseContactItem2
                                                    if (item is ContactPointItem) {
                                                        val capable: Boolean
                                                        // Contact-based lists use the contact's capability.
                                                        // Otherwise the point's own capability is used,
                                                        // after isBlacklistConfigurationAvailable is read.
                                                        if (!loader.representationController.isShowListByContactPoint) {
                                                            capable = loader.representationController.isRcsEligible(contact)
                                                        } else {
                                                            val controller = loader.representationController
                                                            val point = item.contactPoint
                                                            controller.isBlacklistConfigurationAvailable
                                                            capable = controller.isRcsEligibleContactPoint(point, false)
                                                        }
                                                        // archived holds the capability computed here, and
                                                        // the controller also records it for the contact
                                                        // point.
                                                        updated.archived = capable
                                                        val pointItem = updated as ContactPointItem
                                                        loader.representationController.updateCapability(capable, item.contactPoint)
                                                        pointItem.awaitingCapabilities = false
                                                    } else {
                                                        updated.archived = loader.representationController.isRcsEligible(contact)
                                                    }
                                                    if (updated is ContactListItem) {
                                                        val subtitle = loader.representationController.getMoodText(contact)
                                                        updated.alias =
                                                            if (subtitle == null) null else ContactItemFactory.truncateText(subtitle).wrapSequence()
                                                    }
                                                    newItems[index] = updated
                                                    // Once changed is true, it stays true for the rest
                                                    // of the batch.
                                                    if (!loader.changed) {
                                                        loader.changed = item != updated
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                result = LoadedItems(newItems, loader.representationController.loadingParams, loader.changed)
                            }
                            // The patched list is published only when hasMore holds and the params
                            // are still current. Otherwise it is discarded, and contactsState
                            // keeps its previous list.
                            if (result.hasMore && isSameLoadingParams(params)) {
                                contactsState = result
                                postNewValues(params)
                            }
                        }
                    }
                }
            }
        }
    }

}
