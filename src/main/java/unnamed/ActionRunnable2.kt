/*
 * Packages one deferred action and its arguments as a Runnable, so it can be built now and run by
 * anything that accepts a Runnable. Each public constructor fixes a task id and passes its target
 * and three typed arguments to the private constructor. run switches on that id, casts the stored
 * fields back to the types that constructor took, and calls into the target or a helper. The
 * fields never change after construction, so each call to run repeats the same action on the same
 * objects.
 */
package unnamed

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.sdk.filestore.FileStorePath
import com.dortatra.wcl.vcard.VCard
import unnamed.CollectionUtils2.isEmptyCollection
import unnamed.DraftUtils.recoverMimeType
import unnamed.FileUtils.openFile
import unnamed.MediaTypes.isPlainTextMime
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import sg.caltevia.tpg4gvoice.chats.ui.ChatListFragment
import sg.caltevia.tpg4gvoice.chats.ui.chatdetails.settings.PresenceInfoSettingProvider
import sg.caltevia.tpg4gvoice.settings.ui.SettingMyProfile
import sg.caltevia.tpg4gvoice.sharewith.ShareWithActionActivity
import sg.caltevia.tpg4gvoice.utils.DeviceUtils
import java.util.Date

// Runs one of several deferred actions, chosen by taskId, on the captured arguments.
class ActionRunnable2 private constructor(
    val taskId: Int,
    val target: Any?,
    val param1: Any?,
    val param2: Any?,
    val param3: Any?
) : Runnable {
    /**
     * Id 14 has no case of its own; the else branch of run handles it and opens the file store
     * path with the given content type.
     */
    constructor(target: Activity?, param1: BaseFragment, param2: FileStorePath, param3: String) : this(
        14,
        target,
        param1,
        param2,
        param3
    )

    /**
     * Ids 1, 5, 11 and 13 take the same three arguments, and each ends in the same resize-options
     * call, differing only in the host passed to it.
     */
    constructor(target: SingleChatComposerFragment?, param1: Set<*>, param2: List<*>, param3: CallbackListener2) : this(
        5,
        target,
        param1,
        param2,
        param3
    )

    constructor(target: MediaExchangeFragment?, param1: List<*>, param2: List<*>, param3: List<*>) : this(
        10,
        target,
        param1,
        param2,
        param3
    )

    constructor(target: ChatFileTransferBalloon?, param1: String, param2: ChatMessageBinding4, param3: List<*>) : this(
        8,
        target,
        param1,
        param2,
        param3
    )

    constructor(
        target: FileTransferViewHolder?,
        param1: String,
        param2: ChatMessageBinding4,
        param3: List<*>
    ) : this(9, target, param1, param2, param3)

    constructor(
        target: ChatListBaseFragment?,
        param1: HistoryID,
        param2: MmsMessage,
        param3: Date
    ) : this(2, target, param1, param2, param3)

    constructor(target: GroupFragment?, param1: ChatMessageVcardIncomingBinding, param2: FileTransferInfo, param3: List<*>) : this(
        6,
        target,
        param1,
        param2,
        param3
    )

    constructor(
        target: ChatVCardOutgoingItem?,
        param1: ChatMessageGroupBinding,
        param2: FileTransferInfo,
        param3: List<*>
    ) : this(7, target, param1, param2, param3)

    constructor(
        target: ChatMediaExchangeFragment?,
        param1: Set<*>,
        param2: List<*>,
        param3: CallbackListener2
    ) : this(11, target, param1, param2, param3)

    constructor(target: BaseChatFragment?, param1: Set<*>, param2: List<*>, param3: CallbackListener2) : this(
        1,
        target,
        param1,
        param2,
        param3
    )

    /**
     * This overload has the same target type as the one above and is told apart by its parameter
     * types: it gets id 0 and binds shared bytes into the composer, while the one above gets id 1
     * and shows resize options.
     */
    constructor(target: BaseChatFragment?, param1: ChatInputFragment, param2: ByteArray, param3: MimeType?) : this(
        0,
        target,
        param1,
        param2,
        param3
    )

    /**
     * Every parameter here is nullable, but case 3 of run casts all four to non-null types, so
     * each must be non-null by the time run executes.
     */
    constructor(target: MmsCache?, param1: MmsPart?, param2: FileTransferInfo?, param3: MmsMessage?) : this(
        3,
        target,
        param1,
        param2,
        param3
    )

    constructor(
        target: PresenceInfoSettingProvider?,
        param1: TextView,
        param2: String,
        param3: String?
    ) : this(4, target, param1, param2, param3)

    constructor(
        target: ShareWithActionActivity?,
        param1: Set<*>,
        param2: List<*>,
        param3: CallbackListener2
    ) : this(13, target, param1, param2, param3)

    /**
     * Every branch casts target to a non-null type, so a target passed as null makes run throw
     * rather than skip the action.
     */
    override fun run() {
        when (taskId) {
            0 -> {
                val baseChatFragment = target as BaseChatFragment
                val chatComposerFragment = param1 as ChatInputFragment
                val dataBytes = param2 as ByteArray
                val mimeType = param3 as MimeType?
                if (TextUtils.isEmpty(chatComposerFragment.messageText) &&
                    TextUtils.isEmpty(chatComposerFragment.subjectText) &&
                    isEmptyCollection(chatComposerFragment.selectedAttachments)
                ) {
                    // Only an empty composer gets here, with no message text, no subject and no
                    // selected attachments, so an existing draft is never replaced. Plain text is
                    // decoded from the bytes as UTF-8 and bound as the message alone.
                    if (isPlainTextMime(mimeType)) {
                        baseChatFragment.bindShareContent(chatComposerFragment, String(dataBytes), null, null)
                    } else if (mimeType != null && mimeType.majorType == "application" && mimeType.minorType == "json" && mimeType.subType == "mms-composer") {
                        // Only the exact application/json type with sub-type mms-composer takes
                        // this path. Any other non-text type binds nothing, though the focus and
                        // refresh steps below still run.
                        val jsonString = String(dataBytes)
                        var message: String? = null
                        var subject: String? = null
                        var attachments: List<MmsAttachment>? = null
                        // An empty payload skips parsing, and the composer is then bound with a
                        // null message, subject and attachments.
                        if (jsonString.isNotEmpty()) {
                            // getString throws when a key is missing, and the catch keeps whatever
                            // was read before that. For example, a payload with "message" but no
                            // "subject" binds the message with a null subject and null
                            // attachments.
                            try {
                                val jsonObject = JSONObject(jsonString)
                                message = jsonObject.getString("message")
                                subject = jsonObject.getString("subject")
                                // The attachments are a JSON array encoded inside a string field,
                                // so they are parsed a second time. An empty string or an empty
                                // array leaves attachments null rather than an empty list.
                                val attachmentsString = jsonObject.getString("attachments")
                                if (!TextUtils.isEmpty(attachmentsString)) {
                                    val jsonArray = JSONArray(attachmentsString)
                                    if (jsonArray.length() > 0) {
                                        val data = ArrayList<MmsAttachment>()
                                        for (i in 0 until jsonArray.length()) {
                                            val attachmentObject = jsonArray.getJSONObject(i)
                                            // type and content are required, because getInt and
                                            // getString throw when they are missing. optString
                                            // returns an empty string for a missing mimeType or
                                            // preview, and recoverMimeType receives the raw type,
                                            // the path and that string.
                                            val type = attachmentObject.getInt("type")
                                            val contentPath = attachmentObject.getString("content")
                                            val mimeTypeStr =
                                                attachmentObject.optString("mimeType")
                                            data.add(MmsAttachment(type, contentPath, recoverMimeType(type, contentPath, mimeTypeStr), attachmentObject.optString("preview")))
                                        }
                                        // The list is assigned only after the loop finishes, so
                                        // one malformed element discards every attachment parsed
                                        // before it.
                                        attachments = data
                                    }
                                }
                            } catch (e: JSONException) {
                                // A JSON error is only logged here, and the content read so far is
                                // still bound below.
                                UiLog.error("DraftUtils", "getFullDraft", "JSONException: " + e.message)
                            }
                        }
                        baseChatFragment.bindShareContent(chatComposerFragment, message, subject, attachments)
                    }
                }
                // This runs whether or not anything was bound. The composer gets focus only when
                // openShareActionIfRequested returns false.
                if (!baseChatFragment.openShareActionIfRequested()) {
                    baseChatFragment.focusComposer()
                }
                // On a tablet whose parent fragment is a ChatListFragment, the parent list is also
                // refreshed. Other layouts skip this step.
                if (DeviceUtils.isTablet() && baseChatFragment.parentFragment is ChatListFragment) {
                    (baseChatFragment.parentFragment as ChatListFragment).refreshList(false)
                }
            }

            1 -> {
                val baseChatFragment2 = target as BaseChatFragment
                val originalFilePaths = param1 as Set<Int>
                val uploadAttachments = param2 as List<SizedTransformation.SizeCategory>
                val callbackListener2 = param3 as CallbackListener2
                FileOperationHelper.showResizeOptions(
                    baseChatFragment2,
                    originalFilePaths,
                    uploadAttachments,
                    callbackListener2
                )
            }

            2 -> {
                val chatListBaseFragment = target as ChatListBaseFragment
                val historyID = param1 as HistoryID
                val mmsMessage = param2 as MmsMessage
                val contentTimestamp = param3 as Date
                // If the adapter has no entry for this history id, the case does nothing. The
                // adapter must be non-null here, or the !! throws.
                if (chatListBaseFragment.adapter!!.findEntryByHistoryId(historyID) != null) {
                    val mmsSubject = mmsMessage.subject
                    val adapter = chatListBaseFragment.adapter
                    val mmsTextEnt = adapter!!.findEntryByHistoryId(historyID)
                    // Older content is dropped. With a content timestamp of 1000 ms and an entry
                    // timestamp of 2000 ms, the method returns and the row keeps its current text.
                    if (mmsTextEnt == null || contentTimestamp.time < mmsTextEnt.timestamp.time) {
                        return
                    }
                    mmsTextEnt.text = mmsSubject
                    // The row position comes from the entry's conversation uri, and only that row
                    // is notified.
                    val position = adapter!!.indexOfConversation(mmsTextEnt.uri)
                    adapter.safeNotifyItemChanged(position)
                    return
                }
            }

            3 -> {
                val mmsCache = target as MmsCache
                val mmsPartText = param1 as MmsPart
                val fti = param2 as FileTransferInfo
                val mmsMsg = param3 as MmsMessage
                // The part text is cached before listeners are told, so a listener that reads the
                // cache while being notified already finds it. The history id and timestamp come
                // from the transfer info.
                mmsCache.cachePartText(mmsPartText)
                mmsCache.notifyListeners(
                    HistoryID(2, fti.id),
                    fti.historyTimestamp,
                    mmsMsg,
                    true
                )
            }

            4 -> {
                val presenceInfoSettingProvider = target as PresenceInfoSettingProvider
                val textView = param1 as TextView
                val userId = param2 as String
                val context = param3 as String?
                val string = ImageCache2.formatAddress(userId, context)
                // A null or empty formatted address hides the view entirely instead of leaving a
                // blank line.
                if (TextUtils.isEmpty(string)) {
                    textView.visibility = View.GONE
                } else {
                    textView.visibility = View.VISIBLE
                    textView.text = string
                }
            }

            5 -> {
                val singleChatComposerFragment = target as SingleChatComposerFragment
                val originalFilePaths2 = param1 as Set<Int>
                val uploadAttachments2 = param2 as List<SizedTransformation.SizeCategory>
                val callbackListener2_1 = param3 as CallbackListener2
                FileOperationHelper.showResizeOptions(
                    singleChatComposerFragment,
                    originalFilePaths2,
                    uploadAttachments2,
                    callbackListener2_1
                )
            }

            6 -> {
                val group = target as GroupFragment
                val chatBallonBinding4 = param1 as ChatMessageVcardIncomingBinding
                val fileTransferInfo = param2 as FileTransferInfo
                val l = param3 as List<*>
                // The list is passed through without an element cast, unlike case 7, which casts
                // it to a list of VCard.
                group.bindFileTransfer(chatBallonBinding4, fileTransferInfo, l)
            }

            7 -> {
                val chatVCardOutgoingItem = target as ChatVCardOutgoingItem
                val chatMessageGroupBinding = param1 as ChatMessageGroupBinding
                val fileTransferInfo2 = param2 as FileTransferInfo
                val l2 = param3 as List<VCard>
                chatVCardOutgoingItem.showVCards(chatMessageGroupBinding, fileTransferInfo2, l2)
            }

            8 -> {
                val chatFileTransferBalloon = target as ChatFileTransferBalloon
                val imageItemHashKey = param1 as String
                val holder = param2 as ChatMessageBinding4
                val list = param3 as List<VCard>
                // The title view's tag holds the key of the item this binding currently shows. If
                // the tag no longer equals imageItemHashKey, the binding now belongs to another
                // item and nothing is applied.
                if (imageItemHashKey == holder.titleText.tag) {
                    // An empty contact list restores the balloon's default views instead of
                    // showing contacts.
                    if (list.isEmpty()) {
                        chatFileTransferBalloon.setupViews(holder)
                        return
                    }
                    // The right container is shown and the left container and avatar are hidden
                    // before the contact icons and footer are filled.
                    holder.rightContainer.visibility = View.VISIBLE
                    holder.leftContainer.visibility = View.GONE
                    holder.avatar.visibility = View.GONE
                    chatFileTransferBalloon.bindVCards(
                        holder.leftIcon,
                        holder.centerIcon,
                        holder.rightIcon,
                        holder.footerText,
                        list,
                        imageItemHashKey
                    )
                    return
                }
            }

            9 -> {
                val fileTransferViewHolder = target as FileTransferViewHolder
                val imageItemHashKey2 = param1 as String
                val binding = param2 as ChatMessageBinding4
                val list2 = param3 as List<VCard>
                // This uses the same tag guard and layout as case 8, but an empty list is reset
                // through setDefaultVisibility.
                if (imageItemHashKey2 == binding.titleText.tag) {
                    if (list2.isEmpty()) {
                        fileTransferViewHolder.setDefaultVisibility(binding)
                        return
                    }
                    binding.rightContainer.visibility = View.VISIBLE
                    binding.leftContainer.visibility = View.GONE
                    binding.avatar.visibility = View.GONE
                    fileTransferViewHolder.bindVCards(
                        binding.leftIcon,
                        binding.centerIcon,
                        binding.rightIcon,
                        binding.footerText,
                        list2,
                        imageItemHashKey2
                    )
                    return
                }
            }

            // The three lists go straight to the fragment. Because of erasure, their element types
            // are not checked here, so a wrong element type fails only when an element is read.
            10 -> (target as MediaExchangeFragment).onEventEntriesChangedRunnable(
                param1 as List<HistoryEntry>,
                param2 as List<HistoryEntry>,
                param3 as List<HistoryID>
            )

            11 -> {
                val chatMediaExchangeFragment = target as ChatMediaExchangeFragment
                val originalFilePaths3 = param1 as Set<Int>
                val uploadAttachments3 = param2 as List<SizedTransformation.SizeCategory>
                val callbackListener2_2 = param3 as CallbackListener2
                FileOperationHelper.showResizeOptions(
                    chatMediaExchangeFragment,
                    originalFilePaths3,
                    uploadAttachments3,
                    callbackListener2_2
                )
            }

            12 -> (target as SettingMyProfile).bindOptionalText(
                param1 as TextView,
                param2 as String,
                param3 as String
            )

            13 -> {
                val forwardAndReplyActivity = target as ShareWithActionActivity
                val originalFilePaths4 = param1 as Set<Int>
                val uploadAttachments4 = param2 as List<SizedTransformation.SizeCategory>
                val callbackListener2_3 = param3 as CallbackListener2
                // The forward loading indicator is hidden before the resize options appear.
                forwardAndReplyActivity.hideForwardLoading()
                FileOperationHelper.showResizeOptions(
                    forwardAndReplyActivity,
                    originalFilePaths4,
                    uploadAttachments4,
                    callbackListener2_3
                )
            }

            else -> {
                // Id 14, set by the Activity constructor, lands here, as would any other id
                // without its own case.
                run {
                    val activity = target as Activity
                    val fragment = param1 as BaseFragment
                    val fsPath = param2 as FileStorePath
                    val contentType = param3 as String
                    openFile(activity, fragment, fsPath, contentType)
                }
            }
        }
    }
}
