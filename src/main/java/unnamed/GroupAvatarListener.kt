/*
 * Passes a ready avatar drawable to the host, then signals a notification change; clears are
 * ignored.
 */
package unnamed

import android.graphics.drawable.Drawable

class GroupAvatarListener(val host: GroupChatAvatarHost) : AvatarLoadCallback {
    override fun onCleared() {}
    override fun onDrawableReady(avatar: Drawable) {
        host.updateAvatar(avatar)
        host.notifyNotificationChanged()
    }
}
