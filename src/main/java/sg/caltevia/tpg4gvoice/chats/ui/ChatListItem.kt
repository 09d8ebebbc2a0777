package sg.caltevia.tpg4gvoice.chats.ui

import androidx.annotation.Keep
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.chats.counters.UnreadCounterManager
import unnamed.TabItem
import unnamed.DeferredActionRunnable
import unnamed.UnreadCountListener

/**
 * The chats tab item of the bottom bar (ChatListTab): while started it follows the unread
 * counters and hands the number of unread chats to its listener (DeferredActionRunnable kind 26).
 */
@Keep
class ChatListItem(@JvmField val listener: TabItem.ActionListener) : TabItem, UnreadCountListener {

    override val id: Int
        get() = CHATS_TAB_ID

    override val name: Int
        get() = R.string.chat_list_tab_text_view_text

    override val icon: Int
        get() = AttributeManager.INSTANCE.getResourceId(R.attr.ic_chat_list_omessaging)

    override val label: String?
        get() = null

    override val description: String
        get() = "Chat"

    override fun start() {
        UnreadCounterManager.getInstance().listeners.add(this)
    }

    override fun stop() {
        UnreadCounterManager.getInstance().listeners.remove(this)
    }

    /** The number of unread chats as the badge text; empty when there is none. */
    fun getCount(): String {
        val count = UnreadCounterManager.getInstance().unreadChatsCount
        return if (count > 0) count.toString() else ""
    }

    override fun updateUnreadBadges(hasUnreadMessages: Boolean, hasUnreadChats: Boolean, animate: Boolean) {
        DeferredActionRunnable(this).run()
    }

    companion object {
        /** The Chat module's order among the tabs (FeatureTabs). */
        private const val CHATS_TAB_ID = 1
    }
}
