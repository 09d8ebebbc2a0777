package unnamed

import sg.caltevia.tpg4gvoice.chats.ChatManager

object ChatInfoUpdateListener : GroupChatCallback3 {
    /**
     * Notifies the group chat processor first, then processes the chat info.
     */
    override fun onChatInfoUpdated(wrapper: GroupChatInfoWrapper) {
        ChatManager.groupChatProcessor.notifyChatInfo(wrapper)
        ChatManager.processGroupChat(wrapper, null)
    }
}
