package unnamed

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem

import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.URI

import sg.caltevia.tpg4gvoice.calls.VoiceCallActionManager
import sg.caltevia.tpg4gvoice.chats.ChatType
import sg.caltevia.tpg4gvoice.chats.ui.chatdetails.SingleChatDetailsActivity

/**
 * The 1:1 chat screen: the conversation with one peer (chatUri). Its presenter (ChatConversation)
 * sends what the input holds and reports the peer's typing; the list shows the chat's history,
 * kept current by the history's entry events; the toolbar shows the peer's name, number and avatar.
 */
open class SingleChatFragment : BaseChatFragment(), ChatThemeManager.ChatThemeListener, IndexListener {

    init {
        logTag = "SingleChatFragment"
    }

    /** Every entry type a conversation shows (messages, files, locations, calls, conversation actions). */
    override val filterTypes: Int
        get() = HistoryEntryFlags.getFullMaskWithDefaults()

    override val chat: ChatType?
        get() = ChatType.SINGLE_CHAT

    /** The toolbar's menu: its details item opens the peer's chat details (onMenuItemClick). */
    override val titleResId: Int
        get() = R.menu.single_chat_menu

    /** The technology the chat sends with (chat, SMS ...); its events reach onStatusChanged, which tells the input. */
    var techController: SingleChatTechSwitchController? = null

    private val techCallback = object : FileProcessorCallback {
        override fun onStatusChanged(tech: Tech, status: TechSettings) {
            this@SingleChatFragment.onStatusChanged(tech, status)
        }

        override fun onIdsLoaded(ids: List<Int>) {
            UiLog.debug(logTag, "onIdsLoaded", "techs=$ids")
        }
    }

    /** The revoke of the chat's messages on screen (its dialogs, the revoke screen's result 77), as SingleChatMediaExchangeFragment has it. */
    var revokeHelper: SingleChatRevokeUIHelper? = null

    /** Callback of the current avatar load, held here so that it stays reachable. */
    private var profileImageCallback: ProfileImageCallback? = null

    override fun initPresenters(bundle: Bundle) {
        super.initPresenters(bundle)
        if (!hasChatUri) {
            UiLog.warn(logTag, "initPresenters", "No chat uri")
            return
        }
        techController = SingleChatTechSwitchController(chatUri, bundle)
        loader = techController
        revokeHelper = SingleChatRevokeUIHelper(this, actionHandler!!.revokeController as RevokeMessageHandler, bundle)
    }

    override fun createDataSource(): ConversationPresenter? = if (hasChatUri) ChatConversation(this, chatUri) else null

    /** The actions on the chat's messages (actionHandler: resend, send as SMS), with the revoke of the chat's messages, as SingleChatMediaExchangeFragment builds them. */
    override fun createActionsBuilder(bundle: Bundle?): ChatActionsController.Builder? =
            if (hasChatUri) ChatActionsController.Builder().also { it.revokeController = RevokeMessageHandler(chatUri, bundle, this) } else null

    override fun onIndexChanged(newIndex: Int) {
        revokeHelper?.onIndexChanged(newIndex)
    }

    override fun processOnActivityResult(requestCode: Int, data: Intent): Boolean =
            revokeHelper?.onActivityResult(requestCode, data) == true || super.processOnActivityResult(requestCode, data)

    override fun dispatchDialogAction(dialogId: String, actionId: String, data: BundleParcel): Boolean =
            revokeHelper?.onDialogResult(dialogId, actionId, data) == true || super.dispatchDialogAction(dialogId, actionId, data)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        techController?.saveInstanceState(outState)
    }

    override fun bindViews(savedInstanceState: Bundle?) {
        super.bindViews(savedInstanceState)
        applyTheme()
        val search = actionArguments?.getString(EXTRA_SEARCH_CRITERIA)
        if (!TextUtils.isEmpty(search)) {
            searchCriteria = search
        }
        reloadMessages()
        val action = actionName
        val args = actionArguments
        if (action != null && args != null && !actionHandled) {
            handler.post(createExternalActionTask(action, args))
        }
    }

    /** The posted task that runs the external action (DispatchingRunnable kind 13: dispatchExternalAction). */
    open fun createExternalActionTask(action: String, args: Bundle): Runnable =
            DispatchingRunnable(receiver = this, parcel = args, action = action)

    override fun setupToolbar() {
        super.setupToolbar()
        updateView()
    }

    /** The presenter's engine events, the chat theme and the MMS the cache loads, while resumed (the history's entry events: BaseChatFragment). */
    override fun subscribeEvents() {
        super.subscribeEvents()
        if (!hasChatUri) return
        // ChatConversation subscribes in release() and unsubscribes in refresh().
        presenter.release()
        techController?.resume(techCallback)
        ChatThemeManager.subscribeChatThemeUpdates(conversationId2, this)
        MmsCache.getInstance().listeners.add(this)
    }

    override fun unsubscribeEvents() {
        super.unsubscribeEvents()
        if (!hasChatUri) return
        presenter.refresh()
        techController?.pause()
        ChatThemeManager.unsubscribeChatThemeUpdates(conversationId2, this)
        MmsCache.getInstance().listeners.remove(this)
    }

    /** The peer's name as title (its number when it is no contact). */
    fun updateTitle() {
        if (view == null || !hasChatUri) return
        toolbar.title = ChatUtils2.getDisplayName(chatUri)
    }

    /** The peer's number under the name, when the title shows a name. */
    fun updateSubtitle() {
        if (view == null || !hasChatUri) return
        val number = chatUri.username
        toolbar.subtitle = if (TextUtils.equals(number, toolbar.title)) null else number
    }

    /** The peer's photo as the toolbar's logo (ProfileImageCallback sets it on the UI thread). */
    fun loadAvatar() {
        if (view == null || !hasChatUri) return
        val logoSize = toolbar.logoSize
        val request = ImageRequest.ImageRequestBuilder()
        profileImageCallback = ProfileImageCallback(this)
        request.callback = profileImageCallback
        request.size = ImageSize(logoSize, logoSize)
        request.uris.add(chatUri)
        request.showPlaceholder = true
        BackgroundTaskLauncher.launch(request)
    }

    /** The peer's call action (VoiceCallActionManager): how the toolbar's call reaches chatUri, and whether it is enabled. */
    var callAction: VoiceCallActionOption? = null

    /** Reads the peer's call action again and refreshes the toolbar's menu with it (SmsLatchingRunnable, TaskRunnable11 kind 0). */
    fun updateCallAction() {
        if (view == null || !hasChatUri) return
        callAction = VoiceCallActionManager.getVoiceCallActionForUri(chatUri)
        activity?.invalidateOptionsMenu()
    }

    /** The header for the current chatUri (after the chat's URI changed too: UiTaskRunnable). */
    fun updateView() {
        runOnUiThread { refreshContact() }
    }

    /** The peer's contact changed: its name and photo. */
    fun refreshContact() {
        if (isEditMode()) return
        updateTitle()
        updateSubtitle()
        loadAvatar()
    }

    /** The conversation's chat theme (ChatThemeManager) on the list's balloons. */
    fun applyTheme() {
        if (!hasChatUri) return
        bindings = ChatThemeManager.getChatTheme(conversationId2)
        if (hasMessageAdapter) messageAdapter.notifyDataSetChanged()
    }

    /** Closes the options shown over the send button (the SIM picker fab). */
    fun dismissOptionsButtons() {
        chatInputFragment?.setSimFabVisible(false)
    }

    /** Empties the list and loads the chat's newest page again. */
    fun resetMessageList() {
        if (hasMessageAdapter) messageAdapter.clearMessages()
        if (hasMessageAdapter && isTypingShown) typingItem?.let { messageAdapter.messages.add(it) }
        reloadMessages()
    }

    override fun onChatThemeChanged(newTheme: ChatTheme) {
        runOnUiThread {
            bindings = newTheme
            if (hasMessageAdapter) messageAdapter.notifyDataSetChanged()
        }
    }

    /** An external action the chat was opened with: a search term, or a text to send (CHAT_MESSAGE, as the chat intents put it) put in the input. */
    override fun handleExternalAction(action: String, args: Bundle) {
        UiLog.debug(logTag, "handleExternalAction", "action=$action")
        // The location controller gets the first chance, as in the group chats (a location to send, the location picker).
        if (locationController.handleIntent(action, args, this, chatUri, args.getBoolean("sg.caltevia.tpg4gvoice.intent.extra.IS_XMS", false))) {
            return
        }
        val text = args.getCharSequence("sg.caltevia.tpg4gvoice.intent.extra.CHAT_MESSAGE")?.toString()
        if (!TextUtils.isEmpty(text)) {
            chatInputFragment?.setMessageText(text!!, false)
        }
    }

    /** The details item opens the chat's details screen (SingleChatDetailsFragment reads CHAT_URI), as the group chats open theirs. */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId != R.id.menu_details || !hasChatUri) return false
        startActivity(Intent(activity, SingleChatDetailsActivity::class.java).putExtra("sg.caltevia.tpg4gvoice.intent.extra.CHAT_URI", chatUri))
        return true
    }

    /** The input follows the technology, with its share actions for the peer (as the group chats' updateChatHeader builds them). */
    override fun onStatusChanged(tech: Tech, settings: TechSettings) {
        super.onStatusChanged(tech, settings)
        chatInputFragment?.updateShareActions(tech, settings, listOf(chatUri), null)
    }

    /** No preferred technology: the presenter picks it per message. */
    override fun getLayoutMode(): Int = 0

    override fun onChatStateChanged(bundle: BundleParcel) = Unit

    /** Group chat information: none in a 1:1 chat. */
    override fun onChatMessageReceived(groupChatInfoWrapper: GroupChatInfoWrapper?) = Unit

    override fun onFileTransferUpdated(modifiedTransfer: WmcGroupChatParticipant) = Unit

    /** The chat's file transfer events (FileTransferController), as the group chats take theirs. */
    override fun createEventHandler(): FileTransferController? = if (hasChatUri) FileTransferController(chatUri, this) else null

    /** A transfer of the chat changed: its item takes the new info and is redrawn (UiActionRunnable 21). */
    override fun onEventFileTransferChanged(info: FileTransferInfo) {
        super.onEventFileTransferChanged(info)
        runOnUiThread(UiActionRunnable(this, 2, info))
    }

    /** A message's state changed: its item is redrawn (UiActionRunnable). */
    override fun onMediaLoaded(message: UIChatMessage) {
        runOnUiThread(UiActionRunnable(this, 1, message))
    }

    override fun onMediaSent(message: UIChatMessage) {
        runOnUiThread(UiActionRunnable(this, 1, message))
    }

    /** The peer stopped typing (ChatConversation.onUriStateChanged). */
    override fun onUriOpened(uri: URI?) {
        runOnUiThread { hideIsTyping() }
    }

    /** The peer is typing: the typing row with its name. */
    override fun onUriShared(uri: URI?) {
        runOnUiThread {
            val peer = uri ?: chatUri
            setTypingText(arrayOf<CharSequence>(ChatUtils2.getDisplayName(peer)), getString(2131886658))
        }
    }

    /** A group's photo: none in a 1:1 chat. */
    override fun onUriSaved(uri: URI?) = Unit

    override fun onChatbotMessage(chatbotMessage: ChatbotMessage?) = Unit

    companion object {
        const val EXTRA_SEARCH_CRITERIA = "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_SEARCH_CRITERIA"

        /** The chat of the PHONE_NUMBER extra, opened with the given action and extras. */
        @JvmStatic
        fun newInstance(action: String?, extras: Bundle?): SingleChatFragment {
            val fragment = SingleChatFragment()
            fragment.arguments = extras
            fragment.setActionArguments(action, extras)
            return fragment
        }

        /** Runs the chat's external action (DispatchingRunnable kind 13). */
        @JvmStatic
        fun dispatchExternalAction(fragment: SingleChatFragment, args: Bundle, action: String) {
            if (fragment.actionHandled || !CompatUtils.isFragmentAlive(fragment)) return
            fragment.actionHandled = true
            fragment.handleExternalAction(action, args)
        }
    }
}
