package unnamed

import android.os.Bundle
import androidx.annotation.DrawableRes

import com.dortatra.wcl.URI

import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager

/**
 * The conversation with a chatbot: a 1:1 chat whose peer (chatUri) is the chatbot. Its title
 * names the chatbot, and its input shows only while the chatbot is not blocked.
 */
class ChatbotChatFragment : SingleChatFragment() {

    init {
        logTag = "ChatbotChatFragment"
    }

    /** The chatbot this conversation is with. */
    val conversationPeer: URI
        get() = chatUri

    fun getPeerUri(): URI = chatUri

    fun getChatbotUri(): URI = chatUri

    /** DispatchRunnable9 kind 15: this class's dispatchExternalAction. */
    override fun createExternalActionTask(action: String, args: Bundle): Runnable = DispatchRunnable9(this, action, args)

    /** The chatbot's input form (suggestions, terms, the chatbot button) in place of the plain input. */
    override fun createInputFragment(): ChatInputFragment = ChatbotChatInputFormFragment()

    override fun setupToolbar() {
        super.setupToolbar()
        updateChatbotViews()
    }

    /** The chatbot's name as title. */
    fun updateTitleBar() {
        if (view == null) return
        toolbar.title = ChatUtils2.getDisplayName(chatUri)
    }

    /**
     * The title's icon: the verified badge of a verified chatbot, else none (as on the chatbot's
     * details screen); the toolbar shows it before the title (DeferredActionRunnable2 kind 14).
     */
    @DrawableRes
    fun createAvatarDrawable(): Int {
        val chatbot = ChatbotUtils.getChatbot(chatUri)
        return if (chatbot != null && chatbot.isVerified) {
            AttributeManager.INSTANCE.getResourceId(R.attr.chatbot_details_toolbar_drawable)
        } else {
            0
        }
    }

    /** A blocked chatbot gets no input. */
    fun updateBlockedState() {
        val blocked = BlackListManager.getInstance().isBlocked(chatUri)
        chatInputFragment?.setComposerVisible(!blocked)
    }

    /** The input's send state after the chatbot's state changed. */
    fun refreshComposer() {
        val input = chatInputFragment ?: return
        input.updateSendState()
        input.updateSendButtonVisibility()
    }

    fun updateChatbotViews() {
        updateTitleBar()
        updateBlockedState()
        refreshComposer()
    }

    /** The user subscribed to (or left) the chatbot. */
    fun onSubscriptionChanged() {
        updateChatbotViews()
    }

    companion object {
        /** Runs the chat's external action (DispatchRunnable9 kind 15). */
        @JvmStatic
        fun dispatchExternalAction(fragment: ChatbotChatFragment, action: String?, extras: Bundle?) {
            if (action == null || extras == null || fragment.actionHandled || !CompatUtils.isFragmentAlive(fragment)) return
            fragment.actionHandled = true
            fragment.handleExternalAction(action, extras)
        }
    }
}
