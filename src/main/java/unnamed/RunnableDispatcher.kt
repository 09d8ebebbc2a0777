/*
 * Wraps a target object and an argument into one Runnable and, when run, performs the action
 * picked by an integer code. Each constructor stores a fixed code in type and its two parameters
 * in instance and args. run then switches on type, casts both fields back to the types that
 * constructor accepted, and does the work: replying to or muting chats, loading a map image into a
 * notification, refreshing presence caches, showing overlay fragments, driving provisioning
 * screens, saving a vCard, composing an issue-report email, and refreshing fragments. Instances
 * share no state with each other; shared state lives in the singletons and helpers that the
 * branches call.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.util.Pair
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.PresenceData
import com.dortatra.wcl.URI
import com.dortatra.wcl.UserInputInterface
import com.dortatra.wcl.vcard.VCard
import com.dortatra.wcl.vcard.VCardProperty
import com.calmetra.libs.notifications.R
import com.calmetra.libs.notifications.SimpleNotification

import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutionException

import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.WmcApplication
import sg.caltevia.tpg4gvoice.chats.mute.objects.ChatMute
import sg.caltevia.tpg4gvoice.chats.mute.objects.MuteValue
import sg.caltevia.tpg4gvoice.chats.revoke.latching.LatchingController
import sg.caltevia.tpg4gvoice.contacts.ContactManager
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper
import sg.caltevia.tpg4gvoice.notifications.ChatNotificationUtils
import sg.caltevia.tpg4gvoice.presence.fieldview.FieldViewBase
import sg.caltevia.tpg4gvoice.presence.fieldview.FieldViewContainer
import sg.caltevia.tpg4gvoice.provisioning.ProvisioningRequestType
import sg.caltevia.tpg4gvoice.provisioning.ui.ProvisioningActivity
import sg.caltevia.tpg4gvoice.provisioning.ui.ProvisioningLoginACSActivity
import sg.caltevia.tpg4gvoice.qrcode.management.DefaultQRCodeManager
import sg.caltevia.tpg4gvoice.utils.AppUtils

// Runs one of several deferred actions; the constructor used selects the action.
class RunnableDispatcher : Runnable {

    /**
     * Action code fixed by the constructor. run matches on it, and its branch casts instance and
     * args to that constructor's parameter types, so a code and its parameter types must change
     * together.
     */
    val type: Int
    /**
     * Receiver or subject of the action. Every constructor accepts null here, but most branches
     * cast it to a non-null type, so a null value makes run throw instead of skipping the action.
     */
    val instance: Any?
    val args: Any?

    constructor(callOverlay: CallHeadView?, isVideo: Boolean?) {
        // A null isVideo is allowed and meaningful here: branch 8 then falls back to the
        // foreground call's own video flag.
        type = 8
        instance = callOverlay
        args = isVideo
    }

    constructor(connectionCallback: ConnectionCallback?, contact: MessageActionListener?) {
        type = 0
        instance = connectionCallback
        args = contact
    }

    /**
     * Shares its first parameter type with the next constructor. The static type of the second
     * argument picks the code: a String gives quick reply (1), and a MuteValue gives mute (2).
     */
    constructor(uri: URI?, message: String?) {
        type = 1
        instance = uri
        args = message
    }

    constructor(uri: URI?, muteValue: MuteValue?) {
        type = 2
        instance = uri
        args = muteValue
    }

    /**
     * Overloaded with the next constructor. A single PresenceData gives code 11, and a list gives
     * code 12, which rebuilds the caches for every entry and notifies listeners.
     */
    constructor(presenceHolder: PresenceManager2?, presenceData: PresenceData?) {
        type = 11
        instance = presenceHolder
        args = presenceData
    }

    constructor(presenceHolder: PresenceManager2?, presenceDataList: ArrayList<*>?) {
        type = 12
        instance = presenceHolder
        args = presenceDataList
    }

    /**
     * A single item gives code 10 (update one adapter row). The List overload below gives code 9
     * (replace all rows).
     */
    constructor(premiumServicesFragment: PremiumServicesFragment?, item: PremiumServiceItem?) {
        type = 10
        instance = premiumServicesFragment
        args = item
    }

    constructor(premiumServicesFragment: PremiumServicesFragment?, items: List<*>?) {
        type = 9
        instance = premiumServicesFragment
        args = items
    }

    /**
     * The overlay owner is passed as a WeakReference. Branch 7 checks whether it is still
     * reachable and queues the overlay when it is not.
     */
    constructor(overlayRef: WeakReference<*>?, overlay: BaseParcelableItem2?) {
        type = 7
        instance = overlayRef
        args = overlay
    }

    constructor(externalIntentHolder: ExternalIntentHolder?, contact: MessageActionListener?) {
        type = 29
        instance = externalIntentHolder
        args = contact
    }

    constructor(nabSettingsFragment: BaseChatFragment?, intent: Intent?) {
        type = 28
        instance = nabSettingsFragment
        args = intent
    }

    constructor(notificationBase: BaseNotification?, wrapper: GroupChatInfoWrapper?) {
        type = 5
        instance = notificationBase
        args = wrapper
    }

    constructor(settingFragment: OverlaySettingFragment?, fragment: Fragment?) {
        type = 27
        instance = settingFragment
        args = fragment
    }

    constructor(qrFragment: MyProfileBaseFragment?, contact: MessageActionListener?) {
        type = 14
        instance = qrFragment
        args = contact
    }

    constructor(fragmentHolder: FragmentHolder?, fragment: Fragment?) {
        type = 24
        instance = fragmentHolder
        args = fragment
    }

    /**
     * This constructor and the next both take a BaseFragment. The holder type decides between code
     * 25 (update directly) and code 26 (refresh the owner's items first).
     */
    constructor(fragmentHolder: HeadsetFragmentHolder?, fragment: BaseFragment?) {
        type = 25
        instance = fragmentHolder
        args = fragment
    }

    constructor(fragmentHolder: AudioDeviceFragmentHolder?, fragment: BaseFragment?) {
        type = 26
        instance = fragmentHolder
        args = fragment
    }

    constructor(callChannelController: NotificationChannelController?, state: ControlManagerImpl.ComLibState?) {
        type = 4
        instance = callChannelController
        args = state
    }

    constructor(recipientFragment: GalleryFileCallback?, obj: SimpleResourceObject?) {
        type = 15
        instance = recipientFragment
        args = obj
    }

    constructor(qrView: FieldViewContainer?, view: FieldViewBase?) {
        type = 13
        instance = qrView
        args = view
    }

    constructor(activity: ProvisioningActivity?, otpCode: String?) {
        type = 20
        instance = activity
        args = otpCode
    }

    constructor(activity: ProvisioningLoginACSActivity?, updateType: ProvisioningRequestType?) {
        type = 21
        instance = activity
        args = updateType
    }

    constructor(defaultQRCodeManager: DefaultQRCodeManager?, vCardString: String?) {
        type = 22
        instance = defaultQRCodeManager
        args = vCardString
    }

    constructor(photoUriHandler: PhotoUriHandler?, items: List<*>?) {
        type = 16
        instance = photoUriHandler
        args = items
    }

    constructor(coordinates: LocationCoordinates?, item: NotificationContentBuilder?) {
        type = 3
        instance = coordinates
        args = item
    }

    constructor(chatbotHolder: SinglePeerChatNotification?, chatbot: Chatbot?) {
        type = 6
        instance = chatbotHolder
        args = chatbot
    }

    /**
     * State changes give code 18, and request-type updates from the next constructor give code 17.
     * Both end by recomputing provisioning state.
     */
    constructor(provisioningManagerImpl: ProvisioningManagerImpl?, state: ControlManagerImpl.ComLibState?) {
        type = 18
        instance = provisioningManagerImpl
        args = state
    }

    constructor(provisioningManagerImpl: ProvisioningManagerImpl?, updateType: ProvisioningRequestType?) {
        type = 17
        instance = provisioningManagerImpl
        args = updateType
    }

    constructor(reportIssueFragment: ReportIssueFragment?, attachment: File?) {
        type = 23
        instance = reportIssueFragment
        args = attachment
    }

    /**
     * Codes 0 to 28 are matched explicitly, and any other code falls to the else branch. The casts
     * are unchecked against the constructor used, so a mismatched pairing fails with a cast
     * exception at run time.
     */
    override fun run() {
        when (type) {
            // Shows the download confirmation for the callback's outer object. Codes 14 and 29
            // make the same call with other owners.
            0 -> FileOperationHelper.showDownloadConfirmation((instance as ConnectionCallback).outer, args as MessageActionListener)
            1 -> {
                val uri = instance as URI
                val message = args as String
                UiLog.debug("ChatNotificationUtils", "handleQuickReplyMessage", "doQuickReplyAction. Quick Reply URI =$uri message=$message")
                WmcApplication.debugMode
                val context: Context = COMLibApp.getContext()
                // Group chat URIs first fetch the group chat info, and ChatEventCallback receives
                // it along with the context, URI and message. One-to-one URIs instead check SMS
                // latching state, and the message is carried on in LatchCallback.
                if (GroupChatUtils.isGroupChatURI(uri)) {
                    GroupChatInfoCache.getInstance().getGroupChatInfo2(uri, ChatEventCallback(context, uri, message))
                } else {
                    LatchingController.getInstance().checkSmsLatchingState(uri, LatchCallback(uri, context, message))
                }
            }
            2 -> {
                val uri = instance as URI
                val value = args as MuteValue
                // The mute is stored first, and then any notifications for the chat are dismissed.
                ChatMuteManager.getInstance().mute(uri, ChatMute(uri, value))
                // The notification id is the hash of the URI's toString(1) form. The same id is
                // dismissed under three notification categories (5, 7 and 14), so whichever kind
                // of chat notification is showing is cleared.
                val hash: Int = uri.toString(1).hashCode()
                NotificationHelper.getController().dismissNotification(5, hash)
                NotificationHelper.getController().dismissNotification(7, hash)
                NotificationHelper.getController().dismissNotification(14, hash)
            }
            3 -> {
                val coordinates = instance as LocationCoordinates
                val notification = args as NotificationContentBuilder
                try {
                    WmcApplication.debugMode
                    var context: Context = COMLibApp.getContext()
                    // The map height is a fixed dimension resource, and its width is the display
                    // width measured below.
                    val mapHeight: Int = context.getResources().getDimensionPixelSize(2131165418)
                    if (CompatUtils.isSdkAtLeast(30)) {
                        // From API 30 the application context is replaced by a visual context
                        // before the display size is read.
                        context = CompatUtils.createVisualContext(context, 0)
                    }
                    val screenSize: Point = CoreUtils.getDeviceDisplaySize(context)
                    val request = GlideRequestManager.with(context).asBitmap()
                    request.load(LocationUtils.buildStaticMapUrl(coordinates.latitude, coordinates.longitude, screenSize.x, mapHeight))
                    // submit(...).get() blocks the calling thread until the bitmap arrives or
                    // loading fails. An interrupt or a failed load surfaces as one of the two
                    // caught exceptions, which are only logged.
                    val image: Bitmap? = request.submit(screenSize.x, mapHeight).get()
                    // Only a SimpleNotification gets the big-picture style. A null image or any
                    // other builder leaves the notification unchanged.
                    if (image != null && notification is SimpleNotification) {
                        notification.setBigPictureStyle(image)
                        ChatNotificationUtils.applyBigPictureStyle(notification, true)
                        notification.notifyNotificationChanged()
                    }
                } catch (e: InterruptedException) {
                    UiLog.warn("NotificationUtils", "loadLocationMapIntoNotification.runnable", "loadLocationMapIntoNotification. $e")
                } catch (e2: ExecutionException) {
                    UiLog.warn("NotificationUtils", "loadLocationMapIntoNotification.runnable", "loadLocationMapIntoNotification. $e2")
                }
            }
            4 -> {
                val controller = instance as NotificationChannelController
                val state = args as ControlManagerImpl.ComLibState
                UiLog.debug("NotificationChannelController", "onStateChanged.runnable", "State=$state")
                // Acts only once ComLib reports that it is initialized. The controller is then
                // removed from the ControlManagerImpl listeners before it creates locale channels
                // and subscribes. Before initialization nothing happens, and the controller stays
                // registered for a later state change.
                if ((ControlManager.getInstance() as ControlManagerImpl).isComLibInitialized()) {
                    val controlManager = ControlManager.getInstance() as ControlManagerImpl
                    if (controlManager.listeners.contains(controller)) {
                        controlManager.listeners.remove(controller)
                    }
                    controller.initLocaleChannels()
                    controller.subscribe()
                }
            }
            5 -> {
                val notification = instance as BaseNotification
                val wrapper = args as GroupChatInfoWrapper
                UiLog.debug("GroupChatNotification", "onGroupChatInfoChanged.runnable", "Handling group chat info changed!")
                // The result of updateGroupChatInfo is kept so that notifyNotificationChanged
                // fires only when the info actually changed. The peer list and the subscription
                // are rebuilt either way.
                val changed = notification.updateGroupChatInfo(wrapper)
                // Peers are rebuilt from scratch: current participant URIs first, then pending
                // participants. For example, participants A and B plus pending C give [A, B, C].
                // Duplicates are not filtered.
                notification.peers = ArrayList()
                for (participant in notification.groupInfo.participants) {
                    notification.peers.add(participant.uri)
                }
                notification.peers.addAll(notification.getPendingParticipants())
                // The presence subscription is always dropped and is renewed only while the
                // notification is resumed, so a paused notification ends up with no subscription.
                notification.presenceSubscriber.unsubscribe()
                if (notification.isResumed()) {
                    notification.presenceSubscriber.subscribe(notification.peers)
                }
                if (changed) {
                    notification.notifyNotificationChanged()
                }
            }
            6 -> {
                val holder = instance as SinglePeerChatNotification
                val chatbot = args as Chatbot
                val builder = AvatarConfig.Builder()
                // The avatar placeholder comes from the chatbot's name. The loaded result is
                // delivered to a callback bound to the holder.
                builder.shape = AvatarShape.fromMask(2130969237)
                builder.badgeCount = AvatarPlaceholderResolver.resolvePlaceholderId(chatbot.getName())
                builder.label = chatbot.getIcon()
                builder.frame = ChatNotification.iconSize
                builder.overlay = NotificationIconCallback(holder)
                val config = builder.build()
                (AvatarProvider.get() as ChatbotAvatarController).getAvatar(config)
            }
            7 -> {
                val overlayRef = instance as WeakReference<ImageActionListener?>
                val overlay = args as BaseParcelableItem2
                // The overlay is queued in pendingOverlays instead of shown in three cases,
                // checked in this order: the UI owner has been garbage collected, its UI is not
                // available, or this overlay id is not allowed right now.
                val iWmcOverlay = overlayRef.get()
                if (iWmcOverlay == null) {
                    UiLog.debug("WMCOverlayHelper", "showOverlay.Runnable", "UI reference is not available. Adding overlay to queue. OverlayId: " + overlay.id)
                    WmcOverlayHelper.pendingOverlays.add(overlay)
                } else if (!WmcOverlayHelper.run { iWmcOverlay.isUiAvailable() }) {
                    UiLog.debug("WMCOverlayHelper", "showOverlayInternal", "UI is not available. Adding overlay to queue. OverlayId: " + overlay.id)
                    WmcOverlayHelper.pendingOverlays.add(overlay)
                } else if (!WmcOverlayHelper.isOverlayAllowed(overlay.id)) {
                    UiLog.debug("WMCOverlayHelper", "showOverlayInternal", "Overlay is not allowed. Add it to pending list. OverlayId: " + overlay.id)
                    WmcOverlayHelper.pendingOverlays.add(overlay)
                } else {
                    val overlayTag = WmcOverlayHelper.getOverlayTag(overlay.id)
                    // If an overlay with this id is already visible, its existing fragment is
                    // updated in place instead of a second one being added.
                    if (WmcOverlayHelper.isOverlayVisible(iWmcOverlay, overlay.id)) {
                        val fragment = WmcOverlayHelper.getOverlayFromManager(iWmcOverlay, overlayTag)
                        if (fragment == null) {
                            UiLog.error("WMCOverlayHelper", "showOverlayInternal", "Overlay is null, return without update!  OverlayId: " + overlay.id + " | OverlayTag: " + overlayTag)
                        } else {
                            UiLog.debug("WMCOverlayHelper", "showOverlayInternal", "Overlay already visible, update overlay. OverlayId: " + overlay.id + " | OverlayTag: " + overlayTag)
                            @Suppress("UNCHECKED_CAST")
                            val overlayFragment = fragment as WmcOverlayFragment<BaseParcelableItem2, *>
                            // Content that is equal by equals is discarded. Otherwise the new
                            // overlay is written both to the fragment's argument bundle, under the
                            // same key used when it was created, and to its field, keeping the two
                            // in step before refreshOverlay.
                            if (overlay == overlayFragment.wmcOverlay) {
                                UiLog.info("WMCOverlayFragment", "updateOverlayInternal", "Same overlay content. Discard event")
                            } else {
                                val arguments = overlayFragment.arguments
                                if (arguments == null) {
                                    // A visible overlay fragment without arguments is treated as
                                    // an error and throws instead of being recreated.
                                    throw IllegalArgumentException("updateOverlayInternal. No valid arguments instance was found")
                                }
                                arguments.putParcelable("3a902ddc011636f613ee9d347b2d6f25wmc_overlay", overlay)
                                overlayFragment.wmcOverlay = overlay
                                overlayFragment.refreshOverlay()
                            }
                        }
                    } else {
                        val manager: FragmentManager = WmcOverlayHelper.getManagerForOverlay(iWmcOverlay)
                        // FragmentManager rejects showing a fragment after its state is saved or
                        // once it is destroyed. In that case the overlay is queued instead of
                        // shown.
                        if (!manager.isStateSaved && !manager.isDestroyed) {
                            UiLog.debug("WMCOverlayHelper", "showOverlayInternal", "OverlayId: " + overlay.id)
                            val overlayFragment: WmcOverlayFragment<*, *>
                            // Each overlay type has its fragment: the action flow dialog, the
                            // enriched call banner, the participants list, the bottom sheet, the
                            // sticker preview and the app guide.
                            if (overlay is WmcOverlayFlow) {
                                overlayFragment = ActionsFragment()
                                val bundle = Bundle(1)
                                bundle.putParcelable("3a902ddc011636f613ee9d347b2d6f25wmc_overlay", overlay)
                                overlayFragment.arguments = bundle
                            } else if (overlay is WMCOverlayEnrichCall) {
                                overlayFragment = EnrichedCallFragment()
                                val bundle = Bundle(1)
                                bundle.putParcelable("3a902ddc011636f613ee9d347b2d6f25wmc_overlay", overlay)
                                overlayFragment.arguments = bundle
                            } else if (overlay is OverlayParticipants) {
                                overlayFragment = ConfirmDialogFragment()
                                val bundle = Bundle(1)
                                bundle.putParcelable("3a902ddc011636f613ee9d347b2d6f25wmc_overlay", overlay)
                                overlayFragment.arguments = bundle
                            } else if (overlay is SheetOverlay) {
                                overlayFragment = OverlaySheetFragment()
                                val bundle = Bundle(1)
                                bundle.putParcelable("3a902ddc011636f613ee9d347b2d6f25wmc_overlay", overlay)
                                overlayFragment.arguments = bundle
                            } else if (overlay is StickerOverlayPreview) {
                                overlayFragment = StickerPreviewDialog()
                                val bundle = Bundle(1)
                                bundle.putParcelable("3a902ddc011636f613ee9d347b2d6f25wmc_overlay", overlay)
                                overlayFragment.arguments = bundle
                            } else {
                                // Any overlay type other than the six handled here throws, so it
                                // is neither shown nor queued.
                                if (overlay !is OverlayAppGuide) {
                                    throw IllegalArgumentException("makeOverlayFragment. Overlay type not supported")
                                }
                                overlayFragment = SubscriptionDialogFragment()
                                val bundle = Bundle(1)
                                bundle.putParcelable("3a902ddc011636f613ee9d347b2d6f25wmc_overlay", overlay)
                                overlayFragment.arguments = bundle
                            }
                            // The target fragment, with request code -1, is set only when the UI
                            // owner is itself a Fragment. Activity owners get no target.
                            if (iWmcOverlay is Fragment) {
                                overlayFragment.setTargetFragment(iWmcOverlay, -1)
                            }
                            UiLog.debug("WMCOverlayHelper", "showOverlayInternal", "OverlayId: " + overlay.id + " | Manager: " + manager + " | OverlayTag: " + overlayTag)
                            // The id is recorded as suppressed and the overlay leaves the pending
                            // queue before showNow adds the fragment synchronously under
                            // overlayTag. onOverlayShown is called only after that.
                            WmcOverlayHelper.suppressedOverlayIds.add(overlay.id)
                            WmcOverlayHelper.pendingOverlays.remove(overlay)
                            overlayFragment.showNow(manager, overlayTag)
                            WmcOverlayHelper.onOverlayShown(iWmcOverlay)
                        } else {
                            UiLog.debug("WMCOverlayHelper", "showOverlayInternal", "Overlay manager is not available, discard event. OverlayId: " + overlay.id)
                            WmcOverlayHelper.pendingOverlays.add(overlay)
                        }
                    }
                }
            }
            8 -> {
                val currentCallOverlay = instance as CallHeadView
                val isVideo = args as Boolean?
                if (currentCallOverlay.countView != null) {
                    val call = CallUtils.getForegroundCall()
                    if (call != null) {
                        val onHold = call.isOnHold()
                        UiLog.debug(currentCallOverlay.logTag, "updateCallIcon.post", "Setting new icon - hold: " + onHold + " isVideo: " + call.isVideo() + " videoState: " + isVideo)
                        if (onHold) {
                            currentCallOverlay.countView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(currentCallOverlay.context,
                                    AttributeManager.INSTANCE.getResourceId(2130968933)), null, null, null)
                        } else if (isVideo != null) {
                            currentCallOverlay.countView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(currentCallOverlay.context,
                                    if (isVideo) AttributeManager.INSTANCE.getResourceId(2130968936) else AttributeManager.INSTANCE.getResourceId(2130968937)), null, null, null)
                        } else {
                            currentCallOverlay.countView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(currentCallOverlay.context,
                                    if (call.isVideo()) AttributeManager.INSTANCE.getResourceId(2130968936) else AttributeManager.INSTANCE.getResourceId(2130968937)), null, null, null)
                        }
                    }
                }
            }
            9 -> {
                val servicesFragment = instance as PremiumServicesFragment
                val items = args as List<*>?
                servicesFragment.setLoadingVisible(8)
                if (CollectionUtils2.isEmptyCollection(items) && (ControlManager.getInstance() as ControlManagerImpl).isRegistered()) {
                    servicesFragment.setEmptyVisible(0)
                } else {
                    servicesFragment.setEmptyVisible(8)
                    val adapter = servicesFragment.premiumServicesAdapter
                    // This is an unchecked cast: the elements are assumed to be PremiumServiceItem
                    // and are only checked when the adapter reads them.
                    adapter.items = items as List<PremiumServiceItem>?
                    adapter.refreshItems()
                }
            }
            10 -> {
                val servicesFragment = instance as PremiumServicesFragment
                val item = args as PremiumServiceItem?
                servicesFragment.premiumServicesAdapter.updateItem(item)
            }
            11 -> {
                val presenceHolder = instance as PresenceManager2
                val presenceData = args as PresenceData
                // The picture is decoded first, so both caches are updated for the peer in one
                // call.
                val bitmap = presenceHolder.decodePicture(presenceData.picture)
                presenceHolder.updatePresenceCaches(presenceData.peer, presenceData, bitmap)
            }
            12 -> {
                val presenceHolder2 = instance as PresenceManager2
                val presenceDataList = args as ArrayList<PresenceData>
                // Each peer maps to a pair of its cached value before this update (possibly null)
                // and the new data. If a list holds two entries for peer P, the second pair's
                // first value is the data just stored from the first entry, and it replaces the
                // earlier pair in the map.
                val map = HashMap<URI, Pair<PresenceData?, PresenceData>>()
                for (data in presenceDataList) {
                    map.put(data.peer, Pair(presenceHolder2.presenceCache.get(data.peer) as PresenceData?, data))
                    // A removal still appears in the map passed to listeners, paired with the
                    // previous value, so listeners can tell what was cleared.
                    if (data.id == 0) {
                        // Removed presence: clear cached data and picture
                        val peer = data.peer
                        presenceHolder2.presenceCache.put(peer, null)
                        presenceHolder2.bitmapCache.put(peer, null)
                        continue
                    }
                    val bitmap = presenceHolder2.decodePicture(data.picture)
                    val peer = data.peer
                    presenceHolder2.presenceCache.put(peer, data)
                    presenceHolder2.bitmapCache.put(peer, bitmap)
                }
                // Listeners are notified once, after every entry has been applied to both caches.
                presenceHolder2.notifyPresenceUpdated(map)
            }
            13 -> {
                val fieldViewContainer = instance as FieldViewContainer
                val fieldViewBase = args as FieldViewBase
                val id = fieldViewBase.id
                // The last remaining field is never removed
                if (fieldViewContainer.watchers.size() != 1) {
                    val base = fieldViewContainer.findViewById<FieldViewBase>(id)
                    base.clearEditText.setClearVisibilityChanged(null)
                    // The watcher registered under the same id is detached before the view is
                    // removed, so the text field no longer calls into the container.
                    base.clearEditText.removeTextChangedListener(fieldViewContainer.watchers.get(id))
                    fieldViewContainer.removeView(base)
                    // The index is read before removal, so afterwards it points at the field that
                    // followed. With keys at positions [3, 5, 8], removing 5 (index 1) focuses 8.
                    // Removing 8 (index 2 of a list now sized 2) moves focus nowhere.
                    val indexOfKey = fieldViewContainer.watchers.indexOfKey(id)
                    fieldViewContainer.watchers.remove(id)
                    if (indexOfKey < fieldViewContainer.watchers.size()) {
                        fieldViewContainer.findViewById<FieldViewBase>(fieldViewContainer.watchers.keyAt(indexOfKey)).requestFocus()
                    }
                }
            }
            14 -> {
                val fragment = instance as MyProfileBaseFragment
                val contact = args as MessageActionListener
                FileOperationHelper.showDownloadConfirmation(fragment, contact)
            }
            15 -> {
                val recipientFragment = instance as GalleryFileCallback
                val recipient = args as SimpleResourceObject
                // The photo preview intent is built with the presenter's context. prepareIntent
                // adjusts it before it starts with request code 91, and the result returns to the
                // presenter.
                val fragment = recipientFragment.presenter
                val uri = recipient.mResource
                val intent = SharedHelperHolder.getHelper().createPhotoPreviewIntent(fragment.context, uri, 4)
                fragment.prepareIntent(intent)
                fragment.startActivityForResult(intent, 91)
            }
            16 -> {
                val photoUriHandler = instance as PhotoUriHandler
                val list = args as List<*>
                // Only the first element is used. An empty list throws an
                // IndexOutOfBoundsException, and a first element of another type throws a cast
                // exception.
                val item = list.get(0) as SimpleResourceObject
                MyProfileBaseFragment.loadContactPhotoFor(photoUriHandler.presenter, item.mResource)
            }
            17 -> {
                val provisioningManagerImpl = instance as ProvisioningManagerImpl
                val updateType = args as ProvisioningRequestType
                UiLog.debug("ProvisioningManagerImpl", "onUserInputUpdate.post", "updateType=$updateType")
                // updateType is only logged. The new state comes entirely from calculateState and
                // is processed with the flag true.
                provisioningManagerImpl.processNewState(provisioningManagerImpl.calculateState(), true)
            }
            18 -> {
                val provisioningManagerImpl = instance as ProvisioningManagerImpl
                val state = args as ControlManagerImpl.ComLibState
                UiLog.debug("ProvisioningManagerImpl", "onStateChanged.post", "state=$state")
                // Only COMLIB_INITIALIZED acts. Other states leave the manager registered as a
                // listener. initialize runs before the first processNewState call, so state is
                // computed on an initialized manager.
                if (state == ControlManagerImpl.ComLibState.COMLIB_INITIALIZED) {
                    val controlManager = ControlManager.getInstance() as ControlManagerImpl
                    if (controlManager.listeners.contains(provisioningManagerImpl)) {
                        controlManager.listeners.remove(provisioningManagerImpl)
                    }
                    provisioningManagerImpl.initialize()
                    provisioningManagerImpl.processNewState(provisioningManagerImpl.calculateState(), true)
                }
            }
            19 -> {
                val userMSISDN = instance as String
                val msisdnCallback = args as UserInputInterface.MSISDNCallback
                // A valid number goes straight to the callback with success true. An invalid one
                // is neither rejected nor passed on.
                if (isValidPhoneNumber(userMSISDN)) {
                    msisdnCallback.doMSISDNCallback(true, userMSISDN)
                } else {
                    // The number entered is offered for correction in the MSISDN dialog
                    // (requestType 1, a retry).
                    UserInputController.pendingMsisdn = userMSISDN
                    UserInputController().requestMSISDN(msisdnCallback, 1)
                }
            }
            20 -> {
                val activity = instance as ProvisioningActivity
                val otp = args as String
                UiLog.debug(activity.tag, "handleOnOtpCodeReceived.runOnUiThread", "UserInput OTPCallback available. Starting provisioned intent.")
                // The OTP travels to the started activity as an intent extra, and the extra flag
                // is added because this starts it from the activity given here.
                val intent = SharedHelperHolder.getHelper().createProvisioningOtpIntent(activity)
                intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.INPUT_OTP_SMS", otp)
                intent.addFlags(268435456)
                activity.startActivity(intent)
            }
            21 -> {
                val activity2 = instance as ProvisioningLoginACSActivity
                val updateType = args as ProvisioningRequestType
                // Nothing is done for an activity that is no longer alive. Ordinals other than 3,
                // 6, 10 and 11 leave the screen unchanged.
                if (CompatUtils.isActivityAlive(activity2)) {
                    // Request types are matched by ordinal
                    when (updateType.ordinal) {
                        // Matching on ordinals ties these cases to the declaration order of
                        // ProvisioningRequestType, so reordering that enum changes which case
                        // runs. Here 3 and 11 stop the progress and re-enable the controls.
                        3, 11 -> {
                            activity2.setProgressVisible(4)
                            activity2.setControlsEnabled(true)
                        }
                        // A wrong OTP does the same as 3 and 11 and also shows the wrong-OTP
                        // notification.
                        6 -> {
                            UiLog.debug(activity2.tag, "onWrongOTPRequest", "User inserted the wrong OTP")
                            UserInputNotificationController.showOtpWrongNotification(activity2, activity2)
                            activity2.setProgressVisible(4)
                            activity2.setControlsEnabled(true)
                        }
                        // 10 is the only case that shows progress and disables the controls while
                        // a request is in flight.
                        10 -> {
                            activity2.setProgressVisible(0)
                            activity2.setControlsEnabled(false)
                        }
                    }
                }
            }
            22 -> {
                val managerImpl = instance as DefaultQRCodeManager
                val vCardString = args as String
                val vCardFile = managerImpl.getVCardFile()
                var result = false
                // The text is parsed into a list of vCards. If none is found, failure is reported
                // for the target file and nothing is written. onVCardSaved is called exactly once
                // on every path.
                val temp = com.dortatra.wcl.vcard.VCard.fromByteArray(vCardString)
                if (CollectionUtils2.isEmptyCollection(temp)) {
                    UiLog.error("QRCodeManager", "saveVCardToFile.runnable", "No valid vCard, vCardText=$vCardString")
                    managerImpl.onVCardSaved(vCardFile, false)
                } else {
                    // Only the first parsed vCard is kept. Its name and non-telephone properties
                    // are copied unchanged.
                    val firstVCard: VCard = temp.get(0)
                    val vCard = VCard()
                    vCard.setName(firstVCard.name)
                    for (property in firstVCard.properties) {
                        if (VCardProperty.VCARD_TELEPHONE != property.getName()) {
                            vCard.addProperty(property)
                        } else {
                            PhoneNumberManager.getInstance()
                            // Telephone properties are re-added with their decoded value as the
                            // UTF-8 bytes of the Kotlin string, keeping the original parameters. A
                            // number stored in encoded form is therefore saved decoded.
                            val number: String = VCardUtils.getDecodedValue(property)
                            vCard.addProperty(VCardProperty(VCardProperty.VCARD_TELEPHONE, number.toByteArray(), property.getParams()))
                        }
                    }
                    // result stays false unless saveToFile reports success, and the callback gets
                    // the same file in both cases.
                    if (!vCard.saveToFile(vCardFile.getAbsolutePath(), 30)) {
                        UiLog.error("QRCodeManager", "saveVCardToFile.runnable", "Save file failed")
                    } else {
                        result = true
                    }
                    UiLog.debug("QRCodeManager", "saveVCardToFile.runnable", "successfullyCreatedFile=$result")
                    managerImpl.onVCardSaved(vCardFile, result)
                }
            }
            23 -> {
                val fragment2 = instance as ReportIssueFragment
                val attachment = args as File?
                dismissDialogs(fragment2, "sg.caltevia.tpg4gvoice.SETTINGS_REPORT_ISSUE_APP_DATA")
                val context = fragment2.requireContext()
                // Without an attachment, only the error toast is shown and no email intent is
                // built.
                if (attachment == null) {
                    Toast.makeText(context, 2131887215, 0).show()
                } else {
                    // The non-null assertion throws if the provider gives no URI for the
                    // attachment path.
                    val uri: Uri = FileConnectionProvider.INSTANCE.getUriForPath(attachment.absolutePath, null)!!
                    val attachments = ArrayList<Uri>(1)
                    attachments.add(uri)
                    val recipients = fragment2.getSupportRecipients()
                    val ccRecipients = fragment2.parseCcAddresses()
                    // The body is the debug info, two HTML breaks, then the user's text converted
                    // to HTML.
                    val body = AppUtils.buildDebugInfo(true) + "<br/><br/>" + Html.toHtml(fragment2.messageInput.text, Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE)
                    // The subject reads as a label, a colon, the app name, then v and the version
                    // name.
                    val subject = fragment2.getString(2131887701) + ": " + fragment2.getString(R.string.app_name) + " v" + AppUtils.getAppVersionName()
                    // If no activity handles the email intent, the same error toast as a missing
                    // attachment is shown.
                    if (!AppUtils.safeStartActivity(context, SharedHelperHolder.getHelper().createEmailIntent(context, true, subject, body, attachments, recipients, ccRecipients))) {
                        Toast.makeText(context, 2131887215, 0).show()
                    }
                }
            }
            24 -> {
                val fragmentHolder = instance as FragmentHolder
                val fragment3 = args as Fragment
                // Counts blocked contacts. The fragment is updated only when the count differs
                // from the stored one. For example, a stored 2 and a new count of 3 stores 3 and
                // updates, and a second run that still counts 3 does nothing.
                var contactsCount = 0
                for (contact in ContactManager.getInstance().getAllContacts()) {
                    if (BlockActions.isBlocked(contact)) {
                        ++contactsCount
                    }
                }
                if (fragmentHolder.contactsCount != contactsCount) {
                    fragmentHolder.contactsCount = contactsCount
                    fragmentHolder.updateFragment(fragment3)
                }
            }
            25 -> {
                val fragmentHolder2 = instance as HeadsetFragmentHolder
                val headSetFragment = args as BaseFragment
                // Updates the fragment directly, with no change check.
                fragmentHolder2.updateFragment(headSetFragment)
            }
            26 -> {
                val fragmentHolder3 = instance as AudioDeviceFragmentHolder
                val audioDeviceSelectionFragment = args as BaseFragment
                // The owner's items are refreshed before the fragment update so that the fragment
                // is built from the new list.
                fragmentHolder3.owner.refreshItems()
                fragmentHolder3.owner.updateFragment(audioDeviceSelectionFragment)
            }
            27 -> {
                val overlaySettingFragment = instance as OverlaySettingFragment
                val overlaysFragment = args as Fragment
                overlaySettingFragment.openFragment(overlaysFragment)
            }
            28 -> {
                val nabSettingsFragment = instance as BaseChatFragment
                val tpgNabIntent = args as Intent
                // Starts for result with request code 39. When no app can handle the intent, it
                // logs a warning and shows a toast instead of throwing.
                if (!AppUtils.safeStartFragmentActivityForResult(nabSettingsFragment, tpgNabIntent, 39)) {
                    UiLog.warn(nabSettingsFragment.logTag, "processOnOverlayResult.requestPermission", "No application to handle intent. $tpgNabIntent")
                    AppUtils.showToast(nabSettingsFragment.activity, 2131886111, 0)
                }
            }
            else -> {
                // Reached by code 29, the only code set by the ExternalIntentHolder constructor.
                val externalIntentHolder = instance as ExternalIntentHolder
                val contact = args as MessageActionListener
                // Same download confirmation as codes 0 and 14, shown here against the holder's
                // activity.
                FileOperationHelper.showDownloadConfirmation(externalIntentHolder.activity, contact)
            }
        }
    }
}
