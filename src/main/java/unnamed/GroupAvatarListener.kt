package unnamed

import android.graphics.drawable.Drawable

/**
 * Passes a loaded avatar to the host, then notifies.
 */
class GroupAvatarListener(val host: GroupChatAvatarHost) : AvatarLoadListener {
    override fun onCleared() {}
    override fun onDrawableReady(avatar: Drawable) {
        host.setAvatar(avatar)
        host.notifyNotificationChanged()
    }
}
