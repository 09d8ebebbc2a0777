/*
 * Drives the chat screen of a group MMS on top of BaseChatFragment. It requests the group's info
 * from GroupChatInfoCache, keeps it in groupChatInfo, and builds the toolbar, chat header,
 * participant contacts and group info item from it. Many screen updates return early while that
 * info is still null. Most messaging, presence, peer and call callbacks log and then post a
 * runnable with runOnUiThread. Sending goes through onMessageSent, which first settles a SIM slot
 * and that slot's number, then through sendMessage, whose group-info request carries the send in
 * its callback.
 */
package unnamed

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Pair
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.GroupChatMessage
import com.dortatra.wcl.HistoryFilter
import com.dortatra.wcl.Location
import com.dortatra.wcl.PresenceData
import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.chats.ChatType
import sg.caltevia.tpg4gvoice.chats.sms.SMSPolicyHelper
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferManager
import sg.caltevia.tpg4gvoice.settings.SettingsManager
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl
import sg.caltevia.tpg4gvoice.utils.DeviceUtils

open class GroupMmsChatFragment : BaseChatFragment(), PresenceUpdateCallback, PeerCallback, MentionsListener {

    @JvmField
    var groupChatInfo: GroupChatInfoWrapper? = null

    /** Callback of the current group photo load, held here so that it stays reachable. */
    private var profileImageCallback: ProfileImageCallback? = null

    init {
        // The tag is set in the initializer, so every UiLog call in the class, including those in
        // the companion functions, logs under it.
        this.logTag = "GroupMmsChatFragment"
    }

    override val chat: ChatType
        get() = ChatType.GROUP_MMS

    override fun createHistoryFilter(startOffset: Int, maxCount: Int, reversed: Boolean): HistoryFilter {
        // The entry types match filterTypes below, so history pages and the filter property select
        // the same entries; the Int offset and count are widened to Long for the filter.
        return HistoryFilter().apply {
            types = HistoryEntryFlags.getBasicNoChatMask()
            setOffset(startOffset.toLong())
            setCount(maxCount.toLong())
        }
    }

    override fun getTopEntry(position: Int): BaseMessageItem<*>? {
        // A null top entry means no group info row, so nothing is shown while the fragment is
        // gone, closing, or still waiting for its group info.
        if (!isFragmentAlive() || isClosing) {
            return null
        }

        if (groupChatInfo == null) {
            UiLog.warn(logTag, "getTopEntry", "Group chat info not yet available")
            return null
        }

        // Only position 0 or an odd position gets the item. For example, 0 and 3 pass, while 2 has
        // bit 0 clear and returns null.
        if (position != 0 && !Bits.intersects(position.toLong(), 1L)) {
            return null
        }

        return ChatGroupInfoItem(context!!, this, groupChatInfo)
    }

    override fun getAppGuideView(guideType: AppGuideType): View? {
        // A tablet held in portrait has no anchor for any guide. getAppGuides below returns an
        // empty list anyway.
        if (DeviceUtils.isTablet() && CoreUtils.isDevicePortrait(context)) {
            return null
        }

        // The guide is chosen by its ordinal, not its name: ordinals 0 and 1 point at the toolbar
        // overflow, 2 at the share button and 3 at the quick share list. Any other ordinal, or a
        // missing chat input, gives null.
        return when (guideType.ordinal) {
            0, 1 -> {
                toolbar.getOverflowView()
            }

            2 -> {
                chatInputFragment?.shareButton
            }

            3 -> {
                chatInputFragment?.quickShareRecyclerView
            }

            else -> {
                null
            }
        }
    }

    override fun onEventFileTransferAdded(info: FileTransferInfo) {
    }

    override fun onEventFileTransferChanged(info: FileTransferInfo) {
        // The base class handles the change first; the UI work for it is then posted as action 2
        // with the transfer info.
        super.onEventFileTransferChanged(info)
        UiLog.debug(logTag, "onEventFileTransferChanged", ToStringUtils.describeFileTransferInfo(info))
        runOnUiThread(UiActionRunnable(this, 2, info))
    }

    override fun onChatStateChanged(state: BundleParcel) {}

    override fun updateTimestamp(timestamp: Long) {}

    override fun onInputModeChanged(enabled: Boolean) {}

    fun sendMessage(subject: String, message: String, attachments: List<MmsAttachment>?, simSlot: Int, firstOption: Boolean, secondOption: Boolean) {
        // Nothing is sent here. The group info is requested again, and GroupMmsSendCallback
        // carries every argument so the send can run once the info arrives.
        GroupChatInfoCache.getInstance().getGroupChatInfo2(chatUri, GroupMmsSendCallback(this, simSlot, subject, message, attachments, firstOption, secondOption))
    }

    fun loadGroupPhoto() {
        // In edit mode the toolbar keeps its current logo and no photo request is made.
        if (isEditMode()) {
            return
        }

        // groupChatInfo may still be null here, so the request can hold a single null URI. The
        // placeholder is shown in that case as in any other.
        val groupUri = groupChatInfo?.uri
        val createPhotoCallback = ProfileImageCallback(this)
        profileImageCallback = createPhotoCallback
        val toolbarLogoSize = toolbar.logoSize

        val builder = ImageRequest.ImageRequestBuilder().apply {
            callback = createPhotoCallback
            // The avatar is requested as a square of the toolbar's logo size, so it fits the
            // toolbar logo without further scaling here.
            size = ImageSize(toolbarLogoSize, toolbarLogoSize)
            shape = AvatarShape.fromMask(R.attr.ic_group_chat_photo_placeholder)
            placeholderStyle = EnumValues.findPlaceholderStyle(R.attr.ic_group_chat_photo_placeholder)
            uris.addAll(arrayListOf(groupUri))
            showPlaceholder = true
        }
        ImageRequest(builder).let(ImageLoader::load)
    }

    @DrawableRes
    open fun getTitleIcon(): Int {
        // 0 means the title has no icon; only a muted chat gets the muted-chat drawable, resolved
        // from the theme attribute.
        val isChatChatMuted = ChatMuteManager.getInstance().isChatMuted(chatUri)
        return if (!isChatChatMuted) {
            0
        } else {
            AttributeManager.INSTANCE.getResourceId(R.attr.ic_tab_muted_chat)
        }
    }

    override fun createToolbarConfig(): MessageComposeOptions<*> {
        return MessageComposeOptions<MessageComposeOptions<*>>().apply {
            // The subject field of the composer is limited to 40 characters.
            maxSubjectCharacters = 40
            chatDisabledHint = getString(R.string.chat_space_disabled_description)
        }
    }

    override fun createEventHandler(): FileTransferController {
        return FileTransferController(chatUri, this)
    }

    fun checkSimCards(simSlotIds: List<Int>) {
        val settings = SettingsManager.getInstance() as SettingsManagerImpl
        // The SIM number check only runs while the sim_cards setting is visible. Announcement type
        // 8 is queued when any ready slot has an empty number and removed once none has.
        if (settings.isSettingVisible(settings.getFirstSetting("sim_cards"), false)) {
            // Warn while any SIM card has no number
            if (SimCardUtils.getReadySimSlots().any { SimCardUtils.resolveMsisdn(it).isEmpty() }) {
                val appContext = COMLibApp.getContext()
                val text = appContext.getString(R.string.rollout_sim_card_msisdn,
                    appContext.getString(com.calmetra.libs.notifications.R.string.app_name))
                announcementController.addToQueue(AnnouncementParams(8, text, -1L,
                    R.attr.ic_adm_warning_default, R.attr.ic_adm_warning_warning, 0,
                    true))
            } else {
                announcementController.removeByType(8)
            }
        }

        // Without a chat input fragment there is nothing to preselect, so the method ends here.
        val chatActionBar = chatInputFragment ?: return
        // A slot is preselected only when the group has exactly one. For example, [1] gives 1,
        // while [0, 1] or an empty list gives -1, which makes onMessageSent ask for a slot.
        chatActionBar.selectionIndex = if (simSlotIds.size == 1) {
            simSlotIds[0]
        } else {
            -1
        }
    }

    override fun onMessageSent(subject: String, message: String, attachments: List<MmsAttachment>?, simSlot: Int, firstOption: Boolean, secondOption: Boolean) {
        // -1 means no slot is chosen yet. The user is asked, and the same method runs again with
        // the picked slot, so the checks below always see a real slot unless slot ids are ignored.
        if (simSlot == -1 && !MmsUtils.willSlotIdBeIgnored()) {
            ChatUtils2.provideSimSlot(object : BaseLoader() {
                override fun onSimSlotSelected(selectedSlot: Int) {
                    onMessageSent(subject, message, attachments, selectedSlot, firstOption, secondOption)
                }
            })
            return
        }

        // The slot's own number is needed only when remote sending is off and the slot id is used.
        // An empty number stops the send until the dialog is answered.
        if (!(MmsUtils.isRemoteSendingEnabled() || MmsUtils.willSlotIdBeIgnored())) {
            val simSlotInfo = SimCardUtils.getSlotInfo(simSlot)
            if (SimCardUtils.resolveMsisdn(simSlotInfo).isEmpty()) {
                // EntryCallback carries every argument so the send can resume once the number has
                // been supplied.
                SimCardUtils.showSetMsisdnDialog(simSlotInfo, false, EntryCallback(this, subject, message, attachments, simSlot, firstOption, secondOption))
                return
            }
        }

        // The send proceeds only when a slot is known and its number passed the check, or when the
        // check does not apply.
        sendMessage(subject, message, attachments, simSlot, firstOption, secondOption)
    }

    override fun onUriShared(uri: URI) {}

    override fun onUriSaved(uri: URI) {
        UiLog.debug(logTag, "onUpdateGroupChatPhoto", "gcUri=$uri")
        runOnUiThread(DispatchRunnable3(this))
    }

    override fun onUriOpened(uri: URI) {}

    override fun onLocationChanged(location: Location) {
        UiLog.debug(logTag, "updateLocationState", ToStringUtils.describeWitLocation(location))
        runOnUiThread(UiActionRunnable(this, 16384, location))
    }

    override fun handleExternalAction(action: String, extras: Bundle) {
        UiLog.debug(logTag, "handleExternalActions",
            StringBuilderUtils.builderOf("Action: ").append(action).append(" | ").append(ToStringUtils.describeBundle(extras)).toString())
        // Handler() binds to the looper of the calling thread, so the action runs after the
        // current message instead of inside this call.
        Handler().post(DispatchingRunnable(this, action, extras))
    }

    override fun onChatMessageReceived(info: GroupChatInfoWrapper) {
        UiLog.debug(logTag, "onUpdateGroupChatInfo", "onEventGroupChatUpdated $info")
        // The info is stored before any runnable is posted, so the posted views and loadDraft read
        // the new value.
        groupChatInfo = info
        UiLog.debug(logTag, "setGroupChatInformation", StringBuilderUtils.builderOf("Group with type:").append(info.type).toString())
        runOnUiThread(GroupInfoViewsRunnable(this))
        // The old contact listeners are dropped before loadDraft sets the contacts of the new
        // participant list.
        contactLoader.unregisterListeners()
        loadDraft()
        val simSlotIds = ChatUtils2.getSimSlotIds(info)
        runOnUiThread(ListDispatchRunnable(this, simSlotIds, 0))
    }

    override fun onMediaLoaded(chatMessage: UIChatMessage) {
        val witChatMessage = chatMessage.chatMessage
        // Only group chat messages are handled here; any other message type is ignored.
        if (witChatMessage !is GroupChatMessage) {
            return
        }

        UiLog.debug(logTag, "onAddChatMessage", ToStringUtils.describeGroupChatMessage(witChatMessage))
        val groupChatInfo = groupChatInfo
        if (groupChatInfo != null) {
            val from = witChatMessage.from
            // A sender alias updates the matching participant, matched by username, when the
            // aliases differ. Its URI is rebuilt with the new alias and the view is refreshed
            // before the message itself is posted as action 1.
            if (!TextUtils.isEmpty(from.alias)) {
                val first =
                    groupChatInfo.participants.firstOrNull { TextUtils.equals(it.uri.username, from.username) }
                if (first != null && !TextUtils.equals(first.uri.alias, from.alias)) {
                    first.uri = COMLibApp.uri().builder(first.uri).setAlias(from.alias).build()
                    refreshView()
                }
            }
        }
        runOnUiThread(UiActionRunnable(this, 1, chatMessage))
    }

    override fun onMediaSent(chatMessage: UIChatMessage) {
        val witChatMessage = chatMessage.chatMessage
        // Messages that are not group chat messages are ignored.
        if (witChatMessage !is GroupChatMessage) {
            return
        }

        UiLog.debug(logTag, "onUpdateChatMessage", ToStringUtils.describeGroupChatMessage(witChatMessage))
        // An updated message is posted as the same action 1 that onMediaLoaded uses for an added
        // one.
        runOnUiThread(UiActionRunnable(this, 1, chatMessage))
    }

    override fun onDataChanged() {}

    // The chat input reports the mentions typed into it here (bindViews: setMentionsListener). A
    // group MMS offers no mentions list, so a term typed or cleared changes nothing on this screen.
    override fun onMentionTermChanged(term: CharSequence, mentionState: Int, termStart: Int) {}

    override fun onMentionCleared() {}

    /** A picked mention is written into the input, on the UI thread. */
    override fun onMentionSelected(mention: TransferItem, nameSuffix: String) {
        val input = chatInputFragment ?: return
        runOnUiThread(DispatchingRunnable(ChatInputFragment.ComposeFragmentCallback(input), mention, nameSuffix))
    }

    /** The mentions the text keeps are marked bold in the input anew. */
    override fun onTagsUpdated(mentions: List<TypedItem>, newMessage: Boolean) {
        runOnUiThread {
            chatInputFragment?.removeMentionSpans()
            chatInputFragment?.applyMentionSpans(mentions, newMessage)
        }
    }

    override fun onUploadStatus(key: String, value: String, enabled: Boolean) {}

    override fun onFileTransferUpdated(participant: WmcGroupChatParticipant) {}

    override fun onPresenceUpdated(presences: MutableMap<URI, Pair<PresenceData, PresenceData>>) {
        // Presence changes are dropped until the group info is known.
        if (groupChatInfo == null) {
            return
        }
        runOnUiThread(UiTaskRunnable(this, presences))
    }

    override fun onPeerStateChanged(uri: URI, state: Boolean) {
        // Only a peer change in this chat's conversation causes a UI update; a disconnect always
        // does.
        if (!UriConversationUtils.isSameConversation(uri, conversationId2)) {
            return
        }
        runOnUiThread(ActionRunnable(this))
    }

    override fun onDisconnected() {
        runOnUiThread(ActionRunnable(this))
    }

    override fun getAppGuides(): MutableList<AppGuideType> {
        return ArrayList(0)
    }

    override fun loadDraft() {
        // The contact loader gets the named participants' URIs. Nothing is set while the group
        // info is missing.
        val groupChatInfo = groupChatInfo
        if (groupChatInfo != null) {
            val participantUris = ChatUtils2.getNamedParticipantUris(groupChatInfo)
            contactLoader.setContacts(*participantUris.toTypedArray())
        }
    }

    override fun subscribeEvents() {
        super.subscribeEvents()
        presenter.release()
        if (groupChatInfo != null) {
            CallSettings.refresh()
        }
        if (groupChatInfo != null) {
            bottomPanelController?.resume()
        }
        // The mute subscription and the MmsCache listener are added here and removed in
        // unsubscribeEvents; these calls must stay paired, or the fragment keeps receiving events
        // after it stops.
        ChatMuteManager.getInstance().subscribeChatMuteStateChanged(this)
        MmsCache.getInstance().listeners.add(this)
    }

    override fun unsubscribeEvents() {
        super.unsubscribeEvents()
        presenter.refresh()
        CallSettings.refresh()
        ChatMuteManager.getInstance().unsubscribeChatMuteStateChanged(this)
        MmsCache.getInstance().listeners.remove(this)
    }

    override fun onStatusChanged(tech: Tech, settings: TechSettings) {
        super.onStatusChanged(tech, settings)
        updateChatHeader()
    }

    override fun checkPermissionsAndPrompt(): Boolean {
        return false
    }

    override fun onAnnouncementAction(item: AnnouncementParams) {
        // Announcement ids match the types used elsewhere: 4 asks for the SMS policy only when it
        // is not yet enabled; 8 is the missing SIM number warning from checkSimCards, which is
        // removed before the SIM card settings open.
        when(item.id) {
            4 -> {
                if(!SMSPolicyHelper.getInstance().isEnabled(requireActivity())) {
                    requestSmsPolicy()
                }
            }

            8 -> {
                announcementController.removeByType(8)
                startActivity(SharedHelperHolder.getHelper().createSettingsIntent(requireContext(), "sim_cards"))
            }

            else -> {
                super.onAnnouncementAction(item)
            }
        }
    }

    override fun onShareResult(result: Contact3?) {
        // The contacts are reloaded the same way as when new group info arrives.
        contactLoader.unregisterListeners()
        loadDraft()
        refreshView()
    }

    override fun setupToolbar() {
        super.setupToolbar()
        updateChatHeader()
    }

    override fun updateChatHeader() {
        val groupChatInfo = groupChatInfo
        // The header needs the chat URI, the group info and a chat input outside edit mode;
        // otherwise nothing changes.
        if (chatUri == null || groupChatInfo == null || isEditMode()) {
            return
        }

        val chatActionBar = chatInputFragment ?: return
        // The cast holds because createLoader below always returns a GroupTechSwitchController.
        val baseChatAdapter = loader as GroupTechSwitchController
        chatActionBar.updateShareActions(baseChatAdapter.currentTech, baseChatAdapter.techSettings,
            ChatUtils2.getNamedParticipantUris(groupChatInfo), groupChatInfo)
    }

    fun updateGroupInfoViews() {
        val groupChatInfo = groupChatInfo
        // Without an activity, a view or the group info there is nothing to fill in.
        if (activity == null || view == null || groupChatInfo == null) {
            return
        }

        // In edit mode the toolbar is left alone, and only the group info item of the list is
        // replaced.
        if(!isEditMode()) {
            toolbar.setTitleWithDrawable(GroupChatUtils2.getDisplayName(requireContext(), groupChatInfo),
                getTitleIcon(), true)
            updateChatHeader()

            toolbar.subtitle = GroupChatUtils2.getParticipantsCountText(requireContext(), groupChatInfo)
            super.setupToolbar()
            updateChatHeader()

            loadGroupPhoto()
        }
        // A new group info item is built from the current info each time, so the list reflects the
        // latest participants.
        messageAdapter.setGroupInfoItem(ChatGroupInfoItem(context!!, this, groupChatInfo))
    }

    override fun bindViews(bundle: Bundle?) {
        super.bindViews(bundle)
        if(isEditMode()) {
            return
        }
        // Outside edit mode the chat input reports mentions to the MentionsListener methods above.
        chatInputFragment?.setMentionsListener(this)
    }

    override fun getAvailableAnnouncementTypes(): Int {
        // Bit 8 adds the SIM number warning to the announcement types the base class allows.
        return super.getAvailableAnnouncementTypes() or 8
    }

    override val filterTypes: Int
        get() = HistoryEntryFlags.getBasicNoChatMask()

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // A click is consumed only for the show-media item, and only once group info exists and
        // the fragment is alive. The group media screen is then started for a result with request
        // code 86.
        if(groupChatInfo == null) {
            UiLog.warn(logTag, "onMenuItemClick", "GC info is not available!")
            return false
        }

        if(!isFragmentAlive()) {
            UiLog.warn(logTag, "onMenuItemClick", "View not available anymore!")
            return false
        }

        return if (item.itemId != R.id.action_show_media) {
            false
        } else {
            startActivityForResult(
                SharedHelperHolder.getHelper().getGroupMediaIntent(activity, groupChatInfo!!, 6, chatThreadMode),
                86)
            true
        }
    }

    /**
     * Group info is requested unless this fragment already holds it, also when restoring from
     * savedInstanceState.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The info is fetched anew when this is a fresh start or the restored fragment has no
        // info. The result arrives through GroupInfoCallback.
        if (savedInstanceState != null && groupChatInfo != null) {
            return
        }
        GroupChatInfoCache.getInstance().getGroupChatInfo2(chatUri, GroupInfoCallback(this))
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        refreshView()
        updateChatHeader()
    }

    override fun initViews(bundle: Bundle) {
        super.initViews(bundle)
        // The AppGuideController is created after the base views exist, because it needs the
        // fragment's view.
        bottomPanelController = AppGuideController(this, requireView())
    }

    override fun clearChat() {
        collapseToolbar()
        refreshInput()
        // The toolbar and input are reset even without group info. The composer is shown only when
        // the current tech is SMS.
        if (groupChatInfo == null) {
            return
        }
        chatInputFragment?.setComposerVisible(TechUtils.isSmsTech((loader as GroupTechSwitchController).currentTech))
        chatInputFragment?.updateComposerState()
    }

    override fun createDataSource(): GroupChatSendPresenter {
        return GroupChatSendPresenter(this, chatUri)
    }

    override fun onChatbotMessage(message: ChatbotMessage?) {}
    override val layoutId: Int
        get() = R.layout.fragment_single_chat

    override val requestCode: Int
        get() = 21

    override fun onReleaseResources() {
        super.onReleaseResources()
        refreshView()
    }

    override fun isSendAvailable(): Boolean {
        return true
    }

    override fun createLoader(bundle: Bundle?): TechController {
        return GroupTechSwitchController(chatUri, bundle)
    }

    override fun onCallEnded(call: CallBase) {
        super.onCallEnded(call)
        // The deferred UI action runs only once no call remains.
        if (!CallUtils.hasCalls()) {
            runOnUiThread(DeferredActionRunnable2(this))
        }
    }

    override fun dispatchDialogAction(dialogId: String, action: String, data: BundleParcel): Boolean {
        // Only the positive answer of the SIM invalid dialog is handled here; every other dialog
        // or action goes to the base class.
        if (dialogId != "sg.caltevia.tpg4gvoice.CHAT_SIM_INVALID_FOR_GROUP_MMS"
            || "com.calmetra.wmc.dialogs.WMCDialog.POSITIVE" != action) {
            return super.dispatchDialogAction(dialogId, action, data)
        }

        // The keys must match those that showSimInvalidDialog writes into the positive action's
        // data.
        val simSlotMmsId = data.getSerializable("sg.caltevia.tpg4gvoice.SIM_SLOT_ID") as Int
        val subject = data.getSerializable("sg.caltevia.tpg4gvoice.SUBJECT") as String
        val message = data.getSerializable("sg.caltevia.tpg4gvoice.MESSAGE") as String
        val attachments = data.getParcelableList<BundleParcel>("sg.caltevia.tpg4gvoice.ATTACHMENTS") as MutableList<MmsAttachment>
        // The send for the dialog's answer runs as a background task with priority 10 instead of
        // on the calling thread.
        val builder = WmcTask.Builder(logTag + ".processOnDialogResult")
        builder.priority = 10
        builder.setRunnable(DialogResultRunnable(this, simSlotMmsId, subject, message, attachments, 0))
        ThreadManager.execute2(builder.build())

        return true
    }

    override fun onQuickShareClick(view: View, shareAction: Int) {
        collapseToolbar()
        // When the permission check passes, nothing is shared; the click is only logged.
        if(!QuickShareUtils.verifyQuickShareModePermissions(shareAction, activity, this)) {
            return
        }

        UiLog.debug(logTag, "showQuickShareFragment", "Quick share is not available.")
    }

    open fun showSimInvalidDialog(simSlot: Int, subject: String, messageText: String, attachments: MutableList<MmsAttachment>) {
        // The message is stored in the dialog's positive action so that dispatchDialogAction can
        // resend it; the negative action carries no data.
        val bundleParcel = BundleParcel.createEmpty()
        bundleParcel.putSerializable("sg.caltevia.tpg4gvoice.SIM_SLOT_ID", simSlot)
        bundleParcel.putSerializable("sg.caltevia.tpg4gvoice.SUBJECT", subject)
        bundleParcel.putSerializable("sg.caltevia.tpg4gvoice.MESSAGE", messageText)
        bundleParcel.putParcelableList("sg.caltevia.tpg4gvoice.ATTACHMENTS", attachments)

        val dialog = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHAT_SIM_INVALID_FOR_GROUP_MMS").apply {
            setTitle(R.string.msg_sim_invalid_title)
            setMessage(R.string.msg_sim_invalid_for_group_message)
            addAction(DialogAction.positive().apply {
                setTitleRes(R.string.action_send)
                setData(bundleParcel)
            })
            addAction(DialogAction.negative().apply {
                setTitleRes(R.string.action_cancel)
            })
        }.build()
        unnamed.showDialog(this, dialog)
    }

    override fun getMaxSelectableCount(): Int {
        // At most 6 items can be selected in this chat.
        return 6
    }

    override fun onUiRefresh() {}

    /** Set once the screen asked again for the info of a group whose recipients were not known yet. */
    private var recipientsRequested = false

    /**
     * The group's info came without recipients (a group MMS still being set up, UiTaskRunnable
     * WAIT_FOR_RECIPIENTS): its info is asked once more and the screen waits for it; false when it
     * was asked already, and the screen then closes with an error.
     */
    fun waitForRecipients(): Boolean {
        if (recipientsRequested) {
            return false
        }
        // The flag is set before the request, so any later call returns false and the screen
        // closes instead of asking again.
        recipientsRequested = true
        GroupChatInfoCache.getInstance().getGroupChatInfo2(chatUri, GroupInfoCallback(this))
        return true
    }

    /**
     * The composed MMS of a new group (GroupMmsStarter, once the group exists): one MMS to the
     * group uri on simSlot, as sendGroupMessage sends it; listener hears of the transfer when it
     * is sent and of the end of the send.
     */
    fun sendComposedMms(groupUri: URI, subject: String?, text: String?, attachments: List<*>?, simSlot: Int,
                        listener: FileTransferListener) {
        UiLog.debug(logTag, "sendComposedMms", "gcUri=$groupUri simSlot=$simSlot")
        @Suppress("UNCHECKED_CAST")
        FileTransferManager.getInstance().sendComposedMmsFile(MmsFileTransferListener2(presenter, PipInsetsCallback(listener)),
                presenter.chatType, listOf(groupUri), subject, text, attachments as List<MmsAttachment>?, simSlot)
    }

    /** The group can't be shown: the error as a toast, then the screen closes. */
    fun showErrorAndFinish(@StringRes messageRes: Int) {
        context?.let { Toast.makeText(it, messageRes, Toast.LENGTH_SHORT).show() }
        // The toast is skipped without a context, but the screen closes in either case.
        closeScreen()
    }

    companion object {
        const val DEFAULT_FLAG = 0

        /**
         * The send that sendMessage waits for (GroupMmsSendCallback, once the group's info has
         * passed its SIM and number checks): one MMS to the group on simSlot, as
         * BaseChatFragment.onMessageSent sends it. The arguments come in sendMessage's order
         * (subject before message).
         */
        @JvmStatic
        fun sendGroupMessage(fragment: GroupMmsChatFragment, subject: String, message: String, attachments: List<MmsAttachment>?,
                             simSlot: Int, firstOption: Boolean, secondOption: Boolean) {
            UiLog.debug(fragment.logTag, "sendGroupMessage", "simSlot=$simSlot firstOption=$firstOption secondOption=$secondOption")
            // The group chat URI is the only recipient, and the presenter's chat type goes with
            // it. No extra listener is given beyond the presenter's.
            FileTransferManager.getInstance().sendComposedMmsFile(MmsFileTransferListener2(fragment.presenter, null),
                    fragment.presenter.chatType, listOf(fragment.chatUri), subject, message, attachments, simSlot)
        }

        /**
         * Runs the external action the chat was opened with (posted by handleExternalAction:
         * DispatchingRunnable kind 12), once: the location controller takes the location shares (sent
         * by MMS in this chat), as in the group chat's doHandleExternalActions.
         */
        @JvmStatic
        fun handleExternalAction(fragment: GroupMmsChatFragment, action: String, extras: Bundle) {
            // actionHandled is set only when the location controller takes the intent, so an
            // action it refuses does not block a later one.
            if (fragment.actionHandled || !CompatUtils.isFragmentAlive(fragment)) {
                return
            }
            if (fragment.locationController.handleIntent(action, extras, fragment, fragment.uri, true)) {
                UiLog.debug(fragment.logTag, "handleExternalActions.post", "Intent handled by location controller.")
                fragment.actionHandled = true
            }
        }
    }
}
