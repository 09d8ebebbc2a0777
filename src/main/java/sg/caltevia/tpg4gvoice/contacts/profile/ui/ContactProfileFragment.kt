/*
 * Shows the profile of one contact, chosen by the id in the fragment arguments: a header with
 * name, organisation and last-seen text, a row of capability actions, the contact's numbers and
 * emails, and a toolbar menu. onActivityCreated binds the views and reads the id. onResume loads
 * the contact, registers this fragment with the capability, blacklist, voice-call-action, session
 * and SIM listeners, and builds the list through updateViews. Callbacks from those listeners
 * arrive off the UI thread and post runnables that refresh the screen. Answers to every dialog the
 * screen opens come back through dispatchDialogAction, keyed by dialog id, and onPause removes all
 * the registrations again.
 */
package sg.caltevia.tpg4gvoice.contacts.profile.ui

import unnamed.SharedHelperHolder

import android.app.Activity
import unnamed.UiLog
import unnamed.toEmailContactPoint
import unnamed.toContactPoint
import unnamed.matchesContactPoint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.text.TextUtils
import android.util.Pair
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.snackbar.Snackbar
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.CallDefinitions
import com.dortatra.wcl.PresenceData
import com.dortatra.wcl.Session
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.SessionAPI
import com.dortatra.wcl.sdk.platform.PlatformService
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView

import java.util.Date
import java.util.Objects

import sg.caltevia.tpg4gvoice.TabNavActivity
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager
import sg.caltevia.tpg4gvoice.calls.VoiceCallActionManager
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesController
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager
import sg.caltevia.tpg4gvoice.capabilities.AvailabilityState
import sg.caltevia.tpg4gvoice.capabilities.Capability
import sg.caltevia.tpg4gvoice.chats.mute.objects.ChatMute
import sg.caltevia.tpg4gvoice.chats.mute.objects.MuteValue
import sg.caltevia.tpg4gvoice.chats.sms.SMSPolicyHelper
import sg.caltevia.tpg4gvoice.components.toolbar.AnimatedToolbar
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.config.AppConfig
import sg.caltevia.tpg4gvoice.contacts.ContactManager
import sg.caltevia.tpg4gvoice.contacts.editor.ui.ContactEditorActivity
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.locale.LocaleManager
import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils
import sg.caltevia.tpg4gvoice.settings.SettingsManager
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl
import sg.caltevia.tpg4gvoice.utils.AppUtils
import sg.caltevia.tpg4gvoice.utils.DeviceUtils
import sg.caltevia.tpg4gvoice.utils.StringFormatter

import unnamed.AnalyticsEvents
import unnamed.ClickDispatcher3
import unnamed.WmcTask
import unnamed.BaseFragment
import unnamed.PeerBlockedCallback
import unnamed.BlackListManagerImpl
import unnamed.BlockActions
import unnamed.BlockedPeerHelper
import unnamed.ActionRunnable
import unnamed.BlockedCallRunnable
import unnamed.CallHelper
import unnamed.CallUtils
import unnamed.UnblockResultDispatcher
import unnamed.UiHelper
import unnamed.MissedCallNotifier
import unnamed.CallNotices
import unnamed.Peer
import unnamed.PeerUtils
import unnamed.TransferListener
import unnamed.DispatchingRunnable
import unnamed.ViewClickHandler
import unnamed.CapabilityItem
import unnamed.ChatUtils2
import unnamed.ChatMuteManager
import unnamed.CollectionUtils2
import unnamed.AvatarShape
import unnamed.ColorPathDrawable
import unnamed.DrawableCallback
import unnamed.EnumValues
import unnamed.ImageLoader
import unnamed.ImageRequest
import unnamed.ImageSize
import unnamed.ShapeFactory
import unnamed.Contact
import unnamed.Contact3
import unnamed.ContactChangeListener
import unnamed.ContactEntry
import unnamed.ContactPickerType
import unnamed.ListItemModel
import unnamed.ParameterItem
import unnamed.ContactProfileAdapter
import unnamed.ContactProfileListener
import unnamed.ContactUpdateTask
import unnamed.ContactsController
import unnamed.ContentShareCallback
import unnamed.ContactActionRunnable
import unnamed.BundleParcel
import unnamed.DialogAction
import unnamed.DialogOption
import unnamed.WmcDialog
import unnamed.ContactDisplayNameFormatter
import unnamed.Email
import unnamed.FeatureFlags
import unnamed.CompatUtils
import unnamed.RecipientParcel
import unnamed.getOnlineStatusMessage
import unnamed.WeakFragmentCheck
import unnamed.ListUtils
import unnamed.LocaleManagerImpl
import unnamed.ChatMuteUtils
import unnamed.ImageActionListener
import unnamed.PermissionUtils
import unnamed.PresenceUpdateCallback
import unnamed.ContactProfileDiffCallback
import unnamed.ProfileOffsetListener
import unnamed.ContactProfileRunnable
import unnamed.ActionRunnable18
import unnamed.CallSettings
import unnamed.TaskRunnable
import unnamed.RingtonesUtils
import unnamed.ScreenComponent
import unnamed.SettingKey
import unnamed.SocialInviteUtils
import unnamed.UiCallbackDispatcher
import unnamed.StartCallParams
import unnamed.ContactProfileTask
import unnamed.ImageCache2
import unnamed.ThreadManager
import unnamed.Strings
import unnamed.OffsetRatioListener
import unnamed.ContactsUriCache
import unnamed.UriUtils3
import unnamed.VoiceCallActionOption
import unnamed.VoiceCallActionUtils
import unnamed.CallActionUpdateCallback
import unnamed.PositionListener
import unnamed.CallActionTask
import unnamed.CallOperationRunnable
import unnamed.UriResultCallback2

/**
 * Acts as the listener for many services at once: contact changes, capability and presence
 * updates, blocked peers, session registration, SIM slot changes, voice call action changes and
 * dialog results. Each registration made in subscribeListeners is taken back in
 * unsubscribeListeners, so the two must stay paired through onResume and onPause.
 */
@ScreenComponent
open class ContactProfileFragment : BaseFragment(), Toolbar.OnMenuItemClickListener, TransferListener,
    ContentShareCallback, ContactChangeListener, SessionAPI.EventRegistrationCallback, PeerBlockedCallback,
    PresenceUpdateCallback, PlatformService.SIMSlotInfoChangedEventCallback, CallActionUpdateCallback,
    PositionListener, ImageActionListener, ContactProfileListener {

    /**
     * Holds the fixed service list that buildCapabilityItems walks to build the action row.
     */
    companion object {
        /**
         * The order of this array is the order of the capability items in the header section.
         * Entries whose service is disabled are left out rather than shown as unavailable.
         */
        @JvmField
        val CONTACT_CAPABILITIES = arrayOf(
            Capability.IM,
            Capability.CALL,
            Capability.IP_VIDEO_CALL,
            Capability.SHARE
        )
    }

    /**
     * The contact URI a ringtone picker was opened for. It is saved in onSaveInstanceState and
     * restored in onActivityCreated, so a result that arrives after the activity was recreated
     * still knows which number it belongs to.
     */
    @JvmField
    var pendingRingtoneUri: URI? = null

    /**
     * Created on the first updateViews call that has a view. Later calls keep the same adapter and
     * apply a DiffUtil result instead of replacing it.
     */
    @JvmField
    var profileAdapter: ContactProfileAdapter? = null

    /**
     * Read from the CONTACT_ID argument in onActivityCreated and used to load the contact on every
     * onResume. It also keys the per-contact listener list and the stored default call number in
     * VoiceCallActionManager.
     */
    @JvmField
    var contactId: Long = 0

    /**
     * Null until onResume loads it. onShareResult replaces it after unsubscribing from the
     * previous contact. Many methods dereference it with !!, so they must only run once it is set.
     */
    @JvmField
    var contact: Contact3? = null

    @JvmField
    var nameView: TextView? = null

    @JvmField
    var avatarView: ImageView? = null

    @JvmField
    var toolbar: AnimatedToolbar? = null

    /**
     * Whether the toolbar logo (the avatar) is shown: true while the header is collapsed and the
     * toolbar title is in. Set by ProfileOffsetListener, read when the logo drawable arrives.
     */
    @JvmField
    var showLogo = false

    @JvmField
    var nicknameView: TextView? = null

    @JvmField
    var companyView: TextView? = null

    @JvmField
    var lastSeenView: TextView? = null

    @JvmField
    var appBarLayout: AppBarLayout? = null

    @JvmField
    var collapsingToolbarLayout: CollapsingToolbarLayout? = null

    /**
     * Created once in onActivityCreated, added to the app bar in onResume and removed in onPause,
     * so it is registered only while the fragment is resumed.
     */
    @JvmField
    var offsetListener: OffsetRatioListener? = null

    @JvmField
    var recyclerView: ListRecyclerView? = null

    @JvmField
    var headerOffset = 0f

    /**
     * Set when a starred toggle request is sent from the menu, so a second tap while it is true
     * sends nothing. This class does not clear it.
     */
    @JvmField
    var isStarredToggling = false

    /**
     * Stops a second ringtone chooser from opening over the first. It is cleared on CANCEL, on
     * "set default", on every activity result and on each onResume.
     */
    @JvmField
    var isRingtonePickerShowing = false

    @JvmField
    var pendingRefresh = false

    /**
     * Tracks the contact's peers and their capabilities. setPeers is called in subscribeListeners
     * and release in unsubscribeListeners.
     */
    @JvmField
    var capabilitiesController: CapabilitiesController

    /**
     * Watches the loaded contact for changes and deletion. It also performs the delete started
     * from the menu.
     */
    @JvmField
    var contactsController: ContactsController

    /**
     * A snapshot of the capabilities controller's peers, taken in updateViews. It is used to match
     * blocked-URI events and as the target list for the mute dialog.
     */
    @JvmField
    var contactUris: MutableList<URI>

    /**
     * Filled in updateViews with the contact's phone numbers only. It is the list offered when a
     * notification ringtone is chosen from the menu.
     */
    @JvmField
    var contactPoints: MutableList<ParameterItem>

    /**
     * Both controllers receive this fragment at construction. The lists start empty, so menu
     * actions that run before updateViews see no URIs.
     */
    init {
        logTag = "ContactProfileFragment"
        capabilitiesController = CapabilitiesController(this)
        contactsController = ContactsController(this)
        contactUris = ArrayList()
        contactPoints = ArrayList()
    }

    /**
     * Starts a voice-only call with tech 1. alternate becomes the enriched-call flag and, with no
     * line identity, also shows a secondary-line warning first.
     */
    fun startVoiceOnlyCall(peer: Peer, alternate: Boolean, lineIdentity: String?) {
        val peers = CollectionUtils2.singletonHashSet(peer)
        val callType = CallDefinitions.CallType.CALLTYPE_VOICE_ONLY
        if (CollectionUtils2.isEmptyCollection(peers) || callType == null) {
            throw IllegalArgumentException("invalid params mPeers=$peers callType=$callType")
        }
        val params = StartCallParams(null as StartCallParams.Builder?)
        params.peers = peers
        // startVoipCall sets tech 2 and the video call in startAction sets tech 1. Together with
        // callType, this is what separates the three call paths.
        params.tech = 1
        params.callType = callType
        params.subject = null
        params.useEnrichCall = alternate
        params.showWarningDialogs = true
        params.callerId = "contact-profile"
        params.useActionCall = false
        params.phoneAccountId = ""
        params.lineIdentity = lineIdentity
        val uri = PeerUtils.toUri(peer)
        // The warning is shown but does not stop the call. The code goes on to the permission
        // check either way.
        if (TextUtils.isEmpty(lineIdentity) && alternate) {
            CallNotices.warnSecondaryLine(context, uri)
        }
        // When the audio permission check returns false, the call is not started here.
        // ContactProfileTask keeps the same params, with the kind value 1, for the permission flow
        // to use.
        if (!CallUtils.ensureRecordAudioPermission(this, ContactProfileTask(this, params, 1))) {
            return
        }
        startCall(params)
    }

    /**
     * Requires contact to be set. Every registration made here has a matching removal in
     * unsubscribeListeners, and onResume, onShareResult and onPause depend on that pairing.
     */
    fun subscribeListeners() {
        contactsController.listenToContacts(contact)
        val contactId = this.contactId
        // The listener map is shared and static, so it is changed only under its lock. A missing
        // list is created first; then this fragment is appended for the contact's id.
        synchronized(VoiceCallActionManager.contactListenersLock) {
            val listeners = VoiceCallActionManager.listenersByContactId
            if (!listeners.containsKey(contactId)) {
                listeners[contactId] = ArrayList()
            }
            val list = listeners[contactId]
            // Nothing stops a second add. Calling subscribeListeners twice without an unsubscribe
            // in between puts this fragment in the list twice.
            list?.add(this)
        }
        // Only phone numbers feed the capabilities controller. Its generic-only resume action
        // decides what it subscribes to for those peers.
        if (contact!!.phoneCount() > 0) {
            val uris = UriUtils3.toUriList(contact!!.numbers)
            this.capabilitiesController.setPeers(
                uris,
                CapabilitiesController.ResumeAction.RESUME_ACTION_SUBSCRIBE_GENERIC_ONLY
            )
            // Each number is registered for block changes and voice call action changes.
            // CallSettings.refresh runs once per number inside this loop.
            for (uri in uris) {
                (BlackListManager.getInstance() as BlackListManagerImpl).addBlockedPeer(uri, this)
                VoiceCallActionManager.addVoiceCallActionListener(uri, this)
                CallSettings.refresh()
            }
        }
        // Email URIs are only watched for blocking; they are not given to the capabilities
        // controller or the voice action listeners.
        if (contact!!.emailCount() > 0) {
            for (uri in UriUtils3.toUriList(contact!!.emails)) {
                (BlackListManager.getInstance() as BlackListManagerImpl).addBlockedPeer(uri, this)
            }
        }
        val settings = SettingsManager.getInstance()
        val key = SettingKey.ENABLE_RCS_FEATURES
        // Session registration events are subscribed only while the RCS features setting is on.
        // The unsubscribe in unsubscribeListeners runs regardless of the setting.
        if ((settings as SettingsManagerImpl).getCurrentValue(key)) {
            COMLibApp.comLibInstance().apis().session().subscribeRegistrationEvent(this)
        }
        PlatformService.subscribeSIMSlotInfoChangedEvent(this)
    }

    /**
     * May be called off the UI thread. The update is posted as a ContactUpdateTask for the given
     * id.
     */
    override fun updateTimestamp(contactId: Long) {
        runOnUiThread(ContactUpdateTask(this, contactId))
    }

    /**
     * Turns URIs back into the contact's own numbers and emails. Numbers come first, then emails,
     * each kept once if it matches any URI. URIs that match no point are converted into new points
     * and appended at the end.
     */
    fun toContactPoints(uris: List<URI>): List<ParameterItem> {
        val points = ArrayList<ParameterItem>()
        val allPoints = ArrayList<ParameterItem>()
        allPoints.addAll(contact!!.numbers)
        allPoints.addAll(contact!!.emails)
        for (point in allPoints) {
            for (uri in uris) {
                // The break keeps a point from being added again when several URIs match it.
                if (point.matchesContactPoint(uri)) {
                    points.add(point)
                    break
                }
            }
        }
        // URIs that don't belong to any of the contact's points get a point of their own
        val unmatchedUris = ArrayList(uris)
        // Removes each point's own URI from the list, one occurrence per point. Example: uris [A,
        // X], with A being a number of the contact, leaves [X], so the result is [point A, new
        // point for X].
        for (point in allPoints) {
            val uri = unnamed.toUri(point)
            if (uri != null) {
                unmatchedUris.remove(uri)
            }
        }
        for (uri in unmatchedUris) {
            points.add(uri.toContactPoint())
        }
        return points
    }

    /**
     * Reverses subscribeListeners. It also removes this fragment from the lists of any other
     * contact id, so a stale registration under an earlier id is cleared too.
     */
    fun unsubscribeListeners() {
        contactsController.unregisterListeners()
        this.capabilitiesController.release()
        val blackList = BlackListManager.getInstance() as BlackListManagerImpl
        blackList.removeEntriesFor(this)
        synchronized(VoiceCallActionManager.contactListenersLock) {
            // The map is walked through its key iterator so that entries can be removed while
            // iterating, without a ConcurrentModificationException.
            val iterator = VoiceCallActionManager.listenersByContactId.keys.iterator()
            while (iterator.hasNext()) {
                val id = iterator.next()
                val listeners = VoiceCallActionManager.listenersByContactId
                val list = listeners[id]
                list?.remove(this)
                if (CollectionUtils2.isEmptyCollection(listeners[id])) {
                    // Contact ids whose list becomes empty are dropped, so the map does not keep
                    // empty lists.
                    iterator.remove()
                }
            }
        }
        VoiceCallActionManager.removeVoiceCallActionListener(this)
        CallSettings.refresh()
        COMLibApp.comLibInstance().apis().session().unsubscribeRegistrationEvent(this)
        PlatformService.unsubscribeSIMSlotInfoChangedEvent(this)
    }

    /**
     * Looks only at the first item whose capability is CALL. The refresh is posted only when that
     * item has a primary contact point whose URI is in the updated set.
     */
    fun refreshVoiceCallItem(items: List<CapabilityItem>, uris: Set<URI>) {
        for (item in items) {
            if (item.capability != Capability.CALL) {
                continue
            }
            val point = item.primaryContact
            if (point != null) {
                val uri = unnamed.toUri(point)
                if (uri != null && uris.contains(uri)) {
                    val peerBuilder = Peer.PeerBuilder(point.value)
                    peerBuilder.username = uri.username
                    val peer = peerBuilder.build()
                    runOnUiThread(CallOperationRunnable(this, peer, uri, false))
                }
            }
            // The break is reached by the first CALL item whether or not it matched, so later CALL
            // items are never examined.
            break
        }
    }

    /**
     * Builds the capability items on the calling thread. The items and the URIs are then handed to
     * a UI-thread runnable together.
     */
    override fun onUrisAvailable(uris: Set<URI>) {
        UiLog.debug(logTag, "refreshedCapabilities", "Received a capabilities update")
        val items = buildCapabilityItems()
        runOnUiThread(DispatchingRunnable(this, items, uris))
    }

    /**
     * When no activity can handle the intent, the failure is logged and a toast is shown instead
     * of an exception being thrown.
     */
    fun safeStartActivity(intent: Intent) {
        if (!AppUtils.safeStartFragmentActivity(this, intent)) {
            UiLog.warn(logTag, "safeStartActivity", "No application to handle intent. $intent")
            AppUtils.showToast(activity, 2131886841, 0)
        }
    }

    /**
     * May be called off the UI thread, so the given URI is passed to a posted runnable.
     */
    override fun onUriResult(uri: URI) {
        runOnUiThread(ActionRunnable18(this, uri))
    }

    /**
     * Returns true only for the vCard info sheet overlay id.
     */
    override fun handleFileRequest(overlayId: String): Boolean {
        return "sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_VCARD_INFO" == overlayId
    }

    /**
     * Routes the result of every dialog this screen opens by its dialog id. A branch that does not
     * return true, for example most DISMISS actions, falls through to super.dispatchDialogAction
     * at the end.
     */
    override fun dispatchDialogAction(dialogId: String, action: String, data: BundleParcel): Boolean {
        when (dialogId) {
            "sg.caltevia.tpg4gvoice.CALLS_VOICE_ACTION_SELECTION",
            "sg.caltevia.tpg4gvoice.NOTIFICATION_CHANNEL_CONTACT_PROFILE_RINGTONE_CHANGE_DIALOG" -> {
                // A dismissed voice action selection continues with the ringtone change handling
                if ("sg.caltevia.tpg4gvoice.CALLS_VOICE_ACTION_SELECTION" == dialogId
                    && "com.calmetra.wmc.dialogs.WMCDialog.DISMISS" != action
                ) {
                    // These keys are cast without null checks. The dialog that produced this
                    // result must have put all three values into the bundle.
                    val option = data.getSerializable("sg.caltevia.tpg4gvoice.VOICE_CALL") as Int
                    val uri = data.getSerializable("sg.caltevia.tpg4gvoice.URI") as URI
                    val peer = data.getParcelable("sg.caltevia.tpg4gvoice.CALL_PEER") as Peer
                    val lineIdentity: String?
                    if (data.containsKey("sg.caltevia.tpg4gvoice.CALL_LINE_IDENTITY")) {
                        lineIdentity = data.getSerializable("sg.caltevia.tpg4gvoice.CALL_LINE_IDENTITY") as String?
                    } else {
                        lineIdentity = null
                    }
                    // Stores the chosen action for this URI and makes the URI the contact's
                    // default call number before the call starts. The choice is therefore kept
                    // even if the call is blocked.
                    VoiceCallActionManager.setVoiceCallActionForUri(uri, option, lineIdentity)
                    VoiceCallActionManager.setVoiceCallNumberForContact(this.contactId, uri)
                    // A blocked URI goes through the unblock confirmation. The callback holds the
                    // peer, option and line identity for the call.
                    if (!(BlackListManager.getInstance() as BlackListManagerImpl).isBlocked(uri)) {
                        startVoiceCall(option, peer, lineIdentity)
                    } else {
                        BlockedPeerHelper.confirmUnblock(uri, BlockedCallRunnable(this, peer, option, lineIdentity))
                    }
                    return true
                }
                // The positive answer of the ringtone change warning from setNotificationRingtone.
                // A missing ringtone URI key means null, which is what is saved.
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE" == action) {
                    val ringtoneUri = if (data.containsKey("sg.caltevia.tpg4gvoice.NOTIFICATION_CHANNEL_RINGTONE_URI"))
                        data.getParcelable("sg.caltevia.tpg4gvoice.NOTIFICATION_CHANNEL_RINGTONE_URI") as Uri else null
                    val uri = data.getSerializable("sg.caltevia.tpg4gvoice.URI") as URI
                    RingtonesUtils.setCustomNotificationRingtoneUri(requireContext(), uri, ringtoneUri)
                    return true
                }
            }
            "sg.caltevia.tpg4gvoice.CALLS_WEAK_DATA_CONNECTION",
            "sg.caltevia.tpg4gvoice.CALLS_CAMERA_UNAVAILABLE_CALL",
            "sg.caltevia.tpg4gvoice.CALLS_CHOOSE_A_PHONE_ACCOUNT",
            "sg.caltevia.tpg4gvoice.CALLS_MAXIMUM_CALLS_REACHED",
            "sg.caltevia.tpg4gvoice.CALLS_VOIP_UNAVAILABLE" -> {
                // All five start-call warning dialogs go to one shared handler in UiHelper.
                UiHelper.handleResumeStartCallDialog(this, dialogId, action, data)
                return true
            }
            "sg.caltevia.tpg4gvoice.CALLS_BLOCKED_PARTICIPANTS_WARNING" -> {
                val result = data.getSerializable("sg.caltevia.tpg4gvoice.START_CALL_RESULT") as Int
                val params = data.getParcelable("sg.caltevia.tpg4gvoice.START_CALL_PARAMS") as StartCallParams
                val uri = PeerUtils.toUri(params.peers.iterator().next() as Peer)
                // With POSITIVE and a URI for the first peer, the peer is unblocked and the
                // dispatcher carries the saved result and params forward. Any other answer reports
                // the start failure.
                if (uri != null && "com.calmetra.wmc.dialogs.WMCDialog.POSITIVE" == action) {
                    val blackListService = BlackListManager.getInstance()
                    val callback = UnblockResultDispatcher(this, result, params)
                    (blackListService as BlackListManagerImpl).unblockPeer2(uri, callback)
                    return true
                }
                // Only the first peer of the saved params is considered for unblocking.
                UiHelper.handleCallStartFailure(this, result, false, params)
                return true
            }
            "sg.caltevia.tpg4gvoice.CONTACT_CHOOSE_ALERT_RINGTONE" -> {
                // In the alert ringtone chooser, CANCEL clears the picker flag. The "set default"
                // option applies a null ringtone through setNotificationRingtone, which may show a
                // warning first.
                if ("com.calmetra.wmc.dialogs.WMCDialog.CANCEL" == action) {
                    isRingtonePickerShowing = false
                    return true
                }
                if ("sg.caltevia.tpg4gvoice.DISPLAY_RINGTONE_TITLE_SET_DEFAULT" == action) {
                    val uri = data.getSerializable("sg.caltevia.tpg4gvoice.URI") as URI
                    setNotificationRingtone(requireContext(), uri, null)
                    AnalyticsEvents.trackNotificationRingtoneChanged("contact-profile")
                    isRingtonePickerShowing = false
                    return true
                }
                // "Pick file" opens the system picker. The picker flag stays set until
                // onActivityResult clears it.
                if ("sg.caltevia.tpg4gvoice.DISPLAY_RINGTONE_TITLE_PICK_FILE" == action) {
                    requestExternalNotificationRingtone(data.getSerializable("sg.caltevia.tpg4gvoice.URI") as URI)
                    return true
                }
            }
            "sg.caltevia.tpg4gvoice.CALLS_AIRPLANE_MODE" -> {
                // Tells the failure handler whether the settings screen was opened. It is true
                // after a POSITIVE answer even when no activity could handle the intent.
                var settingsOpened = false
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE" == action) {
                    val intent = SharedHelperHolder.getHelper().getAirplaneModeSettingsIntent()
                    if (!AppUtils.safeStartActivity(requireContext(), intent)) {
                        UiLog.warn(this.logTag, "processOnDialogResult", "No application to handle intent. $intent")
                        MissedCallNotifier.showToast(2131886111)
                    }
                    settingsOpened = true
                }
                UiHelper.handleCallStartFailure(
                    this, data.getSerializable("sg.caltevia.tpg4gvoice.START_CALL_RESULT") as Int, settingsOpened,
                    data.getParcelable("sg.caltevia.tpg4gvoice.START_CALL_PARAMS") as StartCallParams
                )
                return true
            }
            "sg.caltevia.tpg4gvoice.SOCIAL_INVITE_BY_NUMBER" -> {
                // Any answer other than DISMISS opens the SMS sender for the URI.
                if ("com.calmetra.wmc.dialogs.WMCDialog.DISMISS" != action) {
                    SocialInviteUtils.openSmsSender(this, data.getSerializable("sg.caltevia.tpg4gvoice.URI") as URI)
                    return true
                }
            }
            "sg.caltevia.tpg4gvoice.CONTACT_CHOOSE_URI_FOR_CALL_RINGTONE" -> {
                if ("com.calmetra.wmc.dialogs.WMCDialog.CANCEL" == action) {
                    isRingtonePickerShowing = false
                    return true
                }
                if ("com.calmetra.wmc.dialogs.WMCDialog.DISMISS" != action) {
                    chooseCallRingtoneForUri(data.getSerializable("sg.caltevia.tpg4gvoice.URI") as URI)
                    return true
                }
            }
            "sg.caltevia.tpg4gvoice.CONTACT_DELETE_CONTACT" -> {
                // The screen closes only when the delete reports success. A failed delete leaves
                // the profile open.
                if ("com.calmetra.wmc.dialogs.WMCDialog.DESTRUCTIVE" == action) {
                    val contactToDelete = data.getParcelable("sg.caltevia.tpg4gvoice.CONTACT") as Contact3
                    if (ContactManager.getInstance().deleteContact(contactToDelete)) {
                        closeScreen()
                    }
                    return true
                }
            }
            "sg.caltevia.tpg4gvoice.SOCIAL_INVITE_BY_SMS_WARNING" -> {
                // The invite data key takes precedence over the URI key. With neither key present,
                // the result goes on to super.
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE" == action) {
                    if (data.containsKey("sg.caltevia.tpg4gvoice.INVITE_DATA")) {
                        SocialInviteUtils.inviteByNumber(this, data.getParcelable("sg.caltevia.tpg4gvoice.INVITE_DATA") as RecipientParcel)
                        return true
                    }
                    if (data.containsKey("sg.caltevia.tpg4gvoice.URI")) {
                        SocialInviteUtils.openSmsSender(this, data.getSerializable("sg.caltevia.tpg4gvoice.URI") as URI)
                        return true
                    }
                }
            }
            "sg.caltevia.tpg4gvoice.CONTACT_PICK_CONTACT_POINT_TO_REPORT" -> {
                if ("com.calmetra.wmc.dialogs.WMCDialog.DISMISS" != action) {
                    reportContactPoint(data.getParcelable("sg.caltevia.tpg4gvoice.CONTACT_POINT") as ParameterItem)
                    return true
                }
            }
            "sg.caltevia.tpg4gvoice.CONTACT_CHOOSE_URI_FOR_ALERT_RINGTONE" -> {
                if ("com.calmetra.wmc.dialogs.WMCDialog.CANCEL" == action) {
                    isRingtonePickerShowing = false
                    return true
                }
                if ("com.calmetra.wmc.dialogs.WMCDialog.DISMISS" != action) {
                    val uri = data.getSerializable("sg.caltevia.tpg4gvoice.URI") as URI
                    chooseNotificationRingtoneForUri(requireContext(), uri)
                    return true
                }
            }
            "sg.caltevia.tpg4gvoice.CHAT_MUTE_PEERS" -> {
                if ("sg.caltevia.tpg4gvoice.UNMUTE" == action) {
                    for (item in data.getSerializableList<URI>("sg.caltevia.tpg4gvoice.URI_LIST")) {
                        val uri = item as URI
                        ChatMuteManager.getInstance().unmute(uri, true)
                    }
                    return true
                }
                if ("com.calmetra.wmc.dialogs.WMCDialog.DISMISS" != action) {
                    val uris = data.getSerializableList<URI>("sg.caltevia.tpg4gvoice.URI_LIST")
                    val source = data.getSerializable("sg.caltevia.tpg4gvoice.MUTE_SOURCE") as String?
                    val muteOption = data.getParcelable("sg.caltevia.tpg4gvoice.MUTE_VALUE") as MuteValue
                    AnalyticsEvents.trackMute(source, muteOption, uris)
                    @Suppress("UNCHECKED_CAST")
                    for (uri in uris as List<URI>) {
                        ChatMuteManager.getInstance().mute(uri, ChatMute(uri, muteOption))
                    }
                    return true
                }
            }
            "sg.caltevia.tpg4gvoice.SOCIAL_INVITE_CONTACT" -> {
                // SMS invites go straight through. For email, a contact with more than one address
                // gets the chooser; otherwise its first email, or an email point made from the
                // URI, is opened directly.
                if ("sg.caltevia.tpg4gvoice.SOCIAL_SMS" == action) {
                    SocialInviteUtils.inviteByNumber(this, data.getParcelable("sg.caltevia.tpg4gvoice.INVITE_DATA") as RecipientParcel)
                    return true
                }
                if ("sg.caltevia.tpg4gvoice.SOCIAL_EMAIL" == action) {
                    val inviteData = data.getParcelable("sg.caltevia.tpg4gvoice.INVITE_DATA") as RecipientParcel
                    val inviteContact = inviteData.contact
                    if (inviteContact != null && inviteContact.emailCount() > 1) {
                        SocialInviteUtils.inviteByEmail(this, inviteData)
                        return true
                    }
                    val contactToInvite = inviteData.contact
                    val email: Email
                    if (contactToInvite != null) {
                        // When the invite has a contact, this reads its first email without a size
                        // check, so the contact must have at least one email on this path.
                        email = contactToInvite.emails[0]
                    } else {
                        val inviteUri = inviteData.uri
                        Objects.requireNonNull(inviteUri)
                        email = inviteUri!!.toEmailContactPoint()
                    }
                    SocialInviteUtils.openEmailSender(this, email.value)
                    return true
                }
            }
            "sg.caltevia.tpg4gvoice.SOCIAL_INVITE_BY_EMAIL" -> {
                if ("com.calmetra.wmc.dialogs.WMCDialog.DISMISS" != action) {
                    SocialInviteUtils.openEmailSender(this, (data.getParcelable("sg.caltevia.tpg4gvoice.EMAIL") as Email).value)
                    return true
                }
            }
            "sg.caltevia.tpg4gvoice.CONTACT_SELECT_CONTACT_POINT" -> {
                // Continues the action chosen in showContactPointSelection. The capability, point
                // and pending flag all come from that dialog's option data.
                if ("com.calmetra.wmc.dialogs.WMCDialog.DISMISS" != action) {
                    startAction(
                        data.getSerializable("sg.caltevia.tpg4gvoice.CAPABILITY_SERVICE") as Capability,
                        data.getParcelable("sg.caltevia.tpg4gvoice.CONTACT_POINT") as ParameterItem?,
                        data.getSerializable("sg.caltevia.tpg4gvoice.VOICE_CALL_SELECTION_PENDING") as Boolean
                    )
                    return true
                }
            }
            "sg.caltevia.tpg4gvoice.CONTACT_CHOOSE_CALL_RINGTONE" -> {
                // Same three outcomes as the alert ringtone chooser, but "set default" writes a
                // null call ringtone directly, without a confirmation dialog.
                if ("com.calmetra.wmc.dialogs.WMCDialog.CANCEL" == action) {
                    isRingtonePickerShowing = false
                    return true
                }
                if ("sg.caltevia.tpg4gvoice.DISPLAY_RINGTONE_TITLE_SET_DEFAULT" == action) {
                    RingtonesUtils.setCustomCallRingtoneUri(data.getSerializable("sg.caltevia.tpg4gvoice.URI") as URI, null)
                    AnalyticsEvents.trackCallRingtoneChanged("contact-profile")
                    isRingtonePickerShowing = false
                    return true
                }
                if ("sg.caltevia.tpg4gvoice.DISPLAY_RINGTONE_TITLE_PICK_FILE" == action) {
                    requestExternalCallsRingtone(data.getSerializable("sg.caltevia.tpg4gvoice.URI") as URI)
                    return true
                }
            }
            else -> {
            }
        }
        // Reached by every unhandled id and by every handled id whose action matched no branch
        // above.
        return super.dispatchDialogAction(dialogId, action, data)
    }

    /**
     * Builds one selectable option: the point's value as title and, when showLabel is true, its
     * type label as subtitle. withSuffix adds the coloured suffix from formatWithSuffix.
     */
    fun addContactPointItem(
        dialog: WmcDialog,
        point: ParameterItem,
        data: BundleParcel,
        withSuffix: Boolean,
        showLabel: Boolean
    ) {
        val itemBuilder = DialogOption.create()
        itemBuilder.setTitle(point.value)
        itemBuilder.setData(data)
        if (showLabel) {
            val label = point.target.getLabel(requireContext()).toString()
            itemBuilder.setSubtitle(if (withSuffix) formatWithSuffix(label) else label)
        }
        dialog.addOption(itemBuilder)
    }

    /**
     * Checks only the bottom edge. The view counts as visible when its bottom on screen is no
     * lower than the bottom of the root view's visible rect. Without a root view the answer is
     * false.
     */
    @UiThread
    fun checkViewVisibility(view: View): Boolean {
        val rootView = getView()
        val visible = false
        if (rootView == null) {
            UiLog.warn(logTag, "checkViewVisibility", "Root view is null. Assuming view isn't visible.")
            return false
        }
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val top = location[1]
        val bottom = view.height + top
        val rect = Rect()
        rootView.getGlobalVisibleRect(rect)
        // Example: a view at screen y 1500 with height 200 has bottom 1700. With a visible rect
        // bottom of 1800 the result is true; with 1600 it is false.
        return if (rect.bottom >= bottom) true else visible
    }

    /**
     * Without a custom call ringtone for the URI, the picker opens directly. Otherwise a chooser
     * offers "set default" or "pick file", both carrying the URI into the
     * CONTACT_CHOOSE_CALL_RINGTONE branch of dispatchDialogAction.
     */
    fun chooseCallRingtoneForUri(uri: URI) {
        UiLog.debug(this.logTag, "chooseCallRingtoneForUri", "selected number: $uri")
        if (RingtonesUtils.getCustomCallRingtoneUri(uri) == null) {
            requestExternalCallsRingtone(uri)
        } else {
            val data = BundleParcel.createEmpty()
            data.putSerializable("sg.caltevia.tpg4gvoice.URI", uri)
            val dialogBuilder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CONTACT_CHOOSE_CALL_RINGTONE")
            dialogBuilder.setTitle(2131887964)
            val defaultItem = DialogOption.createWithId("sg.caltevia.tpg4gvoice.DISPLAY_RINGTONE_TITLE_SET_DEFAULT")
            defaultItem.setTitleRes(2131887966)
            defaultItem.setData(data)
            dialogBuilder.addOption(defaultItem)
            val pickFileItem = DialogOption.createWithId("sg.caltevia.tpg4gvoice.DISPLAY_RINGTONE_TITLE_PICK_FILE")
            pickFileItem.setTitleRes(2131887965)
            pickFileItem.setData(data)
            dialogBuilder.addOption(pickFileItem)
            unnamed.showDialog(this, dialogBuilder.build())
        }
    }

    /**
     * Mirrors chooseCallRingtoneForUri for notification ringtones. Its answers come back under the
     * CONTACT_CHOOSE_ALERT_RINGTONE dialog id.
     */
    fun chooseNotificationRingtoneForUri(context: Context, uri: URI) {
        UiLog.debug(this.logTag, "chooseNotificationRingtoneForUri", "selected number: $uri")
        if (RingtonesUtils.getCustomNotificationRingtoneForUri(context, uri) == null) {
            requestExternalNotificationRingtone(uri)
        } else {
            val data = BundleParcel.createEmpty()
            data.putSerializable("sg.caltevia.tpg4gvoice.URI", uri)
            val dialogBuilder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CONTACT_CHOOSE_ALERT_RINGTONE")
            dialogBuilder.setTitle(2131887964)
            val defaultItem = DialogOption.createWithId("sg.caltevia.tpg4gvoice.DISPLAY_RINGTONE_TITLE_SET_DEFAULT")
            defaultItem.setTitleRes(2131887966)
            defaultItem.setData(data)
            dialogBuilder.addOption(defaultItem)
            val pickFileItem = DialogOption.createWithId("sg.caltevia.tpg4gvoice.DISPLAY_RINGTONE_TITLE_PICK_FILE")
            pickFileItem.setTitleRes(2131887965)
            pickFileItem.setData(data)
            dialogBuilder.addOption(pickFileItem)
            unnamed.showDialog(this, dialogBuilder.build())
        }
    }

    /**
     * The shown contact was deleted (ContactsController): the profile closes.
     */
    override fun refreshView() {
        closeScreen()
    }

    /**
     * Does nothing once the host activity is gone. On a tablet inside TabNavActivity, only this
     * fragment is closed; in every other case the whole host activity is finished.
     */
    fun closeScreen() {
        val hostActivity: Activity? = activity
        if (!CompatUtils.isActivityAlive(hostActivity)) {
            return
        }
        if (DeviceUtils.isTablet() && hostActivity is TabNavActivity) {
            hostActivity.closeFragment(ContactProfileFragment::class.java.name, "Contacts")
        } else {
            hostActivity!!.finish()
        }
    }

    /**
     * Builds one item per entry of CONTACT_CAPABILITIES, in that order, and skips disabled
     * services: the call (ordinal 23) while CallSettings.isVoiceCallAvailable() is true, the IP
     * video call (ordinal 5) while the configuration authorises it, chat and share while messaging
     * is enabled. Each item is available when the contact's capabilities offer its service.
     */
    fun buildCapabilityItems(): List<CapabilityItem> {
        val items = ArrayList<CapabilityItem>()
        val services = CONTACT_CAPABILITIES
        // Only the branch for ordinal 23 sets the badge. It is reset to 0 after each service, so
        // it does not carry over to the next item.
        var badge = 0
        for (service in services) {
            val ordinal = service.ordinal
            val enabled: Boolean
            // Ordinal 5 is gated by configuration, ordinal 23 by voice call availability, and
            // every other service by whether messaging is enabled.
            if (ordinal != 5) {
                if (ordinal == 23) {
                    enabled = CallSettings.isVoiceCallAvailable()
                } else {
                    enabled = CallSettings.isMessagingEnabled()
                }
            } else {
                enabled = ConfigurationCache.INSTANCE.getRcsIpVideoCallAuth() != 0
            }
            if (enabled) {
                var availability = AvailabilityState.UNAVAILABLE
                val available = AvailabilityState.AVAILABLE
                val item: CapabilityItem
                // Services other than CALL and IP_VIDEO_CALL become available as soon as any URI
                // supports them, and their label changes with that availability.
                if (service != Capability.CALL && service != Capability.IP_VIDEO_CALL) {
                    var uris = getUrisForService(service)
                    if (uris == null) {
                        uris = ArrayList()
                    }
                    if (!uris.isEmpty()) {
                        availability = available
                    }
                    val icon = AttributeManager.INSTANCE.getResourceId(service.sortKey)
                    val label = service.getLabel(availability == available)
                    item = CapabilityItem(service, icon, label, 0, availability, toContactPoints(uris), null)
                    item.onClickListener = ViewClickHandler(this, item)
                } else {
                    val uris = ArrayList<URI>()
                    val icon: Int
                    val label: String
                    val point: ParameterItem?
                    if (service.ordinal != 23) {
                        val serviceUris = getUrisForService(service)
                        if (serviceUris != null && !serviceUris.isEmpty()) {
                            uris.addAll(serviceUris)
                            availability = available
                        }
                        icon = AttributeManager.INSTANCE.getResourceId(service.sortKey)
                        label = service.getLabel(availability.available)
                        point = null
                    } else {
                        val serviceUris = getUrisForService(service)
                        val action: VoiceCallActionOption
                        if (!CollectionUtils2.isEmptyCollection(serviceUris)) {
                            uris.addAll(serviceUris!!)
                            // The contact's stored default number is preferred over the first URI.
                            // A primary point is set only when that stored number maps back to one
                            // of the contact's points.
                            var uri = VoiceCallActionManager.getVoiceCallNumberForContact(this.contactId)
                            if (uri == null) {
                                uri = uris[0]
                                point = null
                            } else {
                                val points = toContactPoints(CollectionUtils2.singletonArrayList(uri))
                                if (!CollectionUtils2.isEmptyCollection(points)) {
                                    point = points[0]
                                } else {
                                    point = null
                                }
                            }
                            action = VoiceCallActionManager.getVoiceCallActionForUri(uri)
                        } else {
                            // With no callable URI, a disabled option of type 0 is used, so the
                            // item stays unavailable and takes its icon and label from that
                            // option.
                            action = VoiceCallActionOption(0, null, false)
                            point = null
                        }
                        icon = AttributeManager.INSTANCE.getResourceId(
                            VoiceCallActionUtils.getAttrResForSim(requireContext(), action.voiceCallType, action.lineIdentity)
                        )
                        // Example: a stored default number that is the contact's mobile gets that
                        // number's type label; with no stored number the label comes from the call
                        // type and SIM line.
                        label = if (point != null) point.target.getLabel(requireContext()).toString()
                        else VoiceCallActionUtils.getLabelWithSim(requireContext(), action.voiceCallType, action.lineIdentity)
                        badge = VoiceCallActionUtils.getLineColor(action.voiceCallType, action.lineIdentity)
                        // For this item, availability comes from the stored action's enabled flag,
                        // not from the URI list.
                        if (action.isEnabled) {
                            availability = available
                        }
                    }
                    item = CapabilityItem(service, icon, label, badge, availability, toContactPoints(uris), point)
                    item.onClickListener = ViewClickHandler(this, item)
                    item.onLongClickListener = null
                }
                items.add(item)
            }
            badge = 0
        }
        return items
    }

    /**
     * Only ordinal 23 takes the merged path below. Every other service returns the controller's
     * peers for that capability unchanged, which may be null.
     */
    fun getUrisForService(service: Capability): List<URI>? {
        val ordinal = service.ordinal
        if (ordinal != 3 && ordinal != 22 && ordinal == 23) {
            val uris = ArrayList<URI>()
            val csCallUris = capabilitiesController.getPeersForCapability(Capability.CS_CALL)
            val voipCallUris = capabilitiesController.getPeersForCapability(Capability.IP_VOICE_CALL)
            val callableUris = ArrayList<URI>()
            // Numbers that CallHelper rejects, or that have no URI, are skipped.
            for (number in contact!!.numbers) {
                if (!CallHelper.isCallable(COMLibApp.getContext(), number.value)) {
                    continue
                }
                val uri = unnamed.toUri(number)
                if (uri == null) {
                    continue
                }
                callableUris.add(uri)
            }
            val hasCsCallUris = !CollectionUtils2.isEmptyCollection(csCallUris)
            val hasVoipCallUris = !CollectionUtils2.isEmptyCollection(voipCallUris)
            val hasCallableUris = !CollectionUtils2.isEmptyCollection(callableUris)
            // removeAll before addAll moves an existing URI to the end instead of adding it twice.
            // Example: CS [a, b], VoIP [b, c] and callable [a] give [a, b], then [a, b, c], then
            // [b, c, a].
            if (csCallUris != null && hasCsCallUris) {
                uris.removeAll(csCallUris)
                uris.addAll(csCallUris)
            }
            if (voipCallUris != null && hasVoipCallUris) {
                uris.removeAll(voipCallUris)
                uris.addAll(voipCallUris)
            }
            if (hasCallableUris) {
                uris.removeAll(callableUris)
                uris.addAll(callableUris)
            }
            return uris
        }
        return capabilitiesController.getPeersForCapability(service)
    }

    /**
     * Returns an empty list when no contact is loaded. Only points whose URI passes
     * unnamed.canReport are kept.
     */
    fun getNumbersAndEmailsAvailableToReport(): List<ParameterItem> {
        val points = ArrayList<ParameterItem>()
        val contact = this.contact
        if (contact == null) {
            UiLog.warn(logTag, "getNumbersAndEmailsAvailableToReport", "getPhoneNumbersAndEmailsAvailableToReport: Invalid contact!")
            return points
        }
        for (number in contact.numbers) {
            // A null entry is skipped before its URI is checked.
            if (number == null || !unnamed.isReportContactAvailableForUri(unnamed.toUri(number))) {
                continue
            }
            points.add(number)
        }
        for (email in this.contact!!.emails) {
            if (email == null || !unnamed.isReportContactAvailableForUri(unnamed.toUri(email))) {
                continue
            }
            points.add(email)
        }
        return points
    }

    fun getPresenceData(): PresenceData? {
        UriUtils3.toUriList(contact!!.numbers)
        return null
    }

    /**
     * Appends " - " and a suffix string to the text and colours the suffix when the theme
     * attribute resolves. When it resolves to 0, the plain concatenated text is returned.
     */
    fun formatWithSuffix(text: String): CharSequence {
        val suffix = getString(2131886838)
        val fullText = Strings.concat(text, " - ", suffix)
        val color = AttributeManager.INSTANCE.getResourceId(2130969335)
        if (color == 0) {
            return fullText
        }
        val start = fullText.indexOf(suffix)
        return StringFormatter.setForegroundColor(
            fullText, ContextCompat.getColor(activity!!, color), start, suffix.length + start
        )
    }

    /**
     * Posts a single refresh when any of the contact's current URIs is in the changed set,
     * whatever the blocked flag says.
     */
    @WorkerThread
    fun onBlockedUrisChanged(uris: Set<URI>, blocked: Boolean) {
        for (uri in contactUris) {
            if (uris.contains(uri)) {
                runOnUiThread(ActionRunnable(this))
                break
            }
        }
    }

    /**
     * Returns the blocked-indicator drawable for a blocked contact and 0 otherwise. Both title
     * updates pass this value to the toolbar.
     */
    @DrawableRes
    fun getTitleDrawable(): Int {
        val contact = this.contact
        if (contact != null && BlockActions.isBlocked(contact)) {
            return AttributeManager.INSTANCE.getResourceId(2130971853)
        }
        return 0
    }

    /**
     * Loads the contact photo as a shaped avatar with no placeholder. A solid shape of the same
     * size is drawn behind it, and the photo is inset by a quarter of its size.
     */
    fun showPhotoWithOverlay(contactId: Long, size: ImageSize, listener: DrawableCallback) {
        val shape = AvatarShape.fromMask(2130969338)
        val builder = ImageRequest.ImageRequestBuilder()
        builder.callback = listener
        builder.size = size
        builder.shape = shape
        builder.placeholderStyle = EnumValues.findPlaceholderStyle(2130969338)
        builder.placeholderColor = AttributeManager.INSTANCE.getResourceId(2130968750)
        builder.contactId = contactId
        ImageCache2.ensureInitialized()
        builder.showPlaceholder = false
        builder.insetRatio = 0.25f
        val bounds = size.toRectF()
        // The backing shape is built from the same mask and bounds as the avatar, so it lines up
        // with the photo.
        val area = ShapeFactory.makeShape(shape.ordinal, bounds)
        val coloredArea = ColorPathDrawable(area, ContextCompat.getColor(context!!, AttributeManager.INSTANCE.getResourceId(2130968740)))
        builder.leadingItems.add(coloredArea)
        ImageLoader.load(ImageRequest(builder))
    }

    /**
     * Rebuilds the whole screen from contact and the capabilities controller. It does nothing when
     * the fragment is not alive or no contact is loaded. The list part is skipped while there is
     * no view, but the header fields are still updated.
     */
    @UiThread
    fun updateViews() {
        if (CompatUtils.isFragmentAlive(this) && this.contact != null) {
            avatarView!!.setOnClickListener(ClickDispatcher3(this))
            // Both snapshots are replaced here. The mute, blocked-URI and notification ringtone
            // paths read them, so they stay empty until this first runs.
            contactUris = ArrayList(capabilitiesController.peers)
            val points = ArrayList<ParameterItem>()
            points.addAll(unnamed.getPhoneNumbers(this.contact))
            contactPoints = points
            updateMenu()
            if (view != null) {
                val items = ArrayList<ProfileListItem>()
                // Its return value is not used here. Only its side effect of applying control
                // settings matters on this path.
                checkConfiguration()
                val capabilityItems = buildCapabilityItems()
                val section = ProfileSectionItem()
                section.selected = false
                section.items = capabilityItems
                items.add(section)
                val adapter = profileAdapter
                if (adapter != null) {
                    // Copies the title and subtitle from the section already shown, so a subtitle
                    // set by updateSelectedSubtitle survives the rebuild.
                    val positions = adapter.getPositionsByType(0)
                    if (!positions.isEmpty()) {
                        val position = positions[0]
                        val previousSection = profileAdapter!!.getItem(position) as ProfileSectionItem
                        section.subtitle = previousSection.subtitle
                        section.title = previousSection.title
                    }
                }
                for (number in this.contact!!.numbers) {
                    val label = number.target.getLabel(requireContext()).toString()
                        .lowercase((LocaleManager.getInstance() as LocaleManagerImpl).locale)
                    val item = ContactIdItem(2, label, number)
                    // Labels are lower-cased in the app locale. An item equal to one already in
                    // the list is skipped, which removes duplicate numbers or emails.
                    if (!items.contains(item)) {
                        items.add(item)
                    }
                }
                for (email in this.contact!!.emails) {
                    val label = email.target.getLabel(requireContext()).toString()
                        .lowercase((LocaleManager.getInstance() as LocaleManagerImpl).locale)
                    val item = ContactIdItem(2, label, email)
                    if (!items.contains(item)) {
                        items.add(item)
                    }
                }
                val currentAdapter = profileAdapter
                // The first build sets a new adapter and scrolls to the top. Later builds swap the
                // items and dispatch a diff, and both then post the same follow-up runnable.
                if (currentAdapter == null) {
                    val newAdapter = ContactProfileAdapter(items, this, false)
                    profileAdapter = newAdapter
                    recyclerView!!.adapter = newAdapter
                    recyclerView!!.scrollToPosition(0)
                    recyclerView!!.post(ContactProfileRunnable(this, 1))
                } else {
                    val oldItems = currentAdapter.items
                    currentAdapter.items = items
                    DiffUtil.calculateDiff(ContactProfileDiffCallback(this, oldItems, items))
                        .dispatchUpdatesTo(profileAdapter!!)
                    recyclerView!!.post(ContactProfileRunnable(this, 1))
                }
            }
            // Runs after the list so the timestamp task works on the current contact id.
            updateTimestamp(this.contact!!.id)
            updateNameDrawable()
            updateTitle()
            val nameView = this.nameView
            if (nameView != null) {
                val request = ContactDisplayNameFormatter.DisplayNameParams()
                request.contact = this.contact
                nameView.text = ContactDisplayNameFormatter().buildDisplayName(request)
            }
            val contact = this.contact
            // Both the nickname view and the company view show the first organisation. Each is
            // GONE (8) when there is none and VISIBLE (0) otherwise.
            if (contact != null && !contact.organizations.isEmpty()) {
                nicknameView!!.text = this.contact!!.organizations[0]
                nicknameView!!.visibility = 0
            } else {
                nicknameView!!.visibility = 8
            }
            val currentContact = this.contact
            if (currentContact != null && !TextUtils.isEmpty(currentContact.organizations.firstOrNull())) {
                this.companyView!!.text = this.contact!!.organizations.firstOrNull()
                this.companyView!!.visibility = 0
            } else {
                this.companyView!!.visibility = 8
            }
            updateLastSeen()
            getPresenceData()
            CallSettings.refresh()
        }
    }

    /**
     * A point that yields no URI is logged as an assertion and nothing is started. Otherwise the
     * report screen opens for the URI and this contact id.
     */
    fun reportContactPoint(point: ParameterItem) {
        val uri = unnamed.toUri(point)
        if (uri == null) {
            UiLog.logAssertException(IllegalStateException( StringBuilder("Unable to get an URI for contactPoint ").append(point.description).toString() ))
            return
        }
        startActivity(SharedHelperHolder.getHelper().createReportIntent(context, uri, false, contactId))
    }

    /**
     * Stores the URI before the picker opens, because the result carries only the picked ringtone.
     * Request code 36 must match the branch in onActivityResult.
     */
    fun requestExternalCallsRingtone(uri: URI) {
        UiLog.debug(logTag, "requestExternalCallsRingtone", "uri: " + uri)
        pendingRingtoneUri = uri
        val intentCreator = SharedHelperHolder.getHelper()
        val intent = intentCreator.createRingtonePickerIntent(
            1, RingtonesUtils.getCallRingtone(COMLibApp.getContext(), uri)
        )
        // When nothing can show the picker, a short snackbar is shown. pendingRingtoneUri stays
        // set and the picker flag stays true.
        if (!AppUtils.safeStartFragmentActivityForResult(this, intent, 36)) {
            UiLog.warn(logTag, "requestExternalCallsRingtone", "No application to handle intent. $intent")
            Snackbar.make(view!!, 2131886111, -1).show()
        }
    }

    /**
     * Same flow as requestExternalCallsRingtone, for notification ringtones, with request code 37.
     */
    fun requestExternalNotificationRingtone(uri: URI) {
        UiLog.debug(logTag, "requestExternalNotificationRingtone", "uri: " + uri)
        pendingRingtoneUri = uri
        val intentCreator = SharedHelperHolder.getHelper()
        val intent = intentCreator.createRingtonePickerIntent(
            2, RingtonesUtils.getNotificationsRingtoneForUri(COMLibApp.getContext(), uri)
        )
        if (!AppUtils.safeStartFragmentActivityForResult(this, intent, 37)) {
            UiLog.warn(logTag, "requestExternalNotificationRingtone", "No application to handle intent. $intent")
            Snackbar.make(view!!, 2131886111, -1).show()
        }
    }

    /**
     * The block menu title follows the current block state of the contact.
     */
    fun updateBlockMenuTitle() {
        val title = if (BlockActions.isBlocked(contact)) 2131886305 else 2131886302
        toolbar!!.setMenuItemTitle(2131361846, title)
    }

    /**
     * Events for other contacts are ignored. For this contact, the stored default number is posted
     * to the same UI runnable that onUriResult uses.
     */
    override fun onPositionChanged(contactId: Long) {
        if (contactId != this.contactId) {
            return
        }
        val uri = VoiceCallActionManager.getVoiceCallNumberForContact(contactId)
        runOnUiThread(ActionRunnable18(this, uri))
    }

    /**
     * When changing the ringtone would dismiss existing notifications, a confirmation is shown
     * first and the ringtone is saved only on its positive answer in dispatchDialogAction.
     * Otherwise it is saved directly.
     */
    fun setNotificationRingtone(context: Context, uri: URI, ringtoneUri: Uri?) {
        if (NotificationChannelUtils.willRingtoneChangeDismissNotifications(context, uri, ringtoneUri)) {
            val positiveButton = DialogAction.positive()
            positiveButton.setTitleRes(2131887566)
            val data = BundleParcel.createEmpty()
            data.putSerializable("sg.caltevia.tpg4gvoice.URI", uri)
            if (ringtoneUri != null) {
                data.putParcelable("sg.caltevia.tpg4gvoice.NOTIFICATION_CHANNEL_RINGTONE_URI", ringtoneUri)
            }
            positiveButton.setData(data)
            val dialogBuilder =
                WmcDialog.builder("sg.caltevia.tpg4gvoice.NOTIFICATION_CHANNEL_CONTACT_PROFILE_RINGTONE_CHANGE_DIALOG")
            dialogBuilder.setTitle(2131887568)
            dialogBuilder.setMessage(2131887567)
            // The dialog cannot be cancelled, so it ends only through one of its two buttons.
            dialogBuilder.cancelable = false
            val negativeButton = DialogAction.negative()
            negativeButton.setTitleRes(2131887565)
            dialogBuilder.addAction(negativeButton)
            dialogBuilder.addAction(positiveButton)
            unnamed.showDialog(this, dialogBuilder.build())
        } else {
            RingtonesUtils.setCustomNotificationRingtoneUri(context, uri, ringtoneUri)
        }
    }

    /**
     * The icon and the title of the star item both follow contact.starred. The title is a fixed
     * prefix, a space, and the starred or not-starred text.
     */
    fun updateStarredMenuItem() {
        val starred = contact!!.starred
        val icon = AttributeManager.INSTANCE.getResourceId(if (starred) 2130969586 else 2130969585)
        this.toolbar!!.setMenuItemIcon(2131361866, icon)
        val customToolbar: CustomToolbar = this.toolbar!!
        val builder = StringBuilder().append(context!!.getString(2131886552)).append(" ")
        val labelContext: Context
        val textRes: Int
        if (starred) {
            labelContext = context!!
            textRes = 2131887076
        } else {
            labelContext = context!!
            textRes = 2131887007
        }
        customToolbar.setMenuItemTitle(2131361866, builder.append(labelContext.getString(textRes)).toString())
    }

    /**
     * Binds the views and reads the contact id, but leaves loading the contact to onResume.
     * Without the CONTACT_ID argument, the error is logged and the screen closes.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        if (bundle != null) {
            // Restores the URI of a ringtone picker that was open when the state was saved.
            pendingRingtoneUri = bundle.getSerializable("BUNDLE_KEY_PENDING_RINGTONE_URI") as URI?
        }
        val args = arguments
        if (args != null && args.containsKey("sg.caltevia.tpg4gvoice.intent.extra.CONTACT_ID")) {
            contactId = args.getLong("sg.caltevia.tpg4gvoice.intent.extra.CONTACT_ID")
            // Missing contacts permission only triggers a request. The setup below continues
            // either way.
            if (!PermissionUtils.hasPermissions("android.permission.READ_CONTACTS")) {
                PermissionUtils.requestPermissionsForCode(56, activity, "android.permission.READ_CONTACTS")
            }
            activity!!.onAttachFragment(this)
            if (CompatUtils.isFragmentAlive(this)) {
                avatarView = view!!.findViewById(2131362288)
                appBarLayout = view!!.findViewById(2131361925)
                nameView = view!!.findViewById(2131363083)
                nicknameView = view!!.findViewById(2131363084)
                companyView = view!!.findViewById(2131363085)
                lastSeenView = view!!.findViewById(2131363082)
                this.toolbar = view!!.findViewById(2131362994)
                recyclerView = view!!.findViewById(2131362792)
                collapsingToolbarLayout = view!!.findViewById(2131362072)
                this.toolbar!!.inflateMenu(2131623962)
                this.toolbar!!.setupBackNavigation(requireActivity(), 0)
                val customToolbar: CustomToolbar = this.toolbar!!
                val request = ContactDisplayNameFormatter.DisplayNameParams()
                request.contact = contact
                // The title is built from contact as it is at this point. updateViews sets it
                // again once onResume has loaded the contact.
                customToolbar.setTitleWithDrawable(ContactDisplayNameFormatter().buildDisplayName(request), getTitleDrawable(), true, 4)
                this.toolbar!!.setEmptyLogo()
                offsetListener = ProfileOffsetListener(this)
            }
            return
        }
        UiLog.error(logTag, "onActivityCreated", "Failed to open contact details: The bundle is empty or is not complete")
        closeScreen()
    }

    /**
     * Every result clears the picker flag, including non-OK results (resultCode other than -1,
     * Activity.RESULT_OK). Only codes 36 and 37 are handled here.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        isRingtonePickerShowing = false
        if (resultCode != -1) {
            UiLog.error(logTag, "onActivityResult", "Action failed")
            return
        }
        // Code 36 saves a call ringtone directly. Code 37 goes through setNotificationRingtone,
        // which may ask for confirmation first.
        if (requestCode != 36) {
            if (requestCode == 37) {
                if (pendingRingtoneUri == null) {
                    UiLog.error(logTag, "onActivityResult", "REQUEST_CODE_PICK_RINGTONE_NOTIFICATIONS. Invalid pending ringtone URI")
                    return
                }
                // The picked URI may be null, which is passed on as is. Data itself must be
                // non-null for an OK result.
                val pickedUri = data!!.getParcelableExtra<Uri>("android.intent.extra.ringtone.PICKED_URI")
                setNotificationRingtone(requireContext(), pendingRingtoneUri!!, pickedUri)
                AnalyticsEvents.trackNotificationRingtoneChanged("contact-profile")
                UiLog.debug(logTag, "onActivityResult", StringBuilder("changed notification ringtone for ").append(pendingRingtoneUri).append(" to: ") .append(pickedUri).toString())
            }
        } else {
            if (pendingRingtoneUri == null) {
                UiLog.error(logTag, "onActivityResult", "REQUEST_CODE_PICK_RINGTONE_CALLS. Invalid pending ringtone URI")
                return
            }
            val pickedUri = data!!.getParcelableExtra<Uri>("android.intent.extra.ringtone.PICKED_URI")
            RingtonesUtils.setCustomCallRingtoneUri(pendingRingtoneUri!!, pickedUri)
            AnalyticsEvents.trackCallRingtoneChanged("contact-profile")
            UiLog.debug(logTag, "onActivityResult", StringBuilder("changed call ringtone for ").append(pendingRingtoneUri).append(" to: ") .append(pickedUri).toString())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        return inflater.inflate(2131558623, group, false)
    }

    /**
     * Only detaches the view from the capabilities controller. Listener removal happens earlier,
     * in onPause.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val controller = this.capabilitiesController
        if (controller != null) {
            controller.view = null
        }
    }

    /**
     * Any registration event for a loaded contact leads to a UI refresh. The state, error and
     * codes are not looked at.
     */
    override fun onEventRegistration(
        state: Session.SessionState?,
        error: Session.SessionRegistrationError?,
        code: Int,
        extra: Int
    ) {
        if (contact == null) {
            UiLog.warn(logTag, "onEventRegistration", StringBuilder("invalid state | contact: null | activity: ").append(activity).toString())
            return
        }
        runOnUiThread(TaskRunnable(this))
    }

    /**
     * Handles every toolbar item by id. Each recognised item returns true; an unknown id returns
     * false. Nothing runs once the fragment is no longer alive.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (!CompatUtils.isFragmentAlive(this)) {
            UiLog.warn(logTag, "onMenuItemClick", "Discarded. view not available anymore")
            return false
        }
        val itemId = item.itemId
        if (itemId == 2131361866) {
            UiLog.debug(logTag, "toggleStarred", "Toggle starred selected")
            // Sends the inverse of the current starred state with the contact's id and lookup key.
            // The UI callback dispatcher receives the result.
            if (!isStarredToggling) {
                isStarredToggling = true
                val contactService = ContactManager.getInstance()
                val contact = this.contact!!
                contactService.updateContact2(!contact.starred, contact.id, contact.lookupKey, UiCallbackDispatcher(this))
            }
            return true
        }
        var intent: Intent? = null
        if (itemId == 2131361861) {
            UiLog.debug(logTag, "onMenuItemClick", "Edit contact")
            val hostActivity = activity
            val contact = this.contact
            val ordinal = unnamed.currentDataSource.ordinal
            // Data source ordinal 1 (NAB_MODE_2) opens the in-app editor. Ordinals 0 and 2 open the system
            // editor on the contact's lookup URI, which finishes once the save completes.
            if (ordinal == 1) {
                intent = Intent(hostActivity, ContactEditorActivity::class.java)
                intent.action = "sg.caltevia.tpg4gvoice.intent.action.EDIT_CONTACT"
                intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CONTACT_ID", contact!!.id)
            } else if (ordinal == 0 || ordinal == 2) {
                intent = Intent("android.intent.action.EDIT")
                intent.putExtra("finishActivityOnSaveCompleted", true)
                intent.setDataAndType(
                    ContactsContract.Contacts.getLookupUri(contact!!.id, contact.lookupKey),
                    "vnd.android.cursor.item/contact"
                )
            }
            // Both editor kinds are started for a result with code 87, which onActivityResult does
            // not handle beyond clearing the picker flag.
            if (!AppUtils.safeStartFragmentActivityForResult(this, intent!!, 87)) {
                UiLog.warn(logTag, "onMenuItemClick", "No application to handle intent. $intent")
                Snackbar.make(view!!, 2131886111, -1).show()
            }
            return true
        }
        // Opens the contact picker in contact-point mode for file transfer, with this contact
        // passed as the single-element list argument.
        if (itemId == 2131361899) {
            AnalyticsEvents.trackShareContact(false, "contact-profile")
            val mode = ContactPickerType.PICK_CONTACT_POINT
            val excludedUris = ListUtils.createList<Contact>()
            val preselectedContacts = ArrayList<Contact>()
            val preselectedPoints = ArrayList<ParameterItem>()
            val disabledPoints = ArrayList<ParameterItem>()
            val hiddenPoints = ArrayList<ParameterItem>()
            // The entries of content type 1, as ExternalIntentReceiverActivity's file share has them.
            val filters = CollectionUtils2.singletonArrayList(ContactEntry.ALL)
            val service = Capability.FILE_TRANSFER
            ChatUtils2.isMessageReadEnabled()
            val intentCreator = SharedHelperHolder.getHelper()
            val hostActivity = activity
            val params = ListItemModel()
            params.type = mode
            params.capability = service
            params.items = filters
            params.count = 2
            params.titleRes = 0
            params.title = null
            params.subtitle = null
            params.descriptionRes = 0
            params.position = 1
            params.enabled = true
            params.visible = true
            params.level = -1
            params.flagM = false
            params.flagN = false
            params.flagO = false
            params.flagP = true
            params.flagQ = false
            params.labelRes = 0
            params.selected = false
            params.primaryList = excludedUris
            params.secondaryList = preselectedContacts
            params.firstGroup = preselectedPoints
            params.secondGroup = disabledPoints
            params.thirdGroup = hiddenPoints
            params.itemMode = 1
            params.expanded = false
            startActivity(
                intentCreator.createContactPickerIntent(
                    hostActivity, params, 1, 5, CollectionUtils2.singletonArrayList(this.contact!!)
                )
            )
            return true
        }
        // Mutes the URIs from the last updateViews snapshot. The answer returns under
        // CHAT_MUTE_PEERS.
        if (itemId == 2131361876) {
            ChatMuteUtils.showMuteDialog(this, contactUris, "contact-profile")
            return true
        }
        // The analytics event is sent only when the block toggle reports success.
        if (itemId == 2131361846) {
            if (BlockActions.toggleBlock(this.contact)) {
                AnalyticsEvents.trackBlockContact("contact-profile")
            }
            return true
        }
        if (itemId == 2131361891) {
            val points = getNumbersAndEmailsAvailableToReport()
            // With no points nothing happens, with one point the report starts at once, and with
            // several a chooser dialog lists them.
            if (points.isEmpty()) {
                UiLog.warn(logTag, "doReportContactAction", "There is no contact points to report!")
            } else if (points.size == 1) {
                reportContactPoint(points[0])
            } else {
                val dialogBuilder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CONTACT_PICK_CONTACT_POINT_TO_REPORT")
                dialogBuilder.setTitle(getString(2131887752))
                val dialog = dialogBuilder.build()
                val trackedUris = ListUtils.copyOf(capabilitiesController.peers)
                for (point in points) {
                    val uri: URI?
                    if (point != null) {
                        uri = unnamed.toUri(point)
                    } else {
                        uri = null
                    }
                    if (uri == null) {
                        continue
                    }
                    val data = BundleParcel.createEmpty()
                    data.putParcelable("sg.caltevia.tpg4gvoice.CONTACT_POINT", point)
                    addContactPointItem(dialog, point, data, trackedUris.contains(uri), false)
                }
                unnamed.showDialog(this, dialog)
            }
            return true
        }
        // Call ringtones work on phone numbers only. A single number skips the chooser, while
        // several show one option per number that has a URI.
        if (itemId == 2131361893) {
            if (!isRingtonePickerShowing) {
                val numbers = unnamed.getPhoneNumbers(this.contact)
                if (numbers.size == 0) {
                    UiLog.error(logTag, "startActionChooseCallRingtone", "contact has no phone numbers, action cannot be performed")
                } else {
                    // Set before any dialog opens. Each exit path (cancel, default, picker result
                    // or onResume) clears it again.
                    isRingtonePickerShowing = true
                    if (numbers.size > 1) {
                        val dialog = WmcDialog.builder("sg.caltevia.tpg4gvoice.CONTACT_CHOOSE_URI_FOR_CALL_RINGTONE").setTitle(2131887931).build()
                        val trackedUris = ListUtils.copyOf(capabilitiesController.peers)
                        for (number in unnamed.getPhoneNumbers(this.contact)) {
                            val uri = unnamed.toUri(number)
                            if (uri == null) {
                                continue
                            }
                            val data = BundleParcel.createEmpty()
                            data.putSerializable("sg.caltevia.tpg4gvoice.URI", uri)
                            addContactPointItem(dialog, number, data, trackedUris.contains(uri), false)
                        }
                        unnamed.showDialog(this, dialog)
                    } else {
                        val uri = unnamed.toUri(numbers[0])!!
                        chooseCallRingtoneForUri(uri)
                    }
                }
            }
            return true
        }
        // Uses contactPoints from the last updateViews. updateMenu sets this item's visibility to
        // false on every run.
        if (itemId == 2131361838) {
            val currentContext = context
            if (!isRingtonePickerShowing) {
                val size = contactPoints.size
                if (size == 0) {
                    UiLog.error(logTag, "startActionChooseNotificationRingtone", "contact has no URIs, action cannot be performed")
                } else {
                    isRingtonePickerShowing = true
                    if (size > 1) {
                        val points = contactPoints
                        val dialog = WmcDialog.builder("sg.caltevia.tpg4gvoice.CONTACT_CHOOSE_URI_FOR_ALERT_RINGTONE").setTitle(2131887930).build()
                        val trackedUris = ListUtils.copyOf(capabilitiesController.peers)
                        for (point in points) {
                            val uri = unnamed.toUri(point)
                            if (uri == null) {
                                continue
                            }
                            val data = BundleParcel.createEmpty()
                            data.putSerializable("sg.caltevia.tpg4gvoice.URI", uri)
                            addContactPointItem(dialog, point, data, trackedUris.contains(uri), false)
                        }
                        unnamed.showDialog(this, dialog)
                    } else {
                        val uri = unnamed.toUri(contactPoints[0])!!
                        chooseNotificationRingtoneForUri(currentContext!!, uri)
                    }
                }
            }
            return true
        }
        // Deletes on a ThreadManager task that is tied to this fragment by a weak fragment check.
        // The contacts controller receives the contact and this fragment.
        if (itemId == 2131361856) {
            val controller = contactsController
            val contact = this.contact
            if (contact != null) {
                val taskBuilder = WmcTask.Builder("ContactsController" + ".deleteContact")
                taskBuilder.priority = 6
                taskBuilder.setConstraints(WeakFragmentCheck.create(this))
                taskBuilder.setRunnable(ContactActionRunnable(controller, contact, this))
                ThreadManager.execute(taskBuilder.build())
            }
            return true
        }
        return false
    }

    /**
     * The menu listener is removed before the unsubscribe, so no menu action runs against released
     * controllers. updateMenu sets it again on resume.
     */
    override fun onPause() {
        val toolbar: Toolbar? = this.toolbar
        if (toolbar != null) {
            toolbar.setOnMenuItemClickListener(null)
        }
        unsubscribeListeners()
        appBarLayout!!.removeOnOffsetChangedListener(offsetListener)
        super.onPause()
    }

    /**
     * Loads the contact again on every resume so edits made elsewhere are shown. A contact that is
     * no longer found closes the screen before anything subscribes.
     */
    override fun onResume() {
        super.onResume()
        contact = ContactManager.getInstance().getContactById(contactId)
        if (contact == null) {
            UiLog.error(logTag, "onResume", "Invalid contact")
            closeScreen()
            return
        }
        subscribeListeners()
        updateViews()
        // Clears a picker flag left set by a chooser or picker that was open when the fragment
        // paused.
        isRingtonePickerShowing = false
        appBarLayout!!.addOnOffsetChangedListener(offsetListener)
    }

    /**
     * May be called off the UI thread. The refresh is posted with the kind value 0.
     */
    override fun onSIMSlotInfoChangedEvent(info: SIMSlotInfo?) {
        UiLog.debug(logTag, "onSIMSlotInfoChangedEvent", "simSlotInfo=$info")
        runOnUiThread(ContactProfileRunnable(this, 0))
    }

    /**
     * Saves the pending picker URI so a picker result that arrives after recreation can still be
     * applied.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        bundle.putSerializable("BUNDLE_KEY_PENDING_RINGTONE_URI", pendingRingtoneUri)
    }

    /**
     * Shows the online status of the number seen most recently. The view is hidden when the
     * feature is off, the contact has no numbers, or the text is empty.
     */
    fun updateLastSeen() {
        val contact = this.contact!!
        val count = contact.phoneCount()
        var text: String? = ""
        if (count > 0 && unnamed.isLastActiveEnabled) {
            val uris = UriUtils3.toUriList(contact.numbers)
            var latestUri: URI? = null
            var latestDate: Date? = null
            // Picks the number that was seen most recently
            for (uri in uris) {
                val capabilities = CapabilitiesManager.getInstance().getEntry(uri)
                if (capabilities != null && capabilities.isSent) {
                    val date = capabilities.expiryDate
                    // A URI replaces the current pick only when it has a date and the current date
                    // is missing or earlier. Example: A at 10:00, B with no date, C at 11:00 gives
                    // A, then A kept, then C.
                    if (latestUri != null && (date == null || latestDate != null && !latestDate.before(date))) {
                        continue
                    }
                    latestUri = uri
                    latestDate = date
                }
            }
            // latestUri can still be null here when no entry was sent. The status lookup receives
            // null in that case.
            text = latestUri.getOnlineStatusMessage()
        }
        if (TextUtils.isEmpty(text)) {
            lastSeenView!!.visibility = 8
        } else {
            lastSeenView!!.visibility = 0
            lastSeenView!!.text = text
        }
    }

    /**
     * Writes the subtitle into the first section item and refreshes that row. updateViews copies
     * it into the next rebuild.
     */
    fun updateSelectedSubtitle(status: String?, detail: String?) {
        val positions = profileAdapter!!.getPositionsByType(0)
        if (!positions.isEmpty()) {
            val position = positions[0]
            (profileAdapter!!.getItem(position) as ProfileSectionItem).subtitle = ImageCache2.joinTexts(status, detail)
            profileAdapter!!.safeNotifyItemChanged(position)
        }
    }

    /**
     * Refreshes the capabilities for the URI before posting the UI refresh, so the refresh sees
     * the new state.
     */
    @WorkerThread
    override fun onUriAction(uri: URI, blocked: Boolean) {
        CapabilitiesManager.getInstance().refresh(uri, null, true)
        runOnUiThread(ActionRunnable(this))
    }

    /**
     * Puts the blocked icon to the left of the name, or clears all four compound drawables.
     */
    fun updateNameDrawable() {
        if (nameView == null) {
            return
        }
        if (BlockActions.isBlocked(contact)) {
            nameView!!.setCompoundDrawablesWithIntrinsicBounds(AttributeManager.INSTANCE.getResourceId(2130970517), 0, 0, 0)
        } else {
            nameView!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    /**
     * Sets every menu item's visibility from the current contact and configuration. The click
     * listener is attached here, after onPause removed it.
     */
    fun updateMenu() {
        this.toolbar!!.setOnMenuItemClickListener(this)
        if (unnamed.isContactSourceAvailable()) {
            this.toolbar!!.setMenuItemVisibility(2131361866, true)
            updateStarredMenuItem()
        } else {
            this.toolbar!!.setMenuItemVisibility(2131361866, false)
        }
        if (unnamed.isContactSourceAvailable()) {
            this.toolbar!!.setMenuItemVisibility(2131361861, true)
        } else {
            this.toolbar!!.setMenuItemVisibility(2131361861, false)
        }
        val customToolbar: CustomToolbar = this.toolbar!!
        val contact = this.contact!!
        customToolbar.setMenuItemVisibility(2131361899, contact.phoneCount() != 0 || contact.emailCount() != 0)
        this.toolbar!!.setMenuItemVisibility(2131361876, false)
        val currentContact = this.contact
        val hasValidPoints: Boolean
        if (currentContact != null) {
            val points: List<ParameterItem>
            // While the URI cache is not ready, no point counts as valid and the block item is
            // hidden.
            if (!ContactsUriCache.isReady()) {
                UiLog.warn("ContactUtils", "getValidContactPoints", "URIs caches is not ready")
                points = ArrayList(0)
            } else {
                val validPoints = ArrayList<ParameterItem>()
                for (number in currentContact.numbers) {
                    if (number == null || unnamed.toUri(number)?.isValid != true) {
                        continue
                    }
                    validPoints.add(number)
                }
                for (email in currentContact.emails) {
                    if (email == null || unnamed.toUri(email)?.isValid != true) {
                        continue
                    }
                    validPoints.add(email)
                }
                points = validPoints
            }
            hasValidPoints = !points.isEmpty()
        } else {
            hasValidPoints = false
        }
        if (hasValidPoints) {
            this.toolbar!!.setMenuItemVisibility(2131361846, true)
            updateBlockMenuTitle()
        } else {
            this.toolbar!!.setMenuItemVisibility(2131361846, false)
        }
        if (AppConfig.isReportEnabled && !getNumbersAndEmailsAvailableToReport().isEmpty()) {
            this.toolbar!!.setMenuItemVisibility(2131361891, true)
        } else {
            this.toolbar!!.setMenuItemVisibility(2131361891, false)
        }
        // This only ever shows the call ringtone item. When the condition is false, the item keeps
        // whatever visibility it had before.
        if (FeatureFlags.isCallRingtoneEnabled() && !this.contact!!.numbers.isEmpty()) {
            this.toolbar!!.setMenuItemVisibility(2131361893, true)
        }
        if (unnamed.isContactSourceAvailable()) {
            this.toolbar!!.setMenuItemVisibility(2131361856, true)
        } else {
            this.toolbar!!.setMenuItemVisibility(2131361856, false)
        }
        // The notification ringtone item is hidden on every update.
        this.toolbar!!.setMenuItemVisibility(2131361838, false)
    }

    /**
     * Rebuilds the toolbar title and block indicator from the current contact.
     */
    fun updateTitle() {
        val customToolbar: CustomToolbar = this.toolbar!!
        val request = ContactDisplayNameFormatter.DisplayNameParams()
        request.contact = contact
        customToolbar.setTitleWithDrawable(ContactDisplayNameFormatter().buildDisplayName(request), getTitleDrawable(), true)
    }

    /**
     * Lists every point that has a URI. Each option carries the capability, the point and the
     * pending flag back into the CONTACT_SELECT_CONTACT_POINT branch of dispatchDialogAction.
     */
    @UiThread
    fun showContactPointSelection(item: CapabilityItem, points: List<ParameterItem>, pending: Boolean) {
        // The title is the capability label only when the item's action state has ordinal 0; any
        // other state gives an empty title.
        val title = if (item.actionState.ordinal != 0) "" else item.capability.getLabel(true)
        val dialogBuilder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CONTACT_SELECT_CONTACT_POINT")
        dialogBuilder.setTitle(title)
        val dialog = dialogBuilder.build()
        val trackedUris = ListUtils.copyOf(capabilitiesController.peers)
        for (point in points) {
            val uri = unnamed.toUri(point)
            if (uri == null) {
                continue
            }
            trackedUris.contains(uri)
            val data = BundleParcel.createEmpty()
            data.putSerializable("sg.caltevia.tpg4gvoice.CAPABILITY_SERVICE", item.capability)
            data.putParcelable("sg.caltevia.tpg4gvoice.CONTACT_POINT", point)
            data.putSerializable("sg.caltevia.tpg4gvoice.VOICE_CALL_SELECTION_PENDING", pending)
            val itemBuilder = DialogOption.create()
            itemBuilder.setTitle(point.value)
            itemBuilder.setData(data)
            dialog.addOption(itemBuilder)
        }
        // A short vibration of 100 ms after no delay marks a selection that was not pending.
        if (!pending) {
            val context = COMLibApp.getContext()
            CompatUtils.vibrate(context, longArrayOf(0L, 100L))
        }
        unnamed.showDialog(this, dialog)
    }

    /**
     * Applies control settings when reporting is disabled and the control manager is active. The
     * result is false in every case.
     */
    fun checkConfiguration(): Boolean {
        if (!AppConfig.isReportEnabled && (ControlManager.getInstance() as ControlManagerImpl).isActive) {
            FeatureFlags.applyControlSettings()
        }
        return false
    }

    /**
     * Presence data is not passed on; the UI runnable is posted with null.
     */
    override fun onPresenceUpdated(presences: Map<URI, Pair<PresenceData, PresenceData>>) {
        getPresenceData()
        runOnUiThread(ActionRunnable18(this, null as PresenceData?))
    }

    /**
     * Starts the action for one service on one contact point. Nothing happens without a point. A
     * blocked URI first goes through unblock confirmation with a callback that holds the same
     * arguments, and the action is not run here.
     */
    open fun startAction(service: Capability, point: ParameterItem?, pending: Boolean) {
        UiLog.debug(logTag, "startAction", "Action selected: $service; Contact point: $point")
        if (point != null) {
            var handledByUnblock = false
            // For ordinal 29 the block check runs only while the SMS policy is enabled. With it
            // disabled, a blocked URI goes straight on to the action.
            if (service.ordinal != 29 || SMSPolicyHelper.getInstance().isEnabled(requireActivity())) {
                val uri = unnamed.toUri(point)
                if (uri != null && (BlackListManager.getInstance() as BlackListManagerImpl).isBlocked(uri)) {
                    BlockedPeerHelper.confirmUnblock(uri, UriResultCallback2(this, service, point, pending))
                    handledByUnblock = true
                }
            }
            if (!handledByUnblock) {
                val contactUri = unnamed.toUri(point)
                // EMAIL is the only service that may continue without a URI, because it uses the
                // point's value.
                if (contactUri == null && service != Capability.EMAIL) {
                    UiLog.debug(logTag, "startAction", "No URI found for contactPoint, ignoring..")
                    return
                }
                when (service.ordinal) {
                    3 -> {
                        AnalyticsEvents.trackMessage(1, "contact-profile")
                        safeStartActivity(SharedHelperHolder.getHelper().createChatIntent(requireActivity(), contactUri))
                    }
                    4, 23, 24 -> {
                        val peerBuilder = Peer.PeerBuilder(point.value)
                        peerBuilder.username = contactUri!!.username
                        val peer = peerBuilder.build()
                        // A pending selection posts the call operation with the URI's
                        // cached-capability state. Otherwise the stored action for the URI decides
                        // what happens.
                        if (pending) {
                            val supportsVoip = CapabilitiesManager.getInstance().isCached(contactUri)
                            runOnUiThread(CallOperationRunnable(this, peer, contactUri, supportsVoip))
                        } else {
                            val action = VoiceCallActionManager.getVoiceCallActionForUri(contactUri)
                            // A disabled action clears the contact's default number and starts no
                            // call. The in-memory entry is removed at once and the stored one on
                            // the database strand.
                            if (!action.isEnabled) {
                                UiLog.debug(logTag, "startVoiceCall", "Clearing default number " + contactUri)
                                val contactId = this.contactId
                                UiLog.debug("VoiceCallActionManager", "clearVoiceCallNumberForContact", "contactId=" + contactId)
                                VoiceCallActionManager.numberByContactId.remove(contactId)
                                val taskBuilder =
                                    WmcTask.Builder("VoiceCallActionManager.clearVoiceCallNumberForContact")
                                // Running on the shared dbTag strand orders this clear after other
                                // queued writes on that strand.
                                taskBuilder.setStrand(VoiceCallActionManager.dbTag)
                                taskBuilder.setRunnable(CallActionTask(contactId, 1))
                                ThreadManager.execute(taskBuilder.build())
                            } else {
                                startVoiceCall(action.voiceCallType, peer, action.lineIdentity)
                            }
                        }
                    }
                    // Starts a video-only, enriched call with tech 1. It is started only when the
                    // video permissions check passes; otherwise ContactProfileTask with kind 0
                    // keeps the params.
                    5, 25 -> {
                        val peers = CollectionUtils2.singletonHashSet(PeerUtils.fromUri(contactUri!!))
                        val callType = CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY
                        if (CollectionUtils2.isEmptyCollection(peers) || callType == null) {
                            throw IllegalArgumentException(
                                "invalid params mPeers=$peers callType=$callType"
                            )
                        }
                        val params = StartCallParams(null as StartCallParams.Builder?)
                        params.peers = peers
                        params.tech = 1
                        params.callType = callType
                        params.subject = null
                        params.useEnrichCall = true
                        params.showWarningDialogs = true
                        params.callerId = "contact-profile"
                        params.useActionCall = false
                        params.phoneAccountId = ""
                        params.lineIdentity = null
                        if (!CallUtils.requestVideoCallPermissions(this, ContactProfileTask(this, params, 0))) {
                            return
                        }
                        startCall(params)
                    }
                    8 -> safeStartActivity(SharedHelperHolder.getHelper().createChatIntent(requireActivity(), contactUri))
                    9 -> safeStartActivity(SharedHelperHolder.getHelper().createFileTransferIntent(activity, contactUri, false, null))
                    22 -> safeStartActivity(SharedHelperHolder.getHelper().createChatIntent(requireActivity(), contactUri))
                    // Always starts option 1, a VoIP call with no line identity.
                    28 -> {
                        val peerBuilder = Peer.PeerBuilder(point.value)
                        peerBuilder.username = contactUri!!.username
                        startVoiceCall(1, peerBuilder.build(), null)
                    }
                    // Opens the platform SMS composer when CallSettings is disabled and the in-app
                    // chat otherwise.
                    29 -> {
                        AnalyticsEvents.trackMessage(1, "contact-profile")
                        safeStartActivity(
                            if (!CallSettings.isEnabled()) SharedHelperHolder.getHelper().createSmsIntent(point.value)
                            else SharedHelperHolder.getHelper().createChatIntent(requireActivity(), contactUri)
                        )
                    }
                    // Composes an email addressed to the point's value.
                    30 -> {
                        point.value
                        activity
                        ChatUtils2.isMessageReadEnabled()
                        safeStartActivity(SharedHelperHolder.getHelper().createEmailToIntent(requireActivity(), arrayOf(point.value)))
                    }
                    else -> UiLog.warn(logTag, "startAction", "Invalid action selected: $service")
                }
            }
        }
    }

    /**
     * Logs the params and the result of UiHelper.startCallAndHandle, which does the actual start.
     */
    fun startCall(params: StartCallParams) {
        UiLog.debug(logTag, "startCall", "params=$params")
        UiLog.debug(logTag, "startCall", "result=" + (UiHelper.startCallAndHandle(this, params)))
    }

    /**
     * Swaps to the given contact: the old contact's listeners are removed first, then the new
     * contact is subscribed and the screen rebuilt. The contact passed in must not be null.
     */
    override fun onShareResult(contact: Contact3?) {
        if (!CompatUtils.isFragmentAlive(this)) {
            return
        }
        if (this.contact != null) {
            unsubscribeListeners()
        }
        this.contact = contact
        UiLog.debug(logTag, "refreshContact", StringBuilder("Contact loaded: ID=").append(this.contact!!.id).append("; Display name=") .append(this.contact!!.displayName).toString())
        subscribeListeners()
        updateViews()
    }

    /**
     * Starts a VoIP call with tech 2. A null phone account id becomes an empty string, and
     * alternate sets the enriched-call flag.
     */
    fun startVoipCall(peer: Peer, alternate: Boolean, phoneAccountId: String?) {
        val peers = CollectionUtils2.singletonHashSet(peer)
        val callType = CallDefinitions.CallType.CALLTYPE_VOICE
        var accountId = phoneAccountId
        if (accountId == null) {
            accountId = ""
        }
        if (CollectionUtils2.isEmptyCollection(peers) || callType == null) {
            throw IllegalArgumentException("invalid params mPeers=$peers callType=$callType")
        }
        val params = StartCallParams(null as StartCallParams.Builder?)
        params.peers = peers
        params.tech = 2
        params.callType = callType
        params.subject = null
        params.useEnrichCall = alternate
        params.showWarningDialogs = true
        params.callerId = "contact-profile"
        params.useActionCall = false
        params.phoneAccountId = accountId
        params.lineIdentity = null
        // When the check returns false, the call is not started here. ContactProfileTask holds the
        // same parameters for the check to use.
        if (!CallUtils.ensureBluetoothConnectPermission(this, ContactProfileTask(this, params, 2))) {
            return
        }
        startCall(params)
    }

    /**
     * Maps the stored action value to a call: 1 and 3 start VoIP, 2 and 4 start voice-only, and 3
     * and 4 set the alternate flag. 0 is logged, and any other value does nothing.
     */
    fun startVoiceCall(option: Int, peer: Peer, lineIdentity: String?) {
        when (option) {
            0 -> UiLog.warn(logTag, "startVoiceCall", "Invalid default call action")
            1 -> startVoipCall(peer, false, lineIdentity)
            2 -> startVoiceOnlyCall(peer, false, lineIdentity)
            3 -> startVoipCall(peer, true, lineIdentity)
            4 -> startVoiceOnlyCall(peer, true, lineIdentity)
        }
    }

    /**
     * Transfer progress is not shown on this screen, so both byte callbacks are empty.
     */
    override fun onBytesSent(bytesTransferred: Long, totalBytes: Long) {}

    @WorkerThread
    override fun onUrisUpdated(uris: List<URI>) {}

    override fun onBytesReceived(bytesTransferred: Long, totalBytes: Long) {}
}
