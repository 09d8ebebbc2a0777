/*
 * Packs many unrelated deferred UI and service actions into one Runnable. Each secondary
 * constructor fixes an integer kind from the compile-time type of its argument, and run() switches
 * on that kind to cast the stored target back and perform its action. The target is held only as
 * Any, so the kind and the target's real type must agree or the cast in run() throws
 * ClassCastException. Any kind outside 0 to 28 falls to the else branch, which the
 * GroupMmsChatFragment constructor reaches with 29.
 */
package unnamed

import android.view.View
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.URI
import kotlin.jvm.functions.Function0
import sg.caltevia.tpg4gvoice.BaseSplashAnimationActivity
import sg.caltevia.tpg4gvoice.WakeUpBroadcastReceiver
import sg.caltevia.tpg4gvoice.backup.BackupManager
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager
import sg.caltevia.tpg4gvoice.calls.VoiceCallActionManager
import sg.caltevia.tpg4gvoice.chats.ui.ChatListFragment
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.core.CoreUserInputService
import sg.caltevia.tpg4gvoice.utils.DeviceUtils

/**
 * The private primary constructor keeps kind and target in step; outside code can build instances
 * only through the typed secondary constructors below.
 */
class DeferredActionRunnable2 private constructor(private val kind: Int, private val target: Any) : Runnable {

    override fun run() {
        when (kind) {
            // Kind 0 calls a plain Kotlin function with no arguments and drops its result.
            0 -> (target as Function0<*>).invoke()
            1 -> {
                val activity = target as BaseSplashAnimationActivity
                // The animation is loaded from its resource only when the cache has no
                // composition for it; playback starts either way.
                if (!activity.lottieView.loadRawComposition(activity.splashResource)) {
                    activity.lottieView.setAnimation(activity.splashResource)
                }
                activity.lottieView.playAnimation()
            }
            2 -> {
                val receiver = target as WakeUpBroadcastReceiver
                val context = COMLibApp.getContext()
                // COMLib start-up is brought forward only when no permission group is denied;
                // otherwise this branch does nothing. CoreUserInputService is initialized before
                // ControlManagerImpl, both with false.
                if (!PermissionUtils.hasDeniedPermissionGroups(context)) {
                    UiLog.debug(receiver.logTag, "onValidIntentReceived.Runnable", "Initializing COMLib earlier")
                    CoreUserInputService.initialize(false)
                    (ControlManager.getInstance() as ControlManagerImpl).initialize(false, 0)
                }
            }
            3 -> {
                NullCheckUtil.castToNull(target)
                // This branch always ends with a NullPointerException.
                throw NullPointerException()
            }
            // Kind 4 subscribes the BackupManager to registration events of the session reached
            // through the app-wide COMLib instance.
            4 -> COMLibApp.comLibInstance().apis().session().subscribeRegistrationEvent(target as BackupManager)
            5 -> {
                val fragment = target as BackupFoundFragment
                // The retry happens only while the no-connection dialog is still shown: it is
                // dismissed first, then the server backup is restored with true; serverBackup must
                // be set by then, since !! throws NullPointerException on null.
                if (isDialogVisible(fragment, "sg.caltevia.tpg4gvoice.BACKUP_DOWNLOAD_NO_CONNECTION")) {
                    dismissDialogs(fragment, "sg.caltevia.tpg4gvoice.BACKUP_DOWNLOAD_NO_CONNECTION")
                    fragment.restoreBackup(fragment.serverBackup!!, true)
                }
            }
            6 -> {
                val fragment = target as ChatBackupFragment
                // As in kind 5, nothing happens unless the not-connected dialog is visible; after
                // dismissing it, tablets resume the backup from backupState while other devices go
                // back to step 1 with the same state.
                if (isDialogVisible(fragment, "sg.caltevia.tpg4gvoice.BACKUP_SERVER_NOT_CONNECTED_TO_NETWORK")) {
                    dismissDialogs(fragment, "sg.caltevia.tpg4gvoice.BACKUP_SERVER_NOT_CONNECTED_TO_NETWORK")
                    if (DeviceUtils.isTablet()) {
                        fragment.resumeBackup(fragment.backupState)
                    } else {
                        fragment.showStep(1, fragment.backupState)
                    }
                }
            }
            7 -> {
                val fragment = target as RestoreFragment
                // Button states are updated before the content is refreshed.
                fragment.updateButtonStates()
                fragment.refreshContent()
            }
            // Each element triggers its own listener notification, in the set's iteration order;
            // an empty set does nothing.
            8 -> (target as Set<URI>).forEach { uri -> VoiceCallActionManager.notifyListenersForUri(uri) }
            9 -> (target as ConferenceParticipantsPagerFragment).updatePages()
            10 -> {
                val manager = target as SharedSketchAndMapManagerImpl
                val controlManager = ControlManager.getInstance() as ControlManagerImpl
                // The manager leaves pendingListeners before registerListeners runs, so it is no longer
                // listed as pending once registered.
                if (controlManager.listeners.contains(manager)) {
                    controlManager.listeners.remove(manager)
                }
                manager.registerListeners()
            }
            11 -> {
                val fragment = target as CallScreenFragment
                // getView() is null before the fragment's view is created and after it is
                // destroyed; then nothing is clicked.
                if (fragment.view != null) {
                    fragment.view!!.findViewById<View>(2131362281).performClick()
                }
            }
            12 -> (target as SettingsFragment2).populateData()
            13 -> {
                val manager = target as CapabilitiesManagerImpl
                UiLog.debug(manager.tag, "onCacheLoaded.runnable", "")
                val cached = manager.cachedCapabilities
                // A null or empty cache skips the handling step, but pending queries are still
                // processed and listeners notified. Each cached entry is paired with false, so
                // three cached entries become three android.util.Pair(entry, false) items.
                if (cached != null && !cached.isEmpty()) {
                    UiLog.debug(manager.tag, "onCacheLoaded.runnable", "FCD cache loaded handle")
                    manager.handleCapabilitiesList(cached.map { android.util.Pair(it, false) })
                }
                manager.processPendingQueries()
                manager.notifyCacheLoaded()
                // The cache is dropped only after it was handled and listeners were notified, so a
                // repeat run skips the handling step.
                manager.cachedCapabilities = null
            }
            14 -> {
                val fragment = target as ChatbotChatFragment
                // A remote block shows the blacklisted dialog and leaves the toolbar and composer
                // as they are; otherwise the avatar drawable is rebuilt and the composer
                // refreshed.
                if (BlackListManager.getInstance().isBlocked(fragment.conversationPeer)) {
                    UiLog.info(
                        fragment.logTag,
                        "onBlacklistConversationChanged.runOnUiThread",
                        "The contact has been blocked remotely"
                    )
                    ChatbotUtils.showBlacklistedDialog(fragment)
                } else {
                    fragment.toolbar.setDrawable(fragment.createAvatarDrawable(), true)
                    fragment.refreshComposer()
                }
            }
            15 -> (target as ChatbotDetailsFragment).call()
            // Kind 16 stops the swipe-to-refresh indicator of the adapter's fragment.
            16 -> (target as ChatCallbackAdapter).fragment.swipeRefresh.setRefreshing(false)
            17 -> {
                val history = target as ChatbotHistory
                // No entry for the history query completes the history. Otherwise the message
                // query starts at that message's timestamp, and the message is delivered only when
                // it finds nothing; if it finds an entry, the history completes without delivering.
                val entry = history.queryHistory(history.historyFilter)
                if (entry == null) {
                    history.complete()
                } else {
                    val message = (entry as HistoryEntryData<*>).data as ChatbotMessage
                    history.messageFilter.setStartTime(message.historyTimestamp)
                    if (history.queryHistory(history.messageFilter) == null) {
                        history.deliver(message)
                    } else {
                        history.complete()
                    }
                }
            }
            18 -> (target as SuggestionsAdapter).safeNotifyDataSetChanged()
            19 -> {
                val manager = target as ChatListManagerImpl
                UiLog.debug("ChatListManagerImpl", "reload.runnable", "called from UI")
                // Reloads each chat list of the manager in full.
                for (chatList in manager.chatLists) {
                    manager.doFullLoad(chatList)
                }
            }
            20 -> {
                val controller = target as ContactsChatListController
                // Entries are repopulated only once the controller is initialized and has a
                // listener; before that this runnable ignores the configuration change.
                if (controller.initialized && controller.listener != null) {
                    UiLog.debug("ContactsChatListController", "onConfigurationUpdated.runnable", "")
                    controller.populateEntries(controller.historyEntries)
                    controller.dispatchDataSetChanged()
                }
            }
            21 -> {
                val listener = target as HistoryManagerImpl
                val controlManager = ControlManager.getInstance() as ControlManagerImpl
                // Same order as kind 10: the listener is taken out of the ControlManagerImpl
                // listeners, if present, before onHistoryQuery runs.
                if (controlManager.listeners.contains(listener)) {
                    controlManager.listeners.remove(listener)
                }
                listener.onHistoryQuery()
            }
            22 -> {
                val fragment = target as RevokeEntriesFragment
                val recyclerView = fragment.recyclerView
                val adapter = fragment.adapter
                if (recyclerView != null && adapter != null) {
                    // Only the rows currently visible are rebound. Example: first 4 and last 9
                    // give count 9 - 4 + 1 = 6, covering positions 4 to 9; a first position below
                    // 0 or a count of 0 or less skips the call.
                    val first = recyclerView.firstVisiblePosition
                    val count = recyclerView.lastVisiblePosition - first + 1
                    if (first >= 0 && count > 0) {
                        adapter.safeNotifyItemRangeChanged(first, count)
                    }
                }
            }
            // Kinds 23 and 24 both reload entries, for the broadcast and the chat revoke fragment.
            23 -> (target as BroadcastRevokeFragment).loadEntries()
            24 -> (target as ChatRevokeFragment).loadEntries()
            25 -> (target as ChatListBaseFragment).onConversationTitleUpdated()
            26 -> {
                val fragment = target as BroadcastChatFragment
                fragment.lifecycleHelper.refresh()
                fragment.updateTitleBar()
            }
            27 -> (target as ChatListFragment).onConversationTitleUpdated()
            28 -> {
                val fragment = target as GroupChatFragment
                fragment.toolbar.setDrawable(fragment.titleIconRes, true)
            }
            else -> (target as GroupMmsChatFragment).updateChatHeader()
        }
    }

    /**
     * Each constructor below only chooses the kind; overload resolution uses the argument's static
     * type, so a value typed as one of these classes selects that class's branch in run().
     */
    constructor(target: GroupChatFragment) : this(28, target)

    constructor(target: ChatBackupFragment) : this(6, target)

    constructor(target: ChatbotChatFragment) : this(14, target)

    /**
     * 29 matches no numbered branch, so it reaches the else branch of run().
     */
    constructor(target: GroupMmsChatFragment) : this(29, target)

    constructor(target: ChatRevokeFragment) : this(24, target)

    constructor(target: ConferenceParticipantsPagerFragment) : this(9, target)

    constructor(target: RestoreFragment) : this(7, target)

    constructor(target: ContactsChatListController) : this(20, target)

    /**
     * Any Set is accepted here, while kind 8 in run() uses its elements as URI values.
     */
    constructor(target: Set<*>) : this(8, target)

    constructor(target: BroadcastRevokeFragment) : this(23, target)

    constructor(target: ChatListBaseFragment) : this(25, target)

    constructor(target: Function0<*>) : this(0, target)

    constructor(target: ChatListManagerImpl) : this(19, target)

    constructor(target: CallScreenFragment) : this(11, target)

    constructor(target: SuggestionsAdapter) : this(18, target)

    constructor(target: ChatCallbackAdapter) : this(16, target)

    constructor(target: ChatbotDetailsFragment) : this(15, target)

    constructor(target: ChatbotHistory) : this(17, target)

    constructor(target: CapabilitiesManagerImpl) : this(13, target)

    constructor(target: BaseSplashAnimationActivity) : this(1, target)

    constructor(target: WakeUpBroadcastReceiver) : this(2, target)

    constructor(target: BackupManager) : this(4, target)

    constructor(target: ChatListFragment) : this(27, target)

    constructor(target: SharedSketchAndMapManagerImpl) : this(10, target)

    constructor(target: HistoryManagerImpl) : this(21, target)

    constructor(target: BackupFoundFragment) : this(5, target)

    constructor(target: RevokeEntriesFragment) : this(22, target)

    constructor(target: SettingsFragment2) : this(12, target)

    constructor(target: BroadcastChatFragment) : this(26, target)

}
