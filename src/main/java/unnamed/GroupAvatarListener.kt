package unnamed

import android.graphics.drawable.Drawable

/**
 * Passes a loaded avatar to the host, then notifies.
 */
class GroupAvatarListener(val host: GroupChatAvatarHost) : ImageLoadCallback2 {
    override fun onCleared() {}
    override fun onDrawableReady(avatar: Drawable) {
        host.updateAvatar(avatar)
        host.notifyNotificationChanged()
    }
}
