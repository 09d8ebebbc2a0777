package unnamed

import android.os.Build
import com.calmetra.libs.notifications.SimpleNotification
import sg.caltevia.tpg4gvoice.privacy.AppPrivacyManager

/**
 * Callbacks through which a notification reacts to changes that may require it to be updated.
 */
interface NotificationCallbacks : SessionListener {

    /**
     * Implementers must be SimpleNotification, otherwise this cast throws ClassCastException.
     */
    fun onNotificationUpdated() {

        val notification = this as SimpleNotification
        notification.notifyNotificationChanged()
    }

    fun onNotificationRefreshed() {

        val notification = this as SimpleNotification
        notification.notifyNotificationChanged()
    }

    fun onPrivacyChanged() {

        // Below Android N this does nothing.
        if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.N))
            AppPrivacyManager.getInstance().subscribeOnAppLockStateChanged(this)
    }
}
