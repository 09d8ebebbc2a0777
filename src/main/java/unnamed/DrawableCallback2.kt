/*
 * Routes a loaded drawable to one of two targets, chosen by which constructor was used: a chat
 * notification's avatar or a vCard fragment's photo view.
 */
package unnamed

import android.graphics.drawable.Drawable

class DrawableCallback2 : DrawableCallback {

    /**
     * 0 means target is a BaseChatNotification and 1 a VcardInfoFragment. The constructor used
     * fixes which one.
     */
    private val index: Int
    private val target: Any

    constructor(threadId: BaseChatNotification) {
        index = 0
        target = threadId
    }

    constructor(threadId: VcardInfoFragment) {
        index = 1
        target = threadId
    }


    override fun onDrawableLoaded(drawable: Drawable, fromCache: Boolean) {
        when (index) {
            0 -> {
                // notifyNotificationChanged runs only when updateAvatar returns true.
                if ((target as BaseChatNotification).updateAvatar(drawable)) {
                    target.notifyNotificationChanged()
                }
            }
            else -> {
                (target as VcardInfoFragment).photoView.setImageDrawable(drawable)
            }
        }
    }
}
