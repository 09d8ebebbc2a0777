/*
 * Packs many small UI and background jobs into one Runnable type. Each public constructor stores
 * its argument as target together with a fixed kind code. run() then switches on that code, casts
 * target back and does that case's work. The code is chosen at compile time from the static type
 * of the argument, so the case that runs depends on which overload the caller's expression
 * selects. Cases share no state with each other; each touches only its own target and the
 * singletons it calls. The heavier cases 6 and 9 queue further WmcTask work instead of doing it
 * all inline.
 */
package unnamed

import android.provider.ContactsContract
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.Location
import com.dortatra.wcl.NABDefinitions
import com.calmetra.wmc.uicomponents.font.FontEditText
import java.util.Objects
import org.json.JSONException
import org.json.JSONObject
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager
import sg.caltevia.tpg4gvoice.components.fab.CustomFabContainer
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.contacts.AndroidContactManagerImpl
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.db.WmcDatabase
import sg.caltevia.tpg4gvoice.peers.objects.PeerSettings
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferManager
import sg.caltevia.tpg4gvoice.location.LocationManager
import sg.caltevia.tpg4gvoice.media.camera.CameraPhotoFragment
import sg.caltevia.tpg4gvoice.provisioning.ui.ProvisioningActivity
import sg.caltevia.tpg4gvoice.sharewith.ShareWithActionActivity
import sg.caltevia.tpg4gvoice.utils.DeviceUtils

/**
 * The primary constructor is private, so only the overloads below can set kind, each pairing one
 * code from 0 to 29 with its matching target type.
 */
class RunnableDispatcher2 private constructor(val kind: Int, val target: Any) : Runnable {

    constructor(obj: SingleChatFragment) : this(0, obj)
    constructor(obj: Fragment) : this(1, obj)
    constructor(obj: SingleChatComposerFragment) : this(2, obj)
    constructor(obj: MessageLinkPreviews<*>) : this(3, obj)
    constructor(obj: ChatStickerIncomingItem) : this(4, obj)
    constructor(obj: CustomFabContainer) : this(5, obj)
    constructor(obj: AndroidContactManagerImpl) : this(6, obj)
    constructor(obj: AddressBookEventsManager) : this(7, obj)
    constructor(obj: ScrollView) : this(8, obj)
    constructor(obj: ContactsSyncManager) : this(9, obj)
    constructor(obj: ContentSharePageFragment) : this(10, obj)
    constructor(obj: ControlManagerImpl) : this(11, obj)
    constructor(obj: FileTransferInfo) : this(12, obj)
    constructor(obj: FileProcessorParams) : this(13, obj)
    constructor(obj: PreProcessorParams) : this(14, obj)
    constructor(obj: Location) : this(15, obj)
    constructor(obj: SeekBehaviorHelper) : this(16, obj)
    constructor(obj: CameraPhotoFragment) : this(17, obj)
    constructor(obj: MediaExchangeFragment) : this(18, obj)
    constructor(obj: MediaPreviewAudioFragment) : this(19, obj)
    constructor(obj: ChatbotMessageNotification2) : this(20, obj)
    constructor(obj: CallHeadView) : this(21, obj)
    /**
     * Any List gets kind 22. run() casts it to List<PeerSettings> without checking the elements,
     * then passes it to deleteSettings.
     */
    constructor(obj: List<*>) : this(22, obj)
    constructor(obj: PresenceManager2) : this(23, obj)
    constructor(obj: ProvisioningManagerImpl) : this(24, obj)
    constructor(obj: ProvisioningActivity) : this(25, obj)
    constructor(obj: AppCoreSettings) : this(26, obj)
    constructor(obj: CentralizedSettingsManager) : this(27, obj)
    constructor(obj: ShareWithActionActivity) : this(28, obj)
    constructor(obj: FontEditText) : this(29, obj)

    /**
     * Apart from the catch blocks inside cases 9 and 21, a failed cast or a throwing call
     * propagates to whatever runs this Runnable.
     */
    override fun run() {
        when (kind) {
            0 -> (target as SingleChatFragment).updateTitle()
            // A target built through the Fragment constructor must also implement
            // Refreshable2, or this cast throws ClassCastException.
            1 -> (target as Refreshable2).onRefresh()
            2 -> {
                val obj = target as SingleChatComposerFragment
                val defaultInt = SingleChatComposerFragment.DEFAULT_INT
                // Opens the camera only when a composer exists, passing its file-transfer tech
                // setting and the quick-share flag; a null composer does nothing.
                obj.composer?.let {
                    obj.openCamera(it.techSettings.mFtTech, obj.isQuickShareAvailable)
                }
            }
            3 -> {
                val obj = target as MessageLinkPreviews<*>
                val defaultState = MessageLinkPreviews.DEFAULT_STATE
                // Asks for a redraw of this preview's own item at its position only.
                obj.animationHelper.safeNotifyItemChanged(obj.position)
            }
            4 -> {
                val obj = target as ChatStickerIncomingItem
                val defaultValue = ChatStickerIncomingItem.VIEW_TYPE_DEFAULT
                // A null binding skips the sticker image update.
                val binding = obj.binding as ChatMessageStickerIncomingBinding?
                binding?.let {
                    obj.bindStickerImage(it.avatar, obj.getFileTransferInfo())
                }
            }
            5 -> {
                val obj = target as CustomFabContainer
                obj.fab.isEnabled = true
            }
            6 -> {
                val obj = target as AndroidContactManagerImpl
                Objects.requireNonNull(obj)
                val eventsManager = NabContactsEventsManager.getInstance()
                Objects.requireNonNull(eventsManager)
                // Queues ActionRunnable for the events manager as a priority-1 task on the strand
                // keyed by the events-manager name, rather than running the check on this thread.
                val builder = WmcTask.Builder("AndroidWithNabAddressBookEventsManager" + ".checkForInitialChanges")
                builder.setStrand(ObfuscatedCacheKey.getOrCreate("AndroidAddressBookEventsManager"))
                builder.priority = 1
                builder.setRunnable(ActionRunnable(eventsManager))
                ThreadManager.execute2(WmcTask(builder))
                // The returned subscription is stored on obj, and obj itself is passed as the
                // receiver of sync status updates.
                obj.nabSubscription = COMLibApp.comLibInstance().apis().nab().subscribeEventSyncStatusUpdate(obj, NABDefinitions.NABTech.TECH_OMACAB)
                val nabRemoteTaskScheduler2 = NabRemoteTaskScheduler
                // Reads the marker left in user preferences. CLEANUP queues a cleanup task,
                // REPLACE_ALL queues a replace-all, and null or any other value schedules nothing.
                val string = PreferencesManager.getUserInstance(true).preferences.getString("NabRemoteTaskScheduler.pref_key", null)
                if (Objects.equals(string, "NabRemoteTaskScheduler.CLEANUP")) {
                    UiLog.debug("NabRemoteTaskScheduler", "schedulePendingTasks", "Scheduling a cleanup task, since there were unresolved tasks on previous run")
                    val builder5 = WmcTask.Builder("NabRemoteTaskScheduler.CLEANUP")
                    builder5.priority = 1
                    builder5.setStrand(ObfuscatedCacheKey.getOrCreate("NabRemoteTaskScheduler"))
                    builder5.setRunnable(NabEventCleanupTask(nabRemoteTaskScheduler2))
                    nabRemoteTaskScheduler2.enqueue(WmcTask(builder5))
                } else if (Objects.equals(string, "NabRemoteTaskScheduler.REPLACE_ALL")) {
                    UiLog.debug("NabRemoteTaskScheduler", "schedulePendingTasks", "Scheduling a replace all contacts task, since we haven't successfully done that yet")
                    nabRemoteTaskScheduler2.enqueueReplaceAll(null)
                }
            }
            7 -> {
                val obj = target as AddressBookEventsManager
                Objects.requireNonNull(obj)
                UiLog.debug("NABAddressBookEventsManager", "checkAddressBook", "checkNumberUpdates: Reloading contacts cache")
                // The cache is reloaded first, then loaded with obj wrapped in a
                // SyncCompletionListener, with false as the second argument.
                ContactsCacheManager.getInstance().reloadContacts()
                ContactsCacheManager.getInstance().loadContacts(SyncCompletionListener(obj), false)
            }
            8 -> {
                val obj = target as ScrollView
                val defaultValue = ReportContactFragment.DEFAULT_VALUE
                obj.fullScroll(130)
            }
            9 -> {
                val obj = target as ContactsSyncManager
                val cacheKey3 = ContactsSyncManager.contactsExecutor
                Objects.requireNonNull(obj)
                UiLog.debug("AndroidContactsSyncManager", "fullSync.runnable", "")
                // The checks run in this order, and the first one that matches ends the request. A
                // config that is not loaded only logs. Not registered, a busy contacts strand,
                // missing WRITE_CONTACTS permission or pending capability requests also set
                // syncPending to true.
                when {
                    !ConfigurationCache.INSTANCE.isConfigLoaded() -> UiLog.debug("AndroidContactsSyncManager", "fullSync.runnable", "Configuration is not ready. Discarding request...")
                    !(ControlManager.getInstance() as ControlManagerImpl).isRegistered -> {
                        UiLog.debug("AndroidContactsSyncManager", "fullSync.runnable", "User is not registered. Discarding request...")
                        obj.syncPending = true
                    }
                    // This is the same cacheKey3 strand that the batch tasks below are queued on,
                    // so a sync still running makes a new request set syncPending instead.
                    ThreadManager.getBackgroundExecutor().hasStrandTasks(cacheKey3) -> {
                        UiLog.debug("AndroidContactsSyncManager", "fullSync.runnable", "Contacts sync executor is running. Discarding request...")
                        obj.syncPending = true
                    }
                    !PermissionUtils.hasPermissions("android.permission.WRITE_CONTACTS") -> {
                        UiLog.debug("AndroidContactsSyncManager", "fullSync.runnable", "Contact write permission not granted")
                        obj.syncPending = true
                    }
                    CapabilitiesManager.getInstance().getRequestCount() > 0L -> {
                        UiLog.debug("AndroidContactsSyncManager", "fullSync.runnable", "We are still doing initial polling. Waiting for that to finish...")
                        obj.syncPending = true
                    }
                    else -> {
                        val isCharging = DeviceUtils.isInCall()
                        UiLog.debug("AndroidContactsSyncManager", "fullSync.runnable", "Contact sync | Charger status=" + DeviceUtils.getPlugState())
                        when {
                            !isCharging -> {
                                UiLog.debug("AndroidContactsSyncManager", "fullSync.runnable", "Device is not charging. Discarding request...")
                                obj.syncPending = true
                            }
                            else -> {
                                // syncPending is cleared before any work is queued, because this
                                // run goes on to do the sync.
                                obj.syncPending = false
                                val builder = WmcTask.Builder("AndroidContactsSyncManager" + ".cleanup")
                                builder.setStrand(ObfuscatedCacheKey.getOrCreate("AndroidContactsSyncManager"))
                                builder.priority = 1
                                // The cleanup task goes on its own strand, separate from
                                // cacheKey3, which the batch tasks use.
                                builder.setRunnable(AppTaskRunnable.CONTACTS_CLEANUP_TASK)
                                ThreadManager.execute2(WmcTask(builder))
                                val simAccountTypes = ContactsDataSource.SIM_ACCOUNT_TYPES
                                // The HashSet drops duplicate contact IDs returned by the query.
                                val hashSet = HashSet<Long>()
                                // Only contacts with has_phone_number = 1 are read, with one _id
                                // column each. A null cursor leaves the set empty, so no batch
                                // tasks are queued.
                                val rawContactCursor = queryResolver(ContactsContract.Contacts.CONTENT_URI, arrayOf("_id"), "has_phone_number=?", arrayOf("1"))
                                if (rawContactCursor != null) {
                                    if (rawContactCursor.moveToFirst()) {
                                        do {
                                            try {
                                                hashSet.add(rawContactCursor.getLong(0))
                                            } catch (e: IllegalStateException) {
                                                UiLog.error("AndroidContactsDataSource", "getContactIdsWithPhoneNumbers", "Unable to read contact. Reason:" + e.message)
                                            }
                                        } while (rawContactCursor.moveToNext())
                                    }
                                    if (!rawContactCursor.isClosed) {
                                        rawContactCursor.close()
                                    }
                                }
                                // The IDs are ordered by sortList, then cut into batches of 20,
                                // and each task gets the first and last ID of its batch. Example:
                                // with 45 IDs, i=0 gives end=19 and i=20 gives end=39; at i=40, 45
                                // is not above 60, so end=44.
                                val t = ArrayList<Long>(hashSet)
                                CollectionUtils2.sortList(t, null)
                                var i = 0
                                while (i < t.size) {
                                    val end = if (t.size > i + 20) i + 20 - 1 else t.size - 1
                                    val contactId1 = t[i]
                                    val contactId2 = t[end]
                                    val taskBuilder = WmcTask.Builder(StringBuilder().apply {
                                        append("AndroidContactsSyncFullSyncTask.").append(contactId1).append(".").append(contactId2)
                                    }.toString())
                                    // The task name carries the ID pair, so each batch of one run
                                    // has its own name on the shared strand.
                                    taskBuilder.duplicatedPolicy = 1
                                    taskBuilder.setStrand(cacheKey3)
                                    taskBuilder.setRunnable(ContactsFullSyncTask(contactId1, contactId2))
                                    ThreadManager.execute2(WmcTask(taskBuilder))
                                    i += 20
                                }
                            }
                        }
                    }
                }
            }
            10 -> {
                val obj = target as ContentSharePageFragment
                val none = ContentSharePageFragment.NONE
                obj.syncAudioRoute()
            }
            11 -> {
                val obj = target as ControlManagerImpl
                when (obj.reconfigureState) {
                    // Only states 3 and 5 advance, to 4 and 6 respectively; any other reconfigure
                    // state is left unchanged.
                    3 -> obj.handleNewReconfigureState(4)
                    5 -> obj.handleNewReconfigureState(6)
                }
            }
            12 -> {
                val obj = target as FileTransferInfo
                if (GroupChatUtils.isGroupChatURI(obj.peer)) obj.from else obj.peer
                FileTransferManager.notifyFileTransferEvent(obj, false)
            }
            13 -> {
                val obj = target as FileProcessorParams
                // Reports cancellation to the processor's listener.
                obj.mListener.onCancel()
            }
            14 -> {
                val obj = target as PreProcessorParams
                val listener = obj.listener
                val error = RuntimeException("User canceled the operation, because of some files are greater than the warn size")
                // The listener must be a RecipientStateProcessor, or the cast throws. The error is
                // wrapped with the processor's operation and pushed to its transferStateStore.
                val processor = listener as RecipientStateProcessor
                val callback = processor.transferStateStore
                val state = ErrorFileOperationState.wrapError(processor.operation, error)
                callback.updateState(state)
            }
            15 -> {
                val obj = target as Location
                if (GroupChatUtils.isGroupChatURI(obj.peer)) obj.from else obj.peer
                LocationManager.showLocationNotification(obj, obj.isDisplayed, null)
            }
            16 -> {
                val obj = target as SeekBehaviorHelper
                // Refreshes the play/pause view, then the duration text, then the seek bar from
                // fileDuration and currentPosition.
                obj.updatePlayPauseView()
                obj.updateDurationText(obj.fileDuration)
                obj.updateSeekBar(obj.fileDuration, obj.currentPosition)
            }
            17 -> {
                val obj = target as CameraPhotoFragment
                val zero = CameraPhotoFragment.ZERO_VALUE
                obj.showPreviewFragment()
            }
            // Delegates to the static helper, passing the fragment.
            18 -> MediaExchangeFragment.drainPendingEntries(
                target as MediaExchangeFragment
                )
            19 -> {
                val obj = target as MediaPreviewAudioFragment
                val defaultValue = MediaPreviewAudioFragment.DEFAULT_VALUE
                obj.updateProgressUi()
            }
            20 -> {
                val obj = target as ChatbotMessageNotification2
                val defaultValue = ChatbotMessageNotification2.DEFAULT_VALUE
                Objects.requireNonNull(obj)
            }
            21 -> {
                val callHead = target as CallHeadView
                Objects.requireNonNull(callHead)
                // Saves the position as a JSON string such as {"x":12,"y":40} under
                // call_head_position, then notifies listeners with that same string. A
                // JSONException returns before anything is saved.
                val jsonObject = JSONObject()
                try {
                    UiLog.debug(callHead.logTag, "savePosition", "Saving last call head position - X:" + callHead.offsetX + " Y:" + callHead.offsetY)
                    jsonObject.put("x", callHead.offsetX)
                    jsonObject.put("y", callHead.offsetY)
                    val value = jsonObject.toString()
                    val userInstance = PreferencesManager.getUserInstance(true)
                    val editor = userInstance.editor
                    editor.putString("call_head_position", value).apply()
                    userInstance.notifyListeners("call_head_position", value)
                } catch (ignored: JSONException) {
                    return
                }
            }
            22 -> {
                val obj = target as List<PeerSettings>
                (WmcDatabase.getInstance().addressDao as PeerSettingsDaoImpl).deleteSettings(obj)
            }
            23 -> {
                val obj = target as PresenceManager2
                val sessionId = PresenceManager2.sessionId
                // Tells the presence manager that its cache is ready.
                obj.onCacheReady()
            }
            24 -> {
                val obj = target as ProvisioningManagerImpl
                // Recomputes the provisioning state and hands it straight back to processNewState
                // with true.
                obj.processNewState(obj.calculateState(), true)
            }
            25 -> {
                val obj = target as ProvisioningActivity
                val stateNone = ProvisioningActivity.STATE_NONE
                Objects.requireNonNull(obj)
                when {
                    // The failure dialog is shown at most once: retryShown is set before showing
                    // it and stays set, so later runs skip it.
                    UserInputController.msisdnRetryRequested -> if (!obj.retryShown) {
                        obj.retryShown = true
                        obj.showVerificationFailDialog()
                    }
                }
                obj.setProgressVisibility(4)
                // Input stays enabled only while no retry dialog has been shown.
                obj.setInputEnabled(!obj.retryShown)
            }
            26 -> {
                val obj = target as AppCoreSettings
                Objects.requireNonNull(obj)
                val lazySingleton = LazySingleton.getInstance()
                Objects.requireNonNull(lazySingleton)
            }
            27 -> {
                val obj = target as CentralizedSettingsManager
                // Without connectivity nothing happens; otherwise the retry counters are reset
                // before syncOrRefresh runs.
                if (obj.hasConnectivity) {
                    obj.resetRetryCounters()
                    obj.syncOrRefresh()
                }
            }
            28 -> {
                val obj = target as ShareWithActionActivity
                val defaultCode = ShareWithActionActivity.DEFAULT_STATE
                // Shows the file-operation toast on the share activity.
                FileOperationHelper.showToast(obj)
            }
            else -> {
                // Reached for kind 29, the only code left once 0 to 28 are matched, which the
                // FontEditText constructor alone sets; it shows the soft keyboard for that field.
                val obj = target as FontEditText
                val defaultValue = SketchFragment.DEFAULT_VALUE
                SoftKeyboardUtils.showKeyboard(obj)
            }
        }
    }
}
