/*
 * Waits for group chat info and, when it arrives non-null, has the owner start a conversation
 * intent built from it with entryType and messageId; null info starts nothing.
 */
package unnamed

class GroupChatIntentCallback(val entryType: Int, val messageId: Int, val owner: PushNotificationInteractionHandler): GroupChatInfoListener {
    override fun onGroupChatInfo(gcInfo: GroupChatInfoWrapper?) {
        if (gcInfo != null) {
            owner.startIntentFromNotification(
                NotificationUtils.createConversationIntent(
                    gcInfo,
                    entryType,
                    messageId
                )
            )
        }
    }
}
