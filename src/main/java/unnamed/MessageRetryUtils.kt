/*
 * A file push can be retried only when its file info has a non-blank URL and notification previews
 * are enabled.
 */
package unnamed

fun PushMessage.FilePush.canRetryMessage(): Boolean {
    if (file.info?.url.hasText()) {
        with(PushNotificationConfigCache) {
            if (displayPreviewInNotification) {
                return true
            }
        }
    }
    return false
}
