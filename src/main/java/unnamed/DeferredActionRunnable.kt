/*
 * Defers many UI and manager actions as one Runnable type. Each secondary constructor pairs a
 * target type with an integer code, and run() switches on that code, casts the stored target back
 * and performs that target's action. Several manager branches follow one pattern: they remove the
 * target from the ControlManagerImpl listener list, then subscribe it to library events or request
 * data. Run order and threading come from whoever posts the runnable.
 */
package unnamed

import java.util.Objects
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.HistoryFilter
import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.BaseSplashAnimationActivity
import sg.caltevia.tpg4gvoice.WebviewActivity
import sg.caltevia.tpg4gvoice.calls.enriched.ui.EnrichedCallFragment
import sg.caltevia.tpg4gvoice.calls.ui.CallsLogFragment
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesController
import sg.caltevia.tpg4gvoice.chats.ui.ChatListItem
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl

/**
 * The type code selects the branch in run(), and target must be of the class that branch casts to,
 * or the cast throws ClassCastException.
 */
class DeferredActionRunnable internal constructor(private val type: Int, private val target: Any) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                val activity = target as WebviewActivity
                with(activity) {
                    webView.loadDataWithBaseURL(
                        "http://",
                        currentUrl,
                        "text/html; charset=utf-8",
                        "UTF-8",
                        null
                    )
                }
            }
            1 -> {
                NullCheckUtil.castToNull(target)
                val key: ObfuscatedCacheKey = Objects.requireNonNull<ObfuscatedCacheKey>(null)
                throw NullPointerException()
            }
            // Updates the delete action state first, then refreshes the adapter.
            2 -> {
                val fragment = target as BackupListFragment
                fragment.updateDeleteActionState()
                fragment.updateAdapter()
            }
            // Brings the listener's blocked conversations in line with the peers fetched from the
            // library, reporting each peer to it as blocked.
            3 -> {
                val receiver = target as ConnectivityReceiver
                val listener = receiver.listener
                val currentUris: List<URI> = listener.fetchBlockedPeers()
                // If nothing is blocked now, the known set is cleared and nothing is reported.
                if (currentUris.isEmpty()) {
                    listener.blockedConversations.clear()
                    return
                }
                // If nothing is known yet, every fetched peer is reported as blocked.
                if (listener.blockedConversations.isEmpty()) {
                    for (uri in currentUris) {
                        listener.onPeerBlockedStateChanged(uri, true)
                    }
                    return
                }
                // Otherwise only the URIs that filterNewUris picks from the current list against
                // the known set are reported. If it returns none, nothing happens.
                val newUris: List<URI> =
                    UriConversationUtils.filterNewUris(currentUris, listener.blockedConversations)
                if (!newUris.isEmpty()) {
                    for (newUri in newUris) {
                        listener.onPeerBlockedStateChanged(newUri, true)
                    }
                }
            }
            4 -> {
                val inCallNotif = target as NativeInConferenceCall
                // Iteration runs while holding InCallApi.stateLock, so any code that also locks on
                // stateLock cannot change pendingUpdates during the loop. Every pending callback
                // receives the same conference call object.
                synchronized(InCallApi.stateLock) {
                    UiLog.debug(
                        "InCallAPI",
                        "notifyOnConferenceStateEvent.Runnable.synchronized",
                        "Sending onEventConferenceCallUpdated..."
                    )
                    for (stateCallBack in InCallApi.pendingUpdates) {
                        stateCallBack.onConferenceCallUpdated(inCallNotif)
                    }
                }
            }
            5 -> {
                // The manager is removed from the ControlManagerImpl listeners, so it no longer
                // receives those callbacks after this point.
                val manager = target as EnrichedCallManager
                val instance = ControlManager.getInstance() as ControlManagerImpl
                if (instance.listeners.contains(manager)) {
                    instance.listeners.remove(manager)
                }
                // The handled flag limits the subscription to the first run. A second run of this
                // runnable still removes the listener but does not subscribe again.
                if (!manager.handled) {
                    manager.handled = true
                    COMLibApp.comLibInstance().apis().enrichedCalling().subscribeIncomingCallComposerEvent(manager)
                }
            }
            6 -> {
                val fragment = target as EnrichedCallFragment
                // Request code 31 identifies the image-pick result when it returns to this
                // fragment's activity-result handling.
                fragment.startActivityForResult(
                    SharedHelperHolder.getHelper().createPickImageIntent(),
                    31
                )
            }
            7 -> {
                val overlay = target as CallCsOverlayView
                overlay.updateCallerInfo()
            }
            8 -> {
                val fragment = target as CallsLogFragment
                fragment.refreshCallsLog()
            }
            9 -> {
                val fragment = target as VideoCallFragment
                // Waiting for the peer of a share: the call screen shows the current call's state.
                val call = CallUtils.getCurrentCall() ?: return
                val cVideoCallUri = CallUtils.getVideoCallUri(call)
                fragment.setUIComponents(call)
            }
            10 -> {
                val controller = target as CapabilitiesController
                controller.release()
            }
            11 -> {
                // Same listener removal as type 5. Unlike types 5 and 17, no flag guards the calls
                // that follow, so every run repeats both subscriptions and the capability list
                // request. The manager itself receives the list result.
                val manager = target as CapabilitiesManagerImpl
                val instance = ControlManager.getInstance() as ControlManagerImpl
                if (instance.listeners.contains(manager)) {
                    instance.listeners.remove(manager)
                }
                manager.subscribeCOMLibEvents()
                manager.subscribeManagerInitEvents()
                val apis = COMLibApp.comLibInstance().apis()
                apis.capability().retrieveAllCapabilitiesList(manager)
            }
            12 -> {
                val manager = target as ChatbotsManagerImpl
                manager.addChatbotsAsKnownPeers()
                manager.startOrUpdateStoreApiConfiguration()
            }
            13 -> {
                // The fragment decides in refreshIfReady whether anything is refreshed.
                val fragment = target as ChatbotDetailsFragment
                fragment.refreshIfReady()
            }
            14 -> {
                val holder = target as ChatbotChipsHolder
                val adapter = holder.adapter
                // If the holder has no adapter yet, the safe call skips the notification.
                adapter?.safeNotifyDataSetChanged()
            }
            15 -> {
                val binder = target as BaseChatbotMessageBinder<*>
                binder.refreshSuggestions()
            }
            16 -> {
                val card = target as ChatbotMessageCard
                // Acts only while the card has a binding. In that state chatContext is asserted
                // non-null with !!, and a null context throws. Only the item at the card's
                // position is notified.
                if (card.binding != null) {
                    val c = card.chatContext
                    c!!.messageAdapter.safeNotifyItemChanged(card.position)
                }
            }
            17 -> {
                val manager = target as SyncManagerImpl
                val instance = ControlManager.getInstance() as ControlManagerImpl
                if (instance.listeners.contains(manager)) {
                    instance.listeners.remove(manager)
                }
                // stateRequested keeps the sync progress subscription to a single request, in the
                // same way handled does for type 5.
                if (!manager.stateRequested) {
                    manager.stateRequested = true
                    COMLibApp.comLibInstance().subscribeSyncProgressChanged(manager)
                }
            }
            18 -> {
                val manager = target as ConversationHistoryManager
                UiLog.debug(
                    "ChatListManagerImpl",
                    "sendDataSetChangedEvent.runnable",
                    "Sending DataSetChangedEvent..."
                )
                // Every registered callback is told that the chat entries were cleared.
                for (callback in manager.listeners) {
                    callback.onChatEntriesCleared()
                }
            }
            19 -> {
                val controller = target as ContactsChatListController
                // Nothing happens until the controller is initialized and has a listener. The
                // entries are then rebuilt from the stored history entries before the data-set
                // change is dispatched, so listeners see the new entries.
                if (controller.initialized && controller.listener != null) {
                    controller.populateEntries(controller.historyEntries)
                    controller.dispatchDataSetChanged()
                }
            }
            20 -> {
                val controller = target as FilterChatListController
                // Same guard and order as type 19: repopulate from the stored entries, then
                // notify.
                if (controller.initialized && controller.listener != null) {
                    UiLog.debug("FilterChatListController", "onConfigurationUpdated.runnable", "")
                    controller.populate(controller.entries)
                    controller.notifyDataSetChanged()
                }
            }
            21 -> {
                val controller = target as TechController
                controller.calculateTech2()
            }
            22 -> {
                val counterManager = target as UnreadCounterManagerImpl
                counterManager.updateBadge(true, false)
            }
            23 -> {
                val manager = target as ScheduleMessagesManagerImpl
                val instance = ControlManager.getInstance() as ControlManagerImpl
                if (instance.listeners.contains(manager)) {
                    instance.listeners.remove(manager)
                }
                UiLog.debug("ScheduleMessagesManagerImpl", "loadScheduledMessages", "Loading scheduled messages!")
                // The manager is the callback for the deferred history entries. The request passes
                // a newly constructed HistoryFilter.
                COMLibApp.comLibCoreInstance().apis().history().loadDeferredEntries(manager, HistoryFilter())
            }
            24 -> {
                val runnable = target as BaseChatFragment.InputFormRunnable
                // The wrapped runnable supplies the fragment whose input form is animated.
                BaseChatFragment.playInputFormAnimation(runnable.fragment)
            }
            25 -> {
                val fragment = target as ChatListBaseFragment
                fragment.refreshEntries(false)
            }
            26 -> {
                val item = target as ChatListItem
                // The listener receives the item together with its current count.
                item.listener.onActionWithArgument(item, item.getCount())
            }
            27 -> {
                val fragment = target as GroupChatFragment
                fragment.setupMediaExchangeUi(null)
            }
            28 -> {
                val fragment = target as HiddenConversationsFragment
                fragment.refreshList(true)
            }
            30 -> {
                // The redirect that waited for the splash animation runs now.
                val activity = target as BaseSplashAnimationActivity
                // The status is set before launchRedirect is called, so it already reads
                // completed-and-redirected while the redirect runs with the saved intent and
                // finish flag.
                activity.animationStatus = BaseSplashAnimationActivity.ANIMATION_COMPLETED_AND_REDIRECTED
                activity.launchRedirect(activity.pendingIntent, activity.pendingFinish, true)
            }
            else -> {
                // Type 29, set by the NewGroupChatFragment constructor, has no branch of its own
                // and runs here. Request code 52 identifies the image-pick result. photoChanged is
                // set as soon as the picker is launched, before any result arrives.
                val fragment = target as NewGroupChatFragment
                fragment.startActivityForResult(
                    SharedHelperHolder.getHelper().createPickImageIntent(),
                    52
                )
                fragment.photoChanged = true
            }
        }
    }

    /**
     * Each constructor fixes the code for its target type, so the cast in the matching branch of
     * run() succeeds.
     */
    constructor(target: WebviewActivity) : this(0, target)
    constructor(target: BackupListFragment) : this(2, target)
    constructor(target: NativeInConferenceCall) : this(4, target)
    constructor(target: EnrichedCallManager) : this(5, target)
    constructor(target: EnrichedCallFragment) : this(6, target)
    constructor(target: CallCsOverlayView) : this(7, target)
    constructor(target: CallsLogFragment) : this(8, target)
    constructor(target: VideoCallFragment) : this(9, target)
    constructor(target: CapabilitiesController) : this(10, target)
    constructor(target: CapabilitiesManagerImpl) : this(11, target)
    constructor(target: ChatbotsManagerImpl) : this(12, target)
    constructor(target: ChatbotDetailsFragment) : this(13, target)
    constructor(target: BaseChatbotMessageBinder<*>) : this(15, target)
    constructor(target: ChatbotMessageCard) : this(16, target)
    constructor(target: SyncManagerImpl) : this(17, target)
    constructor(target: ConversationHistoryManager) : this(18, target)
    constructor(target: ContactsChatListController) : this(19, target)
    constructor(target: FilterChatListController) : this(20, target)
    constructor(target: TechController) : this(21, target)
    constructor(target: UnreadCounterManagerImpl) : this(22, target)
    constructor(target: ScheduleMessagesManagerImpl) : this(23, target)
    constructor(target: BaseChatFragment.InputFormRunnable) : this(24, target)
    constructor(target: ChatListBaseFragment) : this(25, target)
    constructor(target: ChatListItem) : this(26, target)
    constructor(target: GroupChatFragment) : this(27, target)
    constructor(target: HiddenConversationsFragment) : this(28, target)
    /**
     * Code 29 has no explicit branch in run() and is handled by the else branch.
     */
    constructor(target: NewGroupChatFragment) : this(29, target)
    constructor(target: BaseSplashAnimationActivity) : this(30, target)
    constructor(target: ChatbotChipsHolder) : this(14, target)

}
