/*
 * Adapts many callback interfaces, plus a function from ContactItemsRequest to
 * ContactItemsRequest, onto one object that forwards each event to a single target. Each
 * constructor stores a type number for its target's class. Most callback methods ignore type and
 * cast target straight to the class they serve, so a router must only be registered for callbacks
 * that match its target, or the cast throws ClassCastException. Only onResult(String) and
 * onChatLoaded branch on type, choosing among targets that share an interface. Results that touch
 * views are posted through runOnUiThread, and some follow-up work runs as a priority-6 task
 * through ThreadManager.
 */
package unnamed

import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Call
import com.dortatra.wcl.Capabilities
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryCallGroup
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.Location
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.CallAPI
import com.dortatra.wcl.api.CapabilityAPI
import com.dortatra.wcl.api.ChatbotAPI
import com.dortatra.wcl.api.ConferenceCallAPI
import com.dortatra.wcl.api.ConversationAPI
import com.dortatra.wcl.api.GeolocationAPI
import com.dortatra.wcl.api.GroupChatAPI
import com.dortatra.wcl.api.HistoryAPI
import com.calmetra.wmc.uicomponents.font.FontEditText
import com.calmetra.wmc.uicomponents.font.FontEditTextClear
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.calls.ui.CallsLogFragment
import sg.caltevia.tpg4gvoice.contacts.list.ui.ContactsListFragment
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper
import java.util.Collections
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.journeyapps.barcodescanner.Decoder
import com.journeyapps.barcodescanner.DecoderFactory
import com.journeyapps.barcodescanner.MixedDecoder

// type tells which kind of target the shared callbacks act on
class CallbackRouter private constructor(
    val type: Int,
    val target: Any
) : FontEditText.DrawableClickListener,
    ConferenceCallAPI.ConferenceCallActionCallback,
    CallAPI.CallActionCallback,
    InCallActionCallback,
    HistoryAPI.ChatLoadedCallback,
    HistoryAPI.CallGroupCallback,
    CapabilityAPI.FetchCapabilitiesCallback,
    BackgroundPicker,
    ChatbotAPI.ChatbotOperationCallback,
    TouchListener,
    ConversationAPI.FileCallback,
    GeolocationAPI.LocationListCallback,
    TextChangedCallback,
    ViewClickListener,
    HistoryAPI.DeleteHistoryCallback,
    ConversationAPI.LocationCallback,
    FailureListener,
    MediaManagerImpl.KeyAction,
    IntCallback,
    PathConsumer,
    HistoryAPI.MarkAllDisplayedCallback,
    DecoderFactory,
    GroupChatAPI.GroupChatsInfoCallback,
    (ContactItemsRequest) -> ContactItemsRequest {

    /**
     * Type 26: the URI is the conversation whose notifications onFinished dismisses after a
     * mark-all-displayed result.
     */
    constructor(target: URI) : this(26, target)

    constructor(target: FontEditTextClear) : this(0, target)

    constructor(target: DraggableContentHelper) : this(13, target)

    constructor(target: BackupServiceClient) : this(1, target)

    constructor(target: ConferenceCallHandler2) : this(2, target)

    constructor(target: IPCallHandler) : this(3, target)

    constructor(target: NativeCSConferenceCallHandler) : this(4, target)

    constructor(target: CallDetailsFragment) : this(5, target)

    constructor(target: CallsLogFragment) : this(6, target)

    constructor(target: CapabilitiesManagerImpl) : this(7, target)

    constructor(target: ChatbotDetailsFragment) : this(8, target)

    constructor(target: BackgroundCallbacks) : this(9, target)

    /**
     * Overloads are resolved at compile time, so type 10 is chosen only when the argument's static
     * type matches none of the other constructors. Both invoke and onClick cast a type-10 target,
     * each to a different class.
     */
    constructor(target: Any) : this(10, target)

    constructor(target: BroadcastRevokeFragment) : this(11, target)

    constructor(target: ChatRevokeFragment) : this(12, target)

    constructor(target: BaseChatFragment) : this(14, target)

    constructor(target: GroupChatDetailsFragment) : this(15, target)

    constructor(target: BaseImagesShareFragment<*, *>) : this(16, target)

    constructor(target: MessageLinkPreviews<*>) : this(17, target)

    constructor(target: ContactPickerFragment) : this(18, target)

    /** The send results of a pre-processed file transfer: the processor reads the operation back. */
    constructor(target: FtPreProcessedOperationState) : this(19, target)

    constructor(target: AppMigrationManagerImpl) : this(20, target)

    constructor(target: RequestOwner) : this(21, target)

    constructor(target: PlaceListCallback) : this(22, target)

    constructor(target: MediaManagerImpl) : this(23, target)

    constructor(target: ImagePreviewFragment) : this(24, target)

    constructor(target: EditMultiLineFragment) : this(25, target)

    constructor(target: CameraScannerFragment) : this(27, target)

    constructor(target: BaseFragment) : this(28, target)

    /** The chat composer's recipient input, debounced by TextFieldBinder: filters its contacts list. */
    constructor(target: ChatComposerFragment) : this(29, target)

    /**
     * The list filter of a ContactsListViewModel (type 10, ContactsListViewModel.filteredContactsList):
     * a state loaded for the current page (the model's listFilter) passes unchanged; one loaded for a
     * page the user has left shows no rows.
     */
    override fun invoke(state: ContactItemsRequest): ContactItemsRequest {
        val viewModel = target as ContactsListViewModel
        // The state is compared with the model's filter at the moment the result arrives, not when
        // loading started, so a result that raced with a filter change is dropped.
        return if (state.loadingParams.listFilter == viewModel.listFilter) {
            state
        } else {
            // The loading params are kept, so the empty result still names the filter it was
            // loaded for.
            ContactItemsRequest(ArrayList(), state.loadingParams)
        }
    }

    override fun onDrawableClick(drawableResId: Int) {
        val fontEditTextClear = target as FontEditTextClear
        // Only drawable id 3 clears the field; any other id is ignored.
        when (drawableResId) {
            3 ->
                fontEditTextClear.setText("")
        }
    }

    override fun pick() {
        val chatbotDetailsFragment = target as ChatbotDetailsFragment
        chatbotDetailsFragment.showBackgroundSheet()
    }

    /**
     * The scanner's decoder (the served zxing-android-embedded's): every other frame is read
     * inverted, with the reader set to the base hints.
     */
    override fun createDecoder(baseHints: Map<DecodeHintType, *>?): Decoder {
        // The cast only checks that this router was built for the scanner fragment; the fragment
        // itself is not used afterwards. Null hints are passed on as they are.
        target as CameraScannerFragment
        val reader = MultiFormatReader()
        reader.setHints(baseHints)
        return MixedDecoder(reader)
    }

    override fun sendDetails(playSound: PlaybackListener) {
        val mediaManager = target as MediaManagerImpl
        // The current state's duration and ftId go straight to onAudioPlayFinish on the calling
        // thread.
        val state = mediaManager.currentState
        playSound.onAudioPlayFinish(state.duration, state.ftId)
    }

    override fun accept(`object`: String) {
        val editMultiLineFragment = target as EditMultiLineFragment
        val editTextView = editMultiLineFragment.nameEditText
        unnamed.setTextWithoutWatchers(
            `object`,
            editTextView,
            editMultiLineFragment.nameWatcher
        )
    }

    override fun onResult(value: String) {
        // Only types 29 and 16 are told apart. Every other type falls to the else branch and must
        // hold a ContactPickerFragment.
        when (type) {
            29 -> {
                val fragment = target as ChatComposerFragment
                // The input keeps a placeholder character while chips are shown; inputText drops it.
                if (fragment.view != null) {
                    // This branch ignores the value passed in and re-reads the chips input.
                    // Nothing is filtered once the fragment's view is gone.
                    fragment.filterContacts(CoreUtils.trimWhitespace(fragment.chipsView.inputText))
                }
            }

            16 -> {
                val targetCasted = target as BaseImagesShareFragment<*, *>
                if (CompatUtils.isFragmentAlive(targetCasted)) {
                    // Of the three branches, only this one searches with the value passed in.
                    targetCasted.performSearch(value)
                }
            }

            else -> {
                val targetCasted = target as ContactPickerFragment
                val field = targetCasted.searchField
                // A fragment without a search field yields a null query, which is passed on as is.
                // The text is read before the view check, so a detached fragment reads its field
                // but applies nothing.
                val result = if (field != null) CoreUtils.trimWhitespace(field.text) else null
                if (targetCasted.view != null) {
                    targetCasted.contactsFragment.applySearchQuery(result, false)
                }
            }
        }
    }

    override fun onResult(success: Boolean, conference: NativeInCall2?) {
        val target = target as NativeCSConferenceCallHandler
        UiLog.debug("NativeCSConferenceCallHandler", "mergeCalls.mergeCalls", "merge calls success=$success nativeConference=$conference")
        when {
            // Failure covers both a false flag and a success with no conference object. Either way
            // it is only logged, and no other action follows.
            success.not() || conference == null -> {
                UiLog.error("NativeCSConferenceCallHandler", "mergeCalls.mergeCalls", "merge calls failed")
            }
        }
    }

    fun onToggleState(newState: Boolean) {
        val messageLinkPreviews = target as MessageLinkPreviews<*>
        // Only a switch to off sets tap-to-preview state 1; the UI refresh is posted in both
        // cases.
        if (newState.not()) {
            messageLinkPreviews.setTapToPreviewState(1)
        }
        messageLinkPreviews.chatContext.runOnUiThread(DispatchRunnable3(messageLinkPreviews))
    }
    
    override fun onValue(position: Int) {
        val imagePreviewFragment = target as ImagePreviewFragment
        // filterPosition is stored first because the next statement reads the filter back through
        // it rather than through position.
        imagePreviewFragment.filterPosition = position
        imagePreviewFragment.filterAdapter.setSelectedPosition(position)
        val imageFilter = FilterFactory.createGpuFilter(imagePreviewFragment.requireContext(), (imagePreviewFragment.filterAdapter
            .getFilter(imagePreviewFragment.filterPosition)).textResId)
        // A null filter from the factory means the plain image is restored: the filter
        // transformations (type 2) are removed and the image is loaded again.
        if (imageFilter == null) {
            imagePreviewFragment.previewImageView.clearTransformations(2)
            imagePreviewFragment.previewImageView.setImage(imagePreviewFragment.previewImageView.imagePath)
        } else {
            imagePreviewFragment.previewImageView.setImageFilter(imageFilter)
        }
    }

    /**
     * Snaps the app bar after a nested scroll. On release it projects where the bar would land
     * from the fling velocity, then animates to one of three rest offsets: 0, toolbarOffset or
     * minOffset. Returns true only when it takes over the gesture by animating to top or to the
     * toolbar.
     */
    override fun onTouch(event: MotionEvent?): Boolean {
        val target = target as DraggableContentHelper
        val defaultAniTime = DraggableContentHelper.SHORT_ANIMATION_TIME
        var consumed = false

        // A null event throws here. DOWN, MOVE and any release that does not snap to top or
        // toolbar return false.
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                // Asks the coordinator's parent not to intercept the rest of this gesture, so the
                // move and release events keep reaching this listener.
                target.host.getCoordinatorLayout().parent.requestDisallowInterceptTouchEvent(true)
                val velocityTracker = target.velocityTracker
                // A tracker left from an earlier gesture is cleared and reused; one recycled on
                // the last release is obtained anew.
                if (velocityTracker == null) {
                    target.velocityTracker = VelocityTracker.obtain()
                }
                else {
                    velocityTracker.clear()
                }
                target.velocityTracker!!.addMovement(event)
            }

            MotionEvent.ACTION_MOVE -> {
                val velocityTracker = target.velocityTracker
                velocityTracker?.addMovement(event)
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Without an active nested scroll, the release does nothing and the tracker is
                // kept for the next ACTION_DOWN to clear.
                if (target.nestedScrollActive) {
                    var velocity = 0f
                    val velocityTracker = target.velocityTracker
                    velocityTracker?.let {
                        it.addMovement(event)
                        // A unit of 1 gives the velocity in pixels per millisecond. The tracker is
                        // recycled and nulled right after, so only a new ACTION_DOWN brings one
                        // back.
                        it.computeCurrentVelocity(1)
                        velocity = it.yVelocity
                        it.recycle()
                        target.velocityTracker = null
                    }

                    if (target.isStateTop.not()) {
                        val appBarLayoutBehavior = AppBarBehaviorUtils.getBehavior(
                            target.host.getAppBarLayout())
                        appBarLayoutBehavior?.let { behavior ->
                            val currentOffset = behavior.topAndBottomOffset
                            // An offset already at one of the three rest points needs no snap.
                            if (currentOffset == 0
                                || currentOffset == target.minOffset
                                || currentOffset == target.toolbarOffset) {
                                consumed = false
                            } else {
                                // scroll moved to the next StateView
                                consumed = true
                                // The projected offset is currentOffset plus a third of
                                // SHORT_ANIMATION_TIME times the velocity. It snaps to top when
                                // the projection passes half of toolbarOffset, else to the toolbar
                                // when it passes the midpoint of toolbarOffset and minOffset, else
                                // to minOffset. Example: toolbarOffset -100, minOffset -300,
                                // currentOffset -150, velocity 0. The projection -150 is not above
                                // -50 but is above -200, so the bar animates to -100.
                                val backToTop =
                                    (currentOffset + defaultAniTime / 3 * velocity) > ((target.toolbarOffset - 0) / 2 + 0)
                                val backToToolBar =
                                    if (backToTop.not()) {
                                        (currentOffset + defaultAniTime / 3 * velocity) > ((target.minOffset - target.toolbarOffset) / 2 + target.toolbarOffset)
                                    } else {
                                        false
                                    }


                                when {
                                    backToTop -> {
                                        // move to top
                                        target.animateAppBarTo(0, Math.abs(velocity))
                                    }
                                    backToToolBar -> {
                                        // move back to toolbar
                                        target.animateAppBarTo(target.toolbarOffset, Math.abs(velocity))
                                    }
                                    else -> {
                                        // move back to minimized
                                        target.animateAppBarTo(target.minOffset, Math.abs(velocity))
                                        // Settling on the minimized state leaves the gesture
                                        // unconsumed.
                                        consumed = false
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return consumed
    }

    fun processRevoke(window: RevokeEntries) {
        val broadcastRevokeFragment = target as BroadcastRevokeFragment
        if (window.isEmpty()) {
            // An empty selection just finishes on the UI thread without loading anything.
            broadcastRevokeFragment.runOnUiThread(SwitchRunnable(broadcastRevokeFragment))
        } else {
            val entries = ArrayList<HistoryID>()
            // One history id per entry that can still be revoked, typed as its map: messages (1),
            // files (2) and locations (16384).
            window.messages.keys.forEach { entries.add(HistoryID(1, it)) }
            window.files.keys.forEach { entries.add(HistoryID(2, it)) }
            window.locations.keys.forEach { entries.add(HistoryID(16384, it)) }
            UiLog.debug(broadcastRevokeFragment.logTag, "processRevokeEntries", "history ids size=${entries.size}")
            // The window travels with the fragment into the callback. The ids are sent in the
            // order messages, files, locations.
            COMLibApp.comLibCoreInstance().apis().history().loadEntriesIds(SwitchableCallback(broadcastRevokeFragment, window), entries)
        }
    }

    fun onDataChanged(
        hasValues: Boolean,
        date: Long,
        `object`: Long,
        progress: Boolean
    ) {
        val backupServiceClient = target as BackupServiceClient
        // The four values are forwarded unchanged to each listener in iteration order; with no
        // listeners nothing happens.
        for (listener in backupServiceClient.listeners) {
            listener.onBackupProgress(hasValues, date, `object`, progress)
        }
    }

    override fun onCallAction(fileUri: URI, success: Boolean) {
        val ipCallHandler = target as IPCallHandler
        UiLog.debug("IPCallHandler", "acceptModifyCallType.acceptModifyCall",
            "Accept modify call type for uri $fileUri. Success $success")
        // The modify operation state is updated even when success is false, and the flag itself is
        // handed on to onCallHeld. callConfig must be a CallsManagerImpl, or the cast throws.
        val call = ipCallHandler.findCallByUri(fileUri)
        val newModifyCallState = ipCallHandler.updateModifyOperationState(call, 1)
        (ipCallHandler.callConfig as CallsManagerImpl).onCallHeld(newModifyCallState, success)
    }

    override fun onCallGroupHistoryLoaded(historyEntries: MutableList<HistoryEntryCallGroup>) {
        val callsLogFragment = target as CallsLogFragment

        // The run block executes immediately on the calling thread, so sorting and building the
        // entries happen there. Only the CallsLogUpdateTask it returns is passed to runOnUiThread.
        // Entries are built from the list after it is put in HistoryGroupComparator order.
        callsLogFragment.runOnUiThread(run {
            CollectionUtils2.sortList(historyEntries, HistoryGroupComparator.INSTANCE)
            val participantsLists = callsLogFragment.buildCallEntries(historyEntries, callsLogFragment)
            CallsLogUpdateTask(callsLogFragment, historyEntries, participantsLists, 0)
        })
    }

    override fun onCapabilities(capabilities: Capabilities?, isNetworkFetch: Boolean?) {
        val capabilitiesManager = target as CapabilitiesManagerImpl

        UiLog.debug(capabilitiesManager.tag, "fetchCapabilities.runnable.fetchCapabilities",
            ToStringUtils.describeCapabilities(capabilities) + " isNetworkFetch=" + isNetworkFetch)
        // Null capabilities throw here. The pending mark for the uri is cleared before the new
        // data is stored under that same uri.
        val capabilitiesData = CapabilitiesWrapper(capabilities!!)
        capabilitiesManager.clearPendingUri(capabilities!!.uri)
        capabilitiesManager.capabilitiesByUri.put(capabilities.uri, capabilitiesData)
    }

    override fun onChatLoaded(entries: MutableList<HistoryEntry>) {

        // Type 5 serves call details; every other type is handled as a ChatRevokeFragment.
        when (type) {
            5 -> {
                val targetFragment = target as CallDetailsFragment

                // Once the fragment is no longer alive, nothing happens, not even the notification
                // dismissal.
                if (CompatUtils.isFragmentAlive(targetFragment)) {
                    val contentProvider = NotificationHelper.getController()
                    val notificationId = NotificationUtils.getUriHash(targetFragment.callUri)
                    contentProvider.dismissNotification(14, notificationId)
                    val entriesPendingForUi = ArrayList<CallDetailEntry>()
                    val historyEntries = entries as List<HistoryEntry>
                    for (historyEntry in historyEntries) {
                        // Only entry types 8, 16 and 32 are wrapped, each cast to a call entry;
                        // all others are skipped.
                        when (historyEntry.historyId.entryType) {
                            8,
                            16,
                            32 -> {
                                entriesPendingForUi.add(HistoryEntryWrapper.wrap(
                                    historyEntry as HistoryEntryData<Call>, targetFragment))
                            }

                            else -> continue
                        }
                    }

                    targetFragment.runOnUiThread(TaskRunnable8(targetFragment, entriesPendingForUi))
                }
            }

            else -> {
                val targetObject = target as ChatRevokeFragment

                // An empty result finishes on the UI thread, just as an empty selection does in
                // processRevoke.
                if (entries.isEmpty()) {
                    targetObject.runOnUiThread(SwitchRunnable(targetObject))
                } else {
                    // Non-empty results are handled off the calling thread by a priority-6 task
                    // whose strand is keyed by the fragment's log tag.
                    val builder = WmcTask.Builder(targetObject.logTag + ".loadHistoryEntries.1")
                    builder.priority = 6
                    builder.setStrand(ObfuscatedCacheKey.getOrCreate(targetObject.logTag))
                    builder.setRunnable(UiActionTask(targetObject, entries))
                    ThreadManager.execute2(WmcTask(builder))
                }
            }
        }
    }

    override fun onChatbotOperationFinished(i: Int) {
        val backgroundCallbacks = target as BackgroundCallbacks
        // Only code 4 counts as success. Every other code, including unknown ones, reports an
        // error.
        // As ReportContactCallback answers a report: onBackgroundStop on success,
        // onBackgroundStart on failure.
        if (i == 4) {
            backgroundCallbacks.onBackgroundStop()
        } else {
            UiLog.warn("ChatbotReportTask", "reportChatbot.loadChat.reportBot", "Operation failed: $i")
            backgroundCallbacks.onBackgroundStart()
        }
    }

    override fun onClick(v: View) {
        // No data is read from the click. The target must be a ContactsListFragment, which only
        // the Any constructor (type 10) can hold.
        val contactsFragment = target as ContactsListFragment
        contactsFragment.doAddContactAction()
    }

    override fun onConferenceCallAction(uri: URI?, success: Boolean) {
        // The cast only checks the target class; the result is logged and nothing else is done.
        val target = target as ConferenceCallHandler2
        UiLog.debug("ConferenceCallHandler", "rejectCall.rejectConferenceCall", "confUri=$uri | success=$success")
    }

    override fun onDeleteHistory(success: Boolean) {
        // The cast only checks the target class; the deletion result is only logged.
        val target = target as AppMigrationManagerImpl
        UiLog.debug("AppMigrationManagerImpl", "deleteSharedModuleEntries.deleteFiltered", "success=$success")
    }

    override fun onFailure(exception: Exception) {
        // A failed place lookup still ends in onPlacesLoaded, with an empty list.
        val fragment = target as PlaceListCallback
        UiLog.warn("LocationManager", "fetchCurrentPlaces.addOnFailureListener", exception.toString())
        fragment.onPlacesLoaded(Collections.emptyList())
    }

    override fun onFile(fileTransferInfo: FileTransferInfo?) {
        val fragment = target as BaseChatFragment

        with (fragment) {
            // The transfer info is passed through as received, null included, together with the
            // constant 2.
            runOnUiThread(ChatFileTransferRunnable(this, fileTransferInfo, 2))
        }
    }

    override fun onFinished(success: Boolean) {
        val url = target as URI
        LogHelper.log("marked as read; success=", success, "ChatNotificationUtils", "doMarkAsReadAction.runnable.markAllAsDisplayed")
        if (success) {
            // One hash of url.toString(1) keys all three dismissals. On failure nothing is
            // dismissed.
            val hash = url.toString(1).hashCode()
            NotificationHelper.getController().dismissNotification(5, hash)
            NotificationHelper.getController().dismissNotification(7, hash)
            NotificationHelper.getController().dismissNotification(14, hash)
        }
    }

    override fun onGroupChatInfos(output: MutableList<GroupChatInfo>?) {
        val baseFragment = target as BaseFragment

        // An empty list shows a confirmation with cancel and a destructive confirm action.
        // Otherwise a dialog naming the groups is shown with only a close action, and touching
        // outside it does not dismiss it.
        if (CollectionUtils2.isEmptyCollection(output)) {
            val builder = ConfirmDialogFactory.create("sg.caltevia.tpg4gvoice.SETTINGS_DELETE_ACCOUNT_CONFIRMATION",
                R.string.settings_delete_account_dialog_title, R.string.settings_delete_account_confirmation_group_admin)
            val labelBuilder = LabelBuilder()
            labelBuilder.setText(R.string.settings_delete_confirmation_label)
            labelBuilder.enabled = true
            builder.setBottomViewType(labelBuilder)

            val negative = DialogAction.negative()
            negative.setTitleRes(R.string.cancel)
            builder.addAction(negative)

            val positive = DialogAction.destructive()
            positive.setTitleRes(R.string.settings_delete_account_confirmation)
            builder.addAction(positive)
            unnamed.showDialog(baseFragment, builder.build())
        } else {
            val collection = ArrayList<GroupChatInfoWrapper>()
            val participants = output!!
            val participantsCasted = participants as List<GroupChatInfo>
            for (n in participantsCasted) {
                // Each group info goes through GroupChatInfoCache before the names are joined into
                // the message.
                collection.add(GroupChatInfoCache.getInstance().buildInfo(n))
            }
            val participantNamesText = ChatUtils2.getParticipantNamesText(collection, R.string.settings_delete_confirmation_groups_admin)
            val dialogFactory = WmcDialog.builder("sg.caltevia.tpg4gvoice.SETTINGS_DELETE_ACCOUNT_CONFIRMATION_GROUP_ADMIN")
            dialogFactory.setTitle(R.string.settings_delete_account_dialog_title)
            dialogFactory.setMessage(participantNamesText)
            dialogFactory.cancelableOnTouchOutside = false
            val positive = DialogAction.positive()
            positive.setTitleRes(R.string.close)
            dialogFactory.addAction(positive)
            unnamed.showDialog(baseFragment, dialogFactory.build())
        }
    }

    override fun onLocation(location: Location?) {
        val requestOwner = target as RequestOwner
        val callback = requestOwner.listener

        // The location argument is ignored: a set listener just refreshes, and with no listener
        // the result is dropped.
        callback?.refreshLocation()
    }

    override fun onLocationList(locations: MutableList<Location>) {
        val fragment = target as GroupChatDetailsFragment
        // The location list is handed to a priority-6 task with no strand set.
        val builder = WmcTask.Builder(fragment.logTag + "doShowUsOnMapAction.onLocationList")
        builder.priority = 6
        builder.setRunnable(UiTaskRunnable(fragment, locations))
        ThreadManager.execute2(builder.build())
    }
}
