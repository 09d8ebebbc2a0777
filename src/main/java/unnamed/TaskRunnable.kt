/*
 * Wraps one deferred action on one of thirty target types in a Runnable, so the work can be posted
 * or scheduled and run later against that target. Each public constructor pairs its target's type
 * with a fixed kind number, and the private primary constructor stores both. Run then switches on
 * the kind and casts the target back to the type that kind implies. The actions range from UI
 * refreshes and view inflation to capability requests, notification-channel renaming, database
 * inserts and permission requests. Only kind and target are stored, so each run acts on the
 * target's state at the moment it executes.
 */
package unnamed

import android.app.NotificationManager
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Toast
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.Location
import com.dortatra.wcl.UserInputInterface
import java.util.Collections
import java.util.HashMap
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager
import sg.caltevia.tpg4gvoice.components.bottombar.BottomBar
import sg.caltevia.tpg4gvoice.contacts.ContactManager
import sg.caltevia.tpg4gvoice.contacts.profile.ui.ContactProfileFragment
import sg.caltevia.tpg4gvoice.contentshare.ContentShareManagerImpl
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.db.WmcDatabase
import sg.caltevia.tpg4gvoice.location.LocationManager
import sg.caltevia.tpg4gvoice.media.ui.AudioPlayerActivity
import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils
import sg.caltevia.tpg4gvoice.peers.objects.PeerSettings
import sg.caltevia.tpg4gvoice.provisioning.ui.ProvisioningLoginACSActivity

/**
 * Because the primary constructor is private, only the secondary constructors below can create
 * instances, which keeps each kind paired with the class that run casts the target to.
 */
class TaskRunnable private constructor(val kind: Int, val target: Any) : Runnable {
    /**
     * Each call performs the single action for this kind, and running the same instance twice
     * repeats it; only kind 29, from the CameraScannerFragment constructor, reaches the else
     * branch.
     */
    override fun run() {
        when (this.kind) {
            0 -> {
                (this.target as SingleChatComposerFragment).openSketch()
            }

            1 -> {
                val vh = this.target as StickerOutgoingItem
                val binding2 = vh.binding
                // The sticker image is bound only while the holder still has a binding; a null
                // binding skips the work.
                if (binding2 != null) {
                    vh.bindStickerImage(vh.getImageView(binding2), vh.fileTransferInfo)
                }
            }

            2 -> {
                (this.target as MmsTextPartBalloonBase<*>).updateEntryPosition()
            }

            3 -> {
                val vh2 = this.target as BottomBar
                // The first run inflates the stub, which replaces it in the layout; later runs
                // find no stub, so the already inflated container is looked up by its own id
                // instead.
                val stubIcs2 = vh2.findViewById<ViewStub>(R.id.stub_expanded_items)
                val viewGroup2 = stubIcs2?.inflate() as ViewGroup?
                    ?: vh2.findViewById<View>(R.id.expanded_bottom_bar_items) as ViewGroup
                // Clearing first means each run rebuilds the items from pendingItems rather than
                // appending duplicates.
                viewGroup2.removeAllViews()
                for (entry in vh2.pendingItems.values) {
                    viewGroup2.addView(vh2.createItemView(entry, viewGroup2))
                }
            }

            4 -> {
                val updater = this.target as PeriodicUpdater
                PeriodicUpdater.update(updater)
            }

            5 -> {
                val dispatcher = this.target as PendingListenerDispatcher
                // The pending flag is cleared before the listeners are called, so it already reads
                // false while they run.
                dispatcher.isDispatchPending = false
                for (listener in dispatcher.listeners) {
                    listener.onDispatch()
                }
            }

            6 -> {
                val task = this.target as WmcTask
                NabRemoteTaskScheduler.executeTask(task)
            }

            7 -> {
                val vh4 = this.target as ContactProfileFragment
                val contact = vh4.contact
                // A contact that is null or has no phone numbers triggers no capability requests;
                // otherwise one request goes out for each URI made from its numbers.
                if (contact != null && contact.phoneCount() > 0) {
                    for (uri in UriUtils3.toUriList(contact.numbers)) {
                        AppLogger.logger.logDebug(
                            vh4.logTag,
                            "onEventRegistration.runOnUiThread",
                            "fetch caps for number: $uri"
                        )
                        CapabilitiesManager.getInstance()
                            .request(uri, null)
                    }
                }
            }

            8 -> {
                val syncManager = this.target as ContactsSyncManager
                // The start time is used only to log how long building the map took.
                val currentTimeMillis = System.currentTimeMillis()
                // Keys are URI strings from toString(1), so a number that appears under several
                // contacts yields one entry.
                val map = HashMap<String, TransferInfo>()
                for (contact in ContactManager.getInstance().allContacts) {
                    for (phoneNumber in unnamed.getPhoneNumbers(contact)) {
                        // A number that gives no URI has no cached capabilities.
                        val uri = toUri(phoneNumber) ?: continue
                        val capabilities = CapabilitiesManager.getInstance().getEntry(uri)
                        // Only entries whose isSent flag is set are passed on to the sync manager.
                        if (capabilities != null && capabilities.isSent) {
                            map[uri.toString(1)] = capabilities
                        }
                    }
                }
                AppLogger.logger.logInfo(
                    "AndroidContactsSyncManager", "updateCapabilitiesForRcsNumbers.runnable",
                    "Took " + (System.currentTimeMillis() - currentTimeMillis)
                            + "ms to prepare Rcs capabilities list"
                )
                // The sync manager receives the map even when it is empty, for instance when no
                // contact has a sent capabilities entry.
                syncManager.updateCapabilities(map)
            }

            9 -> {
                val session = this.target as ContentShareManagerImpl
                val instance = ControlManager.getInstance() as ControlManagerImpl
                // Removal is guarded by contains, so a session that was not registered goes
                // straight on to the subscription.
                if (instance.listeners.contains(session)) {
                    instance.listeners.remove(session)
                }
                // Subscribed whether or not it was registered.
                session.subscribeToEvents()
            }

            10 -> {
                (this.target as ContentSharePageFragment).updateLayout()
            }

            11 -> {
                val controlManager = this.target as ControlManagerImpl
                val state = controlManager.reconfigureState
                // Only two states advance: 3 becomes 4 and 5 becomes 6; any other reconfigure
                // state, such as 4, is left unchanged.
                if (state == 3) {
                    controlManager.handleNewReconfigureState(4)
                } else if (state == 5) {
                    controlManager.handleNewReconfigureState(6)
                }
            }

            12 -> {
                val fragment = this.target as NoticeFragment
                Toast.makeText(fragment.context, 2131888121, Toast.LENGTH_SHORT).show()
            }

            13 -> {
                // The listener must be a RecipientStateProcessor. The operation is ended by
                // reporting a wrapped RuntimeException as its error state to its store.
                val loader = (this.target as PreProcessorParams).listener
                val exception2 = RuntimeException("User canceled the operation, because of some files are greater than the warn size")
                val listener2 = loader as RecipientStateProcessor
                val stateStore = listener2.transferStateStore
                // The error state is built from the processor's current operation, so the store
                // records which operation was ended.
                val errorFileOperationState = ErrorFileOperationState.wrapError(listener2.operation, exception2)
                stateStore.updateState(errorFileOperationState)
            }

            14 -> {
                val task2 = this.target as Location
                val locationPeer2 = if (GroupChatUtils.isGroupChatURI(task2.peer)) task2.from else task2.peer
                // The location is requested with its own isDisplayed flag, the three boolean
                // options off, null for the next argument and an empty list.
                LocationManager.requestLocation(
                    task2,
                    task2.isDisplayed,
                    false,
                    false,
                    false,
                    null,
                    ArrayList(0)
                )
            }

            15 -> {
                (this.target as SeekBehaviorHelper).updatePlayPauseView()
            }

            16 -> {
                (this.target as AudioPlayerActivity).setupBottomBar()
            }

            17 -> {
                val vh5 = this.target as AudioRecorderFragment
                (vh5.sheetState as DraggableContentHelper).expand(true)
            }

            18 -> {
                (this.target as EntryAdapter).refreshEmptyState()
            }

            19 -> {
                val vh6 = this.target as MediaExchangeFragment
                MediaExchangeFragment.processPendingDeletedIds(vh6)
            }

            20 -> {
                val vh7 = this.target as MediaPreviewAudioFragment
                vh7.updateColors()
            }

            21 -> {
                val vh8 = this.target as MediaPreviewPageFragment
                vh8.bindContent()
            }

            22 -> {
                val vh9 = this.target as GroupChatInfo
                val appContext2 = COMLibApp.getContext()
                val uri2 = vh9.getUri()
                // Channel renaming happens only on Android O and later, where notification
                // channels exist; on older versions this kind does nothing.
                if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
                    val notificationManager2 = appContext2.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                    if (notificationManager2 == null) {
                        AppLogger.logger.logError(
                            "NotificationChannelUtils",
                            "updateNotificationChannelNameAndDescription",
                            "Invalid notification manager!"
                        )
                        // A return here ends run for this kind only, since each instance runs a
                        // single branch.
                        return
                    }
                    val uriString2 = uri2.toString(1)
                    // The channel is looked up by the conversation URI string, so a conversation
                    // without its own channel is left alone.
                    val existingChannel2 = NotificationChannelUtils.findChannel(
                        NotificationChannelUtils.getValidNotificationChannels(notificationManager2),
                        uriString2
                    )
                    if (null === existingChannel2) {
                        return
                    }
                    val existingChannelName2 = existingChannel2.name
                    val displayName2 = NotificationChannelUtils.getConversationDisplayName(appContext2, uri2)
                    val newChannelName2 = appContext2.getString(R.string.conversation_channel_name, displayName2)
                    // When the name built from the current display name already matches, nothing
                    // is written and nothing is logged.
                    if (existingChannelName2.equals(newChannelName2)) {
                        return
                    }
                    val newChannelDescription2 = appContext2.getString(R.string.conversation_channel_description, displayName2)
                    existingChannel2.name = newChannelName2
                    existingChannel2.description = newChannelDescription2
                    // Calling createNotificationChannel with an existing channel's id updates that
                    // channel's name and description in place.
                    notificationManager2.createNotificationChannel(existingChannel2)
                    AppLogger.logger.logDebug(
                        "NotificationChannelUtils",
                        "updateNotificationChannelNameAndDescription",
                        "updated channel with id: $uriString2 from: $existingChannelName2 to: $newChannelName2"
                    )
                }
            }

            23 -> {
                val overlayWindow2 = this.target as CallHeadView
                overlayWindow2.updateAvatar()
            }

            24 -> {
                val overlayWindow3 = this.target as OverlayWindow
                // The exclusion rectangle spans the whole overlay view in its own coordinates; for
                // example, a 200 by 80 view gives Rect(0, 0, 200, 80), and before layout both
                // sizes are 0, so the rectangle is empty.
                val rectList2 = Collections.singletonList(
                    Rect(
                        0, 0,
                        overlayWindow3.overlayView.width,
                        overlayWindow3.overlayView.height
                    )
                )
                overlayWindow3.overlayView.systemGestureExclusionRects = rectList2
            }

            25 -> {
                val settings = this.target as PeerSettings
                // The id returned by the insert is written back onto the same settings object.
                val localId2 = (WmcDatabase.getInstance().addressDao as PeerSettingsDaoImpl).insertSettings(settings)
                settings.setLocalId(localId2)
            }

            26 -> {
                val note2 = this.target as PasscodeFragment
                // Input is unlocked and no longer cleared, then the page, title and indicator
                // colors are refreshed, each call passing false.
                note2.shouldClearInput = false
                note2.inputLocked = false
                note2.switchPage(false)
                note2.updateTitle(false)
                note2.updateIndicatorColors(false)
            }

            27 -> {
                val rcsePluginParams2 = this.target as UserInputInterface.CellularNetworkAccessCallback
                AppLogger.logger.logDebug(
                    "UserInput",
                    "requestCellularNetworkAccess.runnable",
                    "API below 23. Do not allow cellular network access"
                )
                // The callback always receives false, so cellular network access is refused
                // whenever this kind runs.
                rcsePluginParams2.doCellularNetworkAccessCallback(false)
            }

            28 -> {
                val requestManager2 = (this.target as ProvisioningLoginACSActivity)
                // Shows the soft keyboard for the input field in the activity's binding.
                SoftKeyboardUtils.showKeyboard(requestManager2.binding.input)
            }

            else -> {
                val scanner = this.target as CameraScannerFragment
                // Liveness is checked first because the request runs later than it was set up;
                // when the fragment is gone, only a warning is logged and no permission is
                // requested.
                if (!CompatUtils.isFragmentAlive(scanner)) {
                    AppLogger.logger.logWarning(
                        scanner.logTag, "initRequestPermissionsRunnables",
                        "Fragment is not available anymore! Unable to request permission!"
                    )
                } else {
                    AppLogger.logger.logDebug(
                        scanner.logTag, "initRequestPermissionsRunnables",
                        "run: Running request permissions delayed nable!"
                    )
                    // Set before the request and again after it, so it reads true once the request
                    // has been made.
                    scanner.askedForPermissions = true
                    // Requests the camera permission with request code 56 from the fragment's
                    // activity.
                    PermissionUtils.requestPermissionsForCode(56, scanner.activity, "android.permission.CAMERA")
                    scanner.askedForPermissions = true
                }
            }
        }
    }

    /**
     * Each constructor fixes the kind for its target type, and run switches on these values; for
     * example, a CallHeadView gives kind 23, which refreshes its avatar.
     */
    constructor(target: CallHeadView) : this(23, target)
    constructor(target: SeekBehaviorHelper) : this(15, target)
    constructor(target: GroupChatInfo) : this(22, target)
    constructor(target: Location) : this(14, target)
    constructor(target: UserInputInterface.CellularNetworkAccessCallback) : this(27, target)
    constructor(target: SingleChatComposerFragment) : this(0, target)
    constructor(target: MediaExchangeFragment) : this(19, target)
    constructor(target: OverlayWindow) : this(24, target)
    constructor(target: PeriodicUpdater) : this(4, target)
    /**
     * Kind 29 has no case of its own in run and is handled by the else branch.
     */
    constructor(target: CameraScannerFragment) : this(29, target)
    constructor(target: WmcTask) : this(6, target)
    constructor(target: ContentSharePageFragment) : this(10, target)
    constructor(target: AudioRecorderFragment) : this(17, target)
    constructor(target: StickerOutgoingItem) : this(1, target)
    constructor(target: EntryAdapter) : this(18, target)
    constructor(target: ContactsSyncManager) : this(8, target)
    constructor(target: BottomBar) : this(3, target)
    constructor(target: ContactProfileFragment) : this(7, target)
    constructor(target: ContentShareManagerImpl) : this(9, target)
    constructor(target: ControlManagerImpl) : this(11, target)
    constructor(target: AudioPlayerActivity) : this(16, target)
    constructor(target: PeerSettings) : this(25, target)
    constructor(target: ProvisioningLoginACSActivity) : this(28, target)
    constructor(target: MediaPreviewAudioFragment) : this(20, target)
    constructor(target: PendingListenerDispatcher) : this(5, target)
    constructor(target: PreProcessorParams) : this(13, target)
    constructor(target: MediaPreviewPageFragment) : this(21, target)
    constructor(target: MmsTextPartBalloonBase<*>) : this(2, target)
    constructor(target: NoticeFragment) : this(12, target)
    constructor(target: PasscodeFragment) : this(26, target)
}
