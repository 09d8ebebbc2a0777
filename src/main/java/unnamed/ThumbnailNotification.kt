/*
 * Builds the notification for an incoming file push and starts loading its thumbnail.
 * getNotifications builds a one-to-one IncomingFileNotification when the push has no group info,
 * and a FileMediaNotification for the group otherwise, then fills in the shared fields.
 * loadThumbnail sets a big-picture style and requests the thumbnail URL with OkHttp inside a
 * launched task, passing the response to ThumbnailLoadCallback. fetchNotification asks the
 * notification controller for an existing notification by type and id.
 */
package unnamed

import androidx.core.app.NotificationCompat
import com.calmetra.libs.notifications.SimpleNotification
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.MediaType
import okhttp3.Request
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper

class ThumbnailNotification(pushNotificationData: PushMessage) : PushNotificationHandler(pushNotificationData) {

    fun fetchNotification(notification: BaseChatNotification, function: (SimpleNotification) -> Unit) {
        NotificationHelper.getController().getNotification(
            notification.type, notification.id,
            FilteredNotificationCallback(notification, this, function)
        )
    }

    override fun getNotifications(): Observable3<BaseChatNotification?> {
        // pushNotificationData must be a FilePush, or this cast throws ClassCastException.
        val filePush = pushNotificationData as PushMessage.FilePush
        // Without file info, null is wrapped and no notification is built.
        val fileInfo = filePush.file.info ?: return wrapValue(null)
        val type = MediaType(fileInfo.contentType)
        val result = when (val groupInfo = filePush.groupInfo) {
            null -> {
                // The text is the bot alias prefix, a space, and the formatted file description.
                val text = getAliasPrefix(filePush.botInfo) +
                    " " +
                    NotificationUtils.formatFileNotificationByType(type, fileInfo.filename, null, fileInfo.size, "", false)
                // The id is the hash of the sender's convClean, so pushes from the same peer get
                // the same id.
                val notification = IncomingFileNotification(5, filePush.senderPeer.convClean.hashCode(), filePush.senderPeer, filePush.botInfo.isDirectType, filePush.id, filePush.timestamp, type)
                notification.setNumber(1)
                notification.setSmallIconID(AttributeManager.INSTANCE.getResourceId(R.attr.notificationSmallIconID))
                notification.setText(text)
                notification.contentIntent = createClickIntent(notification)
                notification.soundMode = NotificationUtils.getSoundBehavior()
                addNotificationActions(notification)
                loadThumbnail(notification, type)
                notification
            }
            else -> {
                // The group variant is keyed by the group's convClean hash and takes the formatted
                // text in its constructor instead of through setText.
                val fileNotification = FileMediaNotification(5, groupInfo.convClean.hashCode(), filePush.senderPeer, filePush.id, filePush.timestamp, ConversationId(groupInfo.convClean), groupInfo.subject, type, NotificationUtils.formatFileNotificationByType(type, fileInfo.filename, null, fileInfo.size, "", false))
                fileNotification.setNumber(1)
                fileNotification.setSmallIconID(AttributeManager.INSTANCE.getResourceId(R.attr.notificationSmallIconID))
                fileNotification.contentIntent = createClickIntent(fileNotification)
                fileNotification.soundMode = NotificationUtils.getSoundBehavior()
                addNotificationActions(fileNotification)
                loadThumbnail(fileNotification, type)
                fileNotification
            }
        }
        return wrapValue(result)
    }

    fun loadThumbnail(notification: BaseChatNotification, type: MediaType) {
        val filePush = pushNotificationData as PushMessage.FilePush
        // Nothing is loaded unless canRetryMessage is true.
        if (!filePush.canRetryMessage()) return
        val factory = NotificationConstants.lazyInstance
        // Without a call factory, a warning is logged and the notification keeps no thumbnail
        // style.
        if (factory == null) {
            UiLog.warn(filePush.typeName, "loadThumbnail.with", "We don't have an http call factory!")
            return
        }
        val isStickerType = MediaTypes.isStickerType(type)
        val bigPictureStyle = NotificationCompat.BigPictureStyle()
        bigPictureStyle.setSummaryText(notification.getText())
        notification.style = bigPictureStyle
        (notification as NotificationStateProvider).setProgress(0, 0, true)
        launchTask(filePush.typeName + ".loadThumbnail") {
            // factory.value is read inside the task, not when loadThumbnail is called.
            val with = factory.value
            val requestBuilder = Request.Builder()
            // thumbnailInfo must be present, or the !! throws NullPointerException.
            requestBuilder.url(filePush.file.thumbnailInfo!!.url)
            val create = with.newCall(requestBuilder.build())
            // enqueue returns at once; ThumbnailLoadCallback handles the response or failure
            // later.
            create.enqueue(
                ThumbnailLoadCallback(isStickerType, this, notification, filePush)
            )
        }
    }
}
