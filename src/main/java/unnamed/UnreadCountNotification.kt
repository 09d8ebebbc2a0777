/*
 * A notification for unread messages from one sender. Renaming sets the ticker and title from
 * displayName. Pausing unsubscribes from app lock changes, and resuming calls onPrivacyChanged
 * before the superclass.
 */
package unnamed

import com.dortatra.wcl.COMLibApp
import sg.caltevia.tpg4gvoice.privacy.AppPrivacyManager

class UnreadCountNotification(
    id: Int,
    type: Int,
    senderPeer: PushPeer,
    silent: Boolean,
    syncId: String,
    timestamp: Long,
    private val unreadCount: Int
) : GroupChatAvatarHost(id, type, senderPeer, silent, syncId, timestamp), NotificationCallbacks {

    /** The app lock state changed (SessionListener): redraws, as the group count notification does. */
    override fun onOpen() {
        onNotificationUpdated()
    }

    override fun onClose() {
        onNotificationRefreshed()
    }

    /**
     * Returns unreadCount rather than a type constant, so callers that read the type get the
     * count.
     */
    override fun getNotificationType(): Int {
        return unreadCount
    }

    override fun onNameUpdated(): Boolean {
        val appContext = COMLibApp.getContext()
        val formattedMissedMessage: String = appContext.getString(R.string.new_message_single_with_format, displayName)
        this.setTicker(formattedMissedMessage)
        // Throws if displayName is null.
        this.setTitle(this.displayName!!)
        return true
    }

    override fun onPause() {
        // The cast throws ClassCastException if the instance is not an AppPrivacyManagerImpl.
        val privacyManager = AppPrivacyManager.getInstance() as AppPrivacyManagerImpl
        privacyManager.unsubscribeOnAppLockStateChanged(this)
        super.onPause()
    }

    override fun onResume() {
        onPrivacyChanged()
        super.onResume()
    }

}
