/*
 * Provides the shared behaviour of the chat list screens: building and binding the list, searching
 * it, a multi-selection action mode, toolbar menus, announcement bars, and handling intent actions
 * and dialog results. onActivityCreated builds the adapter and controllers once, onResume
 * subscribes to the managers and loads recents or refreshes the current search, and onPause undoes
 * each subscription. Callbacks from those managers switch to the UI thread and mostly end in
 * refreshVisibleRange or refreshVisibleEntriesFor, which rebind only visible rows. Loaded pages go
 * through processChatListEntries and search results through onMessagesLoaded; both append a
 * LoadMoreItem when a full page arrived. The selectedUris list is shared by action mode, menu
 * updates and dialog handlers, and several methods cast this to ChatListFragment, which they need
 * it to be.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.text.format.DateFormat
import android.util.Pair
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.AnyThread
import androidx.annotation.CallSuper
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Configuration
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.EventSubscription
import com.dortatra.wcl.FTSMatch
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.HistoryFTSFilter
import com.dortatra.wcl.HistoryFilter
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.PresenceData
import com.dortatra.wcl.URI
import com.dortatra.wcl.URIUtils
import com.dortatra.wcl.api.ConversationAPI
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCall
import com.dortatra.wcl.sdk.filestore.FileStorePath
import com.dortatra.wcl.sdk.platform.PlatformService
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo
import com.dortatra.wcl.util.StringUtils
import com.calmetra.wmc.uicomponents.recyclerview.BaseRecyclerView
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView

import java.util.Collections
import java.util.Date

import sg.caltevia.tpg4gvoice.TabNavActivity
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.analytics.ScreenTracker
import sg.caltevia.tpg4gvoice.announcements.AnnouncementController
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager
import sg.caltevia.tpg4gvoice.calls.policy.CallsPolicyHelper
import sg.caltevia.tpg4gvoice.chatbots.ChatbotsManager
import sg.caltevia.tpg4gvoice.chats.ChatManager
import sg.caltevia.tpg4gvoice.chats.SyncManager
import sg.caltevia.tpg4gvoice.chats.chatlist.ChatListManager
import sg.caltevia.tpg4gvoice.chats.counters.UnreadCounterManager
import sg.caltevia.tpg4gvoice.chats.mute.objects.ChatMute
import sg.caltevia.tpg4gvoice.chats.mute.objects.MuteValue
import sg.caltevia.tpg4gvoice.chats.revoke.RevokeManager
import sg.caltevia.tpg4gvoice.chats.sms.SMSPolicyHelper
import sg.caltevia.tpg4gvoice.chats.ui.ChatListFragment
import sg.caltevia.tpg4gvoice.chats.ui.HiddenConversationsActivity
import sg.caltevia.tpg4gvoice.components.fab.CustomFabContainer
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.contacts.ContactManager
import sg.caltevia.tpg4gvoice.presence.PresenceManager
import sg.caltevia.tpg4gvoice.locale.LocaleManager
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper
import sg.caltevia.tpg4gvoice.settings.SettingsManager
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl
import sg.caltevia.tpg4gvoice.utils.DeviceUtils
import sg.caltevia.tpg4gvoice.utils.IntentCreator

/**
 * Base class for ChatListFragment that implement methods used by both ChatListFragment and SpamInboxFragment.
 */
abstract class ChatListBaseFragment : BaseFragment(), UriActionHost, ContactsListener,
        PresenceUpdateCallback, PeerBlockedCallback, PeerCallback, MenuItem.OnActionExpandListener,
        Toolbar.OnMenuItemClickListener, View.OnClickListener, View.OnLongClickListener, PostCallMediaListener,
        ActionModeListener, FabHost, ConfigurationCache.ConfigChangeListener, AsyncMessagesCallback,
        ChatListListener, PageSelectionListener, ChatPhotoListener, ChatbotsListener, RevokeListener,
        PlatformService.SIMSlotInfoChangedEventCallback, ConversationAPI.EventFileTransferChangedCallback,
        BackHandler, MmsCache.MmsListener, ItemListener, RecyclerViewProvider {

    /** Runs the searches on the chat list. */
    @JvmField
    var searchController: SearchController? = null

    /** The avatars' selection markers of the list rows; made with the view. */
    @JvmField
    var imageHelper: ImageHelper? = null

    /** Keeps track of the query used to start the current search. */
    @JvmField
    var searchQueryText: String? = null

    /**
     * Offset for paging search results. search() resets it to 0 whenever it starts a new query,
     * and that first request also asks from offset 0.
     */
    @JvmField
    var searchOffset: Int = 0

    /**
     * Created once by createSearchController. Whenever its attachTo runs, it calls
     * updateSearchController. onResume registers it for "setting_call_log_messages" and onPause
     * removes it from every entry of that setting. When it is null, onResume registers nothing.
     */
    @JvmField
    var settingListener: FragmentEntry? = null

    /** Controls the display of contexts where no items are available for display. */
    @JvmField
    var emptyContainer: View? = null
    /**
     * Looked up inside emptyContainer in onActivityCreated and given a fixed string there.
     */
    @JvmField
    var emptyTitle: TextView? = null
    /**
     * Looked up in onActivityCreated. Only the subclasses' refreshEntries can decide its text.
     */
    @JvmField
    var emptyMessage: TextView? = null

    /** The currently active uri within the chat list. */
    @JvmField
    var currentUri: URI? = null

    /**
     * Built once in onActivityCreated while firstCreate is true and set to null in onDestroy. Most
     * methods dereference it with !!, so they must only run between those two points.
     */
    @JvmField
    var adapter: ChatListAdapter? = null

    /** The list where the main content of the chat list is displayed. */
    @JvmField
    var recyclerView: ListRecyclerView? = null

    /**
     * Clock format cached when the view was created and on every full apply.
     * processChatListEntries compares it with the current setting and applies even an unchanged
     * list when the format changed, so the row times are drawn again.
     */
    @JvmField
    var is24HourFormat: Boolean = false

    /**
     * Number of ready SIMs last seen. onResume sets it, and onSIMSlotInfoChangedEvent compares it
     * with the new count to refresh only when the count moves between zero and non-zero.
     */
    @JvmField
    var lastSimSlotCount: Int = 0

    /**
     * Resumed in registerListeners and paused in unregisterListeners. onDestroy clears its
     * listener so late results no longer reach this fragment.
     */
    @JvmField
    var requestOwner: RequestOwner? = null

    /**
     * Subscribes to the unread count while the fragment is resumed. Its listener is cleared in
     * onDestroy.
     */
    @JvmField
    var entryController: EntryController? = null

    /**
     * Created lazily by whichever of onResume or onPause runs first. The same instance must be
     * both added and removed as a scroll listener, which is why both methods create it only when
     * null.
     */
    @JvmField
    var hidingScrollListener: HidingScrollListener? = null

    /**
     * Used when the fragment is not active while an intent action was received.
     * pendingAction is the last action to execute and pendingArgs are its arguments.
     */
    @JvmField
    var pendingAction: String? = null
    /**
     * Extras of pendingAction. Both are taken from the hosting TabNavActivity in
     * onActivityCreated, and both are cleared together in processSendMessage.
     */
    @JvmField
    var pendingArgs: Bundle? = null

    /**
     * Subscription made in onResume and given to SubscriptionCleaner in onPause. Each resume
     * replaces it with a new one.
     */
    @JvmField
    var fileTransferSubscription: EventSubscription? = null

    /**
     * Registered on the adapter in onResume and unregistered in onPause. When a removal leaves the
     * adapter empty, it calls refreshEntries(false) so the empty state can show.
     */
    @JvmField
    var dataObserver: RecyclerView.AdapterDataObserver? = null

    /**
     * Built once in onActivityCreated and set to null in onDestroy. Its providers start when the
     * tab is selected and pause when it is unselected. onSaveInstanceState and onActivityCreated
     * save and restore its state.
     */
    @JvmField
    var announcementController: AnnouncementController? = null

    /**
     * Found in the view in onActivityCreated, exposed through getInteractionOverlay, and set to
     * null in onDestroy.
     */
    @JvmField
    var interactionOverlay: InteractionOverlay? = null

    /**
     * Selection of the action mode. Long clicks and item selection fill it, menu and dialog
     * handlers read it, and onDestroyActionMode empties it. It is saved in onSaveInstanceState and
     * replaced by the saved list in onActivityCreated.
     */
    @JvmField
    var selectedUris: ArrayList<URI>? = ArrayList()

    /**
     * True until the first onActivityCreated ends. It makes controllers and the adapter be built
     * only once, so a recreated view reuses the same adapter and its entries.
     */
    @JvmField
    var firstCreate: Boolean = true

    /**
     * Number of recent entries the next loadRecents asks for. It is -1 until the first load, which
     * then uses one page.
     */
    @JvmField
    var lastIndexRecents: Int = -1

    /** Minimum query length that starts a search. */
    @JvmField
    var searchMinLength: Int = Math.min(1, 1)

    /**
     * Main-looper handler. onUriAction uses it to post a row refresh for the open conversation 500
     * ms later.
     */
    @JvmField
    var handler: Handler = Handler(Looper.getMainLooper())

    /** Refreshes the visible entries that belong to one of the given conversations. */
    private fun refreshVisibleEntriesFor(uris: Set<URI>) {
        // Nothing is done without a list. The adapter must exist, since it is used with !! below.
        val view: BaseRecyclerView<*> = recyclerView ?: return
        // A negative position here or below means no row is laid out, and the guard then skips the
        // refresh.
        var position = view.firstVisiblePosition
        val lastPosition = recyclerView!!.lastVisiblePosition
        // The last visible position must also lie inside the adapter. Example: after the list
        // shrank to 5 items while the layout still reports row 7 as visible, nothing is notified.
        if (position >= 0 && lastPosition >= 0 && lastPosition < adapter!!.itemCount) {
            // The uris become conversation ids once, before the row loop, so each row is tested
            // against the same set.
            val ids = HashSet<ConversationId>(uris.size)
            for (uri in uris) {
                ids.add(UriConversationUtils.toNotNullConversationId(uri))
            }
            // Only rows from the first visible one, even if partly shown, to the last visible
            // one are refreshed.
            while (position <= lastPosition) {
                // A position may have no entry, and then the row is skipped.
                val entry = adapter!!.getEntryAt(position)
                if (entry != null) {
                    val entryUri = entry.uri
                    if (entryUri != null) {
                        // Direct match: the row's own conversation is one of the changed ones.
                        if (UriConversationUtils.containsUri(ids, entryUri)) {
                            adapter!!.safeNotifyItemChanged(position)
                        } else if (entry.getViewType() == 2) {
                            // Group entries are refreshed when one of their participants changed.
                            val info = GroupChatInfoCache.getInstance().getCachedInfo(entryUri)
                            // Without cached group info (null), a group row is not refreshed for a
                            // participant change.
                            if (info != null && info.participants.any { UriConversationUtils.containsUri(ids, it.uri) }) {
                                adapter!!.safeNotifyItemChanged(position)
                            }
                        }
                    }
                }
                // Every position from the first to the last visible one is tried, even after a
                // match.
                position++
            }
        }
    }

    /**
     * Rebinds every visible row at once. The count is last - first + 1, so first 3 and last 7
     * notify 5 rows starting at 3. Nothing happens when either position is -1 or when the list or
     * adapter is missing.
     */
    private fun refreshVisibleRange() {
        val view: BaseRecyclerView<*>? = recyclerView
        if (view != null && adapter != null) {
            val firstPosition = view.firstVisiblePosition
            val lastPosition = recyclerView!!.lastVisiblePosition
            if (firstPosition != -1 && lastPosition != -1) {
                adapter!!.safeNotifyItemRangeChanged(firstPosition, lastPosition - firstPosition + 1)
            }
        }
    }

    /**
     * Subscribes this fragment to the managers that drive row and badge updates. onResume and
     * reattachListeners call it, and unregisterListeners mirrors it, except that the chat list
     * loader is paused there rather than losing its listener.
     */
    @UiThread
    private fun registerListeners() {
        // The call settings are read again before enriched-call and post-call availability is
        // read, so the condition uses current values.
        CallSettings.refresh()
        // The post-call listener is added only when the overrides option is on and enriched calls
        // or post-call are enabled.
        if (SettingsOverrides.isOptionEnabledFirst() && (CallSettings.isEnrichedCallEnabled() || CallSettings.isPostCallEnabled())) {
            (SharedInstanceHolder2.getInstance() as EnrichedCallManager).addPostCallListener(this)
        }
        ContactManager.getInstance().addContactsListener(this)
        (PresenceManager.getInstance() as PresenceManager2).addPresenceListener(this)
        // requestOwner and entryController must already exist, so this cannot run before
        // onActivityCreated.
        requestOwner!!.resume(null)
        entryController!!.subscribeUnreadCount()
        (BlackListManager.getInstance() as BlackListManagerImpl).observers.add(this)
        ChatMuteManager.getInstance().subscribeChatMuteStateChanged(this)
        // Throws ClassCastException when the concrete fragment is not a ChatListFragment.
        val fragment = this as ChatListFragment
        fragment.chatListLoader.setListener(fragment)
        PreferencesManager.getUserInstance(false).subscribePreferenceChanges("filter_unknown_sender", fragment)
        val counters = UnreadCounterManager.getInstance() as UnreadCounterManagerImpl
        // Checked first so a repeated register does not add the fragment twice to the counter
        // listeners.
        if (!counters.listeners.contains(fragment)) {
            counters.listeners.add(fragment)
        }
        // The badges are set once from the current counters, so they are right before the next
        // counter event arrives.
        val hasUnreadMessages = (UnreadCounterManager.getInstance() as UnreadCounterManagerImpl).unreadCount > 0
        val hasUnreadChats = (UnreadCounterManager.getInstance() as UnreadCounterManagerImpl).getUnreadChatsCount() > 0
        fragment.updateUnreadBadges(hasUnreadMessages, hasUnreadChats, false)
        HiddenConversationsManager.addListener(fragment)
    }

    /**
     * Called from onPause and reattachListeners. It removes the subscriptions made by
     * registerListeners. The post-call listener is removed based only on the two call settings,
     * which are read again first.
     */
    @UiThread
    private fun unregisterListeners() {
        requestOwner!!.pause(null)
        entryController!!.unsubscribeUnreadCount()
        ContactManager.getInstance().removeContactsListener(this)
        (PresenceManager.getInstance() as PresenceManager2).unsubscribePresence(this)
        CallSettings.refresh()
        if (CallSettings.isEnrichedCallEnabled() || CallSettings.isPostCallEnabled()) {
            (SharedInstanceHolder2.getInstance() as EnrichedCallManager).removePostCallListener(this)
        }
        val blackList = BlackListManager.getInstance() as BlackListManagerImpl
        // The fragment is taken out of both the blocked-peer map and the blacklist observers.
        blackList.blockedPeersByKey.remove(this)
        blackList.observers.remove(this)
        ChatMuteManager.getInstance().unsubscribeChatMuteStateChanged(this)
        val fragment = this as ChatListFragment
        // The chat list loader is paused here, while registerListeners sets its listener again on
        // resume.
        fragment.chatListLoader.pause()
        PreferencesManager.getUserInstance(false).unsubscribePreferenceChanges("filter_unknown_sender", fragment)
        (UnreadCounterManager.getInstance() as UnreadCounterManagerImpl).listeners.remove(fragment)
        HiddenConversationsManager.hiddenListeners.remove(fragment)
    }

    /** Enables the delete action only when none of the selected peers has a call. */
    private fun updateActionModeItems(toolbar: CustomToolbar) {
        // Empty selection: the item stays enabled. One uri: it is enabled when that peer has no
        // call. Several: the first peer with a call disables it. Example: three selected uris
        // where the second has a call stop the loop at the second and disable the item.
        val uris = selectedUris!!
        if (uris.isEmpty()) {
            toolbar.setActionModeMenuItemEnabled(2131361856, true)
            return
        }
        if (uris.size == 1) {
            // The single-uri case needs no loop.
            toolbar.setActionModeMenuItemEnabled(2131361856, !CallUtils.hasCallWithId(PeerUtils.fromUri(uris[0])))
            return
        }
        for (uri in uris) {
            if (CallUtils.hasCallWithId(PeerUtils.fromUri(uri))) {
                toolbar.setActionModeMenuItemEnabled(2131361856, false)
                return
            }
        }
        toolbar.setActionModeMenuItemEnabled(2131361856, true)
    }

    /**
     * Tablets take the toolbar from the parent fragment's view when both exist. Otherwise it comes
     * from the activity. It returns null when neither is available.
     */
    private fun findMainToolbar(): CustomToolbar? {
        return if (DeviceUtils.isTablet() && parentFragment != null && parentFragment!!.view != null)
            parentFragment!!.view!!.findViewById<CustomToolbar>(2131362994)
        else if (activity != null) activity!!.findViewById<CustomToolbar>(2131362994) else null
    }

    /**
     * Reports a broadcast with the participant count, then sends the message as a group chat
     * message. message must not be null, because of the !!.
     */
    private fun startBroadcast(techAvailable: Int, participants: Set<URI>, message: String?) {
        AnalyticsEvents.trackBroadcast(false, false, participants.size, "broadcast")
        ChatControllerUtils.sendGroupChatMessage(techAvailable, participants, message!!, -1, object : GroupChatInfoListener {
            override fun onGroupChatInfo(gcInfo: GroupChatInfoWrapper?) {
                // Without group chat info, the error is logged and nothing opens.
                if (gcInfo == null) {
                    UiLog.error(logTag, "handleBroadcastStart.onBroadcastStarted", "Invalid group chat info!")
                    return
                }
                UiLog.debug(logTag, "handleBroadcastStart.onBroadcastStarted", "gcInfo=$gcInfo")
                // The chat opens only when the fragment is still alive once the asynchronous
                // callback runs.
                if (CompatUtils.isFragmentAlive(this@ChatListBaseFragment)) {
                    startActivity(SharedHelperHolder.getHelper().createGroupChatIntent(requireActivity(), gcInfo))
                }
            }
        })
    }

    /**
     * Loads the recent conversations.
     * @param forceNewEntries Indicate whether to force load new entries.
     */
    open fun loadRecents(forceNewEntries: Boolean) {
        // Nothing loads while a search is shown or before the adapter exists.
        if (adapter != null && !isSearching()) {
            // The very first load asks for exactly one page.
            if (lastIndexRecents == -1) {
                lastIndexRecents = EntryController.pageSize
            } else {
                var itemCount = adapter!!.itemCount
                if (!adapter!!.isEmpty()) {
                    val lastPosition = itemCount - 1
                    // A trailing LoadMoreItem is a placeholder, not a conversation, so it is not
                    // counted.
                    if (adapter!!.getEntryAt(lastPosition) is LoadMoreItem) {
                        itemCount = lastPosition
                    }
                }
                val pageSize = EntryController.pageSize
                // Later loads keep at least one page and otherwise reload as many rows as are
                // shown. With a page size of 20, a list of 35 conversations plus the load-more row
                // reloads 35, and a list of 12 reloads 20.
                lastIndexRecents = if (itemCount < pageSize) pageSize else itemCount
            }
            val count = lastIndexRecents
            val fragment = this as ChatListFragment
            UiLog.debug(fragment.logTag, "load",
                    "lastIndexRecents=$count forceNewEntries=$forceNewEntries chatListUpdateMode=0 uri=null oldPosition=-1")
            fragment.historyLoaded = false
            // Passes offset 0, update mode 0 and old position -1, so processChatListEntries does a
            // full data-set notify instead of a move.
            fragment.chatListLoader.onProgress(count, 0, ChatListLoadCallback(fragment, forceNewEntries, 0, null, -1))
        }
    }

    /**
     * With a selection, only the selected conversations are marked as read, otherwise all are. In
     * both cases an active action mode then ends.
     */
    fun markAsRead() {
        if (selectedUris!!.size > 0) {
            markSelectedAsRead(selectedUris!!)
        } else {
            markAllAsRead()
        }
        if (isActionModeActive()) {
            clearActionMode()
        }
    }

    /**
     * Refresh the ChatList item view for the UI.
     *
     * @param uri The conversation [URI].
     */
    fun refreshEntryFor(uri: URI?) {
        // The position is searched over all entries, from 0 up to the entry count, and that row is
        // rebound.
        val currentAdapter = adapter!!
        val position = currentAdapter.indexOfConversationFrom(uri, 0, currentAdapter.entries.size)
        adapter!!.safeNotifyItemChanged(position)
    }

    /** Show startup announcements. */
    fun processAnnouncements() {
        // Only one bar is queued per call: the calls policy comes first, then the contact-sync
        // bar. When neither applies, the type 5243140 bar is removed.
        val context = context
        if (isCallsPolicyRequired(context)) {
            UiLog.debug(logTag, "processAnnouncements", "show Calls policy requirements announcement bar")
            announcementController!!.addToQueue(PolicyNotificationFactory.createCallsPolicyNotification(requireContext()))
            return
        }
        if (ContactSyncHelper.INSTANCE.hasContacts()) {
            UiLog.debug(logTag, "processAnnouncements", "show nab out of reach announcement bar")
            announcementController!!.addToQueue(PolicyNotificationFactory.createDefaultNotification())
            return
        }
        announcementController!!.removeByType(5243140)
    }

    /**
     * The base mask is always present, and a second mask is ORed in only when isSearchEnabled() is
     * true.
     */
    override fun getAvailableAnnouncementTypes(): Int {
        return (if (isSearchEnabled()) 9436928 else 0) or 0x500104
    }

    /**
     * Closes an open chat in the secondary pane, removes that pane and shows the empty pane
     * instead. These steps happen even when currentUri is null, and only the rest below depends on
     * it.
     */
    open fun removeChatFragment() {
        UiLog.debug(logTag, "removeChatFragment", "remove chat fragment for current peer: $currentUri")
        val activity = activity
        if (activity is TabNavActivity) {
            if (activity.getSecondaryFragment() is BaseChatFragment) {
                (activity.getSecondaryFragment() as BaseChatFragment).closeChat()
            }
            activity.removeSecondaryTabFragment(BaseChatFragment::class.java.name, "Chat")
        }
        val currentActivity = getActivity()
        if (currentActivity is TabNavActivity) {
            currentActivity.showEmptySecondaryFragment()
            currentActivity.refreshLayout()
        }
        val uri = currentUri ?: return
        // The saved "chat_last_seen" value is cleared only when it names the conversation being
        // closed.
        if (uri.username == PreferencesManager.getUserInstance(true).getPreferences().getString("chat_last_seen", null)) {
            PreferencesManager.getUserInstance(true).remove("chat_last_seen")
        }
        currentUri = null
        (ChatManager.getInstance() as ChatManagerImpl).clearChatContext()
    }

    /**
     * Redraws the matching row on the UI thread through ChatListEntryRunnable with kind 4.
     */
    override fun onUriReceived(uri: URI) {
        UiLog.debug(logTag, "onGroupChatPhotoChanged", "gcUri=$uri")
        runOnUiThread(ChatListEntryRunnable(this, uri, 4))
    }

    /**
     * Only the first selected uri matching the id is removed. Stopping right after removeAt also
     * keeps the loop's indices valid.
     */
    open fun removeSelectedUri(id: ConversationId) {
        val uris = selectedUris!!
        for (i in uris.indices) {
            if (UriConversationUtils.idMatchesUri(id, uris[i])) {
                uris.removeAt(i)
                break
            }
        }
    }

    /** A conversation's title changed (DeferredActionRunnable2 kinds 25 and 27): the rows redraw. */
    fun onConversationTitleUpdated() {
        // Rebinds every row. When the adapter is null, nothing happens.
        adapter?.safeNotifyDataSetChanged()
    }

    /** Removes the bottom-most entry of type 3 from the list. */
    fun removeTrailingEntry() {
        // Scans from the end, so only the last entry of view type 3 is removed. When there is
        // none, the list is unchanged.
        for (i in adapter!!.itemCount - 1 downTo 0) {
            val entry = adapter!!.getEntryAt(i)
            if (entry != null && entry.getViewType() == 3) {
                adapter!!.removeEntryAt(i)
                break
            }
        }
    }

    /**
     * Any post-call media change rebinds the visible rows on the UI thread.
     */
    override fun onPostCallMediaStateChanged(call: EnrichedCallingPostCall?, info: FileTransferInfo?) {
        UiLog.debug(logTag, "onEventPostCallStateChanged", ToStringUtils.describeFileTransferInfo(info))
        runOnUiThread { onCacheLoaded(this) }
    }

    /**
     * Sets up the action-mode items from the current selection. It needs the activity, and its
     * toolbar must be found, since both are dereferenced without checks.
     */
    fun updateActionModeMenu() {
        val toolbar = activity!!.findViewById<CustomToolbar>(2131362994)
        val uris = selectedUris!!
        // For several selected uris, item 2131361856 is shown, and updateActionModeItems decides
        // whether it is enabled.
        if (uris.size > 1) {
            toolbar.showActionModeItem(2131361856)
            updateActionModeItems(toolbar)
        } else if (uris.size == 1) {
            val uri = uris[0]
            // When the single selected uri has no entry in the adapter, the method returns here,
            // and the hide and mark-as-read items below are not updated.
            val item = adapter!!.findEntryByConversationId(uri) ?: return
            updateActionModeItems(toolbar)

            // Leave is shown only for a group that canLeave accepts.
            if (canLeave(item)) {
                toolbar.setActionModeMenuItemVisibility(2131361875, true)
            }

            if (canPin(item)) {
                // Only one of the two pin items is shown: 2131361907 for a pinned conversation,
                // 2131361888 for an unpinned one. onActionItemClicked unpins or pins through them.
                val conversationId = UriConversationUtils.toConversationId(uris[0])
                toolbar.setActionModeMenuItemVisibility(
                        if (PinnedHistoryTracker.isConversationPinned(conversationId)) 2131361907 else 2131361888, true)
            }

            if (canMute(item)) {
                // Without mute modes both mute items are hidden. Otherwise exactly one of them
                // shows, depending on whether the chat is muted.
                if (ChatMuteManager.getInstance().hasMuteModes()) {
                    if (ChatMuteManager.getInstance().isChatMuted(uri)) {
                        toolbar.setActionModeMenuItemVisibility(2131361906, true)
                        toolbar.setActionModeMenuItemVisibility(2131361883, false)
                    } else {
                        toolbar.setActionModeMenuItemVisibility(2131361883, true)
                        toolbar.setActionModeMenuItemVisibility(2131361906, false)
                    }
                } else {
                    toolbar.setActionModeMenuItemVisibility(2131361906, false)
                    toolbar.setActionModeMenuItemVisibility(2131361883, false)
                }
            }
        }

        // hide menu option depending on the fragment type
        toolbar.setActionModeMenuItemVisibility(2131361871, canHide())
        // Item 2131361905 shows only in hidden mode, and onActionItemClicked un-hides the
        // selection through it.
        toolbar.setActionModeMenuItemVisibility(2131361905, isHiddenMode())

        // The mark-as-read action item is left untouched in the spam inbox and when nothing is
        // selected.
        if (this !is SpamInboxFragment && !uris.isEmpty()) {
            toolbar.setActionModeMenuItemVisibility(2131361877, true)
            // Enabled when at least one selected conversation has unread messages
            toolbar.setActionModeMenuItemEnabled(2131361877, uris.firstOrNull {
                // Selected uris without an adapter entry count as having no unread messages.
                val entry = adapter!!.findEntryByConversationId(it)
                entry != null && entry.unreadCount > 0
            } != null)
        }
    }

    /**
     * Rebinds the visible rows of the changed conversations on the UI thread.
     */
    override fun onUrisChanged(uris: Set<@JvmSuppressWildcards URI>) {
        runOnUiThread { onUrisUpdated(this, uris) }
    }

    /**
     * Runs when forced, or when the query differs from the last one and still matches the
     * toolbar's text per StringUtils.equals, so a stale query is dropped. Nothing runs once the
     * fragment is no longer alive.
     */
    fun search(query: String?, force: Boolean) {
        if (CompatUtils.isFragmentAlive(this) && (force || !TextUtils.equals(searchQueryText, query)
                        && StringUtils.equals(query, toolbarSearchQuery, true))) {
            if (!TextUtils.isEmpty(query) && query!!.length < searchMinLength) {
                return
            }
            // Stored before the blank check, so a cleared search also resets searchQueryText.
            searchQueryText = query
            // A blank query ends the search: the adapter filter is removed, the running search is
            // cancelled and forgotten, and the recents are loaded again.
            if (query.isNullOrBlank()) {
                adapter!!.searchFilter = null
                UiLog.debug(logTag, "onSearchRemoved", "")
                val controller = searchController!!
                controller.cancel()
                controller.lastSearch = null
                loadRecents(false)
                return
            }
            // A query equal to the adapter's current filter does not start the same search again.
            if (!TextUtils.isEmpty(adapter!!.searchFilter) && query == adapter!!.searchFilter) {
                return
            }
            adapter!!.searchFilter = query
            val fragment = this as ChatListFragment
            UiLog.debug(fragment.logTag, "onSearch", "filter=$query")
            fragment.historyLoaded = false
            // Each new query restarts paging: offset 0, one page, with the subclass's
            // unknown-sender filter. Results arrive in onMessagesLoaded.
            searchOffset = 0
            searchController!!.search(query, SearchQueryParser.parse(query), 0, EntryController.pageSize, true,
                    isUnknownSenderFilterEnabled(), this)
        }
    }

    /**
     * On tablets, a change to the open conversation is applied to its row 500 ms later through the
     * handler. Every other uri is handled at once on the UI thread with the given type.
     */
    override fun onUriAction(uri: URI, type: Int) {
        if (isCurrentConversation(uri)) {
            handler.postDelayed(ChatListEntryRunnable(this, uri, 1), 500L)
            return
        }
        runOnUiThread(UiActionRunnable(this, uri, type))
    }

    /**
     * Closes the chat already in the pane, shows the new one, and then rebinds both the previous
     * row and the new row.
     */
    fun showChatFragment(chatFragment: BaseChatFragment, previousUri: URI?, uri: URI?) {
        val activity = activity
        if (activity is TabNavActivity) {
            if (activity.getSecondaryFragment() is BaseChatFragment) {
                (activity.getSecondaryFragment() as BaseChatFragment).closeChat()
            }
            activity.showSecondaryTabFragment(chatFragment, BaseChatFragment::class.java.name, "Chat")
        }
        refreshEntryFor(previousUri)
        refreshEntryFor(uri)
    }

    /**
     * Nothing happens without an open conversation. On phones this does nothing. On tablets it
     * clears "chat_last_seen" when it names this chat, and clears currentUri before rebinding the
     * row.
     */
    override fun onChatClosed() {
        if (currentUri == null) {
            return
        }
        if (DeviceUtils.isTablet()) {
            if (currentUri!!.username == PreferencesManager.getUserInstance(true).getPreferences().getString("chat_last_seen", null)) {
                PreferencesManager.getUserInstance(true).remove("chat_last_seen")
            }
            val uri = currentUri
            currentUri = null
            refreshEntryFor(uri)
            (ChatManager.getInstance() as ChatManagerImpl).clearChatContext()
            if (getChatFragment() != null) {
                getChatFragment()!!.closeChat()
            }
        }
    }

    /**
     * Removes the announcements of type 4, the same id that onAnnouncementAction answers by
     * requesting the SMS policy.
     */
    override fun onScreenHidden() {
        super.onScreenHidden()
        announcementController!!.removeByType(4)
    }

    /**
     * Tablets embed the chat in the secondary pane, and phones start an activity. chatType 1 is a
     * single chat. Any other type needs groupInfo, which is dereferenced with !!. An analytics
     * event is sent only when no action was passed.
     */
    fun openChat(uri: URI, chatType: Int, entryOffset: Int, searchCriteria: String?, isXms: Boolean, action: String?,
            extras: Bundle?, isChatbot: Boolean, groupInfo: GroupChatInfoWrapper?) {
        if (activity == null) {
            return
        }
        if (action == null) {
            AnalyticsEvents.trackChatOpened(chatType, "chat-list")
        }
        if (DeviceUtils.isTablet()) {
            val args = extras ?: Bundle()
            val previousUri = currentUri
            // currentUri changes before the fragment is built, so the arguments below carry the
            // new uri.
            currentUri = uri
            if (getChatFragment() != null) {
                getChatFragment()!!.onChatSwitched()
            }
            args.putSerializable("sg.caltevia.tpg4gvoice.intent.extra.PHONE_NUMBER", currentUri)
            args.putSerializable("sg.caltevia.tpg4gvoice.intent.extra.IS_XMS", isXms)
            // The search criteria and entry offset travel only together, and only when criteria
            // were given.
            if (!TextUtils.isEmpty(searchCriteria)) {
                args.putString("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_SEARCH_CRITERIA", searchCriteria)
                args.putInt("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_ENTRY_OFFSET", entryOffset)
            }
            // OPEN_GROUP_CHAT is the fallback action both for single chats and for ordinary group
            // chats.
            val openGroupChat = "sg.caltevia.tpg4gvoice.intent.action.OPEN_GROUP_CHAT"
            if (!isChatbot) {
                if (chatType == 1) {
                    showChatFragment(SingleChatFragment.newInstance(action ?: openGroupChat, args), previousUri, uri)
                } else {
                    val chatFragment: BaseChatFragment
                    // Broadcast and group MMS get their own fragments and actions. Every other
                    // group type opens as a GroupChatFragment.
                    when (groupInfo!!.type) {
                        GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST -> {
                            chatFragment = BroadcastChatFragment.newInstance(
                                    action ?: "sg.caltevia.tpg4gvoice.intent.action.OPEN_BROADCAST", args)
                        }
                        GroupChatInfo.GroupChatType.GC_TYPE_GROUPMMS -> {
                            val fragmentAction = action ?: "sg.caltevia.tpg4gvoice.intent.action.OPEN_GROUP_MMS"
                            val groupMmsFragment = GroupMmsChatFragment()
                            groupMmsFragment.setActionArguments(fragmentAction, args)
                            chatFragment = groupMmsFragment
                        }
                        else -> {
                            val fragmentAction = action ?: openGroupChat
                            chatFragment = GroupChatFragment()
                            chatFragment.setActionArguments(fragmentAction, args)
                        }
                    }
                    showChatFragment(chatFragment, previousUri, uri)
                }
            } else {
                val fragmentAction = action ?: openGroupChat
                val chatbotFragment = ChatbotChatFragment()
                chatbotFragment.setActionArguments(fragmentAction, args)
                showChatFragment(chatbotFragment, previousUri, uri)
            }
            return
        }
        // On phones, the keyboard is hidden only when the chat was opened from a search.
        if (!TextUtils.isEmpty(searchCriteria)) {
            SoftKeyboardUtils.hideKeyboard(activity)
        }
        if (chatType == 1) {
            startActivity(SharedHelperHolder.getHelper().createChatIntent(requireActivity(), uri, entryOffset, searchCriteria, isXms))
            return
        }
        val helper: IntentCreator = SharedHelperHolder.getHelper()
        val fragmentActivity: FragmentActivity = requireActivity()
        startActivity(helper.createGroupChatIntent(fragmentActivity, groupInfo!!, entryOffset, searchCriteria, null, false))
    }

    /**
     * Re-registers every listener on the UI thread, because registerListeners reads the call
     * settings that decide whether the post-call listener is added.
     */
    override fun onConfigChanged(configuration: Configuration, isFirst: Boolean) {
        runOnUiThread { reattachListeners(this) }
    }

    /**
     * Answers dialog results by dialog id and returns true when handled. Unhandled actions fall
     * through to the superclass.
     */
    override fun dispatchDialogAction(dialogId: String, action: String, data: BundleParcel): Boolean {
        when (dialogId) {
            "sg.caltevia.tpg4gvoice.CHAT_SELECT_LIST_SORT_MODE" -> {
                // A cancel does not return here, so it reaches the superclass.
                if (!isCancelAction(action)) {
                    val sortMode = data.bundle.get("sg.caltevia.tpg4gvoice.SORT_MODE") as String
                    val sortModeName = sortMode.lowercase((LocaleManager.getInstance() as LocaleManagerImpl).getLocale())
                    AnalyticsEvents.createEvent("ux-chat-sort-mode-changed").addPayload("value", sortModeName)
                    val mainChatList = ChatListManager.getMainChatList() as ConversationHistoryManager
                    // Only a different sort mode is saved and applied. Choosing the current mode
                    // changes nothing but still returns true.
                    if (!TextUtils.equals(mainChatList.dataSource.sortOrder, sortMode)) {
                        PreferencesManager.getUserInstance(true).putString("preferences_chat_list_current_sorting_mode", sortMode)
                        val dataSource = mainChatList.dataSource
                        val query = dataSource.name
                        var filter = dataSource.filter
                        val types = dataSource.limit
                        // When the data source has no filter, a new one is made with type mask
                        // 2097151.
                        if (filter == null) {
                            filter = HistoryFilter()
                            filter.setTypes(2097151)
                        }
                        // Count and offset are reset to 0, so the new order starts from the first
                        // entry.
                        filter.setCount(0L)
                        filter.setOffset(0L)
                        // A limit of 0 means the filter's own type mask is used.
                        val filterTypes = if (types == 0) filter.getTypes() else types
                        val dataQuery = query ?: ""
                        mainChatList.dataSource = HistoryQuery(dataQuery, filter, filterTypes, sortMode, null)
                        // Restarts the main chat list's session, so the list reloads in the new
                        // order.
                        mainChatList.handler.onSessionStarted(mainChatList)
                    }
                    return true
                }
            }
            "sg.caltevia.tpg4gvoice.CHAT_BROADCAST_ALLOW_SMS_TO_MMS_CONVERSION" -> {
                // techAvailable, participants and message come from the data that
                // onIntentActionReceived attached to the dialog.
                val techAvailable = data.bundle.get("sg.caltevia.tpg4gvoice.CHAT_BROADCAST_TECH_AVAILABLE") as Int
                @Suppress("UNCHECKED_CAST")
                val participants = data.bundle.get("sg.caltevia.tpg4gvoice.CHAT_BROADCAST_PARTICIPANTS") as Set<URI>
                val message = data.bundle.get("sg.caltevia.tpg4gvoice.MESSAGE") as String?
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE" == action) {
                    startBroadcast(techAvailable, participants, message)
                    // With the checkbox ticked, the positive choice is remembered as 1.
                    if (data.bundle.get("com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED") as Boolean) {
                        PreferencesManager.getUserInstance(false).putInt("convert_sms_to_mms", 1)
                    }
                    return true
                }
                if ("com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE" == action) {
                    // The negative choice sends with bit value 4 cleared, so 6 becomes 2 and 0
                    // stays 0. With the checkbox ticked, it is remembered as 0.
                    startBroadcast(techAvailable and 4.inv(), participants, message)
                    if (data.bundle.get("com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED") as Boolean) {
                        PreferencesManager.getUserInstance(false).putInt("convert_sms_to_mms", 0)
                    }
                    return true
                }
                if ("com.calmetra.wmc.dialogs.WMCDialog.DISMISS" == action) {
                    return true
                }
            }
            "sg.caltevia.tpg4gvoice.CHAT_MARK_AS_READ_CONFIRMATION" -> {
                // The negative choice also turns off this confirmation for later; the neutral one
                // only marks as read. Other actions reach the superclass.
                if ("com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE" == action) {
                    AlertSettings.setAlertMeOnMarkAsRead(false)
                    markAsRead()
                    return true
                }
                if ("com.calmetra.wmc.dialogs.WMCDialog.NEUTRAL" == action) {
                    markAsRead()
                    return true
                }
            }
            "sg.caltevia.tpg4gvoice.CHAT_UNMUTE_PEERS" -> {
                // The group chat mute mode is set to off before the uri is unmuted. Either choice
                // ends action mode.
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE" == action) {
                    val uri = data.bundle.get("sg.caltevia.tpg4gvoice.URI") as URI
                    val muteManager = ChatMuteManager.getInstance()
                    val muteValue = MuteValue.createOff()
                    muteManager.applyGroupChatMuteMode(muteValue)
                    ChatMuteManager.getInstance().unmute(uri, true)
                    clearActionMode()
                    return true
                }
                if ("com.calmetra.wmc.dialogs.WMCDialog.DISMISS" == action) {
                    clearActionMode()
                    return true
                }
            }
            "sg.caltevia.tpg4gvoice.CHAT_MUTE_PEERS" -> {
                // UNMUTE unmutes every listed uri and CANCEL only ends action mode. Any other
                // non-cancel action mutes each listed uri with the chosen value.
                if ("sg.caltevia.tpg4gvoice.UNMUTE" == action) {
                    val iterator = data.getSerializableList<URI>("sg.caltevia.tpg4gvoice.URI_LIST").iterator()
                    while (iterator.hasNext()) {
                        val uri = iterator.next() as URI
                        ChatMuteManager.getInstance().unmute(uri, true)
                    }
                    clearActionMode()
                    return true
                }
                if ("com.calmetra.wmc.dialogs.WMCDialog.CANCEL" == action) {
                    clearActionMode()
                    return true
                }
                if (!isCancelAction(action)) {
                    val uris = data.getSerializableList<URI>("sg.caltevia.tpg4gvoice.URI_LIST")
                    val source = data.bundle.get("sg.caltevia.tpg4gvoice.MUTE_SOURCE") as String?
                    val muteValue = data.getParcelable("sg.caltevia.tpg4gvoice.MUTE_VALUE") as MuteValue
                    AnalyticsEvents.trackMute(source, muteValue, uris)
                    @Suppress("UNCHECKED_CAST")
                    for (uri in uris as List<URI>) {
                        ChatMuteManager.getInstance().mute(uri, ChatMute(uri, muteValue))
                    }
                    clearActionMode()
                    return true
                }
            }
            "sg.caltevia.tpg4gvoice.CHAT_LEAVE_GROUP_CHAT" -> {
                // Only the destructive choice leaves. The chat's notification of kind 5, keyed by
                // the hash of its uri string, is dismissed first.
                if ("com.calmetra.wmc.dialogs.WMCDialog.DESTRUCTIVE" == action) {
                    val uri = data.bundle.get("sg.caltevia.tpg4gvoice.URI") as URI
                    NotificationHelper.getController().dismissNotification(5, uri.toString(1).hashCode())
                    UiLog.debug(logTag, "doLeaveAction", "leaving group chat=$uri")
                    ChatControllerUtils.leaveGroupChat(uri, null)
                    return true
                }
            }
            "sg.caltevia.tpg4gvoice.CHAT_DELETE_GROUP_CHAT" -> {
                // Deletes each selected conversation. Without full configuration a group's history
                // is deleted locally. Otherwise the group is left, and HistoryCleanupCallback runs
                // with operation 1. Other uris are normalized and their history deleted.
                if ("com.calmetra.wmc.dialogs.WMCDialog.DESTRUCTIVE" == action) {
                    val size = selectedUris!!.size
                    AnalyticsEvents.createEvent("ux-chat-delete-chat-threads").addPayload("number-of-threads", size.toString())
                    val uris = selectedUris
                    if (uris != null && !uris.isEmpty()) {
                        for (uri in selectedUris!!) {
                            if (GroupChatUtils.isGroupChatURI(uri)) {
                                UiLog.debug(logTag, "deleteSelectedUris", "deleting group uri=$uri")
                                if (!ConfigurationCache.INSTANCE.hasFullConfig) {
                                    deleteHistory(uri)
                                    continue
                                }
                                ChatControllerUtils.leaveGroupChat(uri, HistoryCleanupCallback(this, uri, 1))
                                continue
                            }
                            val peerUri = UriUtils3.normalizeUri(uri)
                            UiLog.debug(logTag, "deleteSelectedUris", "peerUri=$peerUri")
                            deleteHistory(peerUri)
                        }
                    } else {
                        UiLog.debug(logTag, "deleteSelectedUris", "the list of uris is empty")
                    }
                    // This runs while selectedUris still holds the selection. On tablets it closes
                    // the open chat when that chat was among those deleted.
                    if (DeviceUtils.isTablet() && selectedUris != null
                            && containsConversation(UriConversationUtils.toConversationId(currentUri))) {
                        removeChatFragment()
                    }
                    clearActionMode()
                    if (activity is TabNavActivity) {
                        (activity as TabNavActivity).refreshTabs()
                    }
                    return true
                }
            }
        }
        // Any dialog id or action not handled above goes to the superclass.
        return super.dispatchDialogAction(dialogId, action, data)
    }

    /**
     * Group uris first fetch their group info asynchronously, and GroupChatCallback opens the
     * chat. Any other uri opens at once as a single chat (type 1) without group info.
     */
    open fun openChatWithGroupCheck(uri: URI, entryOffset: Int, searchCriteria: String?, isXms: Boolean, action: String?,
            extras: Bundle?, isChatbot: Boolean) {
        if (GroupChatUtils.isGroupChatURI(uri)) {
            GroupChatInfoCache.getInstance().getGroupChatInfo2(uri,
                    GroupChatCallback(this, uri, entryOffset, searchCriteria, isXms, action, extras, isChatbot))
        } else {
            openChat(uri, 1, entryOffset, searchCriteria, isXms, action, extras, isChatbot, null)
        }
    }

    /**
     * Only the first number found in the bundle is opened. A missing or empty list opens nothing.
     */
    fun handleShareBundle(action: String?, extras: Bundle?) {
        val uris = ChatUtils2.getPhoneNumbersFromBundle(extras)
        if (uris != null && !uris.isEmpty()) {
            openChatWithGroupCheck(uris.iterator().next(), 0, null, false, action, extras, false)
        }
    }

    override fun onSearchQuery(query: String?) {
        search(query, false)
    }

    override fun onCapabilitiesChanged(uri: URI, state: Int) {
        runOnUiThread(ChatListEntryRunnable(this, uri, 5))
    }

    /**
     * Shows item 2131361885 with a title that includes the current number of hidden conversations.
     * Nothing happens without a main toolbar.
     */
    open fun updateHiddenMenuItem() {
        val toolbar = findMainToolbar() ?: return
        toolbar.setMenuItemVisibility(2131361885, true)
        val size = HiddenConversationsManager.hiddenConversations.size
        toolbar.setMenuItemTitle(2131361885, getString(2131888132, getString(2131887338), size))
    }

    /**
     * Shows the given value as sync progress on the UI thread.
     */
    override fun onPageSelected(progress: Int) {
        UiLog.debug(logTag, "onProgressUpdate", "value = $progress")
        runOnUiThread { updateSyncProgress(progress) }
    }

    /**
     * Pinning is refused once 4 conversations are pinned: with 4 already pinned, 4 + 1 = 5 > 4
     * shows a dialog and nothing changes. Unpinning is never checked.
     */
    @UiThread
    fun setPinned(uri: URI, pinned: Boolean) {
        if (pinned) {
            // At most 4 conversations can be pinned.
            if (PinnedHistoryTracker.pinnedConversationIds.size + 1 > 4) {
                val builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHAT_MAX_NUMBER_PINNED_THREADS_REACHED").setTitle(2131886984).setMessage(2131886994)
                val button = DialogAction.positive()
                button.setTitleRes(2131886962)
                builder.addAction(button)
                showDialog(this, builder.build())
                return
            }
        }
        COMLibApp.comLibCoreInstance().apis().peer().historySetPinned(null, uri, pinned)
    }

    /**
     * Dropdown items are used when there are any and at most one title. In that case titles must
     * hold at least one element. The spinner only matters when there is more than one choice.
     */
    fun setToolbarTitle(toolbar: CustomToolbar, titles: List<CharSequence>, items: List<DropDownItem>?) {
        var position = 0
        val hasMultipleTitles: Boolean
        if (items != null && !items.isEmpty() && titles.size <= 1) {
            toolbar.setTitle(items, titles[0])
            hasMultipleTitles = items.size > 1
        } else {
            toolbar.setTitle(titles)
            hasMultipleTitles = titles.size > 1
        }
        // The title spinner mode picks the position: mode 1 gives 1, mode 2 gives 2 when the
        // secondary title is selected and 1 otherwise, and any other mode keeps 0.
        if (hasMultipleTitles) {
            val mode = ChatHelper.getTitleSpinnerMode()
            if (mode != 1) {
                if (mode == 2) {
                    position = if (ChatHelper.isSecondaryTitleSelected()) 2 else 1
                }
            } else {
                position = 1
            }
            toolbar.setTitleSpinnerPosition(position)
            val fragment = this as ChatListFragment
            // Spinner events reach the fragment only when its filter is enabled.
            toolbar.setTitleSpinnerEventsListener(if (fragment.isFilterEnabled()) fragment else null)
        } else {
            toolbar.setTitleSpinnerEventsListener(null)
        }
    }

    /**
     * False when the calls policy helper is unavailable. Otherwise context must be non-null, and
     * the result is true while the context is not ready.
     */
    open fun isCallsPolicyRequired(context: Context?): Boolean {
        if (CallsPolicyHelper.getInstance().isAvailable()) {
            return !CallsPolicyHelper.getInstance().isContextReady(context!!)
        }
        return false
    }

    /** Asks for what calls need: the default dialer role, then the call permissions. */
    open fun requestCallsPolicy() {
        val activity = activity
        if (activity != null) {
            CallsPolicyHelper.getInstance().isActivityActive(activity)
        }
    }

    /** A group chat can be left when it is an RCS group the user has not left and was not only invited to. */
    open fun canLeave(entry: ChatListEntryBase): Boolean {
        // Needs full configuration and a group row of view type 2. Broadcasts, group MMS and
        // closed or only-invited groups give false.
        val type = entry.getViewType()
        var result = false
        if (type == 2 && ConfigurationCache.INSTANCE.hasFullConfig) {
            val groupEntry = entry as GroupChatListItem
            if (groupEntry.groupType == GroupChatInfo.GroupChatType.GC_TYPE_RCS && !groupEntry.isGroupClosed()
                    && groupEntry.groupState != GroupChatInfo.GroupChatState.GC_STATE_INVITED) {
                result = true
            }
        }
        return result
    }

    /**
     * Loaded MMS with a subject update their row on the UI thread through ActionRunnable2.
     */
    override fun onMmsLoaded(id: HistoryID, date: Date, mms: MmsMessage, flag: Boolean) {
        // An MMS without subject does not update the list (its row keeps the direction label).
        if (TextUtils.isEmpty(mms.subject)) {
            return
        }
        runOnUiThread(ActionRunnable2(this, id, mms, date))
    }

    /**
     * The title depends on whether anything is selected. The negative, neutral and positive
     * actions are answered by the mark-as-read branch of dispatchDialogAction.
     */
    @UiThread
    fun showMarkAsReadDialog() {
        val title = getString(if (selectedUris!!.size > 0) 2131886662 else 2131887724)
        val builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHAT_MARK_AS_READ_CONFIRMATION")
        builder.setTitle(title)
        builder.setMessage(2131886998)
        val negative = DialogAction.negative()
        negative.setTitleRes(2131887077)
        builder.addAction(negative)
        val neutral = DialogAction.neutral()
        neutral.setTitleRes(2131887076)
        builder.addAction(neutral)
        val positive = DialogAction.positive()
        positive.setTitleRes(2131887007)
        builder.addAction(positive)
        showDialog(this, builder.build())
    }

    /**
     * Ends action mode and clears the toolbar menu. It needs the activity, but tolerates a missing
     * toolbar.
     */
    open fun clearActionMode() {
        val toolbar = activity!!.findViewById<CustomToolbar>(2131362994)
        if (toolbar != null) {
            toolbar.finishActionMode()
            toolbar.clearMenu()
        }
    }

    /**
     * Rebinds the visible rows and starts the announcement providers.
     */
    override fun onTabSelected() {
        refreshVisibleRange()
        announcementController!!.startProviders()
    }

    /**
     * Ends action mode, reports leaving the chat list to the core, and pauses the announcement
     * providers.
     */
    override fun onTabUnselected() {
        clearActionMode()
        COMLibApp.comLibCoreInstance().invokeAppEvent("/wcl/app/chatlist/leave", "")
        announcementController!!.pauseProviders()
    }

    /**
     * Redraws the matching row on the UI thread through ChatListEntryRunnable with kind 6.
     */
    override fun onBlacklistChanged(uri: URI?, blocked: Boolean) {
        runOnUiThread(ChatListEntryRunnable(this, uri, 6))
    }

    /**
     * Announcements that handleFlagIntent accepts need nothing more. The other ids are matched one
     * by one, and an unknown id is reported as an error.
     */
    @UiThread
    override fun onAnnouncementAction(announcement: AnnouncementParams) {
        if (IntentLauncher.handleFlagIntent(requireActivity(), announcement)) {
            return
        }
        when (announcement.id) {
            4 -> {
                // The SMS policy is requested only when SMS is not already enabled.
                if (!SMSPolicyHelper.getInstance().isEnabled(requireActivity())) {
                    requestSmsPolicy()
                }
                return
            }
            256 -> {
                announcementController!!.removeByType(256)
                return
            }
            512, 1024, 2048, 4096, 16384, 32768, 131072 -> {
                UiLog.debug(logTag, "onAnnouncementClicked", "Supported announcement doesn't have any click action")
                return
            }
            1048576 -> {
                startActivity(SharedHelperHolder.getHelper().createSettingsIntent(requireActivity(), "general_settings"))
                return
            }
            4194304 -> {
                // The calls policy is requested only while the context is not ready.
                if (!CallsPolicyHelper.getInstance().isContextReady(requireActivity())) {
                    requestCallsPolicy()
                }
                return
            }
            else -> {
                UiLog.reportError(Error("Unexpected Announcement=" + announcement.id))
                return
            }
        }
    }

    /**
     * An empty selection ends action mode. Otherwise the title shows the number of selected
     * conversations.
     */
    open fun updateActionModeTitle() {
        val toolbar = activity!!.findViewById<CustomToolbar>(2131362994)
        if (selectedUris!!.size == 0) {
            toolbar.finishActionMode()
            return
        }
        toolbar.setActionModeTitle(getString(2131887838, selectedUris!!.size))
    }

    /**
     * Empties the toolbar's search view without submitting. It does nothing when the fragment is
     * not alive, when another tab is selected, or when the toolbar, menu, item 2131361895 or its
     * action view is missing.
     */
    fun clearSearchQuery() {
        if (!CompatUtils.isFragmentAlive(this)) {
            return
        }
        if (activity is TabNavActivity && "Chat" != (activity as TabNavActivity).selectedTabName) {
            return
        }
        val toolbar: Toolbar = activity!!.findViewById<CustomToolbar>(2131362994) ?: return
        val menu: Menu = toolbar.menu ?: return
        val item = menu.findItem(2131361895) ?: return
        val actionView = item.actionView as SearchView? ?: return
        actionView.setQuery("", false)
    }

    /**
     * Skipped while another tab is selected. Otherwise DeferredActionRunnable2 runs on the UI
     * thread.
     */
    fun refreshSimSlots() {
        if (activity is TabNavActivity && "Chat" != (activity as TabNavActivity).selectedTabName) {
            return
        }
        runOnUiThread(DeferredActionRunnable2(this))
    }

    fun deleteHistory(uri: URI?) {
        val filter = HistoryFilter()
        filter.setTypes(HistoryEntryFlags.getConversationMask() or HistoryEntryFlags.getSendMask(false))
        // The conversation's entries and those that list it here (a group's info, a draft) are removed; the callback reports operation 2.
        COMLibApp.comLibCoreInstance().apis().history().deleteFiltered(HistoryCleanupCallback(this, uri, 2), uri, filter)
    }

    /**
     * Marks every non-hidden conversation as displayed. The types are the send mask with the bits
     * of 0xd00f8 cleared, the same mask onResume uses for unread counts. MarkAllAsReadCallback
     * receives the result.
     */
    fun markAllAsRead() {
        AnalyticsEvents.createEvent("ux-chat-mark-chat-thread-as-read").addPayload("all-threads", "yes")
        val types = HistoryEntryFlags.getSendMask(false) and 0xd00f8.inv()
        val filter = HistoryFilter()
        filter.setTypes(types)
        filter.setHiddenFilter(HistoryFilter.HiddenFilterType.NON_HIDDEN)
        COMLibApp.comLibCoreInstance().apis().history().markAllAsDisplayed(MarkAllAsReadCallback(this), filter)
    }

    /** Recreates the search controller when the filtered entry types changed. */
    fun updateSearchController() {
        // searchController must already exist, which onActivityCreated ensures.
        if (searchController == null) {
            UiLog.error(logTag, "updateSearchController",
                    "mSearchController is null! Call generateSearchController before update.")
            return
        }
        val isSpamInbox = this is SpamInboxFragment
        val searchTypes = HistoryEntryFlags.getReceiveMask(isSpamInbox)
        val chatListTypes = HistoryEntryFlags.getSendMask(isSpamInbox)
        // A new controller is built only when its history or full-text filter types differ from
        // the current masks for this fragment kind.
        if (searchController!!.historyFilter.getTypes() != chatListTypes || searchController!!.ftsFilter.getTypes() != searchTypes) {
            searchController = createSearchController()
            clearSearchQuery()
            searchQueryText = ""
            // A forced blank search ends the old search and loads the recents through the new
            // controller.
            search("", true)
        }
    }

    /**
     * Unlike markAllAsRead, hidden conversations are included here. One request is sent per uri,
     * each with HistoryCleanupCallback operation 0.
     */
    fun markSelectedAsRead(uris: ArrayList<URI>) {
        AnalyticsEvents.createEvent("ux-chat-mark-chat-thread-as-read").addPayload("all-threads", "no")
        val types = HistoryEntryFlags.getSendMask(false) and 0xd00f8.inv()
        val filter = HistoryFilter()
        filter.setTypes(types)
        filter.setHiddenFilter(HistoryFilter.HiddenFilterType.IGNORE)
        for (uri in uris) {
            HistoryApiProvider.getHistoryApi().markAllAsDisplayedForUri(HistoryCleanupCallback(this, uri, 0), filter, uri)
        }
    }

    /**
     * The bar shows only for values strictly between 0 and 100, so 0, 100 or any other value hides
     * it. The view must exist.
     */
    fun updateSyncProgress(progress: Int) {
        UiLog.debug(logTag, "updateSyncLayout", "progress = $progress")
        val layout = view!!.findViewById<LinearLayout>(2131362773)
        if (progress != 0 && progress != 100) {
            layout.visibility = View.VISIBLE
            view!!.findViewById<ProgressBar>(2131362658).progress = progress
        } else {
            layout.visibility = View.GONE
        }
    }

    /**
     * Rebuilds the menu state and the visible rows on the UI thread.
     */
    override fun onContactsChanged() {
        runOnUiThread { onCacheReloaded(this) }
    }

    /**
     * Also creates settingListener on first use, so onResume has a listener to register. The
     * controller uses the filters from createHistoryFilter and createSearchFilter.
     */
    open fun createSearchController(): SearchController {
        if (settingListener == null) {
            settingListener = object : FragmentEntry("setting_call_log_messages") {
                override fun attachTo(fragment: Fragment?) {
                    this@ChatListBaseFragment.updateSearchController()
                }
            }
        }
        return SearchController(createHistoryFilter(), createSearchFilter(), Bits.combine(1, 2, 4, 8, 16, 32, 64, 128, 256))
    }

    /** Update the state of the toolbar main menu. */
    open fun refreshMenuState() {
        // Nothing happens without an activity or a main toolbar. Both mute items are hidden when
        // mute modes are unavailable. The mark-as-read item is enabled only while there are unread
        // messages.
        if (activity == null) {
            return
        }
        val toolbar = findMainToolbar() ?: return
        val hasMuteModes = ChatMuteManager.getInstance().hasMuteModes()
        if (!hasMuteModes) {
            toolbar.setMenuItemVisibility(2131361906, false)
            toolbar.setMenuItemVisibility(2131361883, false)
        }
        toolbar.setMenuItemEnabled(2131361877, (UnreadCounterManager.getInstance() as UnreadCounterManagerImpl).unreadCount > 0)
        updateHiddenMenuItem()
        // With a selection, the action-mode items are updated too.
        if (selectedUris!!.size > 0) {
            updateActionModeMenu()
        }
    }

    /**
     * Handles a history change on the UI thread through ContactUpdateTask.
     */
    override fun onHistoryChanged(id: Long) {
        runOnUiThread(ContactUpdateTask(this, id))
    }

    /**
     * Null on phones and whenever the secondary pane holds no chat.
     */
    open fun getChatFragment(): BaseChatFragment? {
        val activity = activity
        if (activity is TabNavActivity) {
            val fragment: Fragment? = activity.getSecondaryFragment()
            if (fragment is BaseChatFragment) {
                return fragment
            }
        }
        return null
    }

    /**
     * The list's filter uses the send mask for this fragment kind, ignores hidden state, excludes
     * spam and starts at offset 0. updateSearchController compares its types with the current
     * mask.
     */
    open fun createHistoryFilter(): HistoryFilter {
        val filter = HistoryFilter()
        filter.setTypes(HistoryEntryFlags.getSendMask(this is SpamInboxFragment))
        filter.setHiddenFilter(HistoryFilter.HiddenFilterType.IGNORE)
        filter.setSpamFilter(HistoryFilter.SpamFilterType.NON_SPAM)
        filter.setOffset(0L)
        filter.addFlag(getFilterFlags())
        return filter
    }

    /**
     * Rebuilds the toolbar for this list. A selection that survived, for example after recreation,
     * restarts action mode and its title before the subclass adds its own items. Search is then
     * set up and its text restored from searchQueryText.
     */
    final override fun onToolbarReady(toolbar: CustomToolbar?) {
        if (toolbar != null && CompatUtils.isFragmentAlive(this)) {
            toolbar.clearMenu()
            toolbar.setEmptyTitleView()
            toolbar.setSubtitle("")
            val uris = selectedUris
            if (uris != null && uris.size > 0) {
                if (!isActionModeActive()) {
                    toolbar.startActionMode(requireActivity(), this, 2131623940)
                }
                updateActionModeTitle()
            }
            setupToolbar(toolbar)
            toolbar.setupSearch(requireActivity(), true, this, this)
            toolbar.setSearchQuery(searchQueryText)
            toolbar.setOnSearchClickListener(NoOpClickListener.INSTANCE)
            toolbar.setOnMenuItemClickListener(this)
            refreshMenuState()
        }
    }

    /**
     * The full-text filter uses the receive mask for this fragment kind, disables substring
     * search, and asks for one page from offset 0.
     */
    open fun createSearchFilter(): HistoryFTSFilter {
        val filter = HistoryFTSFilter()
        filter.togglesSubStrSearch(false)
        filter.setTypes(HistoryEntryFlags.getReceiveMask(this is SpamInboxFragment))
        filter.setCount(EntryController.pageSize.toLong())
        filter.setOffset(0L)
        return filter
    }

    /**
     * Handles the action-mode items. Pinning, unpinning, leaving and mute actions use only the
     * first selected uri.
     */
    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == 2131361888) {
            AnalyticsEvents.createEvent("ux-chat-thread-pinned-to-top")
            setPinned(selectedUris!![0], true)
            return true
        }
        if (itemId == 2131361907) {
            setPinned(selectedUris!![0], false)
            return true
        }
        if (itemId == 2131361877) {
            val settings = SettingsManager.getInstance()
            val key: SettingKey<Boolean> = SettingKey.ALERT_ON_MARK_AS_READ
            // When the confirmation setting is on, the dialog is shown and the dialog result does
            // the marking.
            if ((settings as SettingsManagerImpl).getCurrentValue(key)) {
                showMarkAsReadDialog()
                return false
            }
            markSelectedAsRead(selectedUris!!)
            return true
        }
        if (itemId == 2131361875) {
            val uri = selectedUris!![0]
            if (isAdded) {
                // Leaving needs the group info, which is fetched asynchronously for
                // GroupChatInfoCallback2.
                GroupChatInfoCache.getInstance().getGroupChatInfo2(uri, GroupChatInfoCallback2(this, uri))
            }
            return true
        }
        if (itemId == 2131361871) {
            // A copy of the selection is passed in. On tablets the open chat closes when it is
            // among the ones hidden.
            HiddenConversationsManager.setHistoryHidden(CallbackDispatcher2(this), ArrayList(selectedUris!!), true)
            if (DeviceUtils.isTablet() && selectedUris != null && containsConversation(UriConversationUtils.toConversationId(currentUri))) {
                removeChatFragment()
            }
            return true
        }
        if (itemId == 2131361905) {
            HiddenConversationsManager.setHistoryHidden(ExportRequest2(this), ArrayList(selectedUris!!), false)
            return true
        }
        if (itemId == 2131361883) {
            val uri = selectedUris!![0]
            // Group chats under a group mute show the unmute dialog instead of the mute dialog.
            if (GroupChatUtils.isGroupChatURI(uri) && ChatMuteManager.getInstance().hasGroupChatMute()) {
                ChatMuteUtils.showUnmuteDialog(this, uri)
                return false
            }
            ChatMuteUtils.showMuteDialog(this, uri, "chat-list")
            return false
        }
        if (itemId == 2131361906) {
            val uri = selectedUris!![0]
            if (GroupChatUtils.isGroupChatURI(uri) && ChatMuteManager.getInstance().hasGroupChatMute()) {
                ChatMuteUtils.showUnmuteDialog(this, uri)
                return false
            }
            ChatMuteManager.getInstance().unmute(uri, true)
            return true
        }
        // Collects the open group chats the user administers. Closed groups, rows that are not
        // group items and non-group uris are skipped.
        if (itemId == 2131361856) {
            // Group chats the user administers need a dedicated confirmation.
            val adminGroups = ArrayList<GroupChatInfoWrapper>()
            var hasGroupChats = false
            for (uri in selectedUris!!) {
                if (!GroupChatUtils.isGroupChatURI(uri)) {
                    continue
                }
                val entry = adapter!!.findEntryByConversationId(uri)
                if (entry !is GroupChatListItem) {
                    continue
                }
                if (entry.isGroupClosed()) {
                    continue
                }
                val info = entry.groupInfo
                if (info.properties.adminPermission) {
                    adminGroups.add(info)
                }
                hasGroupChats = true
            }
            // When administered groups are selected, an admin-specific message is used. Every
            // variant uses the delete dialog id, so its result reaches the delete branch of
            // dispatchDialogAction.
            if (!adminGroups.isEmpty()) {
                // One administered group selected alone gets a fixed message. Several get a
                // message naming the participants of those groups.
                if (adminGroups.size == 1 && selectedUris!!.size == 1) {
                    val builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHAT_DELETE_GROUP_CHAT").setTitle(2131887714).setMessage(2131887283)
                    val button = DialogAction.negative()
                    button.setTitleRes(2131886962)
                    builder.addAction(button)
                    showDialog(this, builder.build())
                } else {
                    val message = ChatUtils2.getParticipantNamesText(adminGroups, 2131887282)
                    val builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHAT_DELETE_GROUP_CHAT")
                    builder.setTitle(2131887714)
                    builder.setMessage(message)
                    val button = DialogAction.negative()
                    button.setTitleRes(2131886962)
                    builder.addAction(button)
                    showDialog(this, builder.build())
                }
            } else if (selectedUris!!.size == 1) {
                val builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHAT_DELETE_GROUP_CHAT")
                builder.setTitle(2131887722)
                builder.setMessage(if (hasGroupChats) 2131887716 else 2131887721)
                val deleteButton = DialogAction.negative()
                deleteButton.setTitleRes(2131886941)
                builder.addAction(deleteButton)
                val cancelButton = DialogAction.destructive()
                cancelButton.setTitleRes(2131886955)
                builder.addAction(cancelButton)
                showDialog(this, builder.build())
            } else {
                val builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHAT_DELETE_GROUP_CHAT")
                builder.setTitle(2131887714)
                builder.setMessage(if (hasGroupChats) 2131887717 else 2131887715)
                val deleteButton = DialogAction.negative()
                deleteButton.setTitleRes(2131886941)
                builder.addAction(deleteButton)
                val cancelButton = DialogAction.destructive()
                cancelButton.setTitleRes(2131886955)
                builder.addAction(cancelButton)
                showDialog(this, builder.build())
            }
        }
        return false
    }

    /**
     * Takes any pending intent action from the hosting activity, builds the controllers and
     * adapter on the first call only, and binds the view. refreshEntries(true) shows a loading
     * state before any data arrives.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (activity is TabNavActivity) {
            val tabActivity = activity as TabNavActivity
            pendingAction = tabActivity.pendingAction
            pendingArgs = tabActivity.pendingExtras
        }
        if (firstCreate) {
            requestOwner = RequestOwner(this)
            entryController = EntryController(this)
            announcementController = AnnouncementController(this, this, ConnectivityStateMachine())
            searchController = createSearchController()
            adapter = ChatListAdapter(this)
            dataObserver = object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                    super.onItemRangeRemoved(positionStart, itemCount)
                    // Only a removal that empties the adapter refreshes the list state.
                    if (!this@ChatListBaseFragment.adapter!!.isEmpty()) {
                        return
                    }
                    this@ChatListBaseFragment.refreshEntries(false)
                }
            }
        }
        if (view != null) {
            recyclerView = view!!.findViewById(2131362592)
            recyclerView!!.adapter = adapter
            interactionOverlay = view!!.findViewById<View>(2131362785) as InteractionOverlay?
            emptyMessage = view!!.findViewById(2131363156)
            emptyContainer = view!!.findViewById(2131362528)
            emptyTitle = emptyContainer!!.findViewById(2131363104)
            emptyTitle!!.setText(2131887729)
        }
        refreshEntries(true)
        firstCreate = false
        // A restored state brings back the open conversation, the query and the selection, and
        // reruns a non-blank search.
        if (savedInstanceState != null) {
            currentUri = savedInstanceState.getSerializable("BUNDLE_KEY_CURRENT_URI") as URI?
            searchQueryText = savedInstanceState.getString("BUNDLE_KEY_CURRENT_SEARCH_QUERY")
            @Suppress("UNCHECKED_CAST")
            selectedUris = savedInstanceState.getSerializable("BUNDLE_KEY_SELECTED_URIS") as ArrayList<URI>?
            if (!searchQueryText.isNullOrBlank()) {
                search(searchQueryText, true)
            }
            announcementController!!.restoreState(savedInstanceState)
        }
        is24HourFormat = DateFormat.is24HourFormat(COMLibApp.getContext())
        ScreenTracker.track(this, true)
    }

    /**
     * A click on a row that has no entry is ignored.
     */
    override fun onClick(view: View) {
        val position = recyclerView!!.getChildAdapterPosition(view)
        val entry = adapter!!.getEntryAt(position) ?: return
        onItemSelected(entry)
    }

    /**
     * The image helper is created from the inflater's context before the layout is inflated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        UiLog.info(logTag, "onCreateView", "Entered onCreateView...")
        imageHelper = ImageHelper(inflater.context)
        return inflater.inflate(2131558515, container, false)
    }

    /**
     * Detaches the listeners, cancels a running search, and unbinds the adapter from the list
     * before the references are dropped, so later callbacks find null fields.
     */
    override fun onDestroy() {
        val controller = entryController
        if (controller != null) {
            controller.listener = null
        }
        val owner = requestOwner
        if (owner != null) {
            owner.listener = null
        }
        val search = searchController
        if (search != null) {
            search.cancel()
        }
        val list: RecyclerView? = recyclerView
        if (list != null) {
            list.adapter = null
        }
        announcementController = null
        interactionOverlay = null
        adapter = null
        recyclerView = null
        super.onDestroy()
    }

    /**
     * The selection is copied before it is cleared, so each of those rows is rebound without its
     * selected state. The open conversation's row is rebound too.
     */
    override fun onDestroyActionMode(mode: ActionMode) {
        if (!selectedUris!!.isEmpty()) {
            val uris = ArrayList(selectedUris!!)
            selectedUris!!.clear()
            for (uri in uris) {
                refreshEntryFor(uri)
            }
            uris.clear()
        }
        val uri = currentUri
        if (uri != null) {
            refreshEntryFor(uri)
        }
    }

    /**
     * Ignored while action mode is active or search is expanded, and for rows without an entry.
     * Otherwise the row is selected and action mode starts.
     */
    override fun onLongClick(view: View): Boolean {
        if (isActionModeActive()) {
            return true
        }
        val toolbar = activity!!.findViewById<CustomToolbar>(2131362994)
        if (toolbar.isSearchExpanded) {
            return true
        }
        val position = recyclerView!!.getChildAdapterPosition(view)
        val entry = adapter!!.getEntryAt(position) ?: return true
        entry.selected = true
        if (!isActionModeActive()) {
            toolbar.startActionMode(requireActivity(), this, 2131623940)
        }
        if (DeviceUtils.isTablet()) {
            val uri = currentUri
            // On tablets, when the pressed row is not the open conversation, the open
            // conversation's row is rebound.
            if (uri != null && !URIUtils.compare(entry.uri, uri)) {
                refreshEntryFor(currentUri)
            }
        }
        entry.activate(this)
        updateActionModeMenu()
        return true
    }

    /** Make sure that the search is canceled before leaving the chat list view. */
    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        // Ignored while the fragment is not visible. Otherwise the toolbar query is emptied and
        // the search ends.
        if (!isVisible) {
            return false
        }
        clearSearchQuery()
        search(null, false)
        return true
    }

    /**
     * Handles the main menu items. Once the fragment is no longer alive, clicks are discarded and
     * return false.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (!CompatUtils.isFragmentAlive(this)) {
            UiLog.warn(logTag, "onMenuItemClick", "Discarded. view not available anymore")
            return false
        }
        val itemId = item.itemId
        if (itemId == 2131361895) {
            item.expandActionView()
            return true
        }
        if (itemId == 2131361877) {
            val settings = SettingsManager.getInstance()
            val key: SettingKey<Boolean> = SettingKey.ALERT_ON_MARK_AS_READ
            if ((settings as SettingsManagerImpl).getCurrentValue(key)) {
                showMarkAsReadDialog()
                return true
            }
            markAllAsRead()
            return true
        }
        // Opens the dialog to sort the chat list
        if (itemId == 2131361901) {
            val dialog = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHAT_SELECT_LIST_SORT_MODE").setTitle(2131888209).build()
            val sortModes = ChatListManager.sortModes
            val currentSortMode = (ChatListManager.getMainChatList() as ConversationHistoryManager).dataSource.sortOrder
            // The current sort mode gets a different icon attribute. An unknown mode is logged and
            // shown with the TIME title.
            for (i in sortModes.indices) {
                val icon = AttributeManager.INSTANCE.getResourceId(
                        if (TextUtils.equals(sortModes[i], currentSortMode)) 2130970809 else 2130970808)
                val sortMode = sortModes[i]
                val titleResId = when (sortMode) {
                    "UNREAD" -> 2131888211
                    "TIME" -> 2131888210
                    "FAVOURITES" -> 2131888208
                    else -> {
                        UiLog.logException(Resources.NotFoundException("Could not find StringRes for sortMode=$sortMode"))
                        2131888210
                    }
                }
                val title = getString(titleResId)
                val data = BundleParcel.createEmpty()
                data.putSerializable("sg.caltevia.tpg4gvoice.SORT_MODE", sortModes[i])
                val option = DialogOption.create()
                option.setTitle(title)
                option.icon = icon
                option.setData(data)
                dialog.addOption(option)
            }
            showDialog(this, dialog)
            return true
        }
        if (itemId == 2131361887) {
            val toolbar = activity!!.findViewById<CustomToolbar>(2131362994)
            if (toolbar != null) {
                toolbar.clearMenu()
            }
            startActivity(SharedHelperHolder.getHelper().createCallsIntent(requireActivity()))
            return true
        }
        if (itemId == 2131361885) {
            val intent = Intent(activity!!, HiddenConversationsActivity::class.java)
            intent.flags = 603979776
            intent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", DeviceUtils.isTablet())
            startActivity(intent)
            return true
        }
        return false
    }

    /**
     * Undoes onResume in the same spirit. On tablets the open conversation is saved as
     * "chat_last_seen", or removed when no conversation is open.
     */
    override fun onPause() {
        COMLibApp.comLibCoreInstance().invokeAppEvent("/wcl/app/chatlist/leave", "")
        if (DeviceUtils.isTablet()) {
            if (currentUri != null) {
                val preferences = PreferencesManager.getUserInstance(true)
                val value = currentUri.toString()
                preferences.putString("chat_last_seen", value)
            } else {
                PreferencesManager.getUserInstance(true).remove("chat_last_seen")
            }
        }
        ConfigurationCache.INSTANCE.listeners.remove(this)
        val list: RecyclerView? = recyclerView
        if (hidingScrollListener == null) {
            hidingScrollListener = TabFragmentListener(this)
        }
        // The scroll listener instance must be the one added in onResume. The list must exist.
        list!!.removeOnScrollListener(hidingScrollListener!!)
        SubscriptionCleaner.unsubscribeConversation(fileTransferSubscription)
        val syncManager = SyncManager.getInstance() as SyncManagerImpl
        if (syncManager.listeners.contains(this)) {
            UiLog.debug("SyncManagerImpl", "unsubscribeEventSyncMessages", "")
            syncManager.listeners.remove(this)
        }
        (ChatManager.getInstance() as ChatManagerImpl).removePhotoListener(this)
        unregisterListeners()
        PlatformService.unsubscribeSIMSlotInfoChangedEvent(this)
        adapter!!.unregisterAdapterDataObserver(dataObserver!!)
        MmsCache.getInstance().listeners.remove(this)
        (RevokeManager.getInstance() as BaseRegistry).listeners.remove(this)
        val settings = SettingsManager.getInstance()
        val listener = settingListener
        val settingsManager = settings as SettingsManagerImpl
        UiLog.debug("SettingsManager", "removeListener", "Removing a listener to setting: setting_call_log_messages")
        // The setting listener is removed from every registered entry of
        // "setting_call_log_messages". A missing setting is only logged.
        val entries = settingsManager.settingsById.get("setting_call_log_messages")
        if (entries.isNullOrEmpty()) {
            UiLog.debug("SettingsManager", "removeListener", "Setting not found, ignore the remove!")
        } else {
            for (entry in entries!!) {
                entry.listeners.remove(listener)
            }
        }
        super.onPause()
    }

    /**
     * Subscribes to the managers, then refreshes announcements, the list state, the rows, the
     * menu, sync progress, SIM state and the search controller, in that order.
     */
    override fun onResume() {
        super.onResume()
        COMLibApp.comLibCoreInstance().invokeAppEvent("/wcl/app/chatlist/enter", "")
        ConfigurationCache.INSTANCE.listeners.add(this)
        val list: RecyclerView? = recyclerView
        if (hidingScrollListener == null) {
            hidingScrollListener = TabFragmentListener(this)
        }
        list!!.addOnScrollListener(hidingScrollListener!!)
        fileTransferSubscription = COMLibApp.comLibInstance().apis().conversation().subscribeFileTransferChangedEvent(this)
        val syncManager = SyncManager.getInstance() as SyncManagerImpl
        if (!syncManager.listeners.contains(this)) {
            UiLog.debug("SyncManagerImpl", "subscribeEventSyncMessages", "")
            syncManager.listeners.add(this)
        }
        val chatManager = ChatManager.getInstance() as ChatManagerImpl
        chatManager.photoListeners.add(this)
        registerListeners()
        PlatformService.subscribeSIMSlotInfoChangedEvent(this)
        adapter!!.registerAdapterDataObserver(dataObserver!!)
        val mmsCache = MmsCache.getInstance()
        mmsCache.listeners.add(this)
        val revokeManager = RevokeManager.getInstance() as BaseRegistry
        if (!revokeManager.listeners.contains(this)) {
            revokeManager.listeners.add(this)
        }
        val settings = SettingsManager.getInstance()
        val listener = settingListener
        // A list whose own search controller made no setting listener (the share screen's chats) adds none.
        if (listener != null) (settings as SettingsManagerImpl).setListener("setting_call_log_messages", listener)
        processAnnouncements()
        if (view != null) {
            val searching = isSearching()
            var showLoading = true
            // Loading shows while the list is empty and not searching. Otherwise it shows only
            // while the search controller has a current search, read under its lock. Example: a
            // non-empty list with no running search shows no loading.
            if (searching || adapter!!.itemCount != 0) {
                val controller = searchController!!
                val hasCurrentSearch = synchronized(controller.lock) {
                    controller.currentSearch != null
                }
                if (!hasCurrentSearch) {
                    showLoading = false
                }
            }
            refreshEntries(showLoading)
        }
        // Without a search the recents reload. During a search the unread counts of the shown rows
        // are read again, and only rows whose count changed are rebound.
        if (!isSearching()) {
            loadRecents(false)
        } else {
            val entries = adapter!!.entries
            for (i in entries.indices) {
                val entry = entries[i]
                val uri = entry.uri
                if (uri != null) {
                    // as long as it is a conversation entry, update unread count
                    val unreadCount = HistoryApiProvider.getHistoryApi().getURIEntryTypeUnreadCount(uri,
                            HistoryEntryFlags.getSendMask(this is SpamInboxFragment) and 0xd00f8.inv())
                    if (unreadCount != entry.unreadCount) {
                        entry.unreadCount = unreadCount
                        adapter!!.safeNotifyItemChanged(i)
                    }
                }
            }
        }
        refreshMenuState()
        val progress = (SyncManager.getInstance() as SyncManagerImpl).progress
        UiLog.debug(logTag, "onResume", "currentProgressSync = $progress")
        updateSyncProgress(progress)
        // Records the SIM count so later SIM events have a baseline.
        lastSimSlotCount = SimCardUtils.getReadySimCount()
        if (activity is TabNavActivity && "Chat" == (activity as TabNavActivity).selectedTabName) {
            refreshSimSlots()
        }
        if (currentUri == null) {
            (ChatManager.getInstance() as ChatManagerImpl).clearChatContext()
        }
        updateSearchController()
    }

    /**
     * Example: going from 0 to 1 ready SIM refreshes, while going from 1 to 2 only updates the
     * stored count.
     */
    override fun onSIMSlotInfoChangedEvent(info: SIMSlotInfo?) {
        val simCount = SimCardUtils.getReadySimCount()
        val lastCount = lastSimSlotCount
        // Only refresh when switching between having no ready SIM and having at least one
        if (lastCount == 0 && simCount == 0 || lastCount > 0 && simCount > 0) {
            lastSimSlotCount = simCount
            return
        }
        refreshSimSlots()
        lastSimSlotCount = simCount
    }

    /**
     * The toolbar's current text is saved, not searchQueryText, so the restored search matches
     * what the user saw. The announcement state is saved only when its controller exists.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable("BUNDLE_KEY_CURRENT_URI", currentUri)
        outState.putString("BUNDLE_KEY_CURRENT_SEARCH_QUERY", toolbarSearchQuery)
        outState.putSerializable("BUNDLE_KEY_SELECTED_URIS", selectedUris)
        val controller = announcementController
        if (controller != null) {
            controller.saveState(outState)
        }
        super.onSaveInstanceState(outState)
    }

    override fun getRecyclerView(): RecyclerView? = recyclerView

    override fun setFabContainer(fabContainer: CustomFabContainer?) {
        if (fabContainer != null && CompatUtils.isFragmentAlive(this)) {
            val items = ArrayList<ItemKey>()
            if (items.isEmpty()) {
                fabContainer.visibility = View.GONE
                return
            }
            val listener = hidingScrollListener
            if (listener != null) {
                listener.reset()
            }
            // Only one shortcut available: show it as the main action.
            if (items.size == 1) {
                val params = CatalogQuery()
                params.categoryIndex = sg.caltevia.tpg4gvoice.R.id.fab
                params.searchKeyword = getString(2131886550)
                params.rank = AttributeManager.INSTANCE.getResourceId(2130969539)
                params.sortFilter = items[0].owner
                fabContainer.setParams(params)
                return
            }
            val params = CatalogQuery()
            params.categoryIndex = sg.caltevia.tpg4gvoice.R.id.fab
            params.searchKeyword = getString(2131886550)
            params.rank = AttributeManager.INSTANCE.getResourceId(2130969539)
            params.priceRange = object : PriceRange {
                override fun onCollapsed() {
                    this@ChatListBaseFragment.clearActionMode()
                }
            }
            for (fabItem in items) {
                params.items.add(fabItem)
            }
            fabContainer.setParams(params)
        }
    }

    /**
     * Retrieve the latest search query from the toolbar search view.
     * @return The query string, which might be null or empty.
     */
    open val toolbarSearchQuery: String?
        get() {
            // Null when the fragment is not alive, when another tab is selected, or when the main
            // toolbar is missing.
            if (!CompatUtils.isFragmentAlive(this)) {
                return null
            }
            if (activity is TabNavActivity && "Chat" != (activity as TabNavActivity).selectedTabName) {
                return null
            }
            val toolbar = activity!!.findViewById<CustomToolbar>(2131362994) ?: return null
            return toolbar.searchQuery
        }

    /**
     * The bot's service id becomes a uri, and its row is redrawn through ChatListEntryRunnable
     * with kind 0.
     */
    override fun onChatbotChanged(bot: Chatbot) {
        UiLog.debug(logTag, "onChatbotChanged", "bot=$bot")
        val uri = ChatbotsConverter.serviceIdToUri(bot.getServiceId())
        runOnUiThread(ChatListEntryRunnable(this, uri, 0))
    }

    /**
     * A pin change reloads the recents on the UI thread, because pinning changes the order.
     */
    @WorkerThread
    override fun onUriAction(uri: URI, isPinned: Boolean) {
        runOnUiThread { loadRecents(false) }
    }

    /**
     * Runs DispatchRunnable3 on the UI thread.
     */
    override fun onRefreshRequested() {
        runOnUiThread(DispatchRunnable3(this))
    }

    /**
     * Stops listening to the chatbots repository, then reloads the recents with forceNewEntries
     * set.
     */
    override fun onBackground() {
        (ChatbotsManager.getInstance() as ChatbotsManagerImpl).chatbotsRepository.removeCacheLoadedListener(this)
        (ChatbotsManager.getInstance() as ChatbotsManagerImpl).chatbotsRepository.removeStateListener(this)
        runOnUiThread { loadRecents(true) }
    }

    /**
     * Clears a deleted chat's side state: it unpins and un-hides the chat, dismisses its
     * notifications of kinds 5 and 14 keyed by its uri hash, and resets its revoke state.
     */
    open fun handleChatDeleted(uri: URI) {
        UiLog.debug(logTag, "handleChatDeleted", "entry=$uri")
        COMLibApp.comLibCoreInstance().apis().peer().historySetPinned(null, uri, false)
        HiddenConversationsManager.setHidden(Collections.singletonList(uri), false)
        NotificationHelper.getController().dismissNotification(5, uri.toString(1).hashCode())
        NotificationHelper.getController().dismissNotification(14, uri.toString(1).hashCode())
        RevokeManager.getInstance().onHistoryReset(uri)
    }

    /** Executes an intent action, or keeps it for later when the fragment is not alive. */
    /**
     * The intent action that waited for this list (pendingAction / pendingArgs: a START_CHAT, START_GROUP_CHAT
     * or START_BROADCAST with the CHAT_MESSAGE to send ...) is taken once (DeferredAction2 kind 6): with run it
     * goes through onIntentActionReceived, otherwise it is dropped.
     */
    @UiThread
    fun processSendMessage(run: Boolean) {
        // Both fields are cleared before running, so an action that onIntentActionReceived stores
        // again, because the fragment is not alive, stays pending.
        val action = pendingAction ?: return
        val args = pendingArgs
        pendingAction = null
        pendingArgs = null
        if (run) {
            onIntentActionReceived(action, args)
        }
    }

    /**
     * While the fragment is not alive, the action is kept in pendingAction and pendingArgs for
     * processSendMessage. Actions outside the ones handled below are ignored.
     */
    open fun onIntentActionReceived(action: String?, extras: Bundle?) {
        if (!CompatUtils.isFragmentAlive(this)) {
            pendingAction = action
            pendingArgs = extras
            return
        }
        if ("sg.caltevia.tpg4gvoice.intent.action.START_GROUP_CHAT" == action) {
            val phoneNumbers = ChatUtils2.getPhoneNumbersFromBundle(extras)
            val avatar = extras!!.get("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_GROUP_CHAT_AVATAR") as FileStorePath?
            val message = extras.getString("sg.caltevia.tpg4gvoice.intent.extra.CHAT_MESSAGE")
            val groupChatName = getString(2131886664)
            // The group info is fetched with a fixed default name and the optional avatar.
            // OpenGroupChatCallback then opens the chat with the message.
            ChatControllerUtils.fetchGroupChatInfo(HashSet(phoneNumbers), groupChatName, avatar,
                    OpenGroupChatCallback(this, message, groupChatName))
        } else if ("sg.caltevia.tpg4gvoice.intent.action.START_BROADCAST" == action) {
            val phoneNumbers = ChatUtils2.getPhoneNumbersFromBundle(extras)
            val message = extras!!.getString("sg.caltevia.tpg4gvoice.intent.extra.CHAT_MESSAGE")
            ChatUtils2.refreshGsmState(message)
            UiLog.debug(logTag, "startBroadcastChat", "broadcast chat tech available=0")
            // Broadcasts start with techAvailable 0 unless group MMS is required. In that case
            // setting 2 asks the user, and any other setting starts at once.
            if (!ChatUtils2.isGroupMmsRequired(0, ArrayList(phoneNumbers))) {
                startBroadcast(0, HashSet(phoneNumbers), message)
            } else {
                val mode = ChatUtils2.getConvertSmsToMmsSetting()
                if (mode != 1) {
                    if (mode != 2) {
                        startBroadcast(0, HashSet(phoneNumbers), message)
                    } else {
                        val participants = HashSet(phoneNumbers)
                        if (!CompatUtils.isActivityAlive(activity)) {
                            UiLog.debug(logTag, "showBroadcastConvertToMms",
                                    "Activity is not available! Returning without showing sg.caltevia.tpg4gvoice.SIM_ALLOW_SMS_TO_MMS_CONVERSION dialog.")
                        } else {
                            // The same data is attached to the dialog and to both buttons, because
                            // dispatchDialogAction reads techAvailable, participants and message from
                            // it.
                            val data = BundleParcel.createEmpty()
                            data.putSerializable("sg.caltevia.tpg4gvoice.CHAT_BROADCAST_TECH_AVAILABLE", 0)
                            data.putSerializable("sg.caltevia.tpg4gvoice.CHAT_BROADCAST_PARTICIPANTS", HashSet(participants))
                            data.bundle.putString("sg.caltevia.tpg4gvoice.MESSAGE", message)
                            val builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHAT_BROADCAST_ALLOW_SMS_TO_MMS_CONVERSION")
                            builder.setTitle(2131887053)
                            builder.setMessage(getString(2131887052, SmsSegments.getMaxSegmentsSetting()))
                            val checkbox = LabelBuilder()
                            checkbox.setText(2131886625)
                            builder.setBottomViewType(checkbox)
                            val positive = DialogAction.positive()
                            positive.setTitleRes(2131887042)
                            positive.setData(data)
                            builder.addAction(positive)
                            val negative = DialogAction.negative()
                            negative.setTitleRes(2131886941)
                            negative.setData(data)
                            builder.addAction(negative)
                            builder.setCancelData(data)
                            showDialog(this, builder.build())
                        }
                    }
                } else {
                    startBroadcast(0, HashSet(phoneNumbers), message)
                }
            }
        } else if ("sg.caltevia.tpg4gvoice.intent.action.START_GROUP_MMS" == action) {
            ChatControllerUtils.fetchGroupMmsInfoDefault(HashSet(ChatUtils2.getPhoneNumbersFromBundle(extras)),
                    GroupChatListener(this))
        } else if ("sg.caltevia.tpg4gvoice.intent.action.START_CHAT" != action
                && "sg.caltevia.tpg4gvoice.intent.action.ACTION_CHATBOT_START_CHAT" != action
                && "sg.caltevia.tpg4gvoice.intent.action.OPEN_GROUP_CHAT" != action
                && "sg.caltevia.tpg4gvoice.intent.action.OPEN_BROADCAST" != action
                && "sg.caltevia.tpg4gvoice.intent.action.OPEN_GROUP_MMS" != action) {
            // For the share actions, the first number is opened. With several numbers the two
            // location actions first go to requestOwner, and the chat opens without an action. A
            // missing number list returns.
            if ("sg.caltevia.tpg4gvoice.intent.action.START_GEO_LOCATION_PUSH" == action
                    || "sg.caltevia.tpg4gvoice.intent.action.START_LOCATION_FILE_PICKER" == action
                    || "sg.caltevia.tpg4gvoice.intent.action.START_DIRECT_SHARE" == action
                    || "sg.caltevia.tpg4gvoice.intent.action.START_FT_FILE_PICKER" == action) {
                val phoneNumbers = ChatUtils2.getPhoneNumbersFromBundle(extras) ?: return
                if (phoneNumbers.size > 1) {
                    if ("sg.caltevia.tpg4gvoice.intent.action.START_GEO_LOCATION_PUSH" == action
                            || "sg.caltevia.tpg4gvoice.intent.action.START_LOCATION_FILE_PICKER" == action) {
                        requestOwner!!.handleAction(action, extras, this, null, false)
                    }
                    handleShareBundle(null, extras)
                } else {
                    handleShareBundle(action, extras)
                }
            }
        } else {
            // START_CHAT, chatbot start and the three OPEN actions open the bundle's contact
            // number, which must exist, with its IS_XMS flag.
            openChatWithGroupCheck(ChatUtils2.getContactNumberFromBundle(extras)!!, 0, null,
                    extras!!.getBoolean("sg.caltevia.tpg4gvoice.intent.extra.IS_XMS", false), action, extras, false)
        }
    }

    override fun onMessagesLoaded(searchString: String, offset: Int, count: Int, results: List<@JvmSuppressWildcards PrioritizedChat>) {
        // Results for an older query are dropped, so a slow search cannot replace a newer one.
        if (!TextUtils.equals(searchString, searchQueryText)) {
            UiLog.debug(logTag, "onSearchCompleted",
                    "ignoring search result. search string as changed. mSearchFilter=$searchQueryText | searchString=$searchString")
            return
        }
        UiLog.debug(logTag, "onSearchCompleted",
                "searchString=$searchString offset=$offset count=$count size=${results.size}")

        val entries = ArrayList<ChatListEntryBase>(results.size)
        for (result in results) {
            val entry = ChatListEntryFactory.createEntry(result.entry, this, result.flags)
            if (entry == null) {
                UiLog.logException(IllegalStateException("$logTag.onSearchCompleted() | chatListEntry is null | searchResult=$result"))
                continue
            }
            // Private chats (entry type 256) and rows with a constant snippet keep their own text.
            val isPrivateChat = result.entry.historyId.entryType == 256
            if (!entry.isConstantSnippet && !isPrivateChat) {
                val match: FTSMatch? = result.match
                var snippet = ""
                if (match != null && !TextUtils.isEmpty(match.snippet)) {
                    // The match markers are stripped, so "see {*you*} soon" becomes "see you
                    // soon". An empty snippet leaves the row's text unchanged.
                    snippet = match.snippet.replace("{*", "").replace("*}", "")
                }
                if (!TextUtils.isEmpty(snippet)) {
                    entry.snippetText = snippet
                }
            }
            entries.add(entry)
        }

        // A full page means more results may exist, so a LoadMoreItem is appended. The entries
        // then reach the adapter on the UI thread with their offset.
        if (results.size >= EntryController.pageSize) {
            entries.add(LoadMoreItem(this))
        }
        runOnUiThread(UiActionRunnable(this, offset, entries))
    }

    /**
     * Handle item selection.
     */
    open fun onItemSelected(entry: ChatListEntryBase) {
        // Outside action mode, clicking the already open conversation does nothing on phones, and
        // on tablets too unless search is expanded.
        if (!isActionModeActive() && URIUtils.compare(entry.uri, currentUri)) {
            if (!DeviceUtils.isTablet()) {
                return
            }
            if (!activity!!.findViewById<CustomToolbar>(2131362994).isSearchExpanded) {
                return
            }
        }
        entry.selected = true
        entry.activate(this)
        updateActionModeMenu()
    }

    /**
     * Redraws the matching row on the UI thread through ChatListEntryRunnable with kind 3.
     */
    override fun onPeerStateChanged(uri: URI, muted: Boolean) {
        runOnUiThread(ChatListEntryRunnable(this, uri, 3))
    }

    /** The group chats' mute mode changed: their rows are redrawn. */
    override fun onDisconnected() {
        // Rebinds the visible rows on the UI thread.
        runOnUiThread { onCacheLoaded(this) }
    }

    override fun getInteractionOverlay(): InteractionOverlay? {
        return interactionOverlay
    }

    /**
     * Reads the state from the main toolbar, so the activity and that toolbar must exist.
     */
    open fun isActionModeActive(): Boolean {
        return activity!!.findViewById<CustomToolbar>(2131362994).isActionModeActive
    }

    /**
     * Rebinds the visible rows of every uri whose presence changed.
     */
    override fun onPresenceUpdated(presences: Map<URI, @JvmSuppressWildcards Pair<PresenceData, PresenceData>>) {
        runOnUiThread { onPresenceMapChanged(this, presences) }
    }

    /**
     * A file transfer changed (subscribed in onResume): the visible row of its conversation is
     * redrawn on the UI thread, as for a presence change.
     */
    override fun onEventFileTransferChanged(info: FileTransferInfo) {
        // Transfers without a peer change no row.
        val peer = info.peer ?: return
        runOnUiThread { refreshVisibleEntriesFor(setOf(peer)) }
    }

    /** Whether the given uri belongs to the conversation opened next to the list on tablets. */
    @AnyThread
    open fun isCurrentConversation(uri: URI?): Boolean {
        // Always false on phones, and whenever no conversation is open.
        val id = UriConversationUtils.toConversationId(currentUri)
        if (id != null && uri != null && DeviceUtils.isTablet()) {
            return UriConversationUtils.idMatchesUri(id, uri)
        }
        return false
    }

    /**
     * True when any selected uri matches the id. A null id or an empty selection gives false.
     */
    open fun containsConversation(id: ConversationId?): Boolean {
        var result = false
        if (id == null) {
            return false
        }
        val uris = selectedUris!!
        if (!uris.isEmpty()) {
            for (uri in uris) {
                if (UriConversationUtils.uriMatchesId(uri, id)) {
                    result = true
                    break
                }
            }
        }
        return result
    }

    /**
     * The saved query and the toolbar's text both count, so a search typed but not yet run still
     * counts as searching.
     */
    open fun isSearching(): Boolean {
        return !searchQueryText.isNullOrBlank() || !toolbarSearchQuery.isNullOrBlank()
    }

    override fun onTransferProgress(transferId: String, progress: Int, incoming: Boolean) {}

    override fun onPostCallMediaAdded(call: EnrichedCallingPostCall?, info: FileTransferInfo?) {}

    override fun onCacheCleared() {}

    abstract fun setupToolbar(toolbar: CustomToolbar)

    abstract fun isSearchEnabled(): Boolean

    abstract fun canHide(): Boolean

    abstract fun canMute(entry: ChatListEntryBase): Boolean

    abstract fun canPin(entry: ChatListEntryBase): Boolean

    /**
     * True only for HiddenConversationsFragment.
     */
    open fun isHiddenMode(): Boolean {
        return this is HiddenConversationsFragment
    }

    /**
     * Refreshes the list state.
     * @param showLoading Whether a load is still in progress.
     */
    abstract fun refreshEntries(showLoading: Boolean)

    override fun getScreenName(): String {
        return "Chat"
    }

    @CallSuper
    open fun getFilterFlags(): Int {
        return 2
    }

    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
        return true
    }

    override fun onAnnouncementDismissed(announcement: AnnouncementParams) {}

    @WorkerThread
    override fun onConversationsSynced() {}

    abstract fun isUnknownSenderFilterEnabled(): Boolean

    companion object {
        const val INITIAL = 0

        @JvmStatic
        fun onUriUpdated(fragment: ChatListBaseFragment, uri: URI?) {
            if (fragment.selectedUris != null && fragment.containsConversation(UriConversationUtils.toConversationId(uri))) {
                fragment.refreshMenuState()
            }
            fragment.refreshVisibleRange()
        }

        @JvmStatic
        fun onUrisUpdated(fragment: ChatListBaseFragment, uris: Set<URI>) {
            fragment.refreshVisibleEntriesFor(uris)
        }

        @JvmStatic
        fun onPresenceMapChanged(fragment: ChatListBaseFragment, presences: Map<URI, *>) {
            fragment.refreshVisibleEntriesFor(presences.keys)
        }

        @JvmStatic
        fun onUriChanged(fragment: ChatListBaseFragment, uri: URI?) {
            // A null uri gives an empty set, so no row is refreshed.
            fragment.refreshVisibleEntriesFor(setOfNotNull(uri))
        }

        /**
         * The delayed update of the list's rows (ActionRunnable10 DELAYED_METRICS_UPDATE): the visible
         * rows are bound again, so their relative times and counters follow the clock.
         */
        @JvmStatic
        fun refreshMetrics(fragment: ChatListBaseFragment) {
            fragment.refreshVisibleRange()
        }

        @JvmStatic
        fun onCacheLoaded(fragment: ChatListBaseFragment) {
            UiLog.debug(fragment.logTag, "onCacheLoaded.runOnUiThread", "")
            // Rebinds the visible rows.
            fragment.refreshVisibleRange()
        }

        @JvmStatic
        fun onCacheReloaded(fragment: ChatListBaseFragment) {
            fragment.refreshMenuState()
            fragment.refreshVisibleRange()
        }

        /**
         * Unregistering first keeps each listener from being added twice before registration runs
         * again.
         */
        @JvmStatic
        fun reattachListeners(fragment: ChatListBaseFragment) {
            fragment.unregisterListeners()
            fragment.registerListeners()
            fragment.refreshVisibleRange()
        }

        @JvmStatic
        fun onUriDeleted(fragment: ChatListBaseFragment, uri: URI?) {
            fragment.refreshVisibleEntriesFor(setOfNotNull(uri))
        }

        /** Applies loaded entries to the adapter, skipping updates that change nothing. */
        @JvmStatic
        fun processChatListEntries(fragment: ChatListBaseFragment, entries: MutableList<ChatListEntryBase>, forceUpdate: Boolean,
                loadedEntries: List<*>, updateMode: Int, uri: URI?, oldPosition: Int) {
            // Refreshes the list state once before and once after applying the entries.
            fragment.refreshEntries(false)
            val changed: Boolean
            // An empty adapter takes any non-empty list. An empty list for an empty adapter is
            // discarded.
            if (fragment.adapter!!.isEmpty()) {
                if (!entries.isEmpty()) {
                    changed = true
                } else {
                    UiLog.debug(fragment.logTag, "processChatListEntries.runOnUiThread",
                            "Empty entries list did not change. Discarding update.")
                    changed = false
                }
            } else if (forceUpdate) {
                changed = true
            } else {
                // The current entries are compared without a trailing LoadMoreItem, so equal
                // content is detected even when only the placeholder differs.
                val currentEntries = ArrayList(fragment.adapter!!.entries)
                val hasLoadMoreItem = ListUtils.getFromEnd(fragment.adapter!!.entries, -1) is LoadMoreItem
                if (hasLoadMoreItem) {
                    currentEntries.removeAt(currentEntries.size - 1)
                }
                if (currentEntries.size != entries.size || currentEntries != entries) {
                    changed = true
                } else {
                    UiLog.debug(fragment.logTag, "processChatListEntries.runOnUiThread",
                            "Entries list did not change. Discarding update.")
                    // An unchanged full page without a placeholder still gets its LoadMoreItem
                    // appended and notified as an insertion.
                    if (!hasLoadMoreItem && fragment.adapter!!.entries.size >= EntryController.pageSize) {
                        val loadMoreItem = LoadMoreItem(fragment)
                        fragment.adapter!!.entries.add(loadMoreItem)
                        val currentAdapter = fragment.adapter!!
                        currentAdapter.safeNotifyItemInserted(currentAdapter.itemCount - 1)
                    }
                    changed = false
                }
            }
            if (!changed) {
                // An unchanged list with the same clock format only rebinds the visible rows. If
                // the format changed, the full apply below runs so times are drawn again.
                if (fragment.is24HourFormat == DateFormat.is24HourFormat(COMLibApp.getContext())) {
                    fragment.refreshVisibleRange()
                    fragment.refreshEntries(false)
                    return
                }
            }
            fragment.is24HourFormat = DateFormat.is24HourFormat(COMLibApp.getContext())
            // The placeholder is added only when the loaded page was full.
            if (loadedEntries.size >= EntryController.pageSize) {
                entries.add(LoadMoreItem(fragment))
            }
            fragment.adapter!!.setChatEntries(entries)
            // Mode 0 notifies a full data-set change, and mode 1 animates the conversation's move
            // when both positions are known. Any other mode sends no notification beyond
            // setChatEntries.
            if (updateMode != 0) {
                if (updateMode == 1) {
                    val currentAdapter = fragment.adapter!!
                    val newPosition = currentAdapter.indexOfConversationFrom(uri, 0, currentAdapter.entries.size)
                    if (newPosition != -1 && oldPosition != -1) {
                        UiLog.debug(fragment.logTag, "processChatListEntries.runOnUiThread",
                                "moving entry position from $oldPosition to $newPosition")
                        fragment.adapter!!.safeNotifyItemMoved(oldPosition, newPosition)
                        // Scrolls to the top when the row left position 0, or when it moved to 0
                        // while the list was already at the top, so the moved row stays in view.
                        if (oldPosition == 0 || newPosition == 0 && fragment.recyclerView!!.firstVisiblePosition == 0) {
                            fragment.recyclerView!!.scrollToPosition(0)
                        }
                    }
                }
            } else {
                fragment.adapter!!.safeNotifyDataSetChanged()
            }
            fragment.refreshEntries(false)
        }
    }
}
