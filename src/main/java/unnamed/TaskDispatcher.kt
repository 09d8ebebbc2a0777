/*
 * Packages an action together with the single object it acts on, so the pair can be handed to
 * anything that takes a Runnable, such as a Handler or an executor. Each public constructor fixes
 * a task code from the declared type of its argument. run later switches on that code, casts the
 * stored target back to the matching type and calls one private handler in the companion object.
 * The handlers refresh call and chat screens, sync the capability polling list, persist voice call
 * actions and page chat search results. Instances share no state; handlers work only through the
 * target's own fields and app-wide singletons.
 */
package unnamed

import java.util.Objects
import android.os.Handler
import android.text.TextUtils
import android.view.View
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.HistoryChatListEntryContextData
import com.dortatra.wcl.URI
import java.util.Collections
import org.jsoup.Jsoup
import org.jsoup.examples.HtmlToPlainText
import sg.caltevia.tpg4gvoice.BaseActivity
import sg.caltevia.tpg4gvoice.JoynService
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.WebviewActivity
import sg.caltevia.tpg4gvoice.announcements.RolloutBar
import sg.caltevia.tpg4gvoice.calls.VoiceCallActionManager
import sg.caltevia.tpg4gvoice.calls.ui.BaseCallActivity
import sg.caltevia.tpg4gvoice.calls.ui.CallsActivity
import sg.caltevia.tpg4gvoice.calls.ui.CallsLogFragment
import sg.caltevia.tpg4gvoice.components.fab.CustomFabContainer
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.contacts.ContactManager
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.db.WmcDatabase
import sg.caltevia.tpg4gvoice.reconfigure.ReconfigurePreferences
import sg.caltevia.tpg4gvoice.utils.AppUtils

class TaskDispatcher : Runnable {
    /**
     * Task code set by the constructor and read by run to pick the handler; exposed as a plain JVM
     * field.
     */
    @JvmField
    val taskType: Int
    /**
     * Object the handler works on. Its runtime type must match the one the task code expects,
     * because run casts it without checking.
     */
    @JvmField
    val target: Any?

    private constructor(taskType: Int, target: Any?) {
        this.taskType = taskType
        this.target = target
    }

    /**
     * Overloads are chosen at compile time from the argument's declared type, so a bare null
     * literal is ambiguous and won't compile. Targets are declared nullable, but run casts to
     * non-null types, so a null target throws when the task runs.
     */
    constructor(target: JoynService?) : this(TASK_START_JOYN, target)
    constructor(target: WebviewActivity?) : this(TASK_SAVE_WEBPAGE_TEXT, target)
    constructor(target: RolloutBar?) : this(TASK_SHOW_ANIMATED, target)
    constructor(target: BaseCallActivity?) : this(TASK_FINISH_ACTIVITY, target)
    constructor(target: CallsActivity?) : this(TASK_REFRESH, target)
    constructor(target: CallScreenFragment?) : this(TASK_DISMISS_HOLD_OPTION, target)
    constructor(target: CallsLogFragment?) : this(TASK_UPDATE_LINES, target)
    constructor(target: OngoingCallActionsFragment?) : this(TASK_REFRESH_UI, target)
    constructor(target: CallsDialerFragment?) : this(TASK_PROCESS_DIALED_NUMBER, target)
    constructor(target: BlackListManagerImpl?) : this(TASK_CHECKOUT_BLACKLIST, target)
    /**
     * The peer URI here is the key used to look up the voice call action to save.
     */
    constructor(actionPeer: URI?) : this(TASK_SAVE_VOICE_CALL_ACTION, actionPeer)
    constructor(target: SharedMapFragment?) : this(TASK_DELAYED_MAP_SETUP, target)
    constructor(target: CapabilitiesManagerImpl?) : this(TASK_CAPABILITY_POOLING, target)
    constructor(target: ChatCallbackAdapter?) : this(TASK_RESET_SCROLLING, target)
    constructor(target: ChatbotAudioMessage?) : this(TASK_BOT_VOICE_MESSAGE_RESIZE, target)
    constructor(target: ChatbotFileTransferMessage?) : this(TASK_BOT_FILE_RESIZE, target)
    constructor(target: ContactsChatListController?) : this(TASK_BOTS_LOADED, target)
    constructor(target: FilterChatListController?) : this(TASK_BOTS_LOADED_FILTER, target)
    constructor(target: SearchController?) : this(TASK_PROCESS_SEARCH_REQUEST, target)
    constructor(target: UnreadCounterManagerImpl?) : this(TASK_RESCAN_UNREAD, target)
    constructor(target: BroadcastRevokeFragment?) : this(TASK_REFRESH_REVOCATION_STATUS, target)
    constructor(target: MessageInputFragment?) : this(TASK_SEND_SMS, target)
    constructor(target: ChatListBaseFragment?) : this(TASK_SETUP_FAB, target)
    constructor(target: BroadcastChatFragment?) : this(TASK_REFRESH_GROUP_CHAT_INFO, target)
    constructor(target: GroupChatFragment?) : this(TASK_REFRESH_GROUP_CHAT_INFO_2, target)
    constructor(target: SingleChatFragment?) : this(TASK_DISMISS_OPTIONS_BUTTONS, target)
    constructor(target: BackupProgressFragment2?) : this(TASK_BACKUP_RESULT, target)
    constructor(target: RestoreProgressFragment?) : this(TASK_RESTORE_RESULT, target)
    constructor(target: ChatInputFragment?) : this(TASK_PLAY_AUDIO_MESSAGE, target)

    /**
     * Each call re-runs the handler against the same target, so one instance may be posted more
     * than once. Every code set by a constructor has a branch here.
     */
    override fun run() {
        when (taskType) {
            TASK_START_JOYN -> startJoyn(target as JoynService)
            TASK_SAVE_WEBPAGE_TEXT -> saveWebpageText(target as WebviewActivity)
            TASK_UNUSED -> runUnusedTask(target)
            TASK_SHOW_ANIMATED -> showAnimated(target as RolloutBar)
            TASK_FINISH_ACTIVITY -> finishActivity(target as BaseCallActivity)
            TASK_REFRESH -> refresh(target as CallsActivity)
            TASK_DISMISS_HOLD_OPTION -> dismissHoldOption(target as CallScreenFragment)
            TASK_UPDATE_LINES -> updateLines(target as CallsLogFragment)
            TASK_REFRESH_UI -> refreshUi(target as OngoingCallActionsFragment)
            TASK_PROCESS_DIALED_NUMBER -> processDialedNumber(target as CallsDialerFragment)
            TASK_CHECKOUT_BLACKLIST -> checkoutBlacklist(target as BlackListManagerImpl)
            TASK_SAVE_VOICE_CALL_ACTION -> saveVoiceCallAction(target as URI)
            TASK_DELAYED_MAP_SETUP -> delayedMapSetup(target as SharedMapFragment)
            TASK_CAPABILITY_POOLING -> checkForChangesOnPoolingList(target as CapabilitiesManagerImpl)
            TASK_RESET_SCROLLING -> resetScrolling(target as ChatCallbackAdapter)
            TASK_BOT_VOICE_MESSAGE_RESIZE -> resizeVoiceMessage(target as ChatbotAudioMessage)
            TASK_BOT_FILE_RESIZE -> resizeMessage(target as ChatbotFileTransferMessage)
            // onBotsLoaded has two overloads; the cast on each branch decides which one is bound.
            TASK_BOTS_LOADED -> onBotsLoaded(target as ContactsChatListController)
            TASK_BOTS_LOADED_FILTER -> onBotsLoaded(target as FilterChatListController)
            TASK_PROCESS_SEARCH_REQUEST -> processSearchRequest(target as SearchController)
            TASK_RESCAN_UNREAD -> rescanUnread(target as UnreadCounterManagerImpl)
            TASK_REFRESH_REVOCATION_STATUS -> refreshRevocationStatus(target as BroadcastRevokeFragment)
            TASK_SEND_SMS -> processPendingSMS(target as MessageInputFragment)
            TASK_SETUP_FAB -> setupFAB(target as ChatListBaseFragment)
            TASK_REFRESH_GROUP_CHAT_INFO -> refreshGroupChatInfo(target as BroadcastChatFragment)
            TASK_REFRESH_GROUP_CHAT_INFO_2 -> refreshGroupChatInfo2(target as GroupChatFragment)
            TASK_DISMISS_OPTIONS_BUTTONS -> dismissOptionsButtons(target as SingleChatFragment)
            TASK_BACKUP_RESULT -> onBackupResult(target as BackupProgressFragment2)
            TASK_RESTORE_RESULT -> onRestoreResult(target as RestoreProgressFragment)
            TASK_PLAY_AUDIO_MESSAGE -> playAudioMessageAsync(target as ChatInputFragment)
        }
    }

    /**
     * The codes only need to be distinct, since run compares them by equality; their numeric order
     * carries no meaning. Handlers are private, so a task can only be started through a
     * constructor.
     */
    companion object {
        private const val TASK_START_JOYN = 0
        private const val TASK_SAVE_WEBPAGE_TEXT = 1
        private const val TASK_UNUSED = 2
        private const val TASK_SHOW_ANIMATED = 3
        private const val TASK_FINISH_ACTIVITY = 9
        private const val TASK_REFRESH = 10
        private const val TASK_DISMISS_HOLD_OPTION = 11
        private const val TASK_UPDATE_LINES = 12
        private const val TASK_REFRESH_UI = 13
        private const val TASK_PROCESS_DIALED_NUMBER = 14
        private const val TASK_CHECKOUT_BLACKLIST = 6
        private const val TASK_SAVE_VOICE_CALL_ACTION = 7
        private const val TASK_DELAYED_MAP_SETUP = 8
        private const val TASK_CAPABILITY_POOLING = 15
        private const val TASK_RESET_SCROLLING = 16
        private const val TASK_BOT_VOICE_MESSAGE_RESIZE = 17
        private const val TASK_BOT_FILE_RESIZE = 18
        private const val TASK_BOTS_LOADED = 19
        private const val TASK_BOTS_LOADED_FILTER = 20
        private const val TASK_PROCESS_SEARCH_REQUEST = 21
        private const val TASK_RESCAN_UNREAD = 22
        private const val TASK_REFRESH_REVOCATION_STATUS = 23
        private const val TASK_SEND_SMS = 24
        private const val TASK_SETUP_FAB = 25
        private const val TASK_REFRESH_GROUP_CHAT_INFO = 26
        private const val TASK_REFRESH_GROUP_CHAT_INFO_2 = 27
        private const val TASK_DISMISS_OPTIONS_BUTTONS = 28
        private const val TASK_BACKUP_RESULT = 4
        private const val TASK_RESTORE_RESULT = 5
        private const val TASK_PLAY_AUDIO_MESSAGE = 29

        private fun startJoyn(service: JoynService) {
            // While any permission group is denied, nothing is set up and the task ends.
            if (PermissionUtils.hasDeniedPermissionGroups(service)) {
                return
            }
            // Read before the dialog is built, so both actions carry the isComLibIdle value as it
            // was at this moment.
            val needsInit = (ControlManager.getInstance() as ControlManagerImpl).isComLibIdle
            // Only the SD-card case does anything more; otherwise the method ends without showing
            // UI.
            if (AppUtils.isRunningFromSdCard()) {
                val data = BundleParcel.createEmpty()
                data.putSerializable("sg.caltevia.tpg4gvoice.FLAG_REQUIRES_INIT", needsInit)
                val dialog = WmcDialog.builder("sg.caltevia.tpg4gvoice.STORAGE_SD_CARD_WARNING")
                dialog.setTitle(R.string.enrich_post_call_default_dialog_title)
                dialog.setMessage(R.string.storage_sdcard_explanation)
                dialog.cancelable = false
                dialog.cancelableOnTouchOutside = true
                val positiveAction = DialogAction.positive()
                positiveAction.setTitleRes(R.string.comlib_error_dialog_button_label)
                // The positive and neutral actions share one bundle, so whichever is chosen, the
                // receiver gets the same init flag.
                positiveAction.setData(data)
                dialog.addAction(positiveAction)
                val neutralAction = DialogAction.neutral()
                neutralAction.setTitleRes(R.string.common_close)
                neutralAction.setData(data)
                dialog.addAction(neutralAction)
                // The dialog is shown on the activity that BaseActivity holds as current, not on
                // the service.
                dialog.show(BaseActivity.currentActivity)
            }
        }

        private fun saveWebpageText(webviewActivity: WebviewActivity) {
            // Jsoup builds a document from the string in currentUrl, and HtmlToPlainText flattens
            // that document to text.
            val doc = Jsoup.parse(webviewActivity.currentUrl)
            val converter = HtmlToPlainText()
            val plainText = converter.getPlainText(doc)
            // runOnUiThread runs the save at once when already on the main thread and posts it
            // there otherwise, so the activity is only touched on the main thread.
            webviewActivity.runOnUiThread { webviewActivity.saveWebpageText(plainText) }
        }

        // No constructor selects this task; it always ends in a NullPointerException.
        private fun runUnusedTask(target: Any?) {
            NullCheckUtil.castToNull(target)
            Objects.requireNonNull<Any>(null)
            throw NullPointerException()
        }

        private fun showAnimated(rolloutBar: RolloutBar) {
            // An invisible bar is left alone. anchorView must be set whenever the bar is visible,
            // or the non-null assertion throws.
            if (rolloutBar.visible) {
                // The bar's own height is passed as the offset applied to the anchor.
                rolloutBar.applyTopOffset(rolloutBar.anchorView!!, rolloutBar.height)
            }
        }

        private fun finishActivity(baseCallActivity: BaseCallActivity) {
            // An ongoing call keeps the call screen open, whatever asked for the dismiss.
            if (CallUtils.hasCalls()) {
                UiLog.debug(
                    baseCallActivity.tag, "getDismissAction",
                    "We have an active call, ignore this action"
                )
            } else if (CompatUtils.isActivityAlive(baseCallActivity)) {
                // Only an activity that CompatUtils reports alive is finished; any other is just
                // logged.
                baseCallActivity.finish()
            } else {
                UiLog.trace(baseCallActivity.tag, "finishActivity", "Activity finishing")
            }
        }

        private fun refresh(callsActivity: CallsActivity) {
            callsActivity.refreshCallFragments()
        }

        private fun dismissHoldOption(callScreenFragment: CallScreenFragment) {
            // The fragment may have lost its view by the time the task runs; then nothing happens.
            val holdView = callScreenFragment.view
            if (holdView != null) {
                // Hold is toggled through the button's click, so the same listener logic runs as
                // for a user tap.
                holdView.findViewById<View>(R.id.callscreen_button_hold).performClick()
            }
        }

        private fun updateLines(callsLogFragment: CallsLogFragment) {
            // count is last minus first, so the notified span covers both ends of the visible
            // range.
            val first = callsLogFragment.recyclerView!!.firstVisiblePosition
            val last = callsLogFragment.recyclerView!!.lastVisiblePosition
            val count = last - first
            // Example: first 3 and last 7 give count 4, so 5 items from position 3 are notified. A
            // negative first, or a last before first, skips the refresh.
            if (first >= 0 && count >= 0) {
                callsLogFragment.adapter!!.safeNotifyItemRangeChanged(first, count + 1)
            }
        }

        private fun refreshUi(ongoingCallActionsFragment: OngoingCallActionsFragment) {
            // The overflow actions overlay is dismissed in every case.
            WmcOverlayHelper.dismissOverlays(
                ongoingCallActionsFragment,
                "sg.caltevia.tpg4gvoice.OVERLAY_ID_OVERFLOW_ACTIONS_BAR"
            )
            // The conference and enrich-call overlays close only when the current call isn't
            // muted; while muted they stay up.
            if (!CallUtils.isCurrentCallMuted()) {
                ongoingCallActionsFragment.dismissConferenceOverlay()
                ongoingCallActionsFragment.dismissEnrichCallOverlay()
            }
            // The fragment redraws after the overlays are settled.
            ongoingCallActionsFragment.refreshUi()
        }

        private fun processDialedNumber(callsDialerFragment: CallsDialerFragment) {
            val s = callsDialerFragment.getDialedNumber()
            // An invalid number string ends the task without any options lookup.
            if (UriUtils3.isValidNumberString(s)) {
                val whitePrefixList = ConfigurationCache.INSTANCE.getIndexedStringList("/application/capdiscovery/capdiscoverywhitelist/capdiscoveryallowedprefixes/prefix%d")
                // An empty prefix list means no restriction, and the number goes straight to
                // processOptions.
                if (!whitePrefixList.isEmpty()) {
                    // Prefixes are matched against the international form, but processOptions
                    // still gets the dialed string as typed.
                    val s1 = PhoneHelperHolder.getPhoneNumberHelper().toInternationalFormat(s)
                    var isContinue = true
                    // A plain prefix matches when the international number starts with it. A
                    // prefix beginning with ! has the rest read as a regular expression that must
                    // match the whole number. The first match calls processOptions once and stops
                    // the loop. Example: list [+65, !\+1\d{10}] with +6591234567 matches the first
                    // entry. If the number or a prefix is empty, isContinue keeps its value of
                    // true, so an empty international form never leads to options.
                    for (prefix in whitePrefixList) {
                        if (!TextUtils.isEmpty(s1) && !TextUtils.isEmpty(prefix)) {
                            isContinue = if (!prefix.startsWith("!")) {
                                !s1.startsWith(prefix)
                            } else {
                                !s1.matches(prefix.replaceFirst("!".toRegex(), "").toRegex())
                            }
                        }
                        if (!isContinue) {
                            callsDialerFragment.processOptions(s)
                            break
                        }
                    }
                } else {
                    callsDialerFragment.processOptions(s)
                }
            }
        }

        private fun checkoutBlacklist(blackListManager2: BlackListManagerImpl) {
            // The initialized flag limits the subscription to once per manager; it is set before
            // the subscribe call.
            if (!blackListManager2.initialized) {
                blackListManager2.initialized = true
                COMLibApp.comLibCoreInstance().apis().peer().subscribePeerBlockedStateChangedEvent(blackListManager2)
            }
        }

        private fun saveVoiceCallAction(actionPeer: URI) {
            // Only a URI with an entry in VoiceCallActionManager's map is saved; otherwise the
            // task does nothing.
            val action = VoiceCallActionManager.callActionByUri[actionPeer]
            if (action != null) {
                val settingsDao = WmcDatabase.getInstance().getPeerSettingsDao() as VoiceCallActionDao_Impl
                // Room's check throws if this runs inside a suspending transaction, before any
                // work starts.
                settingsDao.__db.assertNotSuspendingTransaction()
                // If the insert throws, endTransaction in the finally block closes the transaction
                // without it being marked successful, so the insert is rolled back.
                settingsDao.__db.beginTransaction()
                try {
                    settingsDao.__insertionAdapterOfVoiceCallAction.insertAndReturnId(action)
                    settingsDao.__db.setTransactionSuccessful()
                } finally {
                    settingsDao.__db.endTransaction()
                }
            }
        }

        private fun delayedMapSetup(sharedMapFragment: SharedMapFragment) {
            sharedMapFragment.mapFragment.I6(sharedMapFragment)
        }

        private fun checkForChangesOnPoolingList(manager: CapabilitiesManagerImpl) {
            // Locks on the manager so that two runs of this task can't interleave their reads and
            // writes of numbers and resetFlag.
            synchronized(manager) {
                // Without a valid URI context, or before the contacts URI cache is ready, the
                // request is dropped; this method doesn't retry it.
                if (!AppUtils.hasValidUriContext()) {
                    UiLog.debug(
                        manager.tag,
                        "checkForChangesOnPoolingList",
                        "No valid URI config. Discarding request."
                    )
                    return
                }
                val cache = ContactsUriCache
                val ready = ContactsUriCache.isReady()
                UiLog.debug(
                    manager.tag,
                    "checkForChangesOnPoolingList",
                    "uriCacheReady= " + ready
                )
                if (!ready) {
                    return
                }

                // Copied into a HashSet, so the comparison with manager.numbers is set equality
                // and ignores order.
                val cachedNumbers: MutableSet<ParcelablePhoneNumber> =
                    HashSet(ContactManager.getInstance().getAccounts().wrapContactPoints())
                UiLog.debug(
                    manager.tag, "checkForChangesOnPoolingList",
                    "cachedNumbers.size=" + cachedNumbers.size
                )
                // An unchanged set skips all polling calls.
                if (manager.numbers == cachedNumbers) {
                    UiLog.debug(
                        manager.tag, "checkForChangesOnPoolingList",
                        "Numbers list didn't change. Discarding event."
                    )
                    return
                }
                // resetFlag false means the polling list has never been set. The else branch sets
                // the whole list and then flips the flag, so later runs take this diff branch.
                if (manager.resetFlag) {
                    val start = System.currentTimeMillis()

                    val deleted: MutableSet<ParcelablePhoneNumber> = HashSet(manager.numbers)
                    val added: MutableSet<ParcelablePhoneNumber> = HashSet(cachedNumbers)

                    // deleted becomes old minus new, and added becomes new minus old. Example:
                    // stored {A, B} and current {B, C} give deleted {A} and added {C}; B is left
                    // as it is.
                    deleted.removeAll(added)
                    added.removeAll(manager.numbers)
                    var listUri: URI?
                    for (contactPointData in added) {
                        // Numbers the cache can't map to a URI are skipped, both when adding and
                        // when removing.
                        listUri = cache.uriForPhoneNumber(contactPointData)
                        if (listUri != null) {
                            COMLibApp.comLibCoreInstance().apis().peer()
                                .addToPollingList(listUri)
                        }
                    }

                    for (contactPointData in deleted) {
                        listUri = cache.uriForPhoneNumber(contactPointData)
                        if (listUri != null) {
                            COMLibApp.comLibCoreInstance().apis().peer()
                                .removeFromPollingList(listUri)
                        }
                    }

                    UiLog.debug(
                        manager.tag, "checkForChangesOnPoolingList",
                        "sizes added=" + added.size + " deleted=" + deleted.size + " numbers=" + cachedNumbers.size
                                + " timeSpent = " + (System.currentTimeMillis() - start) + " ms"
                    )

                    // While a reconfiguration is pending, the stored set is cleared. The next run
                    // then sees every number as added and pushes them all again.
                    if (ReconfigurePreferences.isReconfigurationPending()) {
                        manager.numbers = HashSet()
                    } else {
                        manager.numbers = cachedNumbers
                    }
                } else {
                    UiLog.debug(manager.tag, "checkForChangesOnPoolingList", "initial setPooling.")
                    val uris = HashSet<URI>()
                    // Builds the full URI set; numbers that map to the same URI collapse into one
                    // entry.
                    for (contactPointData in cachedNumbers) {
                        val listUri = cache.uriForPhoneNumber(contactPointData)
                        if (listUri != null) {
                            uris.add(listUri)
                        }
                    }
                    // The whole polling list is replaced in one call, not entry by entry.
                    COMLibApp.comLibCoreInstance().apis().peer()
                        .setPollingList(uris)

                    // Polling runs only when the manager reports a technology; with none, the list
                    // is set but no poll starts.
                    val tech = manager.getPollingTech()
                    if (tech != null) {
                        COMLibApp.comLibInstance().apis().capability()
                            .runPolling(tech)
                    }

                    if (ReconfigurePreferences.isReconfigurationPending()) {
                        manager.numbers = HashSet()
                    } else {
                        manager.numbers = cachedNumbers
                    }
                    // Set last, once the list and the stored numbers are in place.
                    manager.resetFlag = true
                }
            }
        }

        /**
         * Existing note aside, the refresh indicator is always switched off here, even if nothing
         * changed.
         */
        private fun resetScrolling(adapter: ChatCallbackAdapter) {
            // The details reload before the refresh indicator is turned off.
            adapter.fragment.reloadData()
            adapter.fragment.swipeRefresh.setRefreshing(false)
        }

        private fun resizeVoiceMessage(message: ChatbotAudioMessage) {
            // An unbound message skips the notify; a bound one is redrawn through the chat's
            // adapter at its stored position.
            if (message.binding != null) {
                message.chatContext.messageAdapter.safeNotifyItemChanged(message.position)
            }
        }

        private fun resizeMessage(message: ChatbotFileTransferMessage) {
            // Same rule as for audio messages: only a message with a binding is notified.
            if (message.binding != null) {
                message.chatContext.messageAdapter.safeNotifyItemChanged(message.position)
            }
        }

        private fun onBotsLoaded(controller: ContactsChatListController) {
            // Runs only once the controller is initialized and has a listener; a cache-loaded
            // signal before then is dropped.
            if (controller.initialized && controller.listener != null) {
                UiLog.debug(
                    "ContactsChatListController", "onChatbotsLoaded.runnable",
                    "Chatbots cache loaded"
                )
                // Rebuilds the list from the stored history entries so the loaded chatbot data is
                // applied, then notifies the listener.
                controller.populateEntries(controller.historyEntries)
                controller.dispatchDataSetChanged()
            }
        }

        private fun onBotsLoaded(controller: FilterChatListController) {
            // Same guard as the contacts controller: both initialized and a listener are needed.
            if (controller.initialized && controller.listener != null) {
                UiLog.debug(
                    "FilterChatListController", "onChatbotsLoaded.runnable",
                    "onBotsCacheStateChanged. Chatbots cache loaded"
                )
                // Repopulates from the stored entries, then notifies.
                controller.populate(controller.entries)
                controller.notifyDataSetChanged()
            }
        }

        /**
         * Serves one page of the current chat search in stages, and several stages can end the run
         * early. First it loads the chat list if it is missing. Then it builds and sorts the local
         * matches once, and fetches more full-text results if the page reaches past what is held.
         * Last it slices, filters and delivers the page and moves on to the next queued request.
         * The early returns for loading leave currentSearch set; only the final step clears or
         * replaces it.
         */
        private fun processSearchRequest(searchController: SearchController) {
            val tag = "SearchController"
            val method = "processCurrentRequest"
            // A run with no current search is logged as an assertion and ends; the queue is not
            // advanced.
            if (searchController.currentSearch == null) {
                UiLog.logAssertException(IllegalStateException("mCurrentSearch is null"))
                return
            }
            // Without history entries, the chat list is requested from offset 0 with count 0 and
            // the run stops; currentSearch stays set.
            if (searchController.historyEntries == null) {
                UiLog.debug("SearchController", method, "loading chat list...")
                val historyFilter = searchController.historyFilter
                if (historyFilter != null) {
                    historyFilter.setCount(0)
                    searchController.historyFilter.setOffset(0)
                    COMLibApp.comLibCoreInstance().apis()
                        .history()
                        .loadChatList(
                            TaggedCallbackHandler(searchController),
                            searchController.historyFilter
                        )
                }
                return
            }
            val currentSearch = searchController.currentSearch!!

            // Local matches are built only while results is null, so later pages of the same
            // search reuse the sorted list.
            if (searchController.results == null) {
                val searchNormalized = currentSearch.searchString
                searchController.results = ArrayList()
                searchController.conversationResults = HashMap()
                searchController.conversationIds = HashSet()
                searchController.conversationInfo = HashMap()

                for (entry in searchController.historyEntries!!) {
                    val groupInfo = GroupChatContextUtils.getGroupChatContext(entry)
                    // When limit equals all nine flags combined, every entry passes. Otherwise an
                    // entry's filter flags must share at least one bit with limit.
                    if (searchController.limit != Bits.combine(1, 2, 4, 8, 16, 32, 64, 128, 256)) {
                        val filterFlags =
                            GroupChatContextUtils.getHistoryFilterFlags(
                                entry.uri,
                                groupInfo,
                                null,
                                null
                            )
                        if (!Bits.intersects(filterFlags.toLong(), searchController.limit.toLong())) continue
                    }

                    val convId = UriConversationUtils.toConversationId(
                        entry.uri
                    )
                    // Every entry that passes the limit is recorded as an allowed conversation,
                    // even if its text doesn't match.
                    searchController.conversationIds.add(convId)
                    if (groupInfo != null) {
                        searchController.conversationInfo[convId] = groupInfo
                    }
                    val search = TextNormalizer.normalize(
                        searchNormalized,
                        2
                    )

                    var matchedFlags = 0
                    // A group chat matches on its subject first and sets flag 8. Only when the
                    // subject misses are participants tried, and the first match sets flag 4, so a
                    // group never carries both. A one-to-one chat matches on its own URI and sets
                    // flag 16.
                    if (entry.isGC) {
                        val info = if (!entry.isGC) {
                            null
                        } else {
                            (entry as HistoryChatListEntryContextData<*, *>).context as GroupChatInfo?
                        }
                        if (info != null) {
                            if (ChatListSearchHelper.matchesDisplayName(
                                    info.subject,
                                    search
                                )
                            ) {
                                matchedFlags = matchedFlags or 8
                            } else {
                                for (participant in info.participants) {
                                    if (ChatListSearchHelper.matchesContact(
                                            participant.uri,
                                            search
                                        )
                                    ) {
                                        matchedFlags =
                                            matchedFlags or 4
                                        break
                                    }
                                }
                            }
                        }
                    } else if (ChatListSearchHelper.matchesContact(
                            entry.uri,
                            search
                        )
                    ) {
                        matchedFlags =
                            matchedFlags or 16
                    }
                    // Only matched entries become results; each is also keyed by conversation id.
                    if (matchedFlags != 0) {
                        val r = PrioritizedChat(entry, matchedFlags, null)
                        searchController.results.add(r)
                        searchController.conversationResults[convId] = r
                    }
                }
                // Sorted once, when built; the paging below indexes into this order.
                Collections.sort(searchController.results, PrioritizedChatComparator())
                UiLog.debug(
                    tag, "buildChatListSearch",
                    "chat list size=" + searchController.historyEntries!!.size
                            + " | allowed conversations=" + searchController.conversationIds.size
                            + " | chat list search results=" + searchController.results.size
                )
                UiLog.debug(
                    tag, method, "Chat list search results size="
                            + searchController.results.size
                )
            }

            val filterUnknownSenders = currentSearch.filterUnknownSenders

            val callbackSearch = currentSearch
            val offset = callbackSearch.offset
            val count = callbackSearch.count
            var localStart: Int
            var localEnd: Int
            // Slices the local results over [offset, offset + count), clamped to their size; an
            // offset at or past the end gives an empty slice.
            if (offset < searchController.results.size) {
                localStart = offset
                localEnd = offset + count
                if (localEnd > searchController.results.size) {
                    localEnd = searchController.results.size
                }
            } else {
                localStart = 0
                localEnd = 0
            }

            if (searchController.pendingResults == null) {
                searchController.pendingResults = ArrayList()
            }

            // The part of the page beyond the local results comes from pendingResults.
            // pendingStart is how far offset reaches past the local results, and pendingEnd adds
            // what the local slice left unfilled. Example: with 10 local results, offset 5 and
            // count 10 give local 5 to 10 and pending 0 to 5. Offset 15 and count 10 give an empty
            // local slice and pending 5 to 15.
            var pendingStart = Math.max(0, offset - searchController.results.size)
            var pendingEnd = count + pendingStart - localEnd + localStart


            // try to load more data
            if (currentSearch.searchRequestType == 2 &&
                searchController.hasMoreResults &&
                pendingEnd > searchController.pendingResults.size
            ) {
                // Reached only for request type 2, when more results exist and the page reaches
                // past the pending list. At least 20 rows are requested, or more if the page needs
                // them; pending 5 to 15 asks for max(10, 20) = 20. The filter offset comes from
                // the controller's own offset, not the page offset. The run returns without
                // answering the listener.
                var reportTimeLoad = Math.max(pendingEnd - pendingStart, 20)

                searchController.ftsFilter!!.setOffset(searchController.offset.toLong())
                searchController.ftsFilter!!.setCount(reportTimeLoad.toLong())

                UiLog.debug(tag, method, "loading FTS results")

                COMLibApp.comLibCoreInstance().apis()
                    .history()
                    .loadChatFTS(
                        CallbackDispatcher3(
                            searchController,
                            reportTimeLoad
                        ),
                        URI(),
                        searchController.ftsFilter
                    )
                return
            }

            val result = ArrayList<PrioritizedChat?>()

            if (localEnd - localStart > 0) {
                result.addAll<PrioritizedChat?>(searchController.results.subList(localStart, localEnd))
            }
            // Pending bounds are clamped to what has arrived, so a short pending list gives a
            // short page instead of an index error.
            if (pendingStart > searchController.pendingResults.size) {
                pendingStart = searchController.pendingResults.size
            }
            if (pendingEnd > searchController.pendingResults.size) {
                pendingEnd = searchController.pendingResults.size
            }
            if (pendingEnd - pendingStart > 0) {
                result.addAll<PrioritizedChat?>(searchController.pendingResults.subList(pendingStart, pendingEnd))
            }

            // Sender filtering applies only when the request sets it and delivery reports are
            // enabled. true keeps only the chats eligible for sync, and false keeps only those
            // that aren't.
            if (filterUnknownSenders != null && ChatUtils2.isSendDeliveryReportEnabled()) {
                val contactsByUri = ContactsUriCache.contactsByUri
                // One eligibility cache is shared by every chat checked in this page.
                val eligibilityCache = HashSet<String>(0)
                // Removal goes through the iterator, so the list can shrink while it is walked.
                val it = result.iterator()
                while (it.hasNext()) {
                    val chat = it.next()
                    val syncWithForce = ChatUtils2.isEligibleForSync(
                        chat!!.entry.uri, contactsByUri, eligibilityCache, false
                    )

                    if (filterUnknownSenders) {
                        if (!syncWithForce) {
                            it.remove()
                        }
                    } else {
                        if (syncWithForce) {
                            it.remove()
                        }
                    }
                }
            }

            val totalTime = System.currentTimeMillis() - currentSearch.timestamp
            UiLog.debug(
                tag, method,
                "Sending search results. searchRequest" + searchController.currentSearch +
                        " | results=" + result.size +
                        " | time=" + totalTime + "ms"
            )

            // The listener is held through a reference that can be cleared. If it is gone, the
            // results are dropped, but the queue still advances below.
            val listCallback = currentSearch.listRef.get()
            if (listCallback != null) {
                listCallback.onMessagesLoaded(
                    currentSearch.searchString,
                    currentSearch.offset,
                    currentSearch.count,
                    result
                )
            } else {
                UiLog.debug(
                    tag, method,
                    "callback was destroyed by GC, ignoring search results"
                )
            }

            // Under the controller's lock, the next queued request becomes current and is
            // processed asynchronously. With none queued, currentSearch is cleared and the
            // controller goes idle.
            synchronized(searchController.lock) {
                if (searchController.pendingRequests.size > 0) {
                    searchController.setCurrentSearch(searchController.pendingRequests.pop())
                    searchController.processCurrentRequestAsync()
                } else {
                    UiLog.debug(tag, method, "No pending requests... Idle")
                    searchController.currentSearch = null
                }
            }
        }

        private fun rescanUnread(unreadManager: UnreadCounterManagerImpl) {
            // The unread event is sent only when the recount reports true.
            if (unreadManager.recountKnownAndJunkUris()) {
                unreadManager.sendUnreadEvent(true, false)
            }
        }

        private fun refreshRevocationStatus(broadcastRevokeFragment: BroadcastRevokeFragment) {
            broadcastRevokeFragment.loadEntries()
        }

        private fun processPendingSMS(inputFragment: MessageInputFragment) {
            // Handler() binds to the calling thread's Looper, so this task must run on a thread
            // that has one; SwitchRunnable runs there after 100 ms.
            Handler().postDelayed(SwitchRunnable(inputFragment), 100)
        }

        private fun setupFAB(chatListBaseFragment: ChatListBaseFragment) {
            // The fragment must still be attached. The container is looked up in the activity's
            // layout, and when none is found the fragment's container is left as it was.
            val container = chatListBaseFragment.activity!!.findViewById<View>(R.id.fab_container)
            if (container != null) {
                chatListBaseFragment.setFabContainer(container as CustomFabContainer)
            }
        }

        private fun refreshGroupChatInfo(groupChatFragment2: BroadcastChatFragment) {
            groupChatFragment2.updateChatHeader()
            // The info item is built after updateChatHeader, from the fragment's groupChatInfo
            // at that point. The fragment must still have a context.
            groupChatFragment2.messageAdapter.setGroupInfoItem(
                ChatGroupInfoItem(
                    groupChatFragment2.context!!, groupChatFragment2,
                    groupChatFragment2.groupChatInfo
                )
            )
        }

        private fun refreshGroupChatInfo2(groupChatFragment: GroupChatFragment) {
            // The toolbar is updated before the header.
            groupChatFragment.updateToolbar2()
            groupChatFragment.updateChatHeader()
        }

        private fun dismissOptionsButtons(singleChatFragment: SingleChatFragment) {
            singleChatFragment.dismissOptionsButtons()
        }

        private fun onBackupResult(backupProgressFragment2: BackupProgressFragment2) {
            // Only installs the close button listener; the backup result itself isn't read here.
            backupProgressFragment2.setCloseButtonListener()
        }

        private fun onRestoreResult(fragment: RestoreProgressFragment) {
            // As the screen's own close paths: home first when this is the task root, then the
            // host activity finishes. The fragment must still be attached.
            fragment.openHomeIfTaskRoot()
            fragment.activity!!.finish()
        }

        private fun playAudioMessageAsync(fragment: ChatInputFragment) {
            // currentTech2 is read when the task runs, not when it was created.
            fragment.playAudioMessage(fragment.currentTech2)
        }
    }
}
