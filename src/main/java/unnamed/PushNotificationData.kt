package unnamed

import androidx.core.app.Person

/**
 * Wrapper for the push notifications data.
 *
 * @param text Message text.
 * @param timestamp The notification timestamp.
 * @param person The associated wrapper [Person].
 * @param senderConvClean The sender id.
 * @param pushMessageId Id of the push message
 */
class PushNotificationData(
        text: String,
        timestamp: Long,
        person: Person?,
        senderConvClean: String?,
        val pushMessageId: PushMessageId
): NotificationMessage(text, timestamp, person, senderConvClean, null) {

    /**
     * Equality uses only the timestamp, sender and push message id. Entries that differ only in
     * text or person are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PushNotificationData) return false
        if (timestamp != other.timestamp) return false
        if (senderConvClean != other.senderConvClean) return false
        if (pushMessageId != other.pushMessageId) return false
        return true
    }

    /**
     * Hashes the same three fields as equals to keep the contract. A null sender contributes 0.
     */
    override fun hashCode(): Int {
        var result = timestamp.hashCode()
        result = 31 * result + (senderConvClean?.hashCode() ?: 0)
        result = 31 * result + pushMessageId.hashCode()
        return result
    }

    /**
     * Unlike equals, this also prints the text, person and avatar version.
     */
    override fun toString(): String {
        return "PushNotificationData(text=$text, timestamp=$timestamp, person=$person, " +
                "senderConvClean=$senderConvClean, pushMessageId=$pushMessageId, " +
                "personAvatarVersion=$personAvatarVersion)"
    }
}
