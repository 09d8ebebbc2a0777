package unnamed

import androidx.annotation.AttrRes
import com.calmetra.libs.notifications.SimpleNotification
import sg.caltevia.tpg4gvoice.AttributeManager

/**
 * Gives a notification its small icon (a theme attribute resolved through the attribute manager),
 * its ticker and its title.
 */
object NotificationStyler {

    @JvmStatic
    fun apply(attributes: AttributeManager, @AttrRes iconAttr: Int, notification: SimpleNotification,
              ticker: String, title: CharSequence) {
        notification.setSmallIconID(attributes.getResourceId(iconAttr))
        notification.setTicker(ticker)
        notification.setTitle(title)
    }
}
