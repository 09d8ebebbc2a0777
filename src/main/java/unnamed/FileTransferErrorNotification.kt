/*
 * A file transfer error notification that carries caller-supplied flags and passes fixed values to
 * its base class. It posts on the general notification channel.
 */
package unnamed

import sg.caltevia.tpg4gvoice.WmcApplication
import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils

internal data class FileTransferErrorNotification(val flags: Int) : BaseChatNotification2(
    27,
    1922723883,
    generalChannelId()
) {

    override fun toString(): String = "FileTransferErrorNotification(flags=$flags)"

    companion object {
        @JvmStatic
        private fun generalChannelId(): String {
            // The channel id is looked up from the application context once, as each instance is
            // constructed.
            val context = WmcApplication.getContext()
            return NotificationChannelUtils.getChannelIdForType(context, "GENERAL_NOTIFICATION_CHANNEL")
        }
    }
}
