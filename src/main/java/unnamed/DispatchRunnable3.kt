/*
 * Wraps one deferred piece of work for a single target object as a Runnable. Each constructor
 * stores its target together with a fixed kind code, and run switches on kind, casting target back
 * to the type that constructor accepted. Most branches call one method on the target directly. The
 * others go to private helpers that do the cast plus a few steps of logic, such as refreshing list
 * rows, replacing a subscription, rebuilding a bottom bar, or routing recipients for sending. Any
 * kind outside 0–28 falls to the else branch, and only the ChatMediaExchangeFragment constructor
 * (kind 29) produces that.
 */
package unnamed

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Configuration
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.GroupChatUtils
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.components.bottombar.BottomBar
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.contacts.profile.ui.ContactProfileFragment
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.devicemanagement.DeviceManagement
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferManager
import sg.caltevia.tpg4gvoice.media.camera.CameraPhotoFragment
import sg.caltevia.tpg4gvoice.media.camera.CameraRecorderActivity
import sg.caltevia.tpg4gvoice.media.camera.CameraVideoFragment
import sg.caltevia.tpg4gvoice.media.ui.AudioPlayerActivity
import sg.caltevia.tpg4gvoice.reconfigure.ReconfigureFlagUtil
import sg.caltevia.tpg4gvoice.reconfigure.ReconfigurePreferences
import sg.caltevia.tpg4gvoice.utils.IntentCreator
import sg.caltevia.tpg4gvoice.WmcApplication

// Runs one of several deferred actions, chosen by the constructor that was used.
class DispatchRunnable3 : Runnable {

    /**
     * Each value from 0 to 29 is set by exactly one constructor. The constructors are not declared
     * in kind order: ChatInputFragment gets 8 and SingleChatComposerFragment gets 9, and likewise
     * ContactManagerImpl gets 13 and CustomToolbar gets 12.
     */
    @JvmField
    val kind: Int
    /**
     * Held as Any and cast back in run. Because kind and target are both vals fixed together at
     * construction, the cast in each branch matches the constructor that was used.
     */
    @JvmField
    val target: Any

    override fun run() {
        when (kind) {
            0 -> {
                (target as ChatRevokeFragment).loadEntries()
            }
            1 -> {
                overrideScrollbarToCacheAwareStickyOrigin()
            }
            2 -> {
                (target as ChatListBaseFragment).loadRecents(true)
            }
            3 -> {
                clear()
            }
            4 -> {
                checkThemeColourConfig()
            }
            5 -> {
                updateEmail();
            }
            6 -> {
                (target as GroupMmsChatFragment).loadGroupPhoto()
            }
            7 -> {
                openPickerForResult()
            }
            8 -> {
                (target as ChatInputFragment).updateInputFieldPadding()
            }
            9 -> {
                finishComposer()
            }
            10 -> {
                updateViews()
            }
            11 -> {
                createItems()
            }
            12 -> {
                tintCollapseView()
            }
            13 -> {
                (target as ContactManagerImpl).refresh()
            }
            14 -> {
                checkAddressBookChanges()
            }
            15 -> {
                resubscribeSimState()
            }
            16 -> {
                updateJunkButtonState()
            }
            17 -> {
                (target as ContactInfoFragment).refreshHeader()
            }
            18 -> {
                (target as ContentSharePageFragment).updateUIComponents()
            }
            19 -> {
                reset()
            }
            20 -> {
                checkFriendlyDeviceName()
            }
            21 -> {
                retryFileTransfer()
            }
            22 -> {
                reportOnlyTooBigFiles()
            }
            23 -> {
                startRecipientHandling()
            }
            24 -> {
                refreshCurrentLocationAndFavoritesList()
            }
            25 -> {
                refreshPlayerViews()
            }
            26 -> {
                launchCameraForMedia()
            }
            27 -> {
                onPlayError()
            }
            28 -> {
                (target as AudioRecorderFragment).refreshUi()
            }
            else -> {
                showFileTransferDeliveryNotAvailableDialog()
            }
        }
    }

    /**
     * Every constructor has this shape, pairing one target type with one kind value.
     */
    constructor(target: ChatRevokeFragment) {
        kind = 0
        this.target = target
    }

    constructor(target: ChatScrollHost) {
        kind = 1
        this.target = target
    }

    constructor(target: ChatListBaseFragment) {
        kind = 2
        this.target = target
    }

    constructor(target: MessageAdapter.PendingHideRequestsHandler) {
        kind = 3
        this.target = target
    }

    constructor(target: ChatThemeManager) {
        kind = 4
        this.target = target
    }

    constructor(target: GroupChatFragment) {
        kind = 5
        this.target = target
    }

    constructor(target: GroupMmsChatFragment) {
        kind = 6
        this.target = target
    }

    constructor(target: ChatBaseFragment) {
        kind = 7
        this.target = target
    }

    constructor(target: SingleChatComposerFragment) {
        kind = 9
        this.target = target
    }

    constructor(target: ChatInputFragment) {
        kind = 8
        this.target = target
    }

    constructor(target: MessageLinkPreviews<*>) {
        kind = 10
        this.target = target
    }

    constructor(target: BottomBar) {
        kind = 11
        this.target = target
    }

    constructor(target: ContactManagerImpl) {
        kind = 13
        this.target = target
    }

    constructor(target: CustomToolbar) {
        kind = 12
        this.target = target
    }

    constructor(target: NabContactsEventsManager) {
        kind = 14
        this.target = target
    }

    constructor(target: ContactsCacheManager) {
        kind = 15
        this.target = target
    }

    constructor(target: ContactProfileFragment) {
        kind = 16
        this.target = target
    }

    constructor(target: ContactInfoFragment) {
        kind = 17
        this.target = target
    }

    constructor(target: ContentSharePageFragment) {
        kind = 18
        this.target = target
    }

    constructor(target: ControlManagerImpl) {
        kind = 19
        this.target = target
    }

    constructor(target: DeviceManagementImpl) {
        kind = 20
        this.target = target
    }

    constructor(target: FileTransferInfo) {
        kind = 21
        this.target = target
    }

    constructor(target: PreProcessorParams) {
        kind = 22
        this.target = target
    }

    constructor(target: ContactListCallback) {
        kind = 23
        this.target = target
    }

    constructor(target: LocationFragment) {
        kind = 24
        this.target = target
    }

    constructor(target: SeekBehaviorHelper) {
        kind = 25
        this.target = target
    }

    constructor(target: CameraRecorderActivity) {
        kind = 26
        this.target = target
    }

    constructor(target: AudioPlayerActivity) {
        kind = 27
        this.target = target
    }

    constructor(target: AudioRecorderFragment) {
        kind = 28
        this.target = target
    }

    constructor(target: ChatMediaExchangeFragment) {
        kind = 29
        this.target = target
    }

    /**
     * The vertical scrollbar is enabled only while the list is not at its bottom. With no
     * RecyclerView yet, the setting is left as it is.
     */
    private fun overrideScrollbarToCacheAwareStickyOrigin() {
        val h = target as ChatScrollHost
        if (h.listFragment.recyclerView != null) {
            val isScrollbarPositionIsHeader = !h.listFragment.isAtBottom()
            h.listFragment.recyclerView.isVerticalScrollBarEnabled = isScrollbarPositionIsHeader
        }
    }

    /**
     * The adapter is reached through a reference whose get() can return null once the adapter is
     * gone. That case is logged and nothing is cleared.
     */
    private fun clear() {
        val b = target as MessageAdapter.PendingHideRequestsHandler
        val c = b.adapterReference.get()
        if (c == null) {
            UiLog.warn("ChatAdapter", "PendingHideRequestsHandler", "Chat adapter reference is null")
        } else {
            c.clearPending()
        }
    }

    /**
     * Reads the chatbot theme colour flag only when a configuration is cached. ConfigNotFound is
     * caught, so a missing key does not propagate out of run.
     */
    private fun checkThemeColourConfig() {
        target as ChatThemeManager
        val configuration = ConfigurationCache.INSTANCE.configuration
        if (configuration != null) {
            try {
                configuration.getBoolean("/application/serviceproviderext/chatbot/allowthemecolour")
            } catch (e: Configuration.ConfigNotFound) {
                // setting is not configured
            }
        }
    }

    private fun updateViews() {
        val b = target as MessageLinkPreviews<*>
        val hit = b.position;
        // A position of -1 means the item is not bound. Only a bound item's row is redrawn, so it
        // shows the tap-to-preview state the loading ended in.
        if (hit != -1) {
            val a = b.chatContext;
            // Only the one bound position is passed, so just that row is rebound.
            a.notifyEntriesChanged(listOf(hit))
        }
    }

    private fun checkFriendlyDeviceName() {
        val b = target as DeviceManagementImpl

        // The stored-name comparison and any resulting update run under DeviceManagementImpl.LOCK,
        // so they do not interleave with other code holding that lock.
        synchronized(DeviceManagementImpl.LOCK) {
            val prefs = PreferencesManager.getUserInstance(true).preferences
            val lastFriendlyDeviceName = prefs.getString("device_management_friendly_device_name", null)
            val friendlyDeviceName = DeviceUtils.getFriendlyDeviceName(COMLibApp.getContext())
            UiLog.debug(
                "DeviceManagementImpl",
                "checkFriendlyDeviceName.runnable",
                "lastFriendlyDeviceName=$lastFriendlyDeviceName friendlyDeviceName=$friendlyDeviceName"
            );

            // TextUtils.equals treats null and a non-null name as different, so a missing stored
            // name triggers an update unless the current friendly name is also null.
            if (!TextUtils.equals(lastFriendlyDeviceName, friendlyDeviceName)) {
                UiLog.debug(
                    "DeviceManagementImpl",
                    "checkFriendlyDeviceName.runnable",
                    "Friendly device name update required. friendlyDeviceName=$friendlyDeviceName"
                )

                // The status defaults to 2 when the current device id is not among b.devices.
                // Otherwise the matching device's status is carried over so only the name changes.
                // For example, a device with this id and status 1 leads to updateDeviceName(id,
                // name, 1).
                var existingStatus = 2;
                val currentDeviceId: String = DeviceUtils.getDeviceId()
                for (device in b.devices) {
                    if (TextUtils.equals(currentDeviceId, device.identifier)) {
                        existingStatus = device.status
                        break
                    }
                }
                b.updateDeviceName(currentDeviceId, friendlyDeviceName, existingStatus)
            }
        }
    }

    private fun updateEmail() {
        val b = target as GroupChatFragment
        WmcApplication.debugMode
        if (b.groupChatInfo != null) {
            WmcApplication.debugMode
        }
        // Both refreshes are requested whether or not groupChatInfo is set.
        b.updateToolbar2()
        b.updateHeaderIcon()
    }

    private fun openPickerForResult() {
        val b = target as ChatBaseFragment
        val helper: IntentCreator = SharedHelperHolder.getHelper()
        // The camera intent comes from the shared helper and starts with request code 38, so its
        // result reaches the fragment's onActivityResult under that code.
        b.startActivityForResult(helper.createCameraIntent(COMLibApp.getContext(), false), 38)
    }

    private fun finishComposer() {
        val b = target as SingleChatComposerFragment
        val mPeer = b.peer
        // Opens the chat with the composer's peer and then finishes the hosting activity. activity
        // is asserted non-null, so running this after the fragment is detached throws.
        b.startActivity(SharedHelperHolder.getHelper().createChatIntent(b.requireActivity(), mPeer));
        b.activity!!.finish()
    }

    private fun tintCollapseView() {
        // Themes the search view (its collapse button included) once the expansion has added it.
        (target as CustomToolbar).themeSearchView()
    }

    private fun checkAddressBookChanges() {
        val b = target as NabContactsEventsManager
        UiLog.info(
            "AndroidWithNabAddressBookEventsManager",
            "onAddressBookEventProcessed.runnable",
            "Checking for changes on the Address book"
        )
        b.checkAddressBook(false)
    }

    private fun resubscribeSimState() {
        val b = target as ContactsCacheManager
        // The old subscription is dropped first so it is not left active once stateSubscription
        // is overwritten.
        SubscriptionCleaner.unsubscribeSimManager(b.stateSubscription)
        // b itself is registered as the listener for the new SIM state events.
        b.stateSubscription = COMLibApp.comLibInstance().apis().simManager().subscribeStateChangedEvent(b)
    }

    private fun retryFileTransfer() {
        val info = target as FileTransferInfo
        if (GroupChatUtils.isGroupChatURI(info.peer)) {
            info.from
        } else {
            info.peer
        }
        // The changed transfer is handled as a subscribed event: its own displayed state, no error.
        FileTransferManager.handleFileTransferEvent(info, info.isDisplayed, false, true, false, null, ArrayList(0))
    }

    /**
     * Two independent refreshes. Favorites rows are rebound only while that fragment exists and is
     * alive. The received location is fetched again only when a received-location marker is shown.
     */
    private fun refreshCurrentLocationAndFavoritesList() {
        val b = target as LocationFragment;
        val favoritesFragment = b.favoritesFragment
        if (favoritesFragment !=null) {
            if (CompatUtils.isFragmentAlive(favoritesFragment)) {
                val adapter = favoritesFragment.adapter
                // The whole range is marked changed with payload 2, which lets the adapter do a
                // partial bind instead of a full one.
                adapter.notifyItemRangeChanged(0, adapter.itemCount, 2)
            }
        }
        if (b.receivedLocationMarker != null) {
            val viewModel: LocationViewModel = b.viewModel;
            viewModel.fetchReceivedLocation()
        }
    }

    /**
     * isVideo picks which fragment is created. replace removes whatever fragment
     * fragment_container already holds before adding the new one.
     */
    private fun launchCameraForMedia() {
        val b = target as CameraRecorderActivity
        if (b.isVideo) {
            val intent: Intent = b.intent
            val c = CameraVideoFragment()
            c.handleIntent(intent)
            c.listener = b
            // CameraBaseActivity holds the video fragment in photoFragment and the photo fragment
            // in videoFragment (as CameraActivity and the restore in CameraRecorderActivity do).
            b.photoFragment = c
            b.supportFragmentManager.beginTransaction().replace(R.id.fragment_container, b.photoFragment).commit()
        } else {
            b.videoFragment = CameraPhotoFragment.create(b.intent, b)
            b.supportFragmentManager.beginTransaction().replace(R.id.fragment_container, b.videoFragment).commit()
        }
    }

    private fun refreshPlayerViews() {
        val b = target as SeekBehaviorHelper;
        b.updatePlayPauseView()
        // The duration is read twice, once for the seek bar and once for the text. The position is
        // read once.
        b.updateSeekBar(b.getFileDuration(), b.getCurrentPosition())
        b.updateDurationText(b.getFileDuration())
    }

    private fun reset() {
        val b = target as ControlManagerImpl;
        val state = ReconfigurePreferences.getFlags()
        // While reconfiguring and with bit 64 set, only that bit is cleared in the stored flags
        // and the others are kept. For example, 65 becomes 1. In every case, b is then
        // unsubscribed from device management.
        if (ReconfigureFlagUtil.isReconfiguring() && Bits.intersects(64L, state.toLong())) {
            ReconfigurePreferences.applyFlags(state and 64.inv())
        }
        (DeviceManagement.getInstance() as DeviceManagementImpl).unsubscribe(b)
    }

    private fun showFileTransferDeliveryNotAvailableDialog() {
        val b = target as ChatMediaExchangeFragment
        UiLog.debug(b.logTag, "showFileTransferDeliveryNotAvailableDialog", "delivery is not available")
        // The dialog is built under a fixed tag, with its title, message and single positive
        // action given as resource ids, and shown against b.
        unnamed.showDialog(
                b, WmcDialog.builder(
                "sg.caltevia.tpg4gvoiceCHAT_FILE_TRANSFER_DELIVERY_NOT_AVAILABLE"
        )
            .setTitle(2131886613)
            .setMessage(2131886612)
            .addAction(
                DialogAction.positive()
                    .setTitleRes(2131887009)
            )
            .build()
)
    }

    private fun createItems() {
        val b = target as BottomBar
        val stub: ViewStub? = b.findViewById(R.id.layout_bottom_bar_stub)
        // A ViewStub leaves the hierarchy once inflated, so the first run inflates it and later
        // runs find layout_bottom_bar instead.
        val container: ViewGroup = if (stub != null) {
            stub.inflate() as ViewGroup
        } else {
            b.findViewById(R.id.layout_bottom_bar)
        }
        // Existing children are cleared before one view per item is added, so repeated runs do not
        // duplicate items.
        container.removeAllViews()
        for (item in b.items.values) {
            val itemView: View = b.createItemView(item, container)
            container.addView(itemView)
        }
    }

    /**
     * Fails the whole operation. The listener must be a RecipientStateProcessor or the cast
     * throws. Its store then receives an error state that wraps the operation together with a
     * fixed RuntimeException.
     */
    private fun reportOnlyTooBigFiles() {
        val b = target as PreProcessorParams

        val listener = b.listener
        val e = RuntimeException("Only too big files are selected, operation terminated")
        val callback = listener as RecipientStateProcessor
        val operationListener = callback.transferStateStore
        val errorState = ErrorFileOperationState.wrapError(callback.operation, e)
        operationListener.updateState(errorState)
    }

    private fun updateJunkButtonState() {
        val b = target as ContactProfileFragment
        // The unmark-spam action is shown exactly when one of contactUris has a junk conversation.
        val hasJunkConversation = JunkMessagesManager.hasJunkConversation(b.contactUris)
        if (hasJunkConversation) {
            b.toolbar!!.setMenuItemVisibility(R.id.menu_action_unmark_spam, true)
        } else {
            b.toolbar!!.setMenuItemVisibility(R.id.menu_action_unmark_spam, false)
        }
    }

    private fun onPlayError() {
        val b = target as AudioPlayerActivity;
        b.setupBottomBar()
    }

    /**
     * Gathers raw recipients across all resources. It then either parks the operation for a SIM
     * choice or processes the recipients now. Any exception along the way becomes an error state
     * in the operation's store instead of propagating.
     */
    private fun startRecipientHandling() {
        val b = target as ContactListCallback;

        UiLog.debug("RecipientHandler", "doStart", "start. params=$b")
        val chatType: Int = b.chatType
        val sendEventType: Int = b.sendEventType
        val simSlot: Int = b.simSlot
        val recipients = b.recipients
        val resources = b.resources
        try {
            val rawRecipients = ArrayList<RawRecipient>()
            for (resource in resources) {
                // The lookup depends only on chatType and recipients, so it repeats for each
                // resource. When no handler exists, that resource is skipped with a warning.
                val recipientHandler = RecipientHandlers.findHandler(chatType, recipients)
                if (recipientHandler == null) {
                    UiLog.warn(
                        "RecipientHandler",
                        "doStart",
                        "no recipientHandler available for chatType=$chatType for recipients=$recipients"
                    )
                } else {
                    val rawRecipientsFromRawData: List<RawRecipient> =
                        recipientHandler.listItems(chatType, recipients, simSlot, sendEventType, resource)
                    // A resource that yields no recipients is logged as invalid and adds nothing,
                    // and the loop moves on to the next resource.
                    if (rawRecipientsFromRawData.isEmpty()) {
                        UiLog.error("RecipientHandler", "doStart", "resourceData=$resource have invalid recipients")
                        continue
                    }
                    rawRecipients.addAll(rawRecipientsFromRawData)
                }
            }
            // A recipient without a SIM slot needs the user to pick one first.
            var vggCase = false
            // One recipient with file technology 4 and simSlotId -1 is enough to need a SIM
            // choice. This applies only while more than one SIM is ready.
            for (recipient in rawRecipients) {
                if (recipient.fileTechnology == 4 && SimCardUtils.hasMultipleReadySims()) {
                    if (recipient.simSlotId == -1) {
                        vggCase = true
                        break
                    }
                }
            }
            // The operation is parked under its key, then its screen is asked for a SIM slot. The
            // request carries the collected recipients and these params, and no processing happens
            // here: TransferOperationHandler sends them once a slot is picked.
            if (vggCase) {
                val dependencies = b.dependencies as TransferDependencies
                val request = SwitchableCallback(rawRecipients, b)
                val operation = dependencies.settingsStore
                val operationKey = operation.title
                dependencies.contactStore.startPendingOperation(operationKey, operation)
                operation.model.applyChatOptions(TransferOperationHandler(dependencies, operationKey, request))
            } else {
                // Normal path: the combined list from every resource is processed in a single
                // call, even when it is empty.
                RecipientHandlers.processRecipients(rawRecipients, sendEventType, b)
            }
        } catch (e: Exception) {
            // Failures from the handler lookup, listing, parking or processing all end up here.
            UiLog.warn("RecipientHandler", "doStart", "exception: " + e.message)
            // The operation's dependencies (FileTransferOperationHandler) carry the request and the
            // store its state goes to, as RecipientStateProcessor does for the later steps.
            val callback = b.dependencies as TransferDependencies
            val operationListener = callback.contactStore
            val errorState = ErrorFileOperationState.wrapError(callback.settingsStore, e)
            operationListener.updateState(errorState)
        }
    }
}
