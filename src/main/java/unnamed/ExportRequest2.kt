/*
 * Routes many unrelated callback interfaces through one class. Each constructor stores an integer
 * kind and one captured object, and each override casts that object back to the type its
 * constructor took before forwarding the event. Only accept and onChatLoaded branch on kind. Every
 * other override assumes the matching constructor was used, so calling it on an instance built by
 * a different constructor throws a ClassCastException. Work then goes straight to the captured
 * object, to a runnable posted with runOnUiThread, or to a WmcTask built with WmcTask.Builder and
 * submitted to ThreadManager.
 */
package unnamed

import okhttp3.logging.HttpLoggingInterceptor
import android.content.Intent
import android.media.MediaRecorder
import android.media.RingtoneManager
import android.net.Uri
import android.os.SystemClock
import android.text.TextUtils
import android.widget.ProgressBar
import android.widget.Toast
import androidx.arch.core.util.Function
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.HistoryChatListEntry
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryCallGroup
import com.dortatra.wcl.Location
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.CallAPI
import com.dortatra.wcl.api.ConferenceCallAPI
import com.dortatra.wcl.api.EnrichedCallingAPI
import com.dortatra.wcl.api.GeolocationAPI
import com.dortatra.wcl.api.GroupChatAPI
import com.dortatra.wcl.api.HistoryAPI
import com.dortatra.wcl.api.PeerAPI
import com.dortatra.wcl.api.PresenceAPI
import com.dortatra.wcl.api.backup.BackupEstimates
import com.dortatra.wcl.api.backup.RestoreConfig
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData
import com.dortatra.wcl.sdk.platform.PlatformService
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo
import com.calmetra.wmc.uicomponents.font.FontTextView
import java.net.URL
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import kotlin.jvm.internal.Ref
import sg.caltevia.tpg4gvoice.WmcApplication
import sg.caltevia.tpg4gvoice.backup.BackupManager
import sg.caltevia.tpg4gvoice.calls.ui.CallsLogFragment
import sg.caltevia.tpg4gvoice.chats.links.objects.FavIconData
import sg.caltevia.tpg4gvoice.chats.links.objects.LinkData
import sg.caltevia.tpg4gvoice.chats.ui.ChatListFragment
import sg.caltevia.tpg4gvoice.contacts.list.ui.ContactsListFragment
import sg.caltevia.tpg4gvoice.db.WmcDatabase
import sg.caltevia.tpg4gvoice.provisioning.ui.ProvisioningActivity

// Shared callback implementation; "kind" tells which captured target "delegate" holds.
class ExportRequest2 private constructor(val kind: Int, val delegate: Any?) :
        HttpLoggingInterceptor.Logger,
        RestoreConfig.ProgressCallback,
        ConversationIdResolver,
        ConferenceCallAPI.ConferenceCallActionCallback,
        CallAPI.CallActionCallback,
        PathConsumer,
        HistoryAPI.CallGroupCallback,
        EnrichedCallingAPI.LoadSharedModuleDataCallback,
        PlatformService.SIMSlotInfoChangedEventCallback,
        GroupChatAPI.GroupChatLeaveCallback,
        GroupChatAPI.GroupChatParticipantsActionCallback,
        HistoryAPI.ChatLoadedCallback,
        UrlCallback,
        sg.caltevia.tpg4gvoice.media.camera.PhotoCamera.PhotoListener,
        PeerAPI.PeerListOperationCallback,
        ChatListLoadedListener,
        Task2,
        NameListener,
        FastScrollListener,
        Function<Any?, Any?>,
        GeolocationAPI.LocationListCallback,
        RecordStartCallback,
        PresenceAPI.PresenceDataListCallback,
        StatusCallback,
        SpeakerStateListener,
        ActionDispatcher {


    /**
     * Kind 29: the SettingsInitializer that dispatch resets settings for.
     */
    constructor(settingsInitializer: SettingsInitializer) :
            this(29, settingsInitializer)

    /**
     * Resets the notification sound first, then schedules the rest of the reset as a background
     * task at priority 10 that runs ResetSettingsRunnable. The ringtone step runs synchronously on
     * the caller's thread, before the task is submitted.
     */
    override fun dispatch() {

        val settingsInitializer = delegate as SettingsInitializer

        // Notification channels exist only from API 26, so older devices get the preference
        // replaced instead of a channel update.
        if (CompatUtils.isSdkAtLeast(26)) {

            RingtonesUtils.setGeneralNotificationsRingtone(RingtoneManager.getDefaultUri(2))

            val debugMode = WmcApplication.debugMode

            // The sound flag is the notification sound setting (NOTIFICATION_PLAY_SOUND), as the
            // predefined general channel is created with.
            sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils.updateNotificationChannelRingtone(COMLibApp.getContext(), "MESSAGES_NOTIFICATION_CHANNEL",
                    NotificationUtils.isVibrationEnabled(), RingtoneManager.getDefaultUri(2))
        } else {

            // Passes null as the new value for the notification_sound key in the user preferences
            // instance.
            PreferenceUtils.replacePreference(PreferencesManager.getUserInstance(true), "notification_sound", "notification_sound", null)
        }

        val builder = WmcTask.Builder("SettingsInitializerImpl.onResetSettingRequest")
        builder.priority = 10
        builder.setRunnable(ResetSettingsRunnable(settingsInitializer))
        ThreadManager.submit(builder.build())
    }

    constructor(viewModel: ContactsListViewModel) :
            this(21, viewModel)

    /**
     * Acts as a filter for contact loading results. It returns the request unchanged only if it
     * was built for the view model's current active peer and current search filter, and otherwise
     * returns null so stale results are dropped. Example: the request was made for filter "jo" and
     * the view model now holds "joh", so the result is null. Null input also yields null.
     */
    override fun apply(input: Any?): Any? {

        val viewModel = delegate as ContactsListViewModel

        val request = input as ContactItemsRequest?

        if (request != null) {

            val params = request.loadingParams

            val matches: Boolean

            // Both fields are compared with ==, so two null values count as a match. The filter is
            // checked only when the peers match.
            if (viewModel.activePeerId == params.activePeerId) {

                matches = viewModel.contactFilter == params.searchCriteria
            } else {

                matches = false
            }

            if (matches) {

                return request
            }
        }

        return null
    }

    constructor(fragment: GroupChatDetailsFragment) : this(18, fragment)

    /**
     * Task2 entry for kind 18. It sets showAllParticipants before the toolbar callback runs, so
     * that callback already sees the expanded state.
     */
    override fun execute() {

        val fragment = delegate as GroupChatDetailsFragment

        fragment.showAllParticipants = true
        fragment.onToolbarInfoVisibilityChanged(true)
    }

    constructor(fragment: SettingsFragment2) : this(8, fragment)

    /**
     * The loaded data is not read here. The event only schedules DeferredActionRunnable2 on the
     * fragment's UI thread.
     */
    override fun onSharedModuleDataLoaded(data: EnrichedCallingSharedModuleData) {

        val fragment = delegate as SettingsFragment2

        fragment.runOnUiThread(DeferredActionRunnable2(fragment))
    }

    constructor(threads: List<*>) : this(2, threads)

    /**
     * Returns the unread count of the first thread whose sample entry URI matches the id. It
     * returns 0 when the list is empty or nothing matches. Example: threads [A with URI x and 3
     * unread, B with URI y and 5 unread] and an id matching y gives 5. If two threads match, the
     * first one wins.
     */
    override fun resolveThreadIndex(id: ConversationId): Int {

        val threads = delegate as List<*>

        // Every element scanned must be a BackupEstimates.ThreadInfo. Any other element reached
        // before a match throws a ClassCastException.
        val info = threads.firstOrNull { UriConversationUtils.uriMatchesId((it as BackupEstimates.ThreadInfo).someEntryURI(), id) } as BackupEstimates.ThreadInfo?

        return info?.numUnreadEntries() ?: 0
    }

    /**
     * Kind 27: the ReviewFragment that the else branch of accept serves.
     */
    constructor(fragment: ReviewFragment) : this(27, fragment)

    /** The debug files export whose screen UiActionRunnable kind 27 reports to and shares the zip from. */
    constructor(action: ExportDebugFilesAction) : this(14, action)

    /**
     * Kind 6: the PostCallFragment that accept serves.
     */
    constructor(fragment: sg.caltevia.tpg4gvoice.calls.postcall.PostCallFragment) : this(6, fragment)

    /**
     * Both branches pass the new text, the owner's counter view and its maxLength to
     * CompatUtils.updateCounter. Only the fragment type differs. Any kind other than 6 is treated
     * as a ReviewFragment.
     */
    override fun accept(text: String) {

        when (kind) {

            6 -> {

                val fragment = delegate as sg.caltevia.tpg4gvoice.calls.postcall.PostCallFragment

                CompatUtils.updateCounter(text, fragment.counterView, fragment.maxLength)

                return
            }
            else -> {

                val fragment = delegate as ReviewFragment

                CompatUtils.updateCounter(text, fragment.counterView, fragment.maxLength)

                return
            }
        }
    }

    constructor(linksManager: LinksManagerImpl) :
            this(13, linksManager)

    /**
     * A null result means the load failed: the loading code is mapped to a UI error and reported
     * through notifyLinkFailed. Otherwise the link and then each of its fav icons are written to
     * the database, and only after all writes is notifyLinkLoaded called.
     */
    override fun onUrlResult(url: URL, result: ChatDetails?, loadingResult: Int) {

        val linksManager = delegate as LinksManagerImpl

        if (result == null) {

            UiLog.error("LinksManager", "getLoadLinksCallback", "error loading url=$url error result= $loadingResult")

            // Mapping: -3 and -2 give -2, -1 gives -1, and 0 throws. Any other code is reported
            // and falls back to -2. Example: loadingResult 5 is reported as unknown and the link
            // fails with -2.
            var uiError = -2

            if (loadingResult != -3 && loadingResult != -2) {

                if (loadingResult != -1) {

                    if (loadingResult == 0) {

                        // A success code with a null result is treated as a programming error. The
                        // exception reaches the caller, and no failure is reported to the links
                        // manager.
                        throw RuntimeException("Can't call convertToUiError with a success loading result!")
                    }

                    UiLog.report(UnsupportedOperationException(Concat.concat("Unknown loading result ", loadingResult)))
                } else {

                    uiError = -1
                }
            }

            linksManager.notifyLinkFailed(url, uiError)
        } else {

            UiLog.debug("LinksManager", "getLoadLinksCallback", "success loading url=$url")

            val data = LinkData(url, result)

            // Casts to the concrete DAO to reach its database and insertion adapter directly.
            // endTransaction in the finally block rolls the insert back unless
            // setTransactionSuccessful ran first.
            val linkDataDao = WmcDatabase.getInstance().linkDataDao() as LinkDataDaoImpl

            linkDataDao.__db.assertNotSuspendingTransaction()
            linkDataDao.__db.beginTransaction()

            try {

                linkDataDao.__insertionAdapterOfLinkDataEntity.insertAndReturnId(data)
                linkDataDao.__db.setTransactionSuccessful()
            } finally {

                linkDataDao.__db.endTransaction()
            }

            // Each fav icon is inserted in a separate transaction. If one throws, the link and the
            // earlier icons stay stored and notifyLinkLoaded is never called.
            for (favIcon: FavIconData in data.favIcons) {

                // Links the icon to its parent by the original URL before the insert, so the
                // stored row carries that reference.
                favIcon.linkDataId = data.originalUrl
                val favIconDao = WmcDatabase.getInstance().favIconDataDao() as FavIconDataDao

                favIconDao.database.assertNotSuspendingTransaction()
                favIconDao.database.beginTransaction()

                val insertedId: Long

                try {

                    insertedId = favIconDao.insertionAdapter.insertAndReturnId(favIcon)
                    favIconDao.database.setTransactionSuccessful()
                } finally {

                    favIconDao.database.endTransaction()
                }

                // The generated key is copied back only after the transaction commits. If the
                // insert throws, the loop stops there.
                favIcon.primaryKey = insertedId
            }

            linksManager.notifyLinkLoaded(url, data)
        }
    }

    constructor(fragment: sg.caltevia.tpg4gvoice.media.camera.CameraVideoFragment) :
            this(25, fragment)

    /**
     * When started is false, it only logs and shows a toast. When true, it requests audio focus; a
     * status of 0 counts as failure, and the recording UI stays unchanged.
     */
    override fun onResult(started: Boolean) {

        val fragment = delegate as sg.caltevia.tpg4gvoice.media.camera.CameraVideoFragment

        if (!started) {

            UiLog.error(fragment.logTag, "initCamera.post.setOnClickListener.startVideoRecorder", "Starting video recorder failed")
            Toast.makeText(fragment.activity, 2131886495, 0).show()
        } else {

            val audioFocusStatus = sg.caltevia.tpg4gvoice.media.camera.CameraUtils.requestAudioFocus2(fragment)

            if (audioFocusStatus == 0) {

                UiLog.error(fragment.logTag, "initCamera.post.setOnClickListener.startVideoRecorder", "Unable to request audio focus")
                Toast.makeText(fragment.activity, 2131886495, 1).show()
            } else {

                fragment.recordButton.setImageResource(sg.caltevia.tpg4gvoice.AttributeManager.INSTANCE.getResourceId(2130969794))

                // The views are looked up again on each start. view!! throws if the fragment has
                // no view at this point.
                fragment.timerText = fragment.view!!.findViewById(2131363213) as FontTextView
                fragment.progressBar = fragment.view!!.findViewById(2131362816) as ProgressBar

                fragment.timerText.visibility = 0

                // The timer display starts at 0, and the start time uses uptimeMillis, which does
                // not advance during deep sleep.
                fragment.updateTimer(0)
                fragment.recordingStartTime = SystemClock.uptimeMillis()

                // Any pending timer tick is removed first, so repeated starts never run two tick
                // chains. The first new tick comes after 1000 ms.
                fragment.uiHandler.removeCallbacks(fragment.timerTask)
                fragment.uiHandler.postDelayed(fragment.timerTask, 1000)

                // The progress bar is shown only when a maximum file size is set. Otherwise only
                // the timer is visible.
                if (fragment.sizeLimit > 0) {

                    fragment.progressBar.visibility = 0
                    fragment.progressBar.progress = 0
                }

                fragment.switchCameraButton.visibility = 8
                fragment.galleryButton.visibility = 8

                // The info listener is attached only when the camera already holds a
                // MediaRecorder. Otherwise recording continues without it.
                val recorder: MediaRecorder? = fragment.camera.mediaRecorder

                if (recorder != null) {

                    recorder.setOnInfoListener(VideoRecorderInfoListener(fragment))
                }

                // The recording flag and the state callback come last, after the UI has been
                // switched.
                fragment.isRecording = true
                fragment.onRecordingStateChanged(true)
            }
        }
    }

    constructor(fragment: BaseFragment) : this(9, fragment)

    constructor(fragment: ChatFragment2) : this(19, fragment)

    /**
     * The text "-1" hides the badge, and any other text is shown in it. Example: "3" makes the
     * badge visible with text "3". Badge and toolbar updates are skipped when badgeView is null,
     * but the refresh check below still runs.
     */
    override fun onNameChanged(value: String) {

        val fragment = delegate as ChatFragment2

        if (fragment.badgeView != null) {

            if (value == (-1).toString()) {

                fragment.setBadgeVisible(false)
            } else {

                fragment.setBadgeVisible(true)

                fragment.badgeView.text = value
            }

            fragment.updateToolbar()
        }

        if (fragment.needsRefresh) {

            fragment.refresh(true)
        }
    }

    constructor(activity: ProvisioningActivity) : this(28, activity)

    // StatusCallback: a provisioning status change lets the activity validate the number it holds.
    override fun onStatusChanged(callId: Int) {

        val activity = delegate as ProvisioningActivity

        // The status value passed in is not used.
        activity.validateMsisdn()
    }

    /**
     * A null or empty fileId, or one that FileConnectionProvider cannot turn into a URI, counts as
     * a failed capture. On success the fragment finishes with code 2 and an intent that carries
     * the URI and the MEDIUM image size.
     */
    override fun onPhotoTaken(fileId: String?) {

        val fragment = delegate as ChatShareFragment

        if (TextUtils.isEmpty(fileId)) {

            UiLog.error("QuickShareTakePhotoFragment", "takePhoto.takePhoto", "error taking photo")

            fragment.onCaptureFailed()
        } else {

            val uri: Uri? = FileConnectionProvider.INSTANCE.getUriForFileId(fileId)

            UiLog.debug("QuickShareTakePhotoFragment", "takePhoto.takePhoto", "fileId=$fileId, uri= $uri")

            if (uri != null) {

                val intent = Intent()
                intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CAMERA_PICTURE", uri)
                intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.IMAGE_SIZE", sg.caltevia.tpg4gvoice.filetransfer.ImageSize.MEDIUM)

                fragment.finishWithResult(intent, 2)
            } else {

                fragment.onCaptureFailed()
            }
        }
    }

    constructor(options: PinningOptions) :
            this(0, options)

    override fun log(message: String) {

        val options = delegate as PinningOptions

        // If the shared logger (NetworkConfigHolder.initialize) has not been set, this throws
        // instead of dropping the message.
        val bridge = NetworkLoggerHolder.instance ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")

        // options.owner is passed as the log source, with "log" as the method name.
        bridge.logDebug(options.owner, "log", message)
    }

    constructor(entry: ChatListEntryBase) : this(5, entry)

    /**
     * Kind 5 forwards the event unchanged to the list entry.
     */
    override fun onSpeakerStateChanged(enabled: Boolean) {

        (delegate as ChatListEntryBase).onSpeakerStateChanged(enabled)
    }

    constructor(fragment: ContactsListFragment) : this(20, fragment)

    /**
     * Throws if the fragment's binding is not set. Otherwise RetryRunnable is queued on the
     * RecyclerView's message queue rather than run immediately.
     */
    override fun refreshListPosition(position: Int) {

        val fragment = delegate as ContactsListFragment

        val binding = fragment.binding ?: throw UninitializedPropertyAccessException("lateinit property binding has not been initialized")

        binding.recyclerView.post(RetryRunnable(fragment, position))
    }

    constructor(handler: IPCallHandler) :
            this(4, handler)

    /**
     * Handles the result of a hold request. The operation state is reset to 0 before
     * CallsManagerImpl is told, with true as the second argument, where the conference handler
     * passes false.
     */
    override fun onCallAction(uri: URI, success: Boolean) {

        val handler = delegate as IPCallHandler

        UiLog.debug("IPCallHandler", "holdCall.holdCall", "Hold call with uri $uri. Success $success")

        val callEvent = handler.updateHoldOperationState(handler.findCallByUri(uri), 0)

        (handler.callConfig as CallsManagerImpl).onCallConnected(callEvent, true, success)
    }

    constructor(fragment: CallsLogFragment) : this(7, fragment)

    /**
     * Sorts the list in place with HistoryGroupComparator before building entries. The same sorted
     * list and the built items go to the UI task.
     */
    override fun onCallGroupHistoryLoaded(list: List<HistoryEntryCallGroup>) {

        val fragment = delegate as CallsLogFragment

        CollectionUtils2.sortList(list, HistoryGroupComparator.INSTANCE)

        val items = fragment.buildCallEntries(list, fragment)
        val updateTask = CallsLogUpdateTask(fragment, list, items, 1)

        fragment.runOnUiThread(updateTask)
    }

    constructor(fragment: ChatListFragment) : this(16, fragment)

    override fun onChatListLoaded(list: List<HistoryChatListEntry>) {

        val fragment = delegate as ChatListFragment

        // entryController!! throws if the fragment has no controller.
        val items = fragment.entryController!!.buildChatEntries(list, fragment)

        val updateTask = DispatchingRunnable(fragment, list, items)

        fragment.runOnUiThread(updateTask)

        // loading is cleared right after posting, so it can turn false before the UI update has
        // run.
        fragment.loading = false
    }

    constructor(manager: ChatListManagerImpl) :
            this(12, manager)

    constructor(fragment: ChatMessageFragment) : this(17, fragment)

    /**
     * Kind 12 reloads a conversation for the manager, and any other kind passes the entries to a
     * ChatMessageFragment.
     */
    override fun onChatLoaded(list: List<HistoryEntry>?) {

        when (kind) {

            12 -> {

                val manager = delegate as ChatListManagerImpl

                // For kind 12 a null list throws and an empty list does nothing. Only the URI of
                // the first entry is used.
                if (!list!!.isEmpty()) {

                    val uri = (list[0] as HistoryEntry).uri

                    val builder = WmcTask.Builder("ChatListManagerImpl".plus(".reloadConversation.1"))

                    TaskLauncher.submitTask("ChatListManagerImpl", ".internal", builder)
                    builder.priority = 6
                    // The reload task waits on the manager's readyCheck constraint and runs
                    // ReloadConversationRunnable with 2 for that URI.
                    builder.setConstraints(manager.readyCheck)
                    builder.setRunnable(ReloadConversationRunnable(manager, uri, 2))

                    ThreadManager.submit(WmcTask(builder))
                }

                return
            }
            else -> {

                val fragment = delegate as ChatMessageFragment

                // A null list is ignored. Otherwise the entries are passed as the middle argument,
                // with empty lists on either side.
                list?.let { fragment.onEventEntriesChanged(Collections.emptyList(), it, Collections.emptyList()) }

                return
            }
        }
    }

    constructor(handler: ConferenceCallHandler2) :
            this(3, handler)

    /**
     * Handles the result of an unhold request for a conference call. The state is reset to 0, and
     * CallsManagerImpl receives false as the second argument.
     */
    override fun onConferenceCallAction(uri: URI, success: Boolean) {

        val handler = delegate as ConferenceCallHandler2

        UiLog.debug("ConferenceCallHandler", "unHoldCall.unholdConferenceCall", "UnHold call with uri " + uri + ". Success " + success)

        val callEvent = handler.updateHoldOperationState(handler.findConferenceCall(uri), 0)

        (handler.listener as CallsManagerImpl).onCallConnected(callEvent, false, success)
    }

    constructor(listener: HistoryCleanupCallback?) :
            this(10, listener)

    /**
     * The outcome is logged even when no listener was captured.
     */
    override fun onGroupChatLeft(success: Boolean) {

        val listener = delegate as HistoryCleanupCallback?

        LogHelper.log("GroupChat rejected! success=", success, "ChatControllerUtils", "leaveGroupChat.getGroupChatInfo.rejectGroupChat")

        listener?.onLeaveGroupChat(success)
    }

    constructor(admins: Set<*>) :
            this(11, admins)

    /**
     * Logs one line per admin with that admin's success flag from the map. An admin missing from
     * the map gets a null lookup.
     */
    override fun onGroupChatParticipantsAction(map: HashMap<URI, Boolean>) {

        val admins = delegate as Set<URI>

        for (uri in admins) {

            UiLog.debug("ChatUtils", "addAdminRole.setAdmins", UriStringBuilder.append2("making admin", uri, " success= ").append(map[uri]).toString())
        }
    }

    constructor(viewModel: LocationViewModel) :
            this(24, viewModel)

    /**
     * Saved markers are cleared synchronously before the new locations are processed on a
     * background task at priority 6.
     */
    override fun onLocationList(list: List<Location>) {

        val viewModel = delegate as LocationViewModel

        viewModel.savedMarkers.clear()

        val builder = WmcTask.Builder("LocationViewModel.fetchParticipantsOnMap")
        builder.priority = 6
        builder.duplicatedPolicy = 2
        builder.setRunnable(ActionRunnable12(list, viewModel))

        ThreadManager.submit(builder.build())
    }

    constructor(fragment: ChatListBaseFragment) : this(15, fragment)

    /**
     * Only a successful operation triggers the UI update. The URI list is not used, and failures
     * are dropped silently.
     */
    override fun onOperationFinished(list: List<URI>, success: Boolean) {

        val fragment = delegate as ChatListBaseFragment

        if (success) {

            fragment.runOnUiThread(DispatchRunnable3(fragment))
        }
    }

    constructor(manager: PresenceManager2) :
            this(26, manager)

    /**
     * The list size is logged, then the list is handed to RunnableDispatcher on a task named after
     * the manager, with a strand key derived from that name.
     */
    override fun onPresenceDataList(list: ArrayList<*>) {

        val manager = delegate as PresenceManager2

        UiLog.debug(manager.name, "getPresenceDataListCallback", StringBuilderUtils.builderOf("arrayList=").append(list.size).toString())

        val builder = WmcTask.Builder(manager.name.plus(".getPresenceDataListCallback"))
        builder.setStrand(ObfuscatedCacheKey.getOrCreate(manager.name))
        builder.setRunnable(RunnableDispatcher(manager, list))

        ThreadManager.submit(builder.build())
    }

    constructor(notify: Ref.LongRef) :
            this(1, notify)

    /**
     * Example: total 1000, threshold 0.1, counter 150. 150 / 100 = 1.5 > 1, so the counter resets
     * to 0 and the notification is refreshed. A counter of 0 skips the check, so the first call
     * only accumulates.
     */
    override fun onProgress(name: String, written: Long, total: Long) {

        val notify = delegate as Ref.LongRef

        UiLog.debug("BackupManager", "startInitialRestore.apply.setProgressCb", StringBuilderUtil.appendAndBuild(StringBuilder().append("Current:").append(name).append(" written ").append(written), " from total ", total))

        val element = notify.element

        if (element != 0L) {

            // Once the accumulated bytes pass the threshold share of the total, reset and refresh the notification.
            if (element.toDouble() / (total.toDouble() * BackupManager.threshold.toDouble()) > 1.0) {

                notify.element = 0L

                BackupManager.instance.updateNotification("")
            }
        }

        notify.element += written

        // The percentage uses this call's written value alone, not the counter, and is truncated.
        // Example: 250 of 1000 gives 25.
        BackupManager.instance.updateProgress(((written.toFloat() / total.toFloat()) * 100).toInt())
    }

    constructor(owner: CallbackOwner) :
            this(22, owner)

    constructor(state: FtPreProcessedOperationState) :
            this(23, state)

    /**
     * Uses the BaseFragment captured by kind 9 and reports a change under the "peer_number" key.
     * The slot info is not read.
     */
    override fun onSIMSlotInfoChangedEvent(info: SIMSlotInfo) {

        val fragment = delegate as BaseFragment

        ChatbotContactHelper.notifyChange(fragment, "peer_number")
    }
}
