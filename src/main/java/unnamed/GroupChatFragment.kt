/*
 * Group chat screen built on the base chat fragment: it keeps the group's info wrapper and
 * participant list, and from them derives the toolbar title, subtitle, mute icon, menu state,
 * share actions and invitation rows. Group info reaches the screen through setGroupInfo, called
 * from onChatMessageReceived or via the cache callback requested in onActivityCreated. Until then,
 * most UI methods return early, while isInvitedOrMissing and filterHistoryEntry fall back to
 * GroupChatInfoCache. Event callbacks post runnables with runOnUiThread instead of touching views
 * directly. Typing URIs are staged in pendingTypingUsers (from saved state or onResume), moved
 * into typingUsers by flushPendingTyping, and rendered by updateTypingIndicator; subscribeEvents
 * and unsubscribeEvents pair the presence listener and mention receiver registrations.
 */
package unnamed

import sg.caltevia.tpg4gvoice.AttributeManager

import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Pair
import android.view.MenuItem
import android.view.View

import androidx.annotation.DrawableRes
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.Configuration
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.GroupChatMessage
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryFilter
import com.dortatra.wcl.Location
import com.dortatra.wcl.PresenceData
import sg.caltevia.tpg4gvoice.presence.PresenceManager
import com.dortatra.wcl.URI

import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

import sg.caltevia.tpg4gvoice.SafeBroadcastReceiver
import sg.caltevia.tpg4gvoice.capabilities.Capability
import sg.caltevia.tpg4gvoice.chats.ChatManager
import sg.caltevia.tpg4gvoice.chats.ChatType
import sg.caltevia.tpg4gvoice.chats.mentions.MentionsUtils
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem
import sg.caltevia.tpg4gvoice.config.AppConfig
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.utils.DeviceUtils

/**
 * FragmentProvider lets the mentions broadcast receiver created in subscribeEvents reach this
 * fragment through getFragment.
 */
open class GroupChatFragment : BaseChatFragment(), PresenceUpdateCallback, PeerCallback, FragmentProvider {
    override val layoutId: Int
        get() = 0x03
    override val titleResId: Int
        get() = 2131623970
    override val requestCode: Int
        get() = 0x15
    override val chat: ChatType
        get() {
            return ChatType.GROUP_CHAT
        }
    /**
     * Null until setGroupInfo runs; updateToolbar2, loadDraft, updateChatHeader, onPresenceUpdated
     * and the menu handler do nothing or bail out while it is null.
     */
    var groupChatInfo: GroupChatInfoWrapper? = null
    /**
     * Set by filterHistoryEntry when neither the field nor the cache had info. setGroupInfo then
     * runs reloadMessages once and clears it.
     */
    var infoMissing: Boolean = false
    override val isSearchEnabled: Boolean
        get() {
            val mappings = ChatUtils2.chatTypeMappings
            return false
        }
    override val isSingleChat: Boolean
        get() = false

    /**
     * URIs currently rendered as typing. Being copy-on-write, it can be iterated in
     * onChatMessageReceived while onUriOpened removes entries from it, because each iterator works
     * on a snapshot.
     */
    val typingUsers: CopyOnWriteArrayList<URI>
    /**
     * Staging list filled by bindViews from saved state and by onResume from ChatManager;
     * flushPendingTyping drains it into typingUsers.
     */
    val pendingTypingUsers: CopyOnWriteArrayList<URI>

    /**
     * Created once on the first subscribeEvents and kept, so unsubscribeEvents can unregister the
     * same instance that was registered.
     */
    var mentionsReceiver: SafeBroadcastReceiver? = null

    /** Callback of the current group photo load, held here so that it stays reachable. */
    private var profileImageCallback: ProfileImageCallback? = null


    /**
     * Returns 0 (no icon) for read-only groups or while this chat is not muted; otherwise the muted
     * icon (as GroupMmsChatFragment.getTitleIcon and the details screens show it).
     */
    open val titleIconRes: Int
        @DrawableRes
        get() = if (!isReadOnly && ChatMuteManager.getInstance().isChatMuted(uri)) AttributeManager.INSTANCE.getResourceId(2130971854) else 0

    /**
     * Recomputed from the info on every setGroupInfo and empty before that; it feeds loadDraft,
     * the group call menu, the typing rebuild in onResume and updateChatHeader.
     */
    var participantUris: List<URI> = ArrayList()

    /**
     * The log tag set here is the one every UiLog call in this class passes.
     */
    init {
        logTag = "GroupChatFragment"
        typingUsers = CopyOnWriteArrayList()
        pendingTypingUsers = CopyOnWriteArrayList()
    }

    /**
     * Outside edit mode, this sets the title with the mute icon and the participant-count
     * subtitle, reruns the base toolbar setup plus menu state, and starts an async photo load. In
     * every case that passes the first guard, the group info row in the message list is replaced.
     */
    @UiThread
    fun updateToolbar2() {
        if (activity == null || view == null || groupChatInfo == null) {
            return
        }

        if (!isEditMode()) {
            toolbar.setTitleWithDrawable(GroupChatUtils2.getDisplayName(requireContext(), groupChatInfo!!), titleIconRes, true)
            toolbar.setSubtitle(GroupChatUtils2.getParticipantsCountText(requireContext(), groupChatInfo!!))

            // Calls the base setup directly and then updateMenuItems itself, which matches what
            // the setupToolbar override would do.
            super.setupToolbar()

            updateMenuItems()
            if (!isEditMode()) {
                val listener = ProfileImageCallback(this)
                profileImageCallback = listener
                val logoSize = toolbar.logoSize
                // The request is square: a logoSize of 48 asks for a 48x48 image of the group URI,
                // with the placeholder shown until the callback receives the photo.
                val request = ImageRequest.ImageRequestBuilder()
                request.callback = listener
                request.size = ImageSize(logoSize, logoSize)
                request.placeholderStyle = EnumValues.findPlaceholderStyle(2130969165)
                request.placeholder = AttributeManager.INSTANCE.getResourceId(2130969165)
                request.uris.addAll(arrayListOf(groupChatInfo!!.uri))
                request.showPlaceholder = true
                BackgroundTaskLauncher.launch(request)
            }
        }
        // Runs in edit mode too, so the info row tracks the latest groupChatInfo even when the
        // toolbar is left untouched.
        messageAdapter.setGroupInfoItem(ChatGroupInfoItem(context!!, this, groupChatInfo!!))
    }

    /**
     * The call item is visible when some participants are voice-call peers or showGroupCallAlways
     * is set, but it is enabled only when peers exist. For example, with the flag set and no
     * peers, the item is shown but disabled. updateChatHeader runs whatever the mode.
     */
    open fun updateMenuItems() {
        if (!isEditMode()) {
            val item = toolbar.findMenuItem(R.id.menu_group_call)
            if (FeatureFlags.isGroupCallEnabled() && FeatureFlags.isGroupCallAvailable() && groupChatInfo != null && !isReadOnly) {
                val otherLoggedInUris = CallServiceLookup.getVoiceCallPeers(participantUris)
                item?.isVisible = otherLoggedInUris != null && !otherLoggedInUris.isEmpty() || FeatureFlags.showGroupCallAlways()
                item?.isEnabled = otherLoggedInUris != null && !otherLoggedInUris.isEmpty()
            } else {
                item?.isVisible = false
            }
        }
        updateChatHeader()
    }

    /**
     * Edit mode skips the restore. Otherwise isTypingShown is set only when the saved list is
     * non-empty, and the URIs wait in pendingTypingUsers until flushPendingTyping.
     */
    override fun bindViews(savedInstanceState: Bundle?) {
        super.bindViews(savedInstanceState)
        if (isEditMode()) {
            return
        }
        if (savedInstanceState != null) {
            // The key is the one onSaveInstanceState writes a copy of typingUsers under.
            pendingTypingUsers.addAll(savedInstanceState.getSerializable("BUNDLE_KEY_ARGUMENTS_TYPING_USERS") as ArrayList<URI>)
            isTypingShown = !pendingTypingUsers.isEmpty()
        }
    }

    override fun setupToolbar() {
        super.setupToolbar()
        updateMenuItems()
    }

    /**
     * The UI action is posted only once no call at all remains, not after every ended call.
     */
    public override fun onCallEnded(call: CallBase) {
        super.onCallEnded(call)
        if (!CallUtils.hasCalls()) {
            runOnUiThread(ActionRunnable(this))
        }
    }

    /**
     * Same basic mask that createHistoryFilter applies to each history query.
     */
    override val filterTypes: Int
        get() {
            return HistoryEntryFlags.getBasicMask()
        }

    override val isHideAttachments: Int
        get() {
            return AppConfig.getHideAttachments()
        }

    /**
     * These factories each bind the object they create to this chat's uri.
     */
    override fun createDataSource(): ConversationPresenter? {
        return GroupChatConversation(this, uri)
    }

    override fun createToolbarConfig(): MessageComposeOptions<*> {
        val model = MessageComposeOptions<MessageComposeOptions<*>>()
        model.textHint = getString(2131886656)
        model.conversationUri = uri
        return model
    }

    override fun createEventHandler(): FileTransferController {
        return FileTransferController(uri, this)
    }

    override fun createLoader(bundle: Bundle?): TechController? {
        return GroupTechSwitchController(uri, bundle)
    }

    /**
     * Handles the group-call dialog action only. The voice state goes through startGroupCall,
     * which checks the audio permission; the video state asks for video-call permissions first.
     * Both states return true even while a permission request is pending, and anything else falls
     * through to the base class.
     */
    override fun dispatchDialogAction(action: String, state: String, tp: BundleParcel): Boolean {
        if (DIALOG_GROUP_CALL_ACTION == action) {
            if ("sg.caltevia.tpg4gvoice.GROUP_CALL" == state) {
                val uris = tp.getSerializableList<URI>("sg.caltevia.tpg4gvoice.URI_LIST")
                val subject = tp.bundle.get("sg.caltevia.tpg4gvoice.SUBJECT") as String
                startGroupCall(uris, tp.bundle.get("sg.caltevia.tpg4gvoice.MAX_PARTICIPANTS ") as Int, subject)
                return true
            } else if ("sg.caltevia.tpg4gvoice.GROUP_VIDEO_CALL" == state) {
                val uris = tp.getSerializableList<URI>("sg.caltevia.tpg4gvoice.URI_LIST")
                val subject = tp.bundle.get("sg.caltevia.tpg4gvoice.SUBJECT") as String
                val maxParticipants = tp.bundle.get("sg.caltevia.tpg4gvoice.MAX_PARTICIPANTS ") as Int
                // While permission is pending, the runnable is given the same uris, limit and
                // subject, with kind 0, versus 1 in startGroupCall.
                if (!CallUtils.requestVideoCallPermissions(this, GroupCallRunnable(this, uris, maxParticipants, subject, 0))) {
                    return true
                }
                launchGroupCall(uris, maxParticipants, subject)
                return true
            }
        }
        return super.dispatchDialogAction(action, state, tp)
    }

    @UiThread
    override fun onStatusChanged(tech: Tech, settings: TechSettings) {
        super.onStatusChanged(tech, settings)
        updateChatHeader()
    }

    /**
     * The invited state is captured before setGroupInfo so a flip can be detected. For example,
     * accepting an invite moves it from GC_STATE_INVITED (true) to joined (false), the values
     * differ, and the deferred runnable is posted; an unchanged state returns early.
     */
    override fun onChatMessageReceived(gt: GroupChatInfoWrapper) {
        UiLog.debug(logTag, "onUpdateGroupChatInfo", "onEventGroupChatUpdated $gt")
        val ua = isInvitedOrMissing
        setGroupInfo(gt)
        // The forced reads hold here because setGroupInfo has just assigned the field.
        UiLog.debug(logTag, "setGroupChatInformation", "Group chat with subject=" + groupChatInfo!!.subject + ";type=" + groupChatInfo!!.type + ";state=" + groupChatInfo!!.state + ";participants=" + participantUris)
        runOnUiThread(DispatchRunnable3(this))
        val list = ChatUtils2.getParticipantUris(gt)
        // Typers who left the group are dropped. With typingUsers [A, B] and new participants [A],
        // B goes through onUriOpened and the indicator is rewritten for A alone.
        if (isTypingShown && !typingUsers.isEmpty()) {
            for (uri in typingUsers) {
                if (!list.contains(uri)) {
                    onUriOpened(uri)
                }
            }
        }
        // Listeners are reset before loadDraft hands the new participant list to contactLoader,
        // the same order as onShareResult.
        contactLoader.unregisterListeners()
        loadDraft()
        if (ua == isInvitedOrMissing) {
            return
        }
        UiLog.debug(logTag, "onUpdateGroupChatInfo", "Invited state changed")
        runOnUiThread(DeferredActionRunnable(this))
    }

    /**
     * The info row is returned when i is 0 or has bit 0 set, so 0, 1 and 3 give a row while 2 and
     * 4 give null; a dead or closing fragment or missing info also gives null.
     */
    override fun getTopEntry(i: Int): BaseMessageItem<*>? {
        if (!CompatUtils.isFragmentAlive(this) || isClosing) {
            return null
        }
        if (groupChatInfo == null) {
            UiLog.error(logTag, "getTopEntry", "Group chat info not yet available")
            return null
        }
        return if (0 == i || Bits.intersects(i.toLong(), 1L)) {
            ChatGroupInfoItem(context!!, this, groupChatInfo!!)
        } else null
    }


    /**
     * Location, media and file-transfer callbacks post a UiActionRunnable carrying a kind code and
     * payload, and all view work happens in that runnable.
     */
    override fun onLocationChanged(location: Location) {
        UiLog.debug(logTag, "updateLocationState", "onEventFileTransferStateChanged. uri=" + location.from + "; location=" + location)
        runOnUiThread(UiActionRunnable(this, 16384, location))
    }

    /**
     * Removing a URI that was not typing still refreshes the indicator; an empty set hides it
     * instead of rendering text.
     */
    override fun onUriOpened(uri: URI) {
        UriLogger.log("participantUri=", uri, logTag, "hideIsTyping")
        typingUsers.remove(uri)
        if (typingUsers.size == 0) {
            hideIsTyping()
        } else {
            updateTypingIndicator()
        }
    }

    override fun handleExternalAction(s: String, bundle: Bundle) {
        UiLog.debug(logTag, "handleExternalActions", "Action: $s | ${ToStringUtils.describeBundle(bundle)}")
        // Ignored after an action has been handled or before the fragment is added; otherwise it
        // is posted to the current thread's looper, so doHandleExternalActions runs after the
        // current work.
        if (!actionHandled && isAdded) {
            Handler().post(DispatchingRunnable(this, bundle, s))
        }
    }

    override fun setSendButtonSelected(z: Boolean) {
        chatInputFragment?.setSendButtonSelected(z)
    }

    @WorkerThread
    override fun onMediaLoaded(pb: UIChatMessage) {
        // Messages that are not group chat messages are dropped; the remaining ones use kind 1,
        // the same as onMediaSent, so new and updated messages share one UI path.
        val message = pb.chatMessage as? GroupChatMessage ?: return
        UiLog.debug(logTag, "onAddChatMessage", ToStringUtils.describeGroupChatMessage(message))
        runOnUiThread(UiActionRunnable(this, 1, pb))
    }

    override fun onPeerStateChanged(uri: URI, z: Boolean) {
        // Peer changes for other conversations are ignored; onDisconnected posts the same runnable
        // unconditionally.
        if (!UriConversationUtils.idMatchesUri(conversationId2, uri)) {
            return
        }
        runOnUiThread(DeferredActionRunnable2(this))
    }

    override fun onUiRefresh() {
        chatInputFragment?.updateComposerState()
    }

    /**
     * Sends the current participant URIs to contactLoader and does nothing before group info
     * exists.
     */
    override fun loadDraft() {
        if (groupChatInfo == null) {
            return
        }
        contactLoader.setContacts(*participantUris.toTypedArray<URI>())
    }

    override fun flushPendingTyping() {
        // Pending URIs move into typingUsers. The indicator updates only when isTypingShown is set.
        if (!CompatUtils.isFragmentAlive(this)) return
        typingUsers.addAll(pendingTypingUsers)
        pendingTypingUsers.clear()
        if (isTypingShown && !typingUsers.isEmpty()) {
            updateTypingIndicator()
        }
    }

    /**
     * Registers this fragment for presence updates and the mention-click receiver;
     * unsubscribeEvents undoes both. The info-dependent refresh and updateHeaderIcon depend on the
     * group info already being set.
     */
    override fun subscribeEvents() {
        super.subscribeEvents()
        presenter.release()
        if (groupChatInfo != null) {
            CallSettings.refresh()
        }
        updateHeaderIcon()
        (PresenceManager.getInstance() as PresenceManager2).presenceListeners.add(this)

        if (mentionsReceiver == null){
            mentionsReceiver = MentionsUtils.getMentionsBroadcastReceiver(this)
        }
        LocalBroadcastManager.getInstance(context!!) .registerReceiver(mentionsReceiver!!, IntentFilter("action.chat.mention.click"))

    }

    @WorkerThread
    override fun onMediaSent(pb: UIChatMessage) {
        val message = pb.chatMessage as? GroupChatMessage ?: return
        UiLog.debug(logTag, "onUpdateChatMessage", ToStringUtils.describeGroupChatMessage(message))
        runOnUiThread(UiActionRunnable(this, 1, pb))
    }

    /**
     * z is not read. For example, (40, 20) asks for up to 20 entries starting at offset 40, with
     * both ints widened to long and the basic type mask applied.
     */
    override fun createHistoryFilter(i: Int, i1: Int, z: Boolean): HistoryFilter {
        val filter = HistoryFilter()
        filter.setTypes(HistoryEntryFlags.getBasicMask())
        filter.setOffset(i.toLong())
        filter.setCount(i1.toLong())
        return filter
    }

    override fun unsubscribeEvents() {
        super.unsubscribeEvents()
        presenter.refresh()
        CallSettings.refresh()
        (PresenceManager.getInstance() as PresenceManager2).unsubscribePresence(this)
        if (mentionsReceiver != null)
            LocalBroadcastManager.getInstance(context!!) .unregisterReceiver(mentionsReceiver!!)
    }

    override fun onDisconnected() {
        runOnUiThread(DeferredActionRunnable2(this))
    }

    override fun getAppGuides(): List<AppGuideType> {
        // Parsed as (tablet and landscape) or edit mode; either returns no guides.
        if (DeviceUtils.isTablet() && !CoreUtils.isDevicePortrait(context) || isEditMode()) {
            return ArrayList(0)
        }

        if (groupChatInfo == null || isReadOnly) {
            return ArrayList(0)
        }
        val items = ArrayList<AppGuideType>()
        ChatUtils2.supportsChatType(ChatType.GROUP_CHAT)
        arrayListOf(uri)
        val fragment = chatInputFragment ?: return items

        // At most one guide results: quick share, when MMS tech is available and the current tech
        // is not SMS.
        if (fragment.isMmsTechAvailable()) {
            // Quick share is offered only when the tech is not SMS.
            if (!TechUtils.isSmsTech(loader?.currentTech)) {
                items.add(AppGuideType.CHAT_QUICK_SHARE)
            }
        }
        return items
    }

    /**
     * The URI is added to the typing set once. If a stored participant has the same username but a
     * different alias, its URI is rebuilt with the new alias and the view is refreshed. For
     * example, stored u1 "Old" plus incoming u1 "New" becomes u1 "New" before the indicator
     * update.
     */
    override fun onUriShared(uri: URI) {
        UriLogger.log("participantUri=", uri, logTag, "showIsTyping")
        if (!typingUsers.contains(uri)) {
            typingUsers.add(uri)
        }
        // Without an alias or loaded info the stored participant list is not consulted.
        if (TextUtils.isEmpty(uri.alias) || groupChatInfo == null) {
            updateTypingIndicator()
            return
        }
        for (participant in groupChatInfo!!.participants) {
            val participantUri = participant.uri
            if (TextUtils.equals(participantUri.username, uri.username)) {
                if (TextUtils.equals(participantUri.alias, uri.alias)) {
                    updateTypingIndicator()
                    return
                }
                participant.uri = COMLibApp.uri().builder(participantUri).setAlias(uri.alias).build()
                refreshView()
                // Only the first participant with a matching username is considered.
                break
            }
        }
        updateTypingIndicator()
    }

    /**
     * Passes the current tech, its settings, the participants and the info to the input's share
     * actions; missing uri, info, input or loader, or edit mode, skips the call.
     */
    override fun updateChatHeader() {
        if (uri == null || groupChatInfo == null || isEditMode()) {
            return
        }
        val fragment = chatInputFragment ?: return

        val techLoader = loader ?: return
        fragment.updateShareActions(techLoader.currentTech, techLoader.techSettings, participantUris, groupChatInfo!!)
    }

    /**
     * The chat's input (with its share actions) follows the invitation: hidden while an invitation is
     * pending or the info is missing, or when the chat is read-only; shown again once the group chat
     * is joined. DeferredActionRunnable kind 27 runs it when the invited state flips (no saved state
     * then). A pending invitation gets its row (getBottomEntry) when the list lacks it.
     */
    fun setupMediaExchangeUi(savedInstanceState: Bundle?) {
        val fragment = chatInputFragment ?: return
        val enabled = !isInvitedOrMissing && !isReadOnly
        fragment.setComposerVisible(enabled)
        if (enabled) {
            updateChatHeader()
        } else if (groupChatInfo?.isGroupInvite == true && messageAdapter.findPositionByType(41) == -1) {
            reloadMessages()
        }
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // Requested on a fresh start, and on recreation while the info is not loaded.
        if (bundle == null || groupChatInfo == null) {
            GroupChatInfoCache.getInstance().getGroupChatInfo2(uri, GroupInfoCallback(this))
        }
    }

    override fun onEventFileTransferChanged(info: FileTransferInfo) {
        super.onEventFileTransferChanged(info)
        UiLog.debug(logTag, "onEventFileTransferChanged", "uri=" + info.from + "; fileTransferInfo=" + info)
        // Kind 2 routes the transfer update through the same UiActionRunnable path as messages.
        runOnUiThread(UiActionRunnable(this, 2, info))
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (groupChatInfo == null) {
            UiLog.error(logTag, "onMenuItemClick", "GC info is not available!")
            return false
        }
        if (!CompatUtils.isFragmentAlive(this)) {
            UiLog.error(logTag, "onMenuItemClick", "View not available anymore!")
            return false
        }
        val itemId = item.itemId
        if (itemId == R.id.menu_details) {
            // launchSource goes along so the details screen knows how the chat was opened.
            startActivityForResult(SharedHelperHolder.getHelper().createGroupDetailsIntent(getActivity(), groupChatInfo!!, 3, launchSource), REQUEST_CODE_GROUP_DETAILS)
            return true
        } else if (itemId == R.id.menu_group_call) {
            // The subject limit falls back to 32 when there is no configuration or the key is
            // absent. With that limit, a 40-character subject becomes its first 31 characters.
            val configuration = ConfigurationCache.INSTANCE.configuration
            val subjectLimit = if (configuration != null) {
                try {
                    configuration.getInt("/wcl/conferencecall/subjectlimit")
                } catch (ignored: Configuration.ConfigNotFound) {
                    32
                }

            } else {
                32
            }

            // The configured conference size becomes the picker's participant limit in
            // launchGroupCall.
            val maxContacts = ConfigurationCache.INSTANCE.maxConferenceSize
            val subject = if (groupChatInfo!!.subject.length > subjectLimit) {
                groupChatInfo!!.subject.substring(0, subjectLimit - 1)
            } else groupChatInfo!!.subject
            FeatureFlags.isGroupCallEnabled()
            startGroupCall(participantUris, maxContacts, subject)
            return true
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        if (groupChatInfo != null) {
            // Rebuilds the pending typers from ChatManager. isTypingShown is set here; hideIsTyping
            // clears it.
            pendingTypingUsers.clear()
            // A participant counts as pending when ChatManagerImpl reports them typing in this
            // conversation's id.
            for (uri in participantUris) {
                val id: ConversationId = UriConversationUtils.toNotNullConversationId(uri)
                if ((ChatManager.getInstance() as ChatManagerImpl).isTyping(conversationId2, id)) {
                    pendingTypingUsers.add(uri)
                    isTypingShown = true
                }
            }
        }
        reloadMessages()
        // Cleared after reloadMessages. The pending list refills it through flushPendingTyping.
        typingUsers.clear()
        updateMenuItems()
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        // Saves a copy of typingUsers only; pending URIs that were not yet flushed are not stored.
        bundle.putSerializable("BUNDLE_KEY_ARGUMENTS_TYPING_USERS", ArrayList(typingUsers))
        super.onSaveInstanceState(bundle)
    }

    override fun initPresenters(bundle: Bundle) {
        super.initPresenters(bundle)
        // Needs the created view; updateHeaderIcon returns early until this controller exists.
        bottomPanelController = AppGuideController(this, requireView())
    }

    override fun getAppGuideView(w: AppGuideType): View? {
        if (DeviceUtils.isTablet() && !CoreUtils.isDevicePortrait(context)) {
            return null
        }
        // Matching is by enum ordinal, so reordering AppGuideType changes which view each guide
        // points at; ordinals 0 and 1 share the details menu item.
        when (w.ordinal) {
            3 -> return chatInputFragment!!.quickShareRecyclerView

            2 -> return chatInputFragment!!.shareButton

            0, 1 -> return toolbar.findViewById<View>(R.id.menu_details)

            else -> return null
        }
    }

    /**
     * Builds display-name params holding only the peer URI; updateTypingIndicator uses the result
     * for one or two typers.
     */
    fun formatParticipantName(participantUri: URI): CharSequence {
        val builder = ContactDisplayNameFormatter.DisplayNameParams()
        builder.peer = participantUri
        return ContactDisplayNameFormatter.formatDisplayName(builder)
    }

    override fun onUploadStatus(s: String, s1: String, z: Boolean) {
        // Send is enabled only when z is true and the tech is not SMS.
        setSendButtonSelected(z && !TechUtils.isSmsTech(loader?.currentTech))
    }

    override fun clearChat() {
        // Toolbar collapse and input refresh run even when group info is absent; the composer and
        // send state are touched only with info.
        collapseToolbar()
        refreshInput()
        if (groupChatInfo == null) return
        // The composer is shown only for SMS tech.
        chatInputFragment?.setComposerVisible(TechUtils.isSmsTech(loader?.currentTech))
        chatInputFragment?.updateSendState()
    }

    override fun onChatStateChanged(args: BundleParcel) {}

    override fun onFileTransferUpdated(ht: WmcGroupChatParticipant) {
        UiLog.debug(logTag, "onUpdateGroupChatParticipantAlias", "participant=$ht")
        // Logs the participant alias change and leaves the UI work to TaskDispatcher on the UI
        // thread.
        runOnUiThread(TaskDispatcher(this))
    }

    override fun updateTimestamp(l: Long) {}

    override fun onQuickShareClick(view: View, i: Int) {
        collapseToolbar()
        // Returns when the permission check fails; otherwise it only logs.
        if (!QuickShareUtils.verifyQuickShareModePermissions(i, activity, this)) {
            return
        }
        UiLog.debug(logTag, "showQuickShareFragment", "Quick share is not available.")
    }

    /** How this chat was opened (CHAT_THREAD_MODE of its arguments); the details screen gets it too. */
    val launchSource: Int
        get() = arguments?.getInt("sg.caltevia.tpg4gvoice.intent.extra.CHAT_THREAD_MODE", 0) ?: 0

    override val isChatReadOnly: Boolean
        get() = isReadOnly

    /**
     * Evaluated on every read from the current info, so it changes as soon as setGroupInfo assigns
     * new info.
     */
    val isReadOnly: Boolean
        get() = ChatUtils2.isReadOnly(groupChatInfo)

    val isInvitedOrMissing: Boolean
        get() {
            // The field is preferred, with the cache as fallback. No info in either place counts
            // as invited, so the composer stays hidden until info is found.
            val l = groupChatInfo ?: GroupChatInfoCache.getInstance().getCachedInfo(uri)
            return l == null || l.state == GroupChatInfo.GroupChatState.GC_STATE_INVITED
        }

    override fun filterHistoryEntry(entry: HistoryEntry): Boolean {
        // Runs per history entry, so infoMissing reflects the latest entry filtered; entries pass
        // with the flag set only when info exists and its settings are enabled.
        val l = groupChatInfo ?: GroupChatInfoCache.getInstance().getCachedInfo(uri)
        infoMissing = l == null
        return HistoryEntryFilter.accept(entry, l != null && l.settings.enabled)
    }

    override fun onChatbotMessage(message: ChatbotMessage) {}

    /**
     * Opens the contact picker for a group voice call over RCS. Your own numbers and emails go in
     * firstGroup (left empty when getMyContact returns null), the contacts for the given uris go
     * in secondGroup, the subject is the title and maxParticipants is in position. The result
     * returns under REQUEST_CODE_START_GROUP_CALL.
     */
    fun launchGroupCall(uris: List<URI>, maxParticipants: Int, subject: String) {
        val selectedContactPoints = ChatUtils2.getContactsFromUris(uris)
        val contactPoints : MutableList<ParameterItem> = ArrayList()
        val vq = unnamed.getMyContact()
        if (vq != null) {
            contactPoints.addAll(vq.numbers)
            contactPoints.addAll(vq.emails)
        }
        val pickerMode = ContactPickerType.PICK_CONTACT_POINT
        val hiddenItems = ListUtils.createList<Contact>()
        val selectedContacts = ArrayList<Contact>()
        ArrayList<Any>()
        ArrayList<Any>()
        val disabledContactPoints = ArrayList<ParameterItem>()
        val techs = arrayListOf(ContactEntry.RCS)
        val capability = Capability.GROUP_VOICE_CALL
        val intentFactory = SharedHelperHolder.getHelper()
        val hostActivity: FragmentActivity? = getActivity()
        val launchParams = ListItemModel()
        launchParams.type = pickerMode
        launchParams.capability = capability
        launchParams.items = techs
        launchParams.count = 2
        launchParams.titleRes = 2131886811
        launchParams.title = subject
        launchParams.subtitle = null
        launchParams.descriptionRes = 0
        launchParams.position = maxParticipants
        launchParams.enabled = true
        launchParams.visible = true
        launchParams.level = 0
        launchParams.flagM = false
        launchParams.flagN = false
        launchParams.flagO = false
        launchParams.flagP = true
        launchParams.flagQ = false
        launchParams.labelRes = 0
        launchParams.selected = false
        launchParams.primaryList = hiddenItems
        launchParams.secondaryList = selectedContacts
        launchParams.firstGroup = contactPoints
        launchParams.secondGroup = selectedContactPoints
        launchParams.thirdGroup = disabledContactPoints
        launchParams.itemMode = 1
        launchParams.expanded = false
        startActivityForResult(intentFactory.createContactPickerIntent(hostActivity, launchParams), REQUEST_CODE_START_GROUP_CALL)
    }

    override fun onPresenceUpdated(map: Map<URI, Pair<PresenceData, PresenceData>>) {
        // Presence updates are dropped until group info exists.
        if (groupChatInfo == null) {
            return
        }
        runOnUiThread(UiTaskRunnable(this, map))
    }

    fun startGroupCall(uris: List<URI>, maxParticipants: Int, subject: String) {
        // Without the record-audio permission it returns after handing the runnable (kind 1) the
        // call arguments; with it, the picker opens at once.
        if (!CallUtils.ensureRecordAudioPermission(this, GroupCallRunnable(this, uris, maxParticipants, subject, 1))) {
            return
        }
        launchGroupCall(uris, maxParticipants, subject)
    }

    /**
     * The field is assigned before reloadMessages, so filterHistoryEntry finds info during the
     * reload and infoMissing ends up false. Once the chat is no longer an invite, the invitation
     * row (type 41) is removed if present.
     */
    fun setGroupInfo(groupChatInfo: GroupChatInfoWrapper) {
        this.groupChatInfo = groupChatInfo
        this.participantUris = ChatUtils2.getParticipantUris(groupChatInfo)
        if (infoMissing) {
            reloadMessages()
            infoMissing = false
        }
        if (!this.groupChatInfo!!.isGroupInvite) {
            val index = messageAdapter.findPositionByType(41)
            if (index != -1) {
                messageAdapter.removeAt(index)
            }
        }
    }

    override fun onShareResult(vq: Contact3?) {
        // vq is not read; this repeats the contact reset done in onChatMessageReceived, then
        // refreshes the composer and view.
        contactLoader.unregisterListeners()
        loadDraft()
        chatInputFragment?.updateComposerState()
        refreshView()
    }

    override fun getBottomEntry(): BaseMessageItem<*>? {
        if (!CompatUtils.isFragmentAlive(this)) {
            return null
        }
        if (groupChatInfo == null) {
            UiLog.error(logTag, "getBottomEntry", "Group chat info not yet available")
            return null
        }
        // A non-null row appears only while the info marks a group invite.
        return if (groupChatInfo!!.isGroupInvite) GroupChatInvitationMessage(context!!, this, this) else null
    }

    /**
     * One typer gives that name with the first postfix; two give both names; any other count,
     * including zero, gives one generic string with the other postfix. For example, [A] gives
     * ("A", singular), [A, B] gives both names, and [A, B, C] gives the generic text.
     */
    fun updateTypingIndicator() {
        val displayNames: Array<CharSequence>
        val postfixTextId: Int
        if (typingUsers.size == 1) {
            displayNames = arrayOf<CharSequence>(formatParticipantName(typingUsers[0]))
            postfixTextId = 2131886658
        } else {
            displayNames = if (typingUsers.size == 2)
                arrayOf<CharSequence>(formatParticipantName(typingUsers[0]), formatParticipantName(typingUsers[1]))
            else
                arrayOf<CharSequence>(getString(2131886713))
            postfixTextId = 2131886579
        }
        setTypingText(displayNames, getString(postfixTextId))
    }

    override fun onUriSaved(uri: URI) {
        UiLog.debug(logTag, "onUpdateGroupChatPhoto", "gcUri=$uri")
        // Posts the same runnable as onChatMessageReceived once the group photo URI changes.
        runOnUiThread(DispatchRunnable3(this))
    }

    /**
     * Resumes the bottom panel only for a chat that is neither closed nor invited; nothing is
     * paused otherwise.
     */
    fun updateHeaderIcon() {
        val p0 = bottomPanelController ?: return
        if (groupChatInfo != null && GroupChatInfo.GroupChatState.GC_STATE_CLOSED != groupChatInfo!!.state
                && GroupChatInfo.GroupChatState.GC_STATE_INVITED != groupChatInfo!!.state) {
            p0.resume()
        }
    }

    override fun onEventFileTransferAdded(info: FileTransferInfo) {}

    /** The mentions receiver of this screen reaches the fragment through it. */
    override fun getFragment(): Fragment = this

    override fun onConnectionRestored() {}

    // Lets the static entry point below reach the base implementation.
    private fun superHandleExternalAction(s: String, bundle: Bundle) {
        super.handleExternalAction(s, bundle)
    }

    companion object {

        const val NONE = 0

        private const val REQUEST_CODE_START_GROUP_CALL = 0x2C
        private const val REQUEST_CODE_GROUP_DETAILS = 0x56
        /**
         * Compared against the action in dispatchDialogAction.
         */
        private const val DIALOG_GROUP_CALL_ACTION = "sg.caltevia.tpg4gvoice.CALLS_GROUP_CALL_FROM_CHAT"

        @JvmStatic
        fun doHandleExternalActions(fragment: GroupChatFragment, bundle: Bundle, s: String) {
            // IS_XMS defaults to false. If actionHandled is already true, the location controller
            // is skipped and base handling runs. When the controller handles the intent,
            // actionHandled is set, so handleExternalAction ignores later calls.
            val isXms = bundle.getBoolean("sg.caltevia.tpg4gvoice.intent.extra.IS_XMS", false)
            if (!fragment.actionHandled && fragment.locationController.handleIntent(s, bundle, fragment, fragment.uri, isXms)) {
                UiLog.debug(fragment.logTag, "doHandleExternalActions.post", "Intent handled by location controller.")
                fragment.actionHandled = true
            } else {
                fragment.superHandleExternalAction(s, bundle)
            }
        }
    }
}
