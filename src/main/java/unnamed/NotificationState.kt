package unnamed

/**
 * The mutable state of a chat notification: its progress (FileMediaNotification) and its message
 * counters and flags (BaseChatNotification2). [reset] puts every value back to its default.
 */
class NotificationState {
    var progress: Int = 0
    var total: Int = 0
    var determinate: Boolean = false
    var cancellable: Boolean = false

    var count: Int = 0
    var unreadCount: Int = 0
    var highPriority: Boolean = false
    var badgeVisible: Boolean = false

    fun reset() {
        progress = 0
        total = 0
        determinate = false
        cancellable = false
        count = 0
        unreadCount = 0
        highPriority = false
        badgeVisible = false
    }
}
