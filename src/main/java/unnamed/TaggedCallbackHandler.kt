package unnamed

import com.dortatra.wcl.HistoryChatListEntry
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.CallAPI
import com.dortatra.wcl.api.GroupChatAPI
import com.dortatra.wcl.api.HistoryAPI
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
    PathConsumer, HistoryAPI.MostUsedContactsCallback, GoogleMap.OnMapClickListener {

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

    /** The result is logged even when no callback was supplied (rejectGroupChat's twin, ExportRequest2 10). */
    override fun onGroupChatLeft(result: Boolean) {
        val callback = target as HistoryCleanupCallback?
        LogHelper6.log("GroupChat left! success=", result, "ChatControllerUtils", "leaveGroupChat.getGroupChatInfo.leaveGroupChat")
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
}
