package unnamed

import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import androidx.core.app.Person

/**
 * The content of a chat notification that the system notification is built from
 * (ChatNotificationsHandler): its messages, style, sub text and sender, and the text, title, big
 * picture and summary that ChatNotificationUtils.applyBigPictureStyle turns into the style.
 */
interface NotificationContentBuilder {
    /** The messages shown, oldest first. */
    val actions: List<NotificationMessage>

    var style: NotificationCompat.Style?

    val subText: CharSequence

    /** The sender, null when unknown. */
    val person: Person?

    fun getText(): String

    fun getTitle(): CharSequence?

    fun getBigPictureStyle(): Bitmap?

    /** The summary line under the expanded content. */
    fun setSummaryText(summary: CharSequence)
}
