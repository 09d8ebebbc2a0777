/*
 * Passes each group chat info update first to the group chat processor, then to group chat
 * processing.
 */
package unnamed

import sg.caltevia.tpg4gvoice.chats.ChatManager

object ChatInfoUpdateListener : GroupChatInfoListener {
    override fun onGroupChatInfo(wrapper: GroupChatInfoWrapper?) {
        ChatManager.groupChatProcessor.notifyChatInfo(wrapper)
        ChatManager.processGroupChat(wrapper, null)
    }
}
