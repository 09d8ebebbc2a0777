package unnamed

import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.GroupChatMessage
import com.dortatra.wcl.HistoryChatListEntry
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.Location
import com.dortatra.wcl.URI
import com.dortatra.wcl.Capabilities
import com.dortatra.wcl.api.CallAPI
import com.dortatra.wcl.api.CapabilityAPI
import com.dortatra.wcl.api.GroupChatAPI
import com.dortatra.wcl.api.HistoryAPI
import com.dortatra.wcl.api.PeerAPI
import android.view.View
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.calmetra.storelib.StoreManager
import sg.caltevia.tpg4gvoice.contacts.list.ui.ContactsListFragment

// kind tells which request the callback answers; target is its owner
class TaggedCallbackHandler private constructor(
    val kind: Int,
    val target: Any?
) : CallAPI.CallActionCallback, GroupChatAPI.GroupChatLeaveCallback, BaseCatalogCallback, HistoryAPI.ChatListLoadedCallback, ViewClickListener,
    PathConsumer, HistoryAPI.MostUsedContactsCallback, GoogleMap.OnMapClickListener, PeerAPI.PeerListOperationCallback,
    HistoryAPI.ChatLoadedCallback, GroupChatAPI.GroupChatParticipantsActionCallback, BackgroundPicker,
    SizeChangeListener, CapabilityAPI.CapabilitiesListCallback {

    /** The result of sending DTMF tones on an IP call. */
    constructor(handler: IPCallHandler) : this(0, handler)

    /** The base catalog fetched by the periodic check for new store packages. */
    constructor(task: CheckNewPackagesTask) : this(1, task)

    /** The chat list a search looks in. */
    constructor(searchController: SearchController) : this(2, searchController)

    /** The contacts list's add-contact FAB. */
    constructor(fragment: ContactsListFragment) : this(3, fragment)

    /** The text sink of the profile mood field's MentionTextWatcher. */
    constructor(fragment: MyProfileBaseFragment) : this(4, fragment)

    /** The dialer's most used contacts. */
    constructor(fragment: CallsDialerFragment) : this(5, fragment)

    /** A tap on the location screen's map. */
    constructor(fragment: LocationFragment) : this(6, fragment)

    /** Leaving a group chat (ChatControllerUtils.leaveGroupChat): the chat list's cleanup, if any. */
    constructor(callback: HistoryCleanupCallback?) : this(7, callback)

    /** The result of unblocking a peer (BlackListManagerImpl.unblockPeer2). */
    constructor(listener: PeerOperationListener?) : this(8, listener)

    /** The media preview's history load (MediaExchangePreviewFragment, loadChat with its filter). */
    constructor(fragment: MediaExchangePreviewFragment) : this(9, fragment)

    /** The entry whose message info the media exchange screen shows (doShowMessageInfoAction). */
    constructor(fragment: ChatMediaExchangeFragment) : this(10, fragment)

    /** The admins removed from a group chat (GroupChatDetailsFragment, GROUP_REMOVE_ADMIN_ROLE). */
    constructor(removedAdmins: Set<*>) : this(11, removedAdmins)

    /** The "change background" row of the group chat details. */
    constructor(fragment: GroupChatDetailsFragment) : this(12, fragment)

    /** The app guide overlay's content, once its screen has been laid out (SubscriptionDialogFragment.loadContent). */
    constructor(fragment: SubscriptionDialogFragment) : this(13, fragment)

    /** The peers newly found with the app since the last fast contacts discovery (ContactUpdateTask type 0). */
    constructor(manager: CapabilitiesManagerImpl) : this(14, manager)

    /** The new app users of kind 14: their address book contacts are shown (dialog or notification). */
    override fun onCapabilitiesList(capabilitiesList: List<Capabilities>) {
        val manager = target as CapabilitiesManagerImpl
        manager.showNotification(manager.collectContactIds(capabilitiesList))
    }

    /** Opens the background sheet of the group chat details (kind 12). */
    override fun pick() {
        (target as GroupChatDetailsFragment).showBackgroundSheet()
    }

    /** The result of removing admin roles (kind 11): logged per removed admin, as the add path logs it. */
    override fun onGroupChatParticipantsAction(result: java.util.HashMap<URI, Boolean>) {
        for (uri in target as Set<*>) {
            UiLog.debug("ChatUtils", "removeAdminRole.setAdmins",
                "removing admin role from $uri success= " + result[uri as URI])
        }
    }

    override fun onChatLoaded(entries: List<HistoryEntry>) {
        // Only the media preview loads a chat through this handler. processEntries reverses the
        // list in place, so it gets a copy it may change.
        if (kind == 9) {
            (target as MediaExchangePreviewFragment).processEntries(ArrayList(entries))
        } else if (kind == 10) {
            showMessageInfo(target as ChatMediaExchangeFragment, entries)
        }
    }

    /**
     * The delivery-info sheet of the loaded entry (a group or broadcast message, file or location):
     * the chat's group info decides which API loads the states (ChatEventCallback kinds 2-4).
     */
    private fun showMessageInfo(fragment: ChatMediaExchangeFragment, entries: List<HistoryEntry>) {
        val entry = entries.firstOrNull()
        if (entry == null) {
            UiLog.warn(fragment.logTag, "doShowMessageInfoAction.loadEntriesIds", "History entries list is empty!")
            return
        }
        val chatUri = fragment.contactUri
        val callback = when (val data = (entry as HistoryEntryData<*>).getData()) {
            is GroupChatMessage -> ChatEventCallback(fragment, chatUri, data)
            is FileTransferInfo -> ChatEventCallback(fragment, chatUri, data)
            is Location -> ChatEventCallback(fragment, chatUri, data)
            else -> null
        }
        if (callback == null) {
            UiLog.warn(fragment.logTag, "doShowMessageInfoAction.loadEntriesIds",
                "Unsupported entry: " + ToStringUtils.describeHistoryEntry(entry))
            return
        }
        GroupChatInfoCache.getInstance().getGroupChatInfo2(chatUri, callback)
    }

    override fun onOperationFinished(uris: List<URI>, success: Boolean) {
        // Only the unblock request (kind 8) is a peer list operation. The listener hears it for
        // the unblocked peer, the one URI of the list (null if the list came back empty).
        (target as PeerOperationListener?)?.onResult(uris.firstOrNull(), success)
    }

    /** The result is logged even when no callback was supplied (rejectGroupChat's twin, ExportRequest2 10). */
    override fun onGroupChatLeft(result: Boolean) {
        val callback = target as HistoryCleanupCallback?
        LogHelper.log("GroupChat left! success=", result, "ChatControllerUtils", "leaveGroupChat.getGroupChatInfo.leaveGroupChat")
        callback?.onLeaveGroupChat(result)
    }

    /** The tapped point becomes the selected location, as a marker dragged there does. */
    override fun onMapClick(latLng: LatLng) {
        val fragment = target as LocationFragment
        fragment.viewModel.onMapLatLngSelected(latLng)
    }

    /**
     * The dialer's most used peers: those held in the address book become the contacts its list
     * shows first (on the UI thread).
     */
    override fun onContactsLoaded(contacts: List<URI>) {
        val fragment = target as CallsDialerFragment
        val mostUsed = contacts.mapNotNull { unnamed.getContactByUri(it) }.distinct()
        fragment.runOnUiThread(SearchResultRunnable(fragment, mostUsed, 0))
    }

    override fun onClick(view: View) {
        (target as ContactsListFragment).doAddContactAction()
    }

    /** Sets the processed mood text with the mood watcher locked, so it is not handled as typing. */
    override fun accept(path: String) {
        val fragment = target as MyProfileBaseFragment
        setTextWithoutWatchers(path, fragment.moodInput!!, fragment.moodWatcher)
    }

    override fun onChatListLoaded(entries: List<HistoryChatListEntry>) {
        val searchController = target as SearchController
        UiLog.debug("SearchController", "processCurrentRequest.loadChatList", "entries=" + entries.size)
        searchController.historyEntries = entries
        searchController.processCurrentRequestAsync()
    }

    override fun onCallAction(uri: URI, success: Boolean) {
        UiLog.debug("IPCallHandler", "dialDTMF.dialDTMF", "uri=$uri success=$success")
    }

    /**
     * The check for new packages: the newest package of the catalog (the first popular one) is new
     * when it is not the last new package seen; then the store has new packages and the account
     * listeners (the store tab's badge) are told.
     */
    override fun onBaseCatalogOperationFinished(success: Boolean, result: StickerLists?, rawContent: ByteArray?, isUserAction: Boolean) {
        val storeManager = (target as CheckNewPackagesTask).storeManager
        val configuration = SharedHelperHolder.stateHolder as StoreConfigurationImpl
        configuration.setNewContentCheckLastRequest(System.currentTimeMillis())
        if (!success || result == null) {
            LogSink.logger.logWarning("StoreManager", "createCheckForNewPackagesTask", "base catalog not available")
            return
        }
        val newest = result.getPopular().firstOrNull() ?: return
        val preferences = PreferencesManager.getUserInstance(true)
        if (newest.packageId == preferences.getString("store_last_new_package_id", null)
            && newest.version == preferences.getString("store_last_new_package_version", null)) {
            LogSink.logger.logDebug("StoreManager", "createCheckForNewPackagesTask", "No new packages")
            return
        }
        LogSink.logger.logDebug("StoreManager", "createCheckForNewPackagesTask", "New package " + newest.packageId)
        if (rawContent != null) {
            storeManager.catalogCache.saveBaseCatalog(rawContent, result)
        }
        storeManager.saveLastNewPackage(result)
        configuration.setHasNewStorePackages(true)
        storeManager.notifyAccountChanged(true)
    }

    /**
     * The app guide overlay (kind 13) has its size: its guide items are laid out over the whole
     * screen, so the size and the items are logged; the topics are stored when it closes.
     */
    override fun onSizeChanged(width: Int, height: Int) {
        val fragment = target as SubscriptionDialogFragment
        UiLog.debug("SubscriptionDialogFragment", "loadContent", "width=$width height=$height items=${fragment.wmcOverlay.items.size}")
    }
}
