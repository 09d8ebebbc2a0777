package unnamed

/**
 * Opens the group chat notification intent once group info arrives; null info does nothing.
 */
class GroupChatIntentCallback(val entryType: Int, val messageId: Int, val owner: PushNotificationInteractionHandler): GroupChatCallback3 {
    override fun onGroupInfoReceived(gcInfo: GroupChatInfoWrapper?) {
        if (gcInfo != null) {
            owner.startIntentFromNotification(
                NotificationUtils.getGroupChatNotificationIntent(
                    gcInfo,
                    entryType,
                    messageId
                )
            )
        }
    }
}
