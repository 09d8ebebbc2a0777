/*
 * Routes clicks from many chat, contact, settings and toolbar views through one
 * View.OnClickListener class. Each public constructor pairs one target type with one argument type
 * and fixes the integer kind. onClick switches on that kind, casts target and argument back to the
 * types that constructor took, and runs the matching action. Most actions read state from the
 * target (adapters, fragments, message items) and hand off to listeners, intents, dialogs or
 * fragment methods. The handler keeps no state of its own beyond the three fields set at
 * construction, so one instance can be reused for repeated clicks on the same view.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Message
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dortatra.wcl.Call
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.Location
import com.dortatra.wcl.URI
import com.dortatra.wcl.vcard.VCard
import java.io.File
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.TabNavActivity
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager
import sg.caltevia.tpg4gvoice.capabilities.Capability
import sg.caltevia.tpg4gvoice.chats.mms.ui.MmsTextViewerActivity
import sg.caltevia.tpg4gvoice.chats.ui.chatdetails.settings.ActionButtonsSettingProvider
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem
import sg.caltevia.tpg4gvoice.components.colorpicker.ColorView
import sg.caltevia.tpg4gvoice.components.composer.ComposerRecipientChip
import sg.caltevia.tpg4gvoice.components.fab.CustomFabContainer
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar
import sg.caltevia.tpg4gvoice.contacts.profile.ui.ContactIdItem
import sg.caltevia.tpg4gvoice.contacts.profile.ui.ContactProfileFragment
import sg.caltevia.tpg4gvoice.utils.AppUtils
import sg.caltevia.tpg4gvoice.utils.DeviceUtils

// Click listener shared by many views: `kind` selects the action, `target` is the
// owning object and `argument` the value bound to the clicked view.
class ViewClickHandler private constructor(
    @JvmField val kind: Int,
    @JvmField val target: Any,
    @JvmField val argument: Any
) : View.OnClickListener {

    /**
     * Each secondary constructor fixes kind for one target and argument type pair. The casts in
     * onClick hold only while each kind number stays matched to these types, so giving a number to
     * a different pair would make onClick throw ClassCastException at click time.
     */
    constructor(target: ChatMessageEmojisOutgoing, argument: String) : this(11, target, argument)

    constructor(target: ColorAdapter, argument: ColorAdapter.ColorViewHolder) : this(22, target, argument)

    constructor(target: VCardTransferMessageBase<*>, argument: String) : this(15, target, argument)

    constructor(target: VCardEntryAdapterBase<*>, argument: String) : this(21, target, argument)

    constructor(target: ContactListAdapter, argument: RecyclerView.ViewHolder) : this(4, target, argument)

    constructor(target: FileTransferMessageBinder<*>, argument: FileTransferInfo) : this(12, target, argument)

    constructor(target: AttachmentAdapter, argument: MmsAttachment) : this(2, target, argument)

    constructor(target: FileTransferMessageItem<*>, argument: VCard) : this(16, target, argument)

    constructor(target: ComposerRecipientsController, argument: ComposerRecipientChip) : this(7, target, argument)

    constructor(target: ChatbotAdapter, argument: View) : this(0, target, argument)

    constructor(target: LocationIncomingMessage, argument: Location) : this(13, target, argument)

    constructor(target: BaseChatFragment, argument: HistoryEntry) : this(3, target, argument)

    constructor(target: ChatInputFragment, argument: QuickShareAction) : this(6, target, argument)

    constructor(target: BaseMessageItem<*>, argument: URI) : this(8, target, argument)

    constructor(target: CustomFabContainer, argument: ItemKey) : this(23, target, argument)

    constructor(target: CustomToolbar, argument: Activity) : this(24, target, argument)

    constructor(target: ContactProfileFragment, argument: CapabilityItem) : this(27, target, argument)

    constructor(target: OutgoingLocationMessageView, argument: Location) : this(14, target, argument)

    constructor(target: CallSeparatorItem, argument: Call) : this(9, target, argument)

    constructor(target: LinkMessageItem, argument: String) : this(19, target, argument)

    constructor(target: FAQFragment, argument: String) : this(29, target, argument)

    constructor(target: ListItemAdapter, argument: RecyclerView.ViewHolder) : this(1, target, argument)

    constructor(target: MmsTextPartBalloonBase<*>, argument: BaseChatFragment) : this(20, target, argument)

    /**
     * ContactProfileAdapter has two constructors that differ only in the holder type: item holders
     * map to kind 26 and section holders to kind 25.
     */
    constructor(target: ContactProfileAdapter, argument: ContactProfileAdapter.ItemViewHolder) : this(26, target, argument)

    constructor(target: ContactProfileAdapter, argument: ContactProfileAdapter.SectionViewHolder) : this(25, target, argument)

    constructor(target: DeviceListAdapter, argument: DeviceItem) : this(28, target, argument)

    constructor(target: ChatMessageActions, argument: String) : this(10, target, argument)

    /**
     * Runs on every click of the view v this listener is attached to, and each branch returns
     * right after its action. Only some branches use v: for its visibility, to disable further
     * clicks, to find the chat fragment, or to find the color swatch inside the row.
     */
    override fun onClick(v: View) {
        when (kind) {

            0 -> {
                val adapter = target as ChatbotAdapter
                val holderView = argument as View
                // The position is looked up from the bound view at click time rather than stored,
                // so it follows inserts and removals. recyclerView!! throws if the adapter has no
                // list. getChildAdapterPosition gives -1 for a view that is not in the list. The
                // range check also skips a position at or past the item count, e.g. position 3
                // when there are 3 items.
                val position = adapter.recyclerView!!.getChildAdapterPosition(holderView)
                if (position >= 0 && position < adapter.chatbotItems.size) {
                    val listener = adapter.listener
                    // The chosen chatbot item is passed to the listener with an empty string as
                    // the second argument.
                    listener.onMentionSelected(adapter.chatbotItems[position], "")
                }
                return
            }

            1 -> {
                val listItem = target as ListItemAdapter
                val holder = argument as RecyclerView.ViewHolder
                val lst = listItem.clickListener
                // getAdapterPosition is -1 when the holder has no current position, for example
                // while the row is being removed. The click is dropped in that case, and also when
                // no click listener is set.
                val adapterPosition = holder.getAdapterPosition()
                if (lst != null && adapterPosition != -1) {
                    val item = listItem.items[adapterPosition]
                    lst.onResult(item)
                }
                return
            }

            2 -> {
                val adapter = target as AttachmentAdapter
                val mmsAttachment = argument as MmsAttachment
                // The tapped attachment is removed only when the adapter has a listener. That
                // listener must be a ChatInputFragment, or the cast throws.
                adapter.listener?.let { lst ->
                    val thiz = lst as ChatInputFragment
                    thiz.selectedAttachments.remove(mmsAttachment)
                    // Keeps the running byte total in step with selectedAttachments, e.g. a total
                    // of 500000 with a 120000-byte attachment removed leaves 380000.
                    thiz.attachmentsSizeBytes -= mmsAttachment.size
                    val adapterNotify1 = thiz.attachmentsAdapter
                    // The adapter's own list is searched separately from selectedAttachments.
                    // Removing by index and notifying that same index updates just one row, and -1
                    // means the adapter did not hold the attachment, so no notify is sent.
                    val indexOf = adapterNotify1.items.indexOf(mmsAttachment)
                    if (indexOf != -1) {
                        adapterNotify1.items.removeAt(indexOf)
                        adapterNotify1.safeNotifyItemRemoved(indexOf)
                    }
                    // Called after both lists are updated so the visibility follows the new
                    // contents. The attachment listener, if any, then receives the remaining
                    // selection.
                    thiz.updateAttachmentsVisibility(true)
                    thiz.attachmentListener?.let { el ->
                        el.onLoaded(thiz.selectedAttachments)
                    }
                }
                return
            }

            3 -> {
                val baseChatFragment = target as BaseChatFragment
                val entry = argument as HistoryEntry
                // When the message adapter is not active and the tapped view is not visible, the
                // entry is not opened. Instead the adapter's handler gets a message with what=1.
                if (!baseChatFragment.messageAdapter.active && v.visibility != View.VISIBLE) {
                    // Cancelling the pending runnable first means only the what=1 message is
                    // handled, rather than both.
                    baseChatFragment.messageAdapter.handler.removeCallbacks(baseChatFragment.messageAdapter.handler.pendingRunnable)
                    val sup2 = Message()
                    sup2.what = 1
                    baseChatFragment.messageAdapter.handler.sendMessage(sup2)
                } else {
                    // The input's share row closes before the entry is handled, and the
                    // fragment's selection limit is passed along.
                    baseChatFragment.refreshInput()
                    ChatUtils2.handleHistoryEntry(baseChatFragment, baseChatFragment.chatUri, entry, baseChatFragment.getMaxSelectableCount())
                }
                return
            }

            4 -> {
                val adapter = target as ContactListAdapter
                val holder = argument as RecyclerView.ViewHolder
                // The row is resolved at click time, and -1 means the row has no position, so
                // nothing happens.
                val adapterPosition = holder.getAdapterPosition()
                if (adapterPosition != -1) {
                    // The adapter's listener is cast to GroupChatDeliveryInfoFragment, and the
                    // item is read from that fragment's adapter at the same position.
                    val fragment = adapter.listener as GroupChatDeliveryInfoFragment
                    val uri = fragment.adapter.items[adapterPosition].uri
                    // The contact is looked up only for a non-null uri. A null uri logs a warning
                    // and stops there.
                    val contact = if (uri == null) null else unnamed.getContactByUri(uri)
                    if (uri == null) {
                        UiLog.warn("ChatUtils", "handleInChatContactClicked", "Invalid uri!")
                    } else if (ChatUtils2.isContactUri(uri)) {
                        if (contact != null) {
                            // The delivery info sheet overlay is dismissed, only if it is visible,
                            // before the profile is opened.
                            if (WmcOverlayHelper.isOverlayVisible(fragment, "sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_GROUP_CHAT_DELIVERY_INFO")) {
                                WmcOverlayHelper.dismissOverlays(fragment, "sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_GROUP_CHAT_DELIVERY_INFO")
                            }
                            unnamed.openContactProfileForContact(fragment.requireContext(), contact)
                        } else if (unnamed.isContactSourceAvailable()) {
                            val intent = SharedHelperHolder.getHelper().createContactIntentForUri(fragment.getActivity(), uri)
                            // If no activity can handle the intent, a warning with the intent is
                            // logged and a snackbar is shown instead.
                            if (!AppUtils.safeStartFragmentActivity(fragment, intent)) {
                                UiLog.warn("ChatUtils", "handleInChatContactClicked", "No application to handle intent. " + intent)
                                AppUtils.showSnackbar(fragment.getActivity(), 2131886111, 0)
                            }
                        }
                    }
                }
                return
            }

            5 -> {
                val provider = target as ActionButtonsSettingProvider
                val chatUri = argument as URI
                AnalyticsEvents.trackScreen("conversation-details")
                AnalyticsManager.getInstance()
                SocialInviteUtils.inviteFriends(provider.fragment, RecipientParcel(chatUri))
                return
            }

            6 -> {
                val chatInputFragment = target as ChatInputFragment
                val action = argument as QuickShareAction
                // Nothing happens when no quick share listener is set.
                chatInputFragment.quickShareListener?.onQuickShareClick(action)
                return
            }

            7 -> {
                val controller = target as ComposerRecipientsController
                val chip = argument as ComposerRecipientChip
                // Toggles the chip. Only when the chip becomes selected does the input view get
                // focus and the soft keyboard, so deselecting leaves focus where it was.
                val selected = chip.isSelected()
                chip.setSelected(!selected)
                if (!selected) {
                    controller.inputView.requestFocus()
                    SoftKeyboardUtils.showKeyboard(controller.inputView)
                }
                return
            }

            8 -> {
                val messageItem = target as BaseMessageItem<*>
                val contactUri = argument as URI
                // Same contact flow as kind 4, without the overlay step: a known contact opens its
                // profile, and otherwise a contact intent is tried when a contact source is
                // available. If that intent fails, the message item's log tag is used for the
                // warning before the snackbar.
                val contactByUri = unnamed.getContactByUri(contactUri)
                if (contactByUri != null) {
                    unnamed.openContactProfileForContact(messageItem.chatContext.requireContext(), contactByUri)
                } else if (unnamed.isContactSourceAvailable()) {
                    val intentForUri = SharedHelperHolder.getHelper().createContactIntentForUri(messageItem.chatContext.getActivity(), contactUri)
                    if (!AppUtils.safeStartFragmentActivity(messageItem.chatContext, intentForUri)) {
                        UiLog.warn(messageItem.logTag, "onClickGroupChatAvatar", "No application to handle intent. " + intentForUri)
                        AppUtils.showSnackbar(messageItem.chatContext.getActivity(), 2131886111, 0)
                    }
                }
                return
            }

            9 -> {
                val separatorItem = target as CallSeparatorItem
                val call = argument as Call
                CallSettings.isEnabled()
                separatorItem.loadEntry(call)
                return
            }

            10 -> {
                val baseMessageItem = target as ChatMessageActions
                val itemStableId = argument as String
                val io = baseMessageItem.chatContext.stickerController
                // The argument is the message's stable id. The sticker is looked up by that id,
                // and extra media is requested with true only when a sticker is found, so a
                // message without one does nothing.
                val getfirst = io.getStickerForMessage(itemStableId)
                if (getfirst != null) {
                    io.requestExtraMediaForSticker(getfirst, true)
                }
                return
            }

            11 -> {
                val placeholder = target as ChatMessageEmojisOutgoing
                val itemStableId = argument as String
                val io = placeholder.chatContext.stickerController
                // Same as kind 10, but the sticker controller comes from the outgoing emoji item's
                // chat context.
                val getfirst = io.getStickerForMessage(itemStableId)
                if (getfirst != null) {
                    io.requestExtraMediaForSticker(getfirst, true)
                }
                return
            }

            12 -> {
                val binder = target as FileTransferMessageBinder<*>
                val fileTransferInfo = argument as FileTransferInfo
                // There are three outcomes. A transfer that is not transferable shows the
                // missing-file dialog. A downloadable one opens through MediaExchangeUtils with
                // the binder's history entry and the fragment's selection limit. Any other opens
                // the local file path directly.
                if (!FileTransferUtils.isTransferable(binder.imagePath, fileTransferInfo)) {
                    FileUtils.showFileMissingDialog(binder.chatContext)
                } else if (sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils.isDownloadable(fileTransferInfo)) {
                    fileTransferInfo.isIncoming
                    val chatFragment = binder.chatContext
                    MediaExchangeUtils.openFileFromChat(chatFragment, binder.historyEntry, chatFragment.getMaxSelectableCount())
                } else {
                    // The MIME type is derived from the transfer's file type and is passed as a
                    // string to FileUtils.openFile together with the file path.
                    val mediaType = MediaTypes.toMimeType(fileTransferInfo.fileType)
                    FileUtils.openFile(binder.chatContext.getActivity(), binder.chatContext, fileTransferInfo.filePath, mediaType.toString())
                }
                return
            }

            13 -> {
                val messageItem = target as LocationIncomingMessage
                val location = argument as Location
                // Clicks on the tapped view are turned off before the picker is launched for a
                // result, so a quick second tap does not launch it again.
                v.setClickable(false)
                LocationUtils.launchLocationPickerForResult(messageItem.chatContext, location)
                return
            }

            14 -> {
                val messageView = target as OutgoingLocationMessageView
                val location = argument as Location
                // Same as kind 13, for outgoing location messages.
                v.setClickable(false)
                LocationUtils.launchLocationPickerForResult(messageView.chatContext, location)
                return
            }

            15 -> {
                val messageItem = target as VCardTransferMessageBase<*>
                val vcardUrl = argument as String
                val contactContext = messageItem.chatContext
                // The vCard list name here is built from the transfer id. Kind 21 instead uses the
                // vCard file's name without its extension.
                val dc = VCardUtils.createVCardFileName(messageItem.fileTransferInfo.id)
                contactContext.startActivity(SharedHelperHolder.getHelper().createVCardListIntent(contactContext.getContext(), vcardUrl, dc))
                return
            }

            16 -> {
                val messageItem = target as FileTransferMessageItem<*>
                val vCard = argument as VCard
                val chatContext = messageItem.chatContext
                // The chatbot's service id is taken from the vCard's UID.
                val serviceId = VCardUtils.getUid(vCard)
                UiLog.debug("ChatbotsUtils", "openChatbotChat", "serviceId=$serviceId")
                val val0: Observable3<*>
                // A null or empty id logs an assert exception and resolves to false at once.
                // Otherwise a DeferredValue is created and filled later through the chatbot
                // request callback.
                if (TextUtils.isEmpty(serviceId)) {
                    UiLog.logAssertException(RuntimeException("openChatbotChat: Empty service id"))
                    val0 = wrapValue(false)
                } else {
                    val future = DeferredValue<Any>()
                    val fragmentCallbackHandler = FragmentCallbackHandler(chatContext, future, serviceId)
                    // serviceId!! holds here because TextUtils.isEmpty returned false, and that
                    // rules out null.
                    ChatbotUtils.sendChatbotRequest(serviceId!!, false, false, VCardChatbotLoadCallback(fragmentCallbackHandler, serviceId))
                    val0 = future
                }
                val rh = ResultHandler(chatContext)
                (val0 as DeferredValue<Any?>).subscribe { rh.invoke(it) }
                return
            }

            17 -> {
                val viewHolder = target as ChatMessageViewHolder
                val videoId = argument as String
                val chatFragment = viewHolder.chatContext
                if (chatFragment != null) {
                    YouTubeHelper.openVideo(chatFragment.requireActivity(), videoId)
                }
                return
            }

            18 -> {
                val messageItem = target as ChatMessageItem
                val videoId = argument as String
                val chatFragment = messageItem.chatContext
                if (chatFragment != null) {
                    YouTubeHelper.openVideo(chatFragment.requireActivity(), videoId)
                }
                return
            }

            19 -> {
                val linkMessageItem = target as LinkMessageItem
                val uri = argument as String
                // The chat fragment is found from the controller and the tapped view. The url
                // opens only if that fragment is still alive.
                val fragment = ChatUtils2.getChatEntryFragment(linkMessageItem.mController, v)
                if (CompatUtils.isFragmentAlive(fragment)) {
                    // Any share action selection is cleared before the url is opened with the
                    // fragment's context.
                    fragment.clearShareActionSelection().openUrl(fragment.requireContext(), uri)
                }
                return
            }

            20 -> {
                val holder = target as MmsTextPartBalloonBase<*>
                val fragment = argument as BaseChatFragment
                // These values are read from the holder and the argument fragment before the
                // liveness check. The intent is built and started only when the holder's
                // controller fragment is alive.
                val textUri = holder.uri
                val searchCriteria = fragment.searchCriteria
                val mmsSubject = holder.subject
                val part = holder.mDelegate
                val view = holder.mController
                if (CompatUtils.isFragmentAlive(view)) {
                    val sharedHelper = SharedHelperHolder.getHelper()
                    val activity = view.activity
                    // The chat uri, search criteria, MMS subject, and the text part's file path,
                    // charset and encoding are put as extras for MmsTextViewerActivity. The dialog
                    // flag is DeviceUtils.isTablet().
                    val i = Intent(activity, MmsTextViewerActivity::class.java)
                    i.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CHAT_URI", textUri)
                    i.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_SEARCH_CRITERIA", searchCriteria)
                    i.putExtra("sg.caltevia.tpg4gvoice.intent.extra.MMS_SUBJECT", mmsSubject)
                    i.putExtra("sg.caltevia.tpg4gvoice.intent.extra.FILE_PATH", part.filePath)
                    i.putExtra("sg.caltevia.tpg4gvoice.intent.extra.FILE_CHARSET", part.charset)
                    i.putExtra("sg.caltevia.tpg4gvoice.intent.extra.FILE_ENCODING", part.encoding)
                    i.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", DeviceUtils.isTablet())
                    val cc = i
                    // The activity is started from the controller fragment, not from the fragment
                    // passed as the argument.
                    view.startActivity(cc)
                }
                return
            }

            21 -> {
                val holder = target as VCardEntryAdapterBase<*>
                val vcardUrl = argument as String
                val fileTransferInfo = target.mFileTransfer

                // The fragment is found from the adapter's controller and the tapped view, as in
                // kind 19, and nothing opens unless it is alive.
                val fileShareFragment = v.let { ChatUtils2.getChatEntryFragment(target.mController, it) }
                if (CompatUtils.isFragmentAlive(fileShareFragment)) {
                    // File.getName keeps only the last path segment, e.g. /data/x/contacts.vcf
                    // gives contacts.vcf. The extension is then removed to form the list name.
                    val name = File(vcardUrl).getName()
                    val baseName = FileUtils.getFileNameWithoutExtension(name)
                    val cc = SharedHelperHolder.getHelper().createVCardListIntent(fileShareFragment.getContext(), vcardUrl, baseName)
                    fileShareFragment.startActivity(cc)
                }
                return
            }

            22 -> {
                val adapter = target as ColorAdapter
                val holder = argument as ColorAdapter.ColorViewHolder
                val adapterPosition = holder.getAdapterPosition()
                if (adapterPosition != -1) {
                    // The swatch is found by id inside the tapped row, and its drawable decides
                    // which of the two paths below runs.
                    val colorView = v.findViewById<ColorView>(R.id.selected_color_view)
                    val oldSelection: Int
                    // A swatch that has a drawable and an IntTag item reports onImageSelected with
                    // the tag's value. A swatch without a drawable moves the selection and reports
                    // onColorSelected with the view's color.
                    if (colorView.getDrawable() != null) {
                        // The image path never changes selectedPosition, and an item that is not
                        // an IntTag does nothing.
                        val item = adapter.colors[adapterPosition]
                        if (item is IntTag) {
                            colorView.setSelected(true)
                            val colorPickerView = adapter.colorPickerView
                            val selectedColor = (item as IntTag).value
                            val colorListener = colorPickerView.listener
                            if (colorListener != null) {
                                colorListener.onImageSelected(selectedColor)
                            }
                        }
                    } else {
                        // Both the old and the new position are notified so each row redraws, e.g.
                        // moving from 2 to 5 refreshes rows 2 and 5. Tapping the swatch that is
                        // already selected notifies the same row twice.
                        oldSelection = adapter.selectedPosition
                        adapter.selectedPosition = adapterPosition
                        adapter.safeNotifyItemChanged(oldSelection)
                        adapter.safeNotifyItemChanged(adapter.selectedPosition)
                        val colorPickerView = adapter.colorPickerView
                        // The reported color is read from the swatch view, not from
                        // adapter.colors.
                        val color = colorView.getColor()
                        val colorListener = colorPickerView.listener
                        if (colorListener != null) {
                            colorListener.onColorSelected(color)
                        }
                    }
                }
                return
            }

            23 -> {
                val fabContainer = target as CustomFabContainer
                val item = argument as ItemKey
                // Items without an owner are ignored. Otherwise the container is closed and given
                // a FabItemAction for this item.
                if (item.owner != null) {
                    fabContainer.close(FabItemAction(fabContainer, item))
                }
                return
            }

            24 -> {
                val toolbar = target as CustomToolbar
                val activity = argument as Activity
                // The activity argument must be a TabNavActivity, or the cast throws
                // ClassCastException.
                val tabNavActivity = activity as TabNavActivity
                // hide the navigation bar while the first tab is selected
                if (tabNavActivity.tabs.isNotEmpty() && tabNavActivity.tabs[0].name == tabNavActivity.selectedTabName) {
                    tabNavActivity.hideNavigationBar()
                } else {
                    tabNavActivity.showNavigationBar()
                }
                // The back icon is refreshed after the navigation bar change, using the resource
                // the toolbar chooses for this activity.
                toolbar.setBackActionIcon(toolbar.getBackIconResource(activity))
                return
            }

            25 -> {
                val contactProfileAdapter = target as ContactProfileAdapter
                // Kind 25 ignores its section holder argument and needs only the adapter's
                // listener, which must be a ContactProfileFragment.
                val listener = contactProfileAdapter.listener
                if (listener != null) {
                    val fragment = listener as ContactProfileFragment
                    AnalyticsEvents.trackScreen("contact-profile")
                    AnalyticsManager.getInstance()
                    // contact!! throws if the fragment's contact is null. The invite carries that
                    // contact in a RecipientParcel.
                    SocialInviteUtils.inviteFriends(fragment, RecipientParcel(fragment.contact!!))
                }
                return
            }

            26 -> {
                val contactProfileAdapter = target as ContactProfileAdapter
                val holder = argument as ContactProfileAdapter.ItemViewHolder
                val listener = contactProfileAdapter.listener
                // The position is checked against -1 before items is indexed, and a missing
                // listener also skips the click.
                if (listener != null && holder.getAdapterPosition() != -1) {
                    val clickedContact = contactProfileAdapter.items[holder.getAdapterPosition()]
                    val fragment = listener as ContactProfileFragment
                    // The item is cast to a nullable ContactIdItem, so a null item skips the
                    // action, but an item of any other type makes the cast throw.
                    val contactIdItem = clickedContact as ContactIdItem?
                    if (contactIdItem != null) {
                        val entry = contactIdItem.key
                        // Plain string rows (StringValue) trigger nothing. Email entries map to EMAIL, and every
                        // other entry maps to CS_CALL.
                        if (entry !is StringValue) {
                            fragment.startAction(if (entry is Email) Capability.EMAIL else Capability.CS_CALL, entry, false)
                        }
                    }
                }
                return
            }

            27 -> {
                val fragment = target as ContactProfileFragment
                val item = argument as CapabilityItem
                // After logging the tapped item, the branch acts only when the capability is
                // available and the item has at least one contact point.
                UiLog.debug(fragment.logTag, "getActionOnItemClickListener", "Action pressed: " + item)
                val capability = item.capability
                val call = Capability.CALL
                if (item.actionState.available && !CollectionUtils2.isEmptyCollection(item.contactPoints)) {
                    // With no primary contact and a number of points other than one, the user is
                    // asked to pick. Otherwise the primary contact is used, or else the single
                    // point. For example, primary null with 3 points shows the picker, primary
                    // null with 1 point uses contactPoints[0], and a set primary is used even with
                    // 3 points.
                    if (item.primaryContact == null && item.contactPoints.size != 1) {
                        fragment.showContactPointSelection(item, item.contactPoints, false)
                    } else {
                        val selected = item.primaryContact
                        val entry = if (selected == null) item.contactPoints[0] else selected
                        fragment.startAction(item.capability, entry, false)
                    }
                }
                return
            }

            28 -> {
                val deviceListAdapter = target as DeviceListAdapter
                val deviceItem = argument as DeviceItem
                val listener = deviceListAdapter.listener
                if (listener != null) {
                    val fragment = listener as DeviceManagementView
                    // The current device and devices already pending removal get no dialog.
                    if (!deviceItem.isCurrentDevice && !deviceItem.pendingRemoval) {
                        // One bundle holding the DeviceItem under the DEVICE key is set as data on
                        // each option that is added.
                        val empty = BundleParcel.createEmpty()
                        empty.putParcelable("sg.caltevia.tpg4gvoice.DEVICE", deviceItem)
                        val WmcDialog2 = WmcDialog.builder("sg.caltevia.tpg4gvoice.SETTINGS_DEVICE_MANAGEMENT_ACTIONS")
                        WmcDialog2.setTitle(deviceItem.content)
                        val orig = WmcDialog2.build()
                        // A loginState of 0 gives one option (deactivate). Any other value gives
                        // two, with logout listed before deactivate.
                        if (deviceItem.loginState != 0) {
                            val newBuilderWithId = DialogOption.createWithId("sg.caltevia.tpg4gvoice.DEVICE_LOGOUT")
                            newBuilderWithId.setTitleRes(2131888114)
                            newBuilderWithId.setData(empty)
                            orig.addOption(newBuilderWithId)
                        }
                        val newBuilderWithId2 = DialogOption.createWithId("sg.caltevia.tpg4gvoice.DEVICE_DEACTIVATE")
                        newBuilderWithId2.setTitleRes(2131888106)
                        newBuilderWithId2.setData(empty)
                        orig.addOption(newBuilderWithId2)
                        // The dialog is shown through the DeviceManagementView, which is what the
                        // adapter's listener must be.
                        unnamed.showDialog(fragment, orig)
                    }
                }
                return
            }

            else -> {
                // Kind 29 from the FAQFragment constructor ends up here. screenTracker!! throws if
                // it is null, and otherwise the link opens through it with the fragment's context.
                val faqFragment = target as FAQFragment
                val faqLink = argument as String
                faqFragment.screenTracker!!.openUrl(faqFragment.requireContext(), faqLink)
                return
            }
        }
    }
}
