/*
 * Receives an HTTP response holding a file-push thumbnail and attaches the image to a chat
 * notification as a big picture. On success the body is decoded with BitmapFactory, is scaled by
 * createScaledMapBitmap when applyTransform is set, and is then applied inside the lambda passed
 * to fetchNotification. Network errors, non-2xx status codes, a null body, undecodable data and
 * thrown exceptions all go to reportFailure, which logs the cause and only clears the
 * notification's progress.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.annotation.NonNull
import androidx.core.app.NotificationCompat
import com.calmetra.libs.notifications.SimpleNotification
import sg.caltevia.tpg4gvoice.notifications.ChatNotificationUtils
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ThumbnailLoadCallback(
    @JvmField val applyTransform: Boolean,
    @JvmField val notifier: ThumbnailNotification,
    @JvmField val notification: BaseChatNotification,
    @JvmField val request: PushMessage.FilePush
) : Callback {

    /**
     * The URL is read through '?.', so a missing thumbnailInfo logs 'null' instead of throwing.
     * Progress is cleared only when the fetched notification implements NotificationStateProvider.
     */
    fun reportFailure(message: String?) {
        UiLog.warn(request.typeName,"loadThumbnail.with" + ".doInBackground.onFailure", "Exception when trying to load Bitmap from ${request.file.thumbnailInfo?.url}, msg= $message")
        notifier.fetchNotification(notification) { currentNotification: SimpleNotification ->
            if ( currentNotification is NotificationStateProvider ) {
                currentNotification.clearProgress()
                currentNotification.notifyNotificationChanged()
            }
        }
    }

    override fun onResponse(@NonNull call: Call, @NonNull response: Response) {
        // An unsuccessful response closes the response and reports a failure.
        if ( !response.isSuccessful ) {
            response.close()
            reportFailure("Unsuccessful response: ${response.code}")
            return
        }
        val responseBody = response.body
        if ( responseBody == null ) {
            reportFailure("Null response body!")
            return
        }

        try {
            // decodeStream returns null for data it cannot decode, and that case is reported as a
            // failure below.
            val mapBitmap = BitmapFactory.decodeStream(responseBody.byteStream())
            if (mapBitmap != null) {
                val bitmap: Bitmap? = if ( applyTransform ) NotificationUtils.createScaledMapBitmap(mapBitmap) else mapBitmap
                notifier.fetchNotification(notification) { currentNotification: SimpleNotification ->
                    val styledNotification = currentNotification as NotificationContentBuilder
                    var updated = false
                    // The big picture is set only when either style field is still empty, so a
                    // notification that already has both keeps its picture. Clearing progress is
                    // checked separately.
                    if (bitmap != null && (styledNotification.style == null || currentNotification.bigPictureStyle == null)) {
                        val style = NotificationCompat.BigPictureStyle()
                        style.setSummaryText(notification.text)
                        style.bigPicture(bitmap)
                        currentNotification.setBigPictureStyle(bitmap)
                        styledNotification.style = style
                        // the big picture just set becomes the style, with the summary line
                        ChatNotificationUtils.applyBigPictureStyle(styledNotification, true)
                        updated = true
                    }
                    if (currentNotification is NotificationStateProvider) {
                        currentNotification.clearProgress()
                        updated = true
                    }
                    // The notification is refreshed only when the style or the progress changed.
                    if (updated) {
                        currentNotification.notifyNotificationChanged()
                    }
                }
            } else {
                reportFailure("Failed to load response body as bitmap")
            }
        } catch (e: Exception) {
            reportFailure(e.message)
        } finally {
            // The body is closed on every path after the null check, including decode failures and
            // exceptions.
            responseBody.close()
        }
    }

    override fun onFailure(@NonNull call: Call, @NonNull e: IOException) {
        reportFailure(e.message)
    }
}
