/*
 * Shows a group chat notification that stands for a number of incoming messages. The ticker text
 * comes from count, the open and close hooks refresh the notification, and pause and resume manage
 * the app-lock subscription.
 */
package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ConversationId
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.privacy.AppPrivacyManager

/**
 * To display a group count notification
 */
class GroupChatCountNotification(kind: Int, hc: Int, senderPeer: PushPeer, syncId: String, messageTime: Long, gcConversationId: ConversationId, gcSubject: String, val count: Int) : GroupChatNotification2(kind, hc, senderPeer, syncId, messageTime, gcConversationId, gcSubject), NotificationCallbacks {
    override fun onOpen() {
        onNotificationUpdated()
    }

    /**
     * The count itself is returned as the notification type.
     */
    override fun getNotificationType(): Int = count

    override fun onNameUpdated(): Boolean {
        val text = COMLibApp.getContext().getString(R.string.NOTIF_incomingMessages, count)
        // Example: with count 3, the ticker is NOTIF_incomingMessages formatted with 3.
        setTicker(text)
        return true
    }

    override fun onClose() {
        onNotificationRefreshed()
    }

    override fun onPause() {
        // Stops app-lock updates while paused, and resume re-applies the privacy state before the
        // parent resumes.
        AppPrivacyManager.getInstance().unsubscribeOnAppLockStateChanged(this)
        super.onPause()
    }

    override fun onResume() {
        onPrivacyChanged()
        super.onResume()
    }
}
