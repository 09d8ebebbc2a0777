package unnamed

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.StyleSpan
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.URI
import java.lang.ref.WeakReference
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.WmcApplication
import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils

/**
 * Base for group chat notifications. The channel id is resolved from the group conversation id.
 */
abstract class GroupChatNotification2(
    @NotificationType
    type: Int,
    priority: Int,
    senderPeer: PushPeer,
    syncId: String,
    timestamp: Long,
    gcConversationId: ConversationId,
    gcSubject: String
) : BaseChatNotification(
    type, priority, NotificationChannelUtils.getChannelIdForConversation(
        WmcApplication.getContext(), gcConversationId, false
    ), senderPeer, syncId, timestamp
) {
    private val conversationId: ConversationId = gcConversationId
    private val groupSubject = gcSubject
    /**
     * Makes loadAvatar build and post its avatar request at most once per instance.
     */
    private var notified = false

    init {
        // An empty subject falls back to the generic group chat string as the title.
        setTitle(if (gcSubject.isEmpty()) COMLibApp.getContext()
            .getString(R.string.recent_start_group_chat) else gcSubject)
    }

    override fun getConversationId(): ConversationId {
        return conversationId
    }

    /** A group conversation is never a chatbot's, so the sender person is not marked as a bot. */
    override val isChatbotConversation: Boolean
        get() = false

    override fun isGroup(): Boolean {
        return false
    }

    override fun loadAvatar() {
        if(notified) return
        notified = true

        // group avatar request for this conversation, rounded and sized for notifications
        val contacts = ArrayList<Any>()
        val peers = ArrayList<URI>()
        val extraItems = ArrayList<URI>()
        val size: ImageSize? = ChatNotification.iconSize
        val shape = AvatarShape.ROUND
        val contactId = -1L
        if (contactId >= 0L && contacts.isNotEmpty()) {
            ErrorReporter2.reportError("Peers and contacts cannot be used at the same time")
        }
        // The round transformation needs a width, so a missing notification icon size throws here.
        if (size == null) {
            throw IllegalArgumentException("A size is required")
        }
        WeakReference<Any>(null)
        WeakReference<Any>(null)
        // The tree's avatar request is ImageRequest: rounded, at the notification icon size, and
        // the loaded avatar becomes the notification's big icon.
        val request = ImageRequest.ImageRequestBuilder()
        request.shape = shape
        request.size = size
        request.circleCrop = true
        request.uris.addAll(peers)
        // Adds one conversation avatar keyed by this conversation's id (a group's id is its URI
        // string). The peers and extraItems lists are empty here.
        request.uris.add(COMLibApp.uri().builder(conversationId.id).build())
        request.uris.addAll(extraItems)
        request.callback = DrawableCallback { drawable, _ ->
            setBigIconDrawable(drawable)
            notifyNotificationChanged()
        }
        ImageLoader.load(ImageRequest(request))
        notifyNotificationChanged()
    }

    override fun getClusteredString(): CharSequence {
        val formattedGroupSubject = if (groupSubject.isNotEmpty()) groupSubject else {
            WmcApplication.getContext().getString(R.string.recent_start_group_chat)
        }
        // The trailing space separates subject and sender. Subject "Team", sender "Ann" and text
        // "hi" give "Team Ann: hi", with only "Team" in bold.
        val builder = SpannableStringBuilder("$formattedGroupSubject ")
        // The sender prefix is left out when displayName is null.
        displayName?.apply { builder.append(this).append(": ") }
        builder.append(getText())
        builder.setSpan(
            StyleSpan(Typeface.BOLD), 0, formattedGroupSubject.length, 0)

        return TextUtils.concat(builder)
    }
}
