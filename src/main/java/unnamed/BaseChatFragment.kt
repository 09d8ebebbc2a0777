package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.announcements.AnnouncementController
import com.dortatra.wcl.CallDefinitions
import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryFilter
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.sdk.platform.PlatformService
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.Location
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.HistoryAPI
import java.io.File
import java.util.Date
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferManager
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils
import sg.caltevia.tpg4gvoice.utils.DeviceUtils
import sg.caltevia.tpg4gvoice.chats.ChatType
import sg.caltevia.tpg4gvoice.chats.history.HistoryManager
import sg.caltevia.tpg4gvoice.chats.sms.SMSPolicyHelper
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem
import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView
import sg.caltevia.tpg4gvoice.chats.ui.messages.IsTypingMessage
import sg.caltevia.tpg4gvoice.components.ChatBackgroundImageView
import sg.caltevia.tpg4gvoice.components.slideover.SlideOverRelativeLayout
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar
import sg.caltevia.tpg4gvoice.store.ui.components.StoreStickerExtraMediaPlayerView

/**
 * The message list of a chat screen: the 1:1 and group chat fragments extend it. It holds the
 * chat's URI, the list and its adapter, the selection (edit mode), the history paging, the
 * slide-over panel and the input fragment; subclasses give the history types and the screen's ids.
 * It is its presenter's host (ChatViewCallbacks2), its toolbar's menu listener and its file transfer
 * controller's listener (FileTransferEventListener), the host of its first-use guides (AppGuideCallback),
 * the listener of its participants' contacts (ContentShareCallback) and of its input's upload status
 * (UploadStatusListener: TextChangeHandler tells the input's parent fragment), and it refreshes
 * when the screen is unlocked while it is resumed (UiRefreshListener); the chat screens add it to
 * MmsCache's listeners while resumed (MmsListener: a loaded MMS redraws its row). It shows the chat's
 * announcements (the SMS policy and SIM number bars) in its interaction overlay (ItemListener), and it is
 * the view of the file transfers it starts (ChatViewCallbacks: the file operation's prompts as dialogs).
 */
abstract class BaseChatFragment : BaseFragment(), ChatViewCallbacks2, Toolbar.OnMenuItemClickListener,
    FileTransferEventListener, AppGuideCallback, ContentShareCallback, UploadStatusListener, DeviceUtils.UiRefreshListener,
    MmsCache.MmsListener, ItemListener, ChatViewCallbacks, View.OnTouchListener, HistoryEntriesListener,
    UriActionHost, CallbackController, QuickShareCallback, ActivityResultListener {

    /** The history types of this chat (1:1, group ...). */
    abstract val filterTypes: Int
    open val layoutId: Int
        get() = 0
    /** The toolbar's menu (GroupChatFragment: group_chat_menu); a group MMS has its show-media item. */
    open val titleResId: Int
        get() = if (chat == ChatType.GROUP_MMS) R.menu.group_mms_chat_menu else 0
    /**
     * The layout id of the list's top entry (getTopEntry's item; 21 = a group chat's info row): a
     * page loaded above takes it off the top and puts it back (UiActionRunnable kind 11).
     */
    open val requestCode: Int
        get() = 0
    open val chat: ChatType?
        get() = null
    open val isSearchEnabled: Boolean
        get() = true
    open val isSingleChat: Boolean
        get() = true
    open val isHideAttachments: Int
        get() = 0

    /**
     * How the chat was opened (CHAT_THREAD_MODE of its arguments): 0 as usual, 1 from the spam inbox
     * (MediaExchangeFragment filters spam then), 2 from the composer, 3 as a hidden conversation.
     */
    val chatThreadMode: Int
        get() = arguments?.getInt("sg.caltevia.tpg4gvoice.intent.extra.CHAT_THREAD_MODE", 0) ?: 0

    /** The chat can't be written to (a group chat that is read-only). */
    open val isChatReadOnly: Boolean
        get() = false

    /** The chat works as usual: writable, opened as usual or from the composer. */
    fun isDefaultChatMode(): Boolean = !isChatReadOnly && (chatThreadMode == 0 || chatThreadMode == 2)

    /** A writable hidden conversation, opened from the hidden list. Neither mode: read-only or spam. */
    fun isAlternativeChatMode(): Boolean = !isChatReadOnly && chatThreadMode == 3

    lateinit var chatUri: URI

    /**
     * The conversation of chatUri, taken from it until set; UiTaskRunnable switches both when the
     * chat's URI changes (after it moved the theme subscription of the old id).
     */
    var conversationId2: ConversationId
        get() = conversationIdValue ?: UriConversationUtils.toConversationId(chatUri)!!.also { conversationIdValue = it }
        set(value) {
            conversationIdValue = value
        }
    private var conversationIdValue: ConversationId? = null
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    lateinit var toolbar: CustomToolbar
    lateinit var recyclerView: ListRecyclerView
    /** The panel under the chat input (R.id.chat_input_panel), when the layout has one. */
    @JvmField
    var chatRecyclerView: ChatInputRecyclerView? = null
    lateinit var messageAdapter: MessageAdapter
    @JvmField
    var bindingCache: BindingCache? = null
    @JvmField
    var bindings: ChatTheme? = null
    @JvmField
    var actionHandler: ChatActionsController? = null
    lateinit var presenter: ConversationPresenter
    /** Java callers read it through getChatInputFragment(). */
    var chatInputFragment: ChatInputFragment? = null
    @JvmField
    var balloonListener: ChatMessageBalloonView.BalloonGestureDetector? = null

    /** The first-use guides over the chat's toolbar and input; a subclass creates it with its views. */
    @JvmField
    var bottomPanelController: AppGuideController? = null

    /**
     * The contacts of the chat's participants (names and photos of the list and header), set by
     * loadDraft; their changes come back to onShareResult / refreshView / updateTimestamp.
     */
    @JvmField
    val contactLoader = ContactsController(this)

    /** The chat's location controller: sends the location a share intent or the location picker gives (RequestOwner). */
    @JvmField
    val locationController = RequestOwner(this)

    /** The chat's technology switch (chat, SMS, MMS ...), from createLoader in initPresenters. */
    @JvmField
    var loader: TechController? = null

    /** The chat's file transfer events (to this fragment), from createEventHandler; held while resumed. */
    @JvmField
    var eventHandler: FileTransferController? = null

    @JvmField
    var slideOverLayout: SlideOverRelativeLayout? = null
    @JvmField
    var slideContainer: View? = null

    /**
     * The parent fragment or activity that shows this chat as a slide-over panel (told when the
     * panel is restored, see MediaExchangeFragment.restoreSlideOver); null when none does.
     */
    fun getSlideOverHost(): SlideOverHost? = (parentFragment as? SlideOverHost) ?: (activity as? SlideOverHost)
    @JvmField
    var chatBackground: ChatBackgroundImageView? = null

    /**
     * Receives the chat's background loaded from its file (UiActionTask kind 11) and shows it on the UI thread
     * (UiActionTask kind 10); a background that could not be loaded shows none.
     */
    @JvmField
    val backgroundTarget: ChatBackgroundCallback = object : ChatBackgroundCallback {
        override fun onBitmapReady(bitmap: android.graphics.Bitmap?) {
            if (CompatUtils.isFragmentAlive(this@BaseChatFragment)) {
                runOnUiThread(UiActionTask(this@BaseChatFragment, bitmap))
            }
        }

        override fun getAvailableTechs() = onBitmapReady(null)
    }

    /**
     * The view over the message list for the empty chat (R.id.chat_empty_view), null while the
     * layout has none; stickers play their extra media only while it is hidden.
     */
    @JvmField
    var emptyView2: View? = null
    /** Set while the empty view's animation runs: its end then leaves the empty view as it is (VisibilityAnimationListener). */
    @JvmField
    var animationRunning = false
    /** Plays the stickers' extra media (animation, sound) over the message list (R.id.chat_sticker_player). */
    lateinit var mediaPlayerView: StoreStickerExtraMediaPlayerView

    /** Sender URI to its name colour in a group chat, picked once per sender. */
    @JvmField
    val senderColors: MutableMap<URI, Int> = HashMap()
    /** The selected entries; the screen is in edit mode while it is not empty. */
    @JvmField
    val selectedEntryIds: MutableSet<HistoryID> = HashSet()
    /** The suggestion the user picked from a chatbot's last message, until it answers (UiActionRunnable kind 6). */
    @JvmField
    var selectedSuggestion: String? = null

    /** A chatbot card's suggested reply was sent (ClickDispatcher kind 22): like a chip reply, it answers the picked suggestion. */
    fun onReplySent() {
        selectedSuggestion = null
    }
    /** The text searched in the chat; items highlight it. */
    @JvmField
    var searchCriteria: String? = null

    @JvmField
    var overlayMode = false
    @JvmField
    var useThemeBackground = false
    @JvmField
    var useAlternateColors = false
    @JvmField
    var hasCustomBackground = false
    @JvmField
    var isTypingShown = false
    @JvmField
    var loadingHistory = false
    /** Offset of the page loaded last, and whether older entries remain. */
    @JvmField
    var historyOffset = 0
    @JvmField
    var hasMoreHistory = true

    /** Set once the external action was handled, so that a later post does not handle it again. */
    @JvmField
    var actionHandled = false

    /** Set once the screen closes itself (closeScreen); the list takes no more header items then. */
    var isClosing = false

    /** The external action (share, call ...) the activity opened the chat with, and its extras. */
    @JvmField
    var actionName: String? = null
    @JvmField
    var actionArguments: Bundle? = null

    val uri: URI
        get() = chatUri

    /** Whether the chat's URI is known yet (from the arguments, or set by a subclass). */
    val hasChatUri: Boolean
        get() = ::chatUri.isInitialized

    /** Whether the views, the message list's adapter among them, are made. */
    val hasMessageAdapter: Boolean
        get() = ::messageAdapter.isInitialized

    /** The intent's action and extras; the extras are the fragment's arguments too (BroadcastChatFragment reads them so). */
    fun setActionArguments(action: String?, arguments: Bundle?) {
        actionName = action
        actionArguments = arguments
        this.arguments = arguments
    }

    /** Entries from offset, count of them, of this chat's types. */
    open fun createHistoryFilter(offset: Int, count: Int, reverse: Boolean): HistoryFilter {
        val filter = HistoryFilter()
        filter.setTypes(filterTypes)
        filter.setOffset(offset.toLong())
        filter.setCount(count.toLong())
        return filter
    }

    /** The page that starts at the given entry offset. */
    fun createHistoryFilter(entryOffset: Int): HistoryFilter = createHistoryFilter(entryOffset, PAGE_SIZE, false)

    /**
     * Loads count entries of the chat from offset. With append the page goes above the entries
     * already shown (paging back), else it replaces them.
     */
    open fun loadHistoryPage(offset: Int, count: Int, append: Boolean) {
        if (!::chatUri.isInitialized) {
            UiLog.warn(logTag, "loadHistoryPage", "No chat uri")
            return
        }
        loadingHistory = true
        historyOffset = offset
        val callback = HistoryAPI.ChatLoadedCallback { entries ->
            runOnUiThread {
                loadingHistory = false
                hasMoreHistory = entries.size >= count
                onHistoryPageLoaded(entries, append)
                if (!append) flushPendingTyping()
            }
        }
        HistoryApiProvider.getHistoryApi().loadChat(callback, chatUri, createHistoryFilter(offset, count, false), true)
    }

    /**
     * The entries of a loaded page go to the list (ChatFragmentCallback: UiActionRunnable kind 11 adds
     * them in their places by time; direction 1 for a page above the shown ones, 0 for a fresh load).
     */
    open fun onHistoryPageLoaded(entries: List<*>, append: Boolean) = ChatFragmentCallback(this, if (append) 1 else 0, 1).onChatLoaded(entries)

    /** After a fresh load of the list: the typing row of those who typed meanwhile goes back (group chats). */
    open fun flushPendingTyping() = Unit

    /** The next older page, once the list has scrolled to its top. */
    fun loadNextPage() {
        if (!loadingHistory && hasMoreHistory) {
            loadHistoryPage(historyOffset + PAGE_SIZE, PAGE_SIZE, true)
        }
    }

    /** Older entries remain and no page is loading (LoadMoreScrollListener's upward check). */
    fun hasValidPosition(): Boolean = !loadingHistory && hasMoreHistory

    /**
     * Whether entries newer than the shown ones remain below (LoadMoreScrollListener's downward check): the
     * list always starts at the newest page, so none do.
     */
    fun setupSubjectField(): Boolean = false

    /** The list scrolled near its top (direction 1: the next older page) or its bottom (2: nothing newer is held back). */
    fun loadMoreHistory(direction: Int) {
        if (direction == 1) loadNextPage()
    }

    fun reloadMessages() {
        hasMoreHistory = true
        loadHistoryPage(0, PAGE_SIZE, false)
    }

    fun isLoadingHistory(): Boolean = loadingHistory

    /** Whether the entry of the item at this adapter position is selected. */
    fun isMessageHistoryEntry(position: Int): Boolean {
        if (!::messageAdapter.isInitialized) return false
        val messages = messageAdapter.messages
        return position in messages.indices && messages[position]?.historyEntry?.historyId in selectedEntryIds
    }

    /** The selection mode is on: an entry is selected (taps and long presses toggle entries). */
    fun isAtTop(): Boolean = selectedEntryIds.isNotEmpty()

    fun isAtBottom(): Boolean = !::recyclerView.isInitialized || !recyclerView.canScrollVertically(1)

    /** The chat's edit mode (its balloons take no gestures): nothing in the app enters it; the selection is isAtTop(). */
    fun isEditMode(): Boolean = false

    /**
     * Ends the selection (after the selected entries were deleted): no entry stays selected. The
     * delete callback calls it on the engine's thread, so the views change on the UI thread.
     */
    fun clearSelection() {
        val positions = findEntryPositions(selectedEntryIds.toList())
        selectedEntryIds.clear()
        runOnUiThread {
            notifyEntriesChanged(positions)
            onSelectionChanged()
        }
    }

    fun toggleEntrySelection(item: BaseMessageItem<*>?) {
        val id = item?.historyEntry?.historyId ?: return
        if (!selectedEntryIds.remove(id)) {
            selectedEntryIds.add(id)
        }
        notifyEntriesChanged(findEntryPositions(listOf(id)))
        onSelectionChanged()
    }

    /**
     * The selection changed: the action mode counts it and shows the actions of a single selected entry
     * (ChatMenuBuilder), delete (2131361856) for several; no selection ends the action mode.
     */
    open fun onSelectionChanged() {
        if (!::toolbar.isInitialized) return
        if (selectedEntryIds.isEmpty()) {
            toolbar.finishActionMode()
            return
        }
        activateActionMode()
        toolbar.setActionModeTitle(getString(R.string.chat_label_selected_items, selectedEntryIds.size))
        val entry = if (selectedEntryIds.size == 1) messageAdapter.getItem(messageAdapter.findPositionById(selectedEntryIds.first()))?.historyEntry else null
        toolbar.setActionModeVisibleIds(if (entry == null) listOf(2131361856) else ChatMenuBuilder.listActionIcons(entry,
                getLifecycleHelper(), false, SMSPolicyHelper.getInstance().isEnabled(requireContext()), getSelectedSimSlot()))
    }

    /** The chat's action mode: forward opens the share screen with the selected entries; delete removes them from the history; its end ends the selection. */
    private val selectionActions = object : ActionModeListener {
        override fun onActionItemClicked(mode: androidx.appcompat.view.ActionMode, item: android.view.MenuItem): Boolean {
            if (item.itemId == 2131361854) {
                onMessageAction(R.id.copy, selectedEntryIds.first())
                return true
            }
            if (item.itemId == 2131361868) {
                // Forward: the share screen sends the selected entries (share action 2), as the media gallery's Forward does.
                val listData = ListItemModel.Builder(ContactPickerType.PICK_CONTACT_POINT).apply {
                    capability = sg.caltevia.tpg4gvoice.capabilities.Capability.FILE_TRANSFER; items.add(ContactEntry.ALL); count = 2; position = 1 }.build()
                startActivity(SharedHelperHolder.getHelper().createContactPickerIntent(context, listData, 1, 2, ArrayList(selectedEntryIds))
                        .putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_GO_TO_MESSAGE_TAB", true))
                clearSelection()
                return true
            }
            if (item.itemId == 2131361892 || item.itemId == R.id.send_sms) {
                // Resend, or send as SMS (onMessageAction), the selected message
                val id = selectedEntryIds.first()
                clearSelection()
                if (item.itemId == R.id.send_sms) onMessageAction(R.id.send_sms, id)
                else messageAdapter.getItem(messageAdapter.findPositionById(id))?.historyEntry?.let { actionHandler?.resend(it) }
                return true
            }
            if (item.itemId != 2131361856) return false
            val ids = ArrayList(selectedEntryIds)
            HistoryApiProvider.getHistoryApi().deleteEntriesIds(SwitchableCallback(this@BaseChatFragment, ids), ids)
            return true
        }

        override fun onDestroyActionMode(mode: androidx.appcompat.view.ActionMode) {
            if (isAtTop()) clearSelection()
        }
    }

    /** Adapter positions of the items with these history ids. */
    fun findEntryPositions(ids: List<*>): List<Int> {
        if (!::messageAdapter.isInitialized) return emptyList()
        val messages = messageAdapter.messages
        return messages.indices.filter { ids.contains(messages[it]?.historyEntry?.historyId) }
    }

    fun notifyEntriesChanged(positions: List<Int>) {
        if (!::messageAdapter.isInitialized) return
        val adapter = messageAdapter
        positions.forEach { adapter.notifyItemChanged(it) }
    }

    /**
     * Redraws the item at position with the items next to it: a balloon's grouping (sender, tail,
     * date separator) depends on its neighbours, so their rows change with it.
     */
    fun refreshNeighbors(item: BaseMessageItem<*>, position: Int) {
        if (!::messageAdapter.isInitialized || position < 0) return
        val adapter = messageAdapter
        val first = maxOf(position - 1, 0)
        val last = minOf(position + 1, adapter.itemCount - 1)
        if (last >= first) adapter.safeNotifyItemRangeChanged(first, last - first + 1)
    }

    /** Balloons take no gestures while entries are selected, and take them once a listener is set. */
    fun blocksBalloonTouches(): Boolean = isEditMode()

    fun interceptsBalloonTouches(): Boolean = balloonListener != null

    /** Follows the finger while the slide-over panel is dragged. */
    fun onSwipeMove(event: MotionEvent) {
        if (event.action == MotionEvent.ACTION_MOVE) {
            slideContainer?.translationX = maxOf(0f, event.x)
        }
    }

    /** Finishes the slide-over panel from startX to endX in duration ms. */
    fun animateSlide(startX: Float, endX: Float, duration: Int) {
        val container = slideContainer ?: return
        val animator = ValueAnimator.ofFloat(startX, endX)
        animator.duration = duration.toLong()
        animator.addUpdateListener { container.translationX = it.animatedValue as Float }
        val layout = slideOverLayout
        if (layout != null) {
            layout.setIsAnimating(true)
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    layout.setIsAnimating(false)
                    layout.setIsSlideVisible(endX == 0f)
                }
            })
        }
        animator.start()
    }

    /** The overlay over the chat background shows only with a custom background. */
    fun updateBackgroundOverlay() {
        overlayMode = hasCustomBackground
        if (::messageAdapter.isInitialized) messageAdapter.notifyDataSetChanged()
    }

    /** Shows (or, with show false, drops) the progress dialog of a download that action waits for. */
    fun showDownloadingDialog(show: Boolean, action: DismissableAction) {
        UiLog.debug(logTag, "showDownloadingDialog", "show=$show")
        if (!CompatUtils.isFragmentAlive(this)) {
            FileOperationHelper.clearDownloadingCallback(this)
            return
        }
        runOnUiThread {
            if (show) {
                FileOperationHelper.showDownloadingDialog(this, action)
            } else {
                FileOperationHelper.clearDownloadingCallback(this)
            }
        }
    }

    /** A failed file operation: the user retries or dismisses it. A fragment that is gone dismisses it at once. */
    fun showChatError(error: MessageActionListener) {
        if (!CompatUtils.isFragmentAlive(this)) {
            error.onDismiss()
            return
        }
        runOnUiThread { FileOperationHelper.showDownloadConfirmation(this, error) }
    }

    /** The file operation's progress dialog (ChatViewCallbacks; the other screens' showDownloadingDialog). */
    override fun onSizeOptionSelected(isOriginal: Boolean, listener: DismissableAction) = showDownloadingDialog(isOriginal, listener)

    /** Some of the files are on a server: the user is asked whether to fetch them (hasRemoteFiles). */
    override fun setMessageActionListener(listener: MessageActionListener) = showChatError(listener)

    /** Some of the picked files are empty or can't be read (onInvalidFilesSelected). */
    override fun showDismissableAction(callback: DismissableAction) {
        if (!CompatUtils.isFragmentAlive(this)) {
            callback.onDismiss()
            return
        }
        runOnUiThread { FileOperationHelper.showEmptyFileWarning(this, callback) }
    }

    /**
     * The send needs a SIM slot (onSimSlotRequest): the single ready one, or the user picks; the input's
     * focus is cleared before the answer goes on (FocusAwareDelegate).
     */
    override fun applyChatOptions(chatOptions: ChatOptions) {
        runOnUiThread { FileOperationHelper.selectSimSlot(this, FocusAwareDelegate(this, chatOptions)) }
    }

    /** The input gives up its focus (and the keyboard goes). */
    /**
     * Touches on a list inside the chat (a chatbot carousel's cards): a touch going down takes the
     * focus from the chat input, as a tap on an entry's content does. The list still handles it.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            clearInputFocus()
        }
        return false
    }

    fun clearInputFocus() {
        val input = chatInputFragment ?: return
        input.hideKeyboardIfNeeded()
        input.inputView?.clearFocus()
    }

    /**
     * A shared or drafted text, subject and attachments go into the input, silently (no typing
     * notification, no draft change); a null text leaves the field empty.
     */
    fun bindShareContent(input: ChatInputFragment, message: String?, subject: String?, attachments: List<MmsAttachment>?) {
        input.setMessageText(message ?: "", true)
        input.setSubject(subject)
        input.setAttachments(attachments)
    }

    /** The message field of the input takes the focus. */
    fun focusComposer() {
        chatInputFragment?.messageEditText?.requestFocus()
    }

    /** Some files are of types the recipients may not receive (showNotWhitelistedTypeDialog). */
    override fun onPermissionResult(requestCode: Int, permissions: List<String>, callback: DismissableAction) {
        if (!CompatUtils.isFragmentAlive(this)) {
            callback.onDismiss()
            return
        }
        runOnUiThread { FileOperationHelper.showNotWhitelistedDialog(this, requestCode, permissions, callback) }
    }

    /** The files are larger than the warning size: the user confirms or cancels the send. */
    override fun onResizeWarningExceed(attachmentSizeMb: Long, isOriginal: Boolean, listener: MessageActionListener) {
        if (!CompatUtils.isFragmentAlive(this)) {
            listener.onDismiss()
            return
        }
        runOnUiThread { FileOperationHelper.showSizeWarning(this, attachmentSizeMb, isOriginal, listener) }
    }

    /** The files are larger than any transfer may be. */
    override fun onResizeMaxExceeded(totalSizeInByte: Long, resizeCallback: DismissableAction) {
        if (!CompatUtils.isFragmentAlive(this)) {
            resizeCallback.onDismiss()
            return
        }
        runOnUiThread { FileOperationHelper.showMaxSizeReached(this, totalSizeInByte, resizeCallback) }
    }

    /** The images may be sent resized: the user picks the size. */
    override fun onResizeOptionNeeded(attachmentTypes: Set<Int>, unsupportedTypes: List<@JvmSuppressWildcards SizedTransformation.SizeCategory>,
                                      callbackListener: CallbackListener2) {
        runOnUiThread { FileOperationHelper.showResizeOptions(this, attachmentTypes, unsupportedTypes, callbackListener) }
    }

    /** A file of the chat was sent; the history's entry events show it in the list. */
    override fun onSingleSendComplete(result: ComLibSendResult, message: String) {
        UiLog.debug(logTag, "onSingleSendComplete", "result=$result")
    }

    override fun onComplete(success: Boolean) {
        UiLog.debug(logTag, "onOperationFinish", "success=$success")
    }

    /**
     * Files picked for this chat (quick share request 6, IntentCallback): fetched by the file transfer manager,
     * then sent to the chat with the given technology (FileTransferResultCallback).
     */
    open fun sendFileTransfer(data: Intent, predefinedTech: Int, flags: Int) = sendPickedFiles(data, predefinedTech)

    /** Images picked from the gallery (IntentResultCallback modes 0 and 1), sent as sendFileTransfer sends files. */
    open fun startFileTransferImages(data: Intent, requestCode: Int) = sendPickedFiles(data, requestCode)

    /** A file picked in the system's document browser (IntentResultCallback), sent as sendFileTransfer sends files. */
    open fun startFileTransferFromBrowser(data: Intent, requestCode: Int) = sendPickedFiles(data, requestCode)

    /**
     * One card of a vCard file holding several, sent to the chat on its own (the vCard entry's
     * send action): written to targetPath (an existing file there is kept), then sent as a file.
     */
    open fun sendVCard(vCard: com.dortatra.wcl.vcard.VCard, targetPath: String) {
        val path = VCardUtils.saveVCardToFile(vCard, targetPath)
        if (path == null) {
            UiLog.warn(logTag, "sendVCard", "The vCard could not be saved")
            return
        }
        sendFiles(listOf(path))
    }

    /** Files by path sent to the chat (ListenerTask: picked vCard files that are not one single contact). */
    open fun sendFiles(filePaths: List<*>) {
        val uris = filePaths.filterIsInstance<String>().map { Uri.fromFile(File(it)) }
        if (uris.isEmpty()) {
            UiLog.warn(logTag, "sendFiles", "No file to send")
            return
        }
        FileTransferUtils.sendUris(uris, FileTransferResultCallback(this, 0))
    }

    /** The picker's files: the quick share recorder's FILE_URI, else the clip data (several), else the data. */
    private fun sendPickedFiles(data: Intent, predefinedTech: Int) {
        val uris = ArrayList<Uri>()
        val fileUri = data.getStringExtra("sg.caltevia.tpg4gvoice.intent.extra.FILE_URI")
        val clipData = data.clipData
        if (!fileUri.isNullOrEmpty()) {
            uris.add(Uri.parse(fileUri))
        } else if (clipData != null) {
            for (i in 0 until clipData.itemCount) clipData.getItemAt(i).uri?.let { uris.add(it) }
        } else {
            data.data?.let { uris.add(it) }
        }
        if (uris.isEmpty()) {
            UiLog.warn(logTag, "sendPickedFiles", "No file to send")
            return
        }
        FileTransferUtils.sendUris(uris, FileTransferResultCallback(this, predefinedTech))
    }

    /**
     * The sticker picked (request 20, EXTRA_BASE_STICKER; IntentCallback) is sent to the chat as a sticker
     * transfer, as ChatActionsController.sendFile resends one.
     */
    open fun startFileTransferSticker(data: Intent, predefinedTech: Int, flags: Int) {
        val sticker = data.getParcelableExtra<Sticker>("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_BASE_STICKER")
        if (sticker == null) {
            UiLog.warn(logTag, "startFileTransferSticker", "No sticker to send")
            return
        }
        val params = FileTransferStartState.Builder(0, getMaxSelectableCount())
        params.recipientUris = CollectionUtils2.singletonArrayList(chatUri)
        params.outputDataType = 7
        params.predefinedTech = predefinedTech
        params.baseResources = ResourceFactory.createStickerResources(listOf(sticker))
        FileTransferManager.getInstance().startFileTransfer(params.build(), this)
    }

    /**
     * Opens the camera for the chat at uri (a chatbot's suggestion to take a video or photo):
     * cameraType is the camera's EXTRA_CAMERA_TYPE (CAMERA_VIDEO records a video, else it takes a
     * photo). The shot comes back as request 2 and is sent like the camera quick share action's.
     * A uri of another chat opens that chat instead, since only this chat takes the result.
     */
    fun openShareCamera(cameraType: String, uri: URI) {
        val context = context ?: return
        val helper = SharedHelperHolder.getHelper()
        if (!hasChatUri || uri != chatUri) {
            startActivity(helper.createChatIntent(context, uri))
            return
        }
        val intent = helper.createCameraRecorderIntent(context, 0)
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CAMERA_TYPE", cameraType)
        startActivityForResult(intent, 2)
    }

    /**
     * A mention shown in a message was clicked (MentionsClickReceiver: a chatbot's, while the
     * input takes text): it is written into the input as a mention picked from the mentions list
     * (ChatInputFragment.onMentionSelected, nothing typed after it).
     */
    fun onMentionsSpanClick(mention: TransferItem, selectingMentionSuffix: Boolean) {
        chatInputFragment?.onMentionSelected(mention, "", selectingMentionSuffix)
    }

    /** The camera's picture (request 2, CAMERA_PICTURE) is sent to the chat as a file. */
    open fun startFileTransferFromCamera(data: Intent, predefinedTech: Int, simSlot: Int, caption: String) {
        val picture = data.getParcelableExtra<Uri>("sg.caltevia.tpg4gvoice.intent.extra.CAMERA_PICTURE") ?: data.data
        if (picture == null) {
            UiLog.warn(logTag, "startFileTransferFromCamera", "No picture to send")
            return
        }
        FileTransferUtils.sendUris(arrayListOf(picture), FileTransferResultCallback(this, predefinedTech))
    }

    /** The picked location (request 14) is sent to the chat, as the location share intents are (RequestOwner). */
    open fun handleLocationShare(data: Intent, isSms: Boolean, fromPicker: Boolean) {
        locationController.handleIntent(RequestOwner.ACTION_LOCATION_FILE_PICKER, data.extras, this, chatUri, isSms)
    }

    open fun collapseToolbar() = Unit

    /** Closes the chat (its activity), e.g. when the app may no longer handle its SMS. */
    open fun closeScreen() {
        isClosing = true
        activity?.finish()
    }

    /**
     * The chat can't be shown (its group chat info is missing or invalid): the message is toasted
     * and the chat closes.
     */
    fun closeWithError(messageRes: Int) {
        sg.caltevia.tpg4gvoice.utils.AppUtils.showToast(activity, messageRes, 0)
        closeScreen()
    }

    /** The chat is closing, or its activity is finishing or gone. */
    fun isFinishingScreen(): Boolean = isClosing || activity?.isFinishing != false

    /**
     * The chat list (tablet pane) closes this chat: before it removes or replaces the fragment, and when
     * the chat was closed. The list takes no more header items and the keyboard goes.
     */
    open fun closeChat() {
        isClosing = true
        chatInputFragment?.hideKeyboardIfNeeded()
    }

    /**
     * The chat list (tablet pane) opens another chat in place of this one: the selection ends and the
     * keyboard goes before the new chat's fragment is shown.
     */
    open fun onChatSwitched() {
        if (isAtTop()) {
            val positions = findEntryPositions(selectedEntryIds.toList())
            selectedEntryIds.clear()
            notifyEntriesChanged(positions)
            onSelectionChanged()
        }
        chatInputFragment?.hideKeyboardIfNeeded()
    }

    /** Whether this is a group chat (not a 1:1, broadcast or group MMS chat). */
    fun isGroupChat(): Boolean = chat == ChatType.GROUP_CHAT

    /**
     * The input's quick share row closes: on a tap or long press on the message list, and when the
     * input is cleared (clearChat, after a send or a technology change).
     */
    open fun refreshInput() {
        chatInputFragment?.hideShareActions(true)
    }

    /**
     * The input follows the chat's current tech again (send state, send button, quick share row) and is
     * handed back with the share action picked last (ChatInputFragment.shareAction); null while the chat has
     * no input (ChatScreenObserver, DeferredAction2 kind 5).
     */
    fun updateInputType(): ChatInputFragment? {
        val input = chatInputFragment ?: return null
        input.updateComposerState()
        return input
    }

    /**
     * Opens the input's quick share action of this type ("GALLERY", "CAMERA", "AUDIO_FILE" ...), as a pick in its
     * quick share row does: the action shows selected. False when the input offers no such action.
     */
    fun handleShareAction(type: String): Boolean {
        val input = chatInputFragment ?: return false
        val adapter = input.shareActionsAdapter
        val action = adapter?.items?.firstOrNull { it.type == type }
        if (action == null) {
            UiLog.debug(logTag, "handleShareAction", "No share action=$type")
            return false
        }
        action.selected = true
        adapter.safeNotifyDataSetChanged()
        input.selectShareAction(action)
        return true
    }

    /**
     * A share action of the input's row was tapped: it shows picked and its picker opens, whose pick
     * processOnActivityResult sends: the images or files (SendChatFileTask's share action screen, request 6),
     * the camera (request 2), the sticker sheet (ShareFragment's, below the input; its pick comes back to onResult).
     */
    override fun onQuickShareClick(action: QuickShareAction) {
        chatInputFragment?.selectShareAction(action)
        when (action.type) {
            "GALLERY", "FILE" -> SendChatFileTask(this, action.type, 6, 0).run()
            "CAMERA" -> openShareCamera(action.type, chatUri)
            "STICKER" -> view?.findViewById<View?>(R.id.chat_share_container)?.let {
                val sheet = ShareFragment()
                sheet.uris = listOf(chatUri)
                sheet.setFooterState(this)
                childFragmentManager.beginTransaction().replace(it.id, sheet).commitNow()
                sheet.showShareAction(action)
            }
        }
    }

    /** The row's actions take no long press (the input registers no long click on them). */
    override fun onQuickShareLongClick(view: View, action: QuickShareAction) = Unit

    /** No quick share panel of an action shows over the row. */
    override fun isShowing(): Boolean = false

    override fun isQuickShareEnabled(): Boolean = false

    override fun isSharingEnabled(): Boolean = false

    /** The share sheet's pick (the sticker sheet's, request 20): the sheet closes and the pick is sent. */
    override fun onResult(requestCode: Int, data: Intent): Boolean {
        childFragmentManager.findFragmentById(R.id.chat_share_container)?.let {
            childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
        return processOnActivityResult(requestCode, data)
    }

    /** Picks a contact to share: opens the input's contact card share action ("VCARD"), as its quick share row does. */
    fun pickContact() {
        handleShareAction("VCARD")
    }

    /** Opens the sketch editor for a result (request code 18, as the composer's openSketch); nothing once the chat is gone. */
    fun startSketch() {
        if (!CompatUtils.isFragmentAlive(this)) {
            return
        }
        startActivityForResult(SharedHelperHolder.getHelper().createSketchIntent(requireActivity()), 18)
    }

    /** Runs the external action the chat was opened with (setActionArguments), when there is one. */
    fun handleDefault() {
        val action = actionName ?: return
        handleExternalAction(action, actionArguments ?: Bundle())
    }

    /**
     * Opens the share action the chat was opened with (EXTRA_OPEN_SHARE_ACTION, e.g. a chatbot's "record audio"
     * suggestion), once; true when one was opened, else the composer takes the focus.
     */
    fun openShareActionIfRequested(): Boolean {
        val args = actionArguments ?: return false
        val type = args.getString(EXTRA_OPEN_SHARE_ACTION) ?: return false
        args.remove(EXTRA_OPEN_SHARE_ACTION)
        return handleShareAction(type)
    }

    /** No quick share action stays selected (before a link of the chat opens); gives the chat's link opener. */
    fun clearShareActionSelection(): CustomTabsLauncher {
        val adapter = chatInputFragment?.shareActionsAdapter
        val items = adapter?.items
        if (items != null && items.any { it.selected }) {
            items.forEach { it.selected = false }
            adapter.safeNotifyDataSetChanged()
        }
        return getLinkOpener()
    }

    /** Whether the chat's peer may be blocked: a 1:1 chat whose peer is no critical chatbot. */
    fun canBlockPeer(): Boolean = isSingleChat && hasChatUri && !ChatbotUtils.isCriticalChatbot2(chatUri)

    /**
     * The entries a page load added (UiActionRunnable kind 11, after the repeats at the list's ends were
     * dropped): each shown entry becomes an item in its place by time (the list shows the oldest first); an
     * entry the list already holds replaces its item.
     */
    fun processEntriesAdded(entriesAdded: List<HistoryEntry>) {
        val context = context ?: return
        if (!::messageAdapter.isInitialized) return
        val adapter = messageAdapter
        val messages = adapter.messages
        for (entry in entriesAdded) {
            if (!filterHistoryEntry(entry)) continue
            val item: BaseMessageItem<*> = MessageItemFactory.create(context, this, entry) ?: continue
            val position = adapter.findPosition(entry)
            if (position >= 0) {
                val old = messages[position].historyEntry
                messages[position].unbind(false)
                messages[position] = item
                // The text the chat's presenter gave the message (its mentions replaced) stays over the entry's new state.
                val message = (entry as? HistoryEntryData<*>)?.data
                if (old is UIHistoryEntryMessage<*> && message is ChatMessage) item.updateHistoryEntry(UIChatMessage(message, ChatMessageUtils.getDisplayText(context, message)))
                adapter.notifyItemChanged(position)
                continue
            }
            // Before the first item whose entry is newer; else last, above the typing row.
            var index = messages.indexOfFirst { it?.historyEntry?.historyTimestamp != null && HistoryEntryUtils.compareEntriesByTime(it.historyEntry, entry) < 0 }
            if (index < 0) {
                val typing = typingItem
                index = if (typing != null && messages.lastOrNull() === typing) messages.size - 1 else messages.size
            }
            messages.add(index, item)
            adapter.notifyItemInserted(index)
        }
    }

    /** The announcements this chat shows (AnnouncementParams ids): the SMS policy bar (4) and the SIM number warning (8). */
    override fun getAvailableAnnouncementTypes(): Int = 4 or 8

    /** The chat's announcement bar; null while the chat's layout has none. */
    override fun getInteractionOverlay(): InteractionOverlay? = view?.findViewById<View>(R.id.interaction_overlay) as InteractionOverlay?

    /** An announcement bar was clicked; the screens handle theirs (GroupMmsChatFragment: 4 and 8). */
    override fun onAnnouncementAction(params: AnnouncementParams) {
        UiLog.debug(logTag, "onAnnouncementAction", "No click action for announcement=${params.id}")
    }

    override fun onAnnouncementDismissed(params: AnnouncementParams) = Unit

    /** Loads what the chat's input and header show of its participants; the group chats load their participants' contacts. */
    open fun loadDraft() = Unit

    /**
     * The chat type (ConversationPresenter.getChatType: 1 for a 1:1 chat, 6 for a group MMS ...)
     * that the file and history entry actions of this chat take.
     */
    open fun getMaxSelectableCount(): Int = presenter.chatType

    open fun getInfoFragment(): MediaExchangeFragment? = null

    /**
     * The participant states of a broadcast chat, which its entry actions consult; chats that are
     * not broadcasts have none.
     */
    open fun getLifecycleHelper(): BroadcastParticipantsStatesCache? = null

    /** The SIM slot this chat sends with: -1 (the default slot) unless a chat picks one. */
    open fun getSelectedSimSlot(): Int = -1

    /**
     * The item kept first in the list, for a load with these flags (0 or bit 1: loading upward):
     * the group chats give their info row; null when the chat has none.
     */
    open fun getTopEntry(type: Int): BaseMessageItem<*>? = null

    /**
     * The chat input's message with its attachments (and subject): one MMS to this chat on the
     * given SIM slot (-1 default). The group MMS chat overrides it (SIM and number checks first).
     */
    open fun onMessageSent(subject: String, message: String, attachments: List<MmsAttachment>?, simSlot: Int, firstOption: Boolean, secondOption: Boolean) {
        FileTransferManager.getInstance().sendComposedMmsFile(MmsFileTransferListener2(presenter, null),
                presenter.chatType, listOf(chatUri), subject, message, attachments, simSlot)
    }

    open fun handleFileTransfer(info: FileTransferInfo) {
        runOnUiThread { if (::messageAdapter.isInitialized) messageAdapter.notifyDataSetChanged() }
    }

    /** The actions on the chat's transfer and vCard balloons (ClickTask kinds 2 and 5). */
    @JvmField
    val transferController = ChatTransferController(this)

    @JvmField
    val vCardController = transferController

    /**
     * A file or location message clicked at position (ClickTask kinds 3 and 4): outside edit mode its
     * transfer's file opens in an app that views its type (FileUtils.openFile, type from the extension).
     */
    open fun onFileClicked(info: FileTransferInfo, position: Int) {
        if (isAtTop()) return
        FileUtils.openFile(activity, this, info.filePath, null)
    }

    /** The typing row kept last in the list while the peer (or participants) type. */
    @JvmField
    var typingItem: IsTypingMessage? = null

    /**
     * The chat's sticker playback: the stickers its messages played (one animation each) and the full
     * screen sticker of a message (StickerMessageView, the sticker clicks); made in onCreate.
     */
    lateinit var stickerController: ChatMessageStickerController

    /** The announcement bar of the chat (group MMS: SMS policy (4), SIM without number (8)); made in onCreate. */
    lateinit var announcementController: AnnouncementController

    /**
     * The chat's URI comes with the arguments (PHONE_NUMBER, as the chat intents and the chat list put it),
     * or with the action's extras where the activity hands over only those (GroupChatActivity).
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        announcementController = AnnouncementController(this, this)
        announcementController.restoreState(savedInstanceState)
        stickerController = ChatMessageStickerController(this, savedInstanceState)
        val uri = (arguments ?: actionArguments)?.getSerializable(EXTRA_CHAT_URI) as URI?
        if (uri != null && !::chatUri.isInitialized) {
            chatUri = uri
        }
        if (hasChatUri) bindings = ChatThemeManager.getChatTheme(conversationId2)
        if (actionArguments == null) {
            actionArguments = arguments
        }
    }

    /** The chat's layout (layoutId when it names a layout, else the 1:1 chat's). */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = if (layoutId ushr 24 == 0x7f) layoutId else R.layout.fragment_single_chat
        return inflater.inflate(layout, container, false)
    }

    /** The toolbar, the message list with its adapter, and the chat input under the list. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar = view.findViewById(R.id.chat_toolbar)
        toolbar.setOnMenuItemClickListener(this)
        recyclerView = view.findViewById(R.id.chat_message_list)
        chatRecyclerView = view.findViewById(R.id.chat_input_panel)
        emptyView2 = view.findViewById(R.id.chat_empty_view)
        view.findViewById<StoreStickerExtraMediaPlayerView?>(R.id.chat_sticker_player)?.let { mediaPlayerView = it }
        val layoutManager = LinearLayoutManager(requireContext())
        layoutManager.stackFromEnd = true
        recyclerView.setLayoutManager(layoutManager)
        messageAdapter = MessageAdapter(this, recyclerView)
        recyclerView.adapter = messageAdapter
        balloonListener = ChatMessageBalloonView.BalloonGestureDetector(requireContext(), BalloonGestureListener(this))
        // Paging: near the top (upward scroll, flag 2) the next older page loads; flag 4 asks downward.
        recyclerView.addOnScrollListener(LoadMoreScrollListener(this, LOAD_MORE_THRESHOLD, 2 or 4))
        if (view.findViewById<View?>(R.id.chat_input_container) != null) {
            val input = childFragmentManager.findFragmentById(R.id.chat_input_container) as ChatInputFragment?
                    ?: createInputFragment().also {
                        // The input's options (subject length, hints) and the conversation it writes to.
                        val options = createToolbarConfig()
                        if (::chatUri.isInitialized) options.conversationUri = chatUri
                        it.arguments = options.toBundle()
                        childFragmentManager.beginTransaction().replace(R.id.chat_input_container, it).commitNow()
                    }
            chatInputFragment = input
            input.quickShareListener = this
        }
    }

    /** The input bar of this chat. */
    open fun createInputFragment(): ChatInputFragment = ChatInputFragment()

    /** Shows the typing row at the end of the list: the names, then the label ("is typing"). */
    fun setTypingText(names: Array<CharSequence>, label: String) {
        val context = context ?: return
        val item = typingItem ?: IsTypingMessage(context, this).also { typingItem = it }
        item.participantNames = names
        item.participantLabel = label
        item.cachedText = ""
        item.typing = true
        isTypingShown = true
        if (!::messageAdapter.isInitialized) return
        val messages = messageAdapter.messages
        val position = messages.indexOf(item)
        if (position < 0) {
            messages.add(item)
            messageAdapter.notifyItemInserted(messages.size - 1)
        } else {
            messageAdapter.notifyItemChanged(position)
        }
    }

    /** Drops the typing row. */
    fun hideIsTyping() {
        isTypingShown = false
        val item = typingItem ?: return
        item.typing = false
        if (!::messageAdapter.isInitialized) return
        val position = messageAdapter.messages.indexOf(item)
        if (position >= 0) {
            messageAdapter.messages.removeAt(position)
            messageAdapter.notifyItemRemoved(position)
        }
    }

    /**
     * The screen's set-up, once its activity is created: the views, the presenters, what the views
     * show, then the toolbar. The subclasses extend each step and call these first.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val state = savedInstanceState ?: Bundle()
        initViews(state)
        initPresenters(state)
        bindViews(savedInstanceState)
        setupToolbar()
    }

    open fun initViews(bundle: Bundle) = Unit

    /** The chat's presenter, technology switch and file transfer events, from the create hooks below. */
    open fun initPresenters(bundle: Bundle) {
        createDataSource()?.let { presenter = it }
        loader = createLoader(bundle)
        eventHandler = createEventHandler()
        actionHandler = createActionsBuilder(bundle)?.also {
            it.uri = chatUri
            it.chatType = getMaxSelectableCount()
            it.entryController = EntryController(this)
            it.locationController = locationController
            it.chatController = presenter
            it.fileTransferController = eventHandler
            it.callbackController = this
        }?.build()
    }

    /** The chat's unread count changed (its entry controller's subscription): nothing to show here. */
    override fun onUriAction(uri: URI, type: Int) = Unit

    /** A resend as SMS needs this app to be allowed to send SMS. */
    override fun canSendWithTech(tech: Int): Boolean = tech != 1 || SMSPolicyHelper.getInstance().isEnabled(requireContext())

    /** A resent file's prompts show over this chat. */
    override fun createFileEventCallbacks(entry: HistoryEntry): ChatViewCallbacks = this

    /** The presenter that sends and loads this chat's messages; null when the subclass sets presenter itself. */
    open fun createDataSource(): ConversationPresenter? = null

    /** The technology switch of this chat (group, broadcast ...); null for none. */
    open fun createLoader(bundle: Bundle?): TechController? = null

    /** The file transfer events of this chat, with this fragment as their listener; null for none. */
    open fun createEventHandler(): FileTransferController? = null

    /**
     * The builder of this chat's actions controller (actionHandler: resend, send as SMS, revoke),
     * with the chat's own parts (e.g. the broadcast's revoke controller) set; initPresenters adds the rest.
     */
    open fun createActionsBuilder(bundle: Bundle?): ChatActionsController.Builder? = null

    /** The options of this chat's input (subject length, hints), its arguments once made. */
    open fun createToolbarConfig(): MessageComposeOptions<*> = MessageComposeOptions<MessageComposeOptions<*>>()

    open fun bindViews(savedInstanceState: Bundle?) = Unit

    /** The chat's menu (titleResId) in the toolbar; the subclasses add their header. */
    open fun setupToolbar() {
        if (titleResId ushr 24 == 0x7f) toolbar.inflateMenu(titleResId)
    }

    /**
     * The chat's event subscriptions, held while the screen is resumed; the subclasses add theirs
     * (group info, participants' states, typing ...) and call these first.
     */
    open fun subscribeEvents() {
        eventHandler?.resume()
        contactLoader.registerListeners()
        DeviceUtils.uiRefreshListeners.add(this)
        HistoryManager.getInstance().addListener(this)
    }

    open fun unsubscribeEvents() {
        eventHandler?.pause()
        contactLoader.unregisterListeners()
        DeviceUtils.uiRefreshListeners.remove(this)
        HistoryManager.getInstance().removeListener(this)
    }

    override fun getPriority(): Int = 0

    /**
     * The history's entries added to this chat or changed while it is shown go to the list (UiActionRunnable kind 11,
     * which replaces an item the list holds); removed entries leave the list.
     */
    @JvmSuppressWildcards
    override fun onEventEntriesChanged(added: List<HistoryEntry>?, changed: List<HistoryEntry>?, removed: List<HistoryID>?) {
        if (!hasChatUri) return
        val entries = (added.orEmpty() + changed.orEmpty()).filter { it.uri != null && UriConversationUtils.uriMatchesId(it.uri, conversationId2) }
        if (entries.isNotEmpty()) runOnUiThread(UiActionRunnable(this, entries.toMutableList(), 0))
        if (removed.isNullOrEmpty()) return
        runOnUiThread {
            if (hasMessageAdapter) for (historyId in removed) {
                val position = messageAdapter.findPositionById(historyId)
                if (position >= 0) {
                    messageAdapter.removeAt(position)
                    messageAdapter.notifyItemRemoved(position)
                }
            }
        }
    }

    /** An MMS of the list finished loading (from MmsCache): its row redraws on the UI thread. */
    override fun onMmsLoaded(historyID: HistoryID, mmsTimeStamp: Date, mmsMessage: MmsMessage, isFullyCached: Boolean) {
        runOnUiThread { notifyEntriesChanged(findEntryPositions(listOf(historyID))) }
    }

    /** The screen was unlocked while the chat is shown: the subclasses refresh their presenter. */
    override fun onUiRefresh() = Unit

    override fun onResume() {
        super.onResume()
        subscribeEvents()
    }

    override fun onPause() {
        unsubscribeEvents()
        super.onPause()
    }

    /** An external action (share, file picker, location ...) the chat was opened or called with. */
    open fun handleExternalAction(action: String, args: Bundle) = Unit

    /**
     * The chat's file transfer events, from the controller its subclass creates with this
     * fragment as listener (FileTransferController): a changed or removed transfer redraws the list.
     */
    override fun onEventFileTransferChanged(info: FileTransferInfo) = handleFileTransfer(info)

    override fun onEventFileTransferRemoved(info: FileTransferInfo) = handleFileTransfer(info)

    override fun onEventFileTransferAdded(info: FileTransferInfo) = Unit

    /** The connection of the chat came back; a chat screen that waits on it refreshes (GroupChatFragment: nothing). */
    open fun onConnectionRestored() = Unit

    /** The technology the chat sends with changed: the input follows it. */
    open fun onStatusChanged(tech: Tech, settings: TechSettings) {
        chatInputFragment?.onTechnologyChanged(tech, settings)
    }

    /**
     * Calls the chat's peer once its capabilities are known (the call-from-chat prompt, CapabilityFetchTask,
     * CallbackTask); flag asks for a video call. The call log's handleCallAction twin.
     */
    /**
     * The chat action on a peer whose capabilities were fetched (CapabilityFetchTask): the chat
     * with the peer opens.
     */
    fun handleChatAction(uri: URI?) {
        if (uri == null) {
            UiLog.warn(logTag, "handleChatAction", "no peer")
            return
        }
        val context = context ?: return
        startActivity(SharedHelperHolder.getHelper().createChatIntent(context, uri))
    }

    fun handleCallAction(uri: URI?, flag: Boolean) {
        if (uri == null) {
            UiLog.warn(logTag, "handleCallAction", "no peer")
            return
        }
        val peers = HashSet<Peer>()
        peers.add(PeerUtils.fromUri(uri))
        val params = StartCallParams.Builder().peers(peers).tech(2)
                .callType(if (flag) CallDefinitions.CallType.CALLTYPE_VIDEO else CallDefinitions.CallType.CALLTYPE_VOICE_ONLY)
                .showWarningDialogs(true).startPoint("chat").build()
        UiLog.debug(logTag, "handleCallAction", "callStartResult=" + UiHelper.startCallAndHandle(this, params))
    }

    /**
     * Calls back an emergency number from a call entry of the chat (ActionRunnable18 task 10): a voice-only
     * call; the calls manager moves an emergency number to its emergency line.
     */
    fun startEmergencyCall(uri: URI) {
        val peers = HashSet<Peer>()
        peers.add(PeerUtils.fromUri(uri))
        val params = StartCallParams.Builder().peers(peers).tech(2)
                .callType(CallDefinitions.CallType.CALLTYPE_VOICE_ONLY)
                .showWarningDialogs(true).startPoint("chat-thread").build()
        UiLog.debug(logTag, "startEmergencyCall", "callStartResult=" + UiHelper.startCallAndHandle(this, params))
    }

    /** Calls uri back over the circuit-switched line (tech 2) from a call entry of the chat, voice only. */
    fun startCall(uri: URI, useEnrichCall: Boolean, lineIdentity: String?) =
        startChatThreadCall(uri, 2, CallDefinitions.CallType.CALLTYPE_VOICE_ONLY, useEnrichCall, lineIdentity)

    /** Calls uri back over IP (tech 1) from a call entry of the chat, voice only; needs the record-audio permission. */
    fun startVoiceCall(uri: URI, useEnrichCall: Boolean, lineIdentity: String?) =
        startChatThreadCall(uri, 1, CallDefinitions.CallType.CALLTYPE_VOICE_ONLY, useEnrichCall, lineIdentity)

    /** Calls uri back over IP (tech 1) from a call entry of the chat, with video; needs the video-call permissions. */
    fun startVideoCall(uri: URI, useEnrichCall: Boolean, lineIdentity: String?) =
        startChatThreadCall(uri, 1, CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY, useEnrichCall, lineIdentity)

    /**
     * The call starters above: one peer, the "chat-thread" start point. An IP call waits for its permission and
     * starts from the permission callback once granted. Without a line of its own, the call goes out on
     * the line CallUtils2.registerUserIdentity set, if any.
     */
    private fun startChatThreadCall(uri: URI, tech: Int, callType: CallDefinitions.CallType, useEnrichCall: Boolean,
                                    lineIdentity: String?) {
        val peers = HashSet<Peer>()
        peers.add(PeerUtils.fromUri(uri))
        val params = StartCallParams.Builder().peers(peers).tech(tech).callType(callType)
                .useEnrichCall(useEnrichCall).showWarningDialogs(true).startPoint("chat-thread")
                .lineIdentity(lineIdentity ?: CallUtils2.takeRegisteredLineIdentity()).build()
        val start = Runnable {
            UiLog.debug(logTag, "startCall", "callStartResult=" + UiHelper.startCallAndHandle(this, params))
        }
        val granted = when {
            tech != 1 -> true
            callType == CallDefinitions.CallType.CALLTYPE_VOICE_ONLY -> CallUtils.ensureRecordAudioPermission(this, start)
            else -> CallUtils.requestVideoCallPermissions(this, start)
        }
        if (granted) start.run()
    }

    /** A call with this chat's peer ended; the subclasses refresh what shows the call. */
    open fun onCallEnded(call: CallBase) = Unit

    /** A call with this chat's peer started; nothing by default. */
    open fun onCallStarted(call: CallBase) = Unit

    /** The chat screen was hidden behind another pane or screen; nothing by default. */
    open fun onHidden() = Unit

    /** The chat itself changed (its info or participants); nothing by default. */
    open fun onChatUpdated() = Unit

    /** A peer's composing (typing) state changed; nothing by default. */
    open fun onComposingStateChanged(from: String, state: String, active: Boolean) = Unit

    /** How far the toolbar title is offset (the broadcast uses its participant limit); none by default. */
    open fun getTitleOffset(): Int = 0

    /**
     * The transfer at that list position is to be saved again; the chats whose presenter can resend a
     * transfer override this. Nothing by default.
     */
    open fun saveFileAt(fileTransferInfo: FileTransferInfo, position: Int) = Unit

    /** A request this screen made has answered; the subclasses handle the types they asked for. */
    open fun onRequestResult(result: RequestResult<*>) = Unit

    /** The technology the chat sends with (@Tech.TypeFlag) that decides the input's layout; 0 for the plain one. */
    override fun getLayoutMode(): Int = 0

    /** The first-use guides this chat offers now (AppGuideController asks on resume); none by default. */
    override fun getAppGuides(): List<AppGuideType> = emptyList()

    /** The view a guide points at (toolbar item, share button ...); null when the chat has none. */
    override fun getAppGuideView(type: AppGuideType): View? = null

    override fun getImageActionListener(): ImageActionListener = this

    /** A participant's contact changed (null: several or unknown); the group chats reload their contacts. */
    override fun onShareResult(contact: Contact3?) = Unit

    /**
     * The chat's list loads its page again (rows redraw with the participants' names and photos): on a contacts
     * change, and on resume for the broadcast and group MMS chats, whose onResume calls this where the group
     * chat's calls reloadMessages.
     */
    override fun refreshView() {
        if (::messageAdapter.isInitialized) reloadMessages()
    }

    /** The contact with this id changed or was deleted. */
    override fun updateTimestamp(l: Long) = Unit

    /** The input's text or attachment changed (TextChangeHandler); status: whether there is something to send. */
    override fun onUploadStatus(uploadId: String, msisdn: String, status: Boolean) = Unit

    /** Opens the links of the chat's messages (custom tabs, else the browser), as the chat details screen does; made on first use. */
    private var linkOpener: CustomTabsLauncher? = null

    fun getLinkOpener(): CustomTabsLauncher =
        linkOpener ?: CustomTabsLauncher(logTag, CustomTabsFallbackHandler("external", chatUri)).also { linkOpener = it }

    /** Whether the input's send button shows as enabled. */
    open fun setSendButtonSelected(selected: Boolean) {
        chatInputFragment?.setSendButtonSelected(selected)
    }

    /**
     * Refreshes the chat's header and input from its technology and participants (share actions,
     * group state); the group chats call it when either changes.
     */
    open fun updateChatHeader() = Unit

    /** The input was cleared (after a send or a tech change): the subclasses reset its mode. */
    open fun clearChat() = Unit

    /** A quick share action (position) was picked in the input's quick share bar. */
    open fun onQuickShareClick(view: View, position: Int) = Unit

    /** Asks for the permissions the chat needs; true when it prompted (and the action waits). */
    open fun checkPermissionsAndPrompt(): Boolean = false

    /** A location entry of this chat changed. */
    open fun onLocationChanged(location: Location) = Unit

    /** Whether a history entry shows in this chat's list. */
    open fun filterHistoryEntry(entry: HistoryEntry): Boolean = true

    /**
     * An incoming file of a loaded history page that still waits to be accepted is accepted at once
     * when auto accept is on for the network in use (Wi-Fi, roaming, mobile data); MMS files are
     * left to the MMS retrieval. Without room on the storage the no-space notice is shown instead.
     */
    fun maybeAutoDownload(entry: HistoryEntry) {
        if (entry.historyId.entryType != 2) return
        val info = (entry as? HistoryEntryData<*>)?.data as? FileTransferInfo ?: return
        if (!info.isIncoming || info.state != FileTransferInfo.State.FT_STATE_PENDING_ACCEPT) return
        if (ChatFileTransferUtils.isMmsUri(info.peer)) return
        val autoAccept = when {
            DeviceUtils.isWifiConnected() -> ChatFileTransferUtils.isWifiAutoAccept()
            PlatformService.getInstance().isCellularNetworkRoaming -> ChatFileTransferUtils.isRoamingAutoAccept()
            DeviceUtils.isMobileDataConnected() -> ChatFileTransferUtils.isMobileAutoAccept()
            else -> false
        }
        if (autoAccept) {
            UiLog.d(logTag, "maybeAutoDownload", "Auto accepting file transfer id=" + info.id)
            ChatFileTransferUtils.acceptFileTransfer(this, info.id, info.fileSize)
        }
    }

    /** The item kept last in the list (a group chat's pending invitation); null when the chat has none. */
    open fun getBottomEntry(): BaseMessageItem<*>? = null

    /**
     * A picker of this chat (camera, files, location, sticker: the quick share actions) returned
     * data: it is sent on the UI thread (UiActionRunnable kind 12). The subclasses look at the
     * result first (e.g. the revoke helper's) and call this for the rest.
     */
    open fun processOnActivityResult(requestCode: Int, data: Intent): Boolean {
        runOnUiThread(UiActionRunnable(this, requestCode, data))
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            processOnActivityResult(requestCode, data)
        }
    }

    /**
     * Whether a file, camera or sticker send must not go out now: an SMS chat while this app may
     * not send SMS asks for the SMS app role instead (as the group MMS chat's SMS announcement).
     */
    fun shouldSkipSend(isSms: Boolean): Boolean {
        if (!isSms || SMSPolicyHelper.getInstance().isEnabled(requireActivity())) {
            return false
        }
        requestSmsPolicy()
        return true
    }

    /** Releases what the screen holds beyond its views (guides, revoke helpers), once it is destroyed. */
    open fun onReleaseResources() {
        bottomPanelController?.destroy()
        bottomPanelController = null
    }

    /** The technology switch keeps its state (user preference, latching) across recreation. */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        loader?.saveInstanceState(outState)
        if (::announcementController.isInitialized) announcementController.saveState(outState)
    }

    override fun onDestroy() {
        onReleaseResources()
        super.onDestroy()
    }

    /** Drops the items whose entries no longer exist. */
    fun removeInvalidEntries(entries: List<*>) {
        if (!::messageAdapter.isInitialized) return
        val adapter = messageAdapter
        adapter.messages.removeAll { it?.historyEntry != null && entries.contains(it.historyEntry) }
        adapter.notifyDataSetChanged()
    }

    /**
     * Pages the history around the oldest unread entry or the entry a search opened: the list's
     * unread separator and its scroll after a load (DispatchRunnable12 kind 18) read its ids.
     */
    @JvmField
    val historyLoader = ChatHistoryController(this)

    /** Set once the first page is shown with its unread separator; the follow-up scroll is posted once. */
    @JvmField
    var initialLoadDone = false

    /** Set once the empty chat opened the keyboard, so that it does so at most once. */
    @JvmField
    var softKeyboardShownOnStart = false

    /** Set while the chat handles the external action it was opened with; the next list load ends it. */
    @JvmField
    var handlingExternal = false

    /** Whether an empty chat opens with the keyboard up; a subclass whose empty chat invites typing says so. */
    open fun showsEmptyState(): Boolean = false

    /** The input holds a draft (text or attachments) not sent yet. */
    fun hasPendingMessages(): Boolean = chatInputFragment?.hasAttachmentsOrTextPending() == true

    /** The empty chat: the input takes the focus and the keyboard shows. */
    fun showEmptyChatState() {
        val input = chatInputFragment?.messageEditText ?: return
        input.requestFocus()
        SoftKeyboardUtils.showKeyboard(input)
    }

    /**
     * The "load more" rows of a page of count entries: above it while older entries remain (source 1,
     * loadMoreHistory's upward direction), below it while newer ones remain past offset (source 2).
     */
    fun createLoadMoreItems(count: Int, offset: Int): ChatMessageLoadMorePair? {
        val context = context ?: return null
        val top = if (hasMoreHistory && count >= PAGE_SIZE) LoadMoreMessageItem(context, this, 1) else null
        val bottom = if (offset > 0) LoadMoreMessageItem(context, this, 2) else null
        return if (top == null && bottom == null) null else ChatMessageLoadMorePair(top, bottom)
    }

    /** Where a "load more" row goes in a list of size items: the top one first, the bottom one last. */
    fun calculateLoadMoreIndex(size: Int, sourceId: Int): Int = if (sourceId == 1) 0 else size

    /** The day separator to put before current: when it is the first item, or its day differs from previous's. */
    fun createDateHeader(previous: BaseMessageItem<*>?, current: BaseMessageItem<*>): BaseMessageItem<*>? {
        val context = context ?: return null
        val entry = current.historyEntry ?: return null
        val date = ChatUtils2.getHistoryEntryDate(entry) ?: return null
        if (previous is ChatMessageSeparatorItem) return null
        val previousEntry = previous?.historyEntry
        if (previousEntry != null) {
            val previousDate = ChatUtils2.getHistoryEntryDate(previousEntry)
            if (previousDate != null && DateTimeUtils.formatDateShort(previousDate) == DateTimeUtils.formatDateShort(date)) {
                return null
            }
        }
        return ChatMessageSeparatorItem(context, this, date, entry)
    }

    /** Whether the list ends with an item that is no message (the bottom entry): no typing row goes under it. */
    fun hasTrailingSystemEntry(): Boolean = getBottomEntry() != null

    /** The edit mode (a long press, a restored selection): the toolbar's action mode with the chat's actions. */
    open fun activateActionMode() {
        if (::toolbar.isInitialized && !toolbar.isActionModeActive) {
            toolbar.startActionMode(requireActivity(), selectionActions, R.menu.chat_action_mode)
        }
    }

    /** A restored selected item: its row shows it selected, and the action mode's title counts it. */
    fun updateSelectionTitle(item: BaseMessageItem<*>) {
        val position = messageAdapter.messages.indexOf(item)
        if (position >= 0) messageAdapter.notifyItemChanged(position)
        onSelectionChanged()
    }

    /** Entries events that came while the list loaded; the subclasses that hold them back apply them now. */
    open fun processPendingEntries() = Unit

    /**
     * After a load: to the target entry (the one a search opened, or the oldest unread) when it is in the
     * list, else to the newest item when atBottom.
     */
    fun scrollOnMessagesLoaded(atBottom: Boolean, target: HistoryID?) {
        if (!::recyclerView.isInitialized || !::messageAdapter.isInitialized) return
        var position = if (target != null && target.entryId >= 0) messageAdapter.findPositionById(target) else -1
        if (position < 0 && atBottom) position = messageAdapter.itemCount - 1
        if (position >= 0) recyclerView.scrollToPosition(position)
    }

    /**
     * A single entry's action that the media exchange screen over this chat hands on (its
     * multiselect menu, MediaExchangeFragment): send as SMS, copy the text, or show the message
     * in the chat's list (R.id.open_map).
     */
    fun onMessageAction(actionId: Int, historyId: HistoryID) {
        val position = if (::messageAdapter.isInitialized) messageAdapter.findPositionById(historyId) else -1
        val entry = if (position >= 0) messageAdapter.messages[position]?.historyEntry else null
        when (actionId) {
            R.id.send_sms -> if (entry != null) actionHandler?.sendAsSms(entry)
            R.id.copy -> if (entry != null) ChatUtils.copyTextFromEntry(entry, this)
            R.id.open_map -> scrollOnMessagesLoaded(false, historyId)
        }
    }

    /** The failed message's resend choice (ActionClickListener3): sent again the way it went, or as SMS. */
    override fun dispatchDialogAction(dialogId: String, actionId: String, data: BundleParcel): Boolean {
        if (dialogId != "sg.caltevia.tpg4gvoice.CHAT_RESEND_MESSAGE") return super.dispatchDialogAction(dialogId, actionId, data)
        val position = if (data.containsKey("sg.caltevia.tpg4gvoice.POSITION")) data.getSerializable<Int>("sg.caltevia.tpg4gvoice.POSITION") else -1
        val entry = messageAdapter.getItem(position)?.historyEntry ?: return true
        if (actionId == "sg.caltevia.tpg4gvoice.RESEND_FILE_TRANSFER") actionHandler?.resend(entry)
        if (actionId == "sg.caltevia.tpg4gvoice.RESEND_FILE_TRANSFER_XMS") actionHandler?.sendAsSms(entry)
        return true
    }

    /** The list was rebuilt: the visible rows' time labels and icons follow their state. */
    fun updateItems() {
        if (::messageAdapter.isInitialized) messageAdapter.animateVisibleItems()
    }

    companion object {
        /** Guards the chat's send and file-transfer paths across threads. */
        @JvmField
        val LOCK = Any()

        /** Entries loaded per history page. */
        const val PAGE_SIZE = 64

        /** Items from the list's end at which the next page loads. */
        const val LOAD_MORE_THRESHOLD = 5

        /** The argument that holds the chat's URI. */
        const val EXTRA_CHAT_URI = "sg.caltevia.tpg4gvoice.intent.extra.PHONE_NUMBER"

        /** The quick share action type (QuickShareAction.type) the chat opens with (chatbot compose suggestions). */
        const val EXTRA_OPEN_SHARE_ACTION = "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_OPEN_SHARE_ACTION"

        /** The chat's input slides in (DeferredActionRunnable kind 24, DeferredAction2 kind 5). */
        @JvmStatic
        fun playInputFormAnimation(fragment: BaseChatFragment) {
            ViewAnimations.slideIn(fragment.chatInputFragment?.view)
        }

    }

    /** Plays the input form's animation of [fragment] when posted (DeferredActionRunnable kind 24). */
    class InputFormRunnable(@JvmField val fragment: BaseChatFragment)
}
