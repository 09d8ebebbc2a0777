package unnamed

import com.dortatra.wcl.api.HistoryAPI
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper

/**
 * Result of ChatListBaseFragment.markAllAsRead: once every conversation is marked as displayed,
 * the chat notifications of all conversations (the three kinds a conversation's mark-as-read
 * clears) are dismissed.
 */
class MarkAllAsReadCallback(private val fragment: ChatListBaseFragment) : HistoryAPI.MarkAllDisplayedCallback {

    override fun onFinished(success: Boolean) {
        LogHelper.log("success=", success, fragment.logTag, "markAllAsRead.markAllAsDisplayed")
        if (success) {
            NotificationHelper.getController().dismissTypeNotification(5)
            NotificationHelper.getController().dismissTypeNotification(7)
            NotificationHelper.getController().dismissTypeNotification(14)
        }
    }
}
