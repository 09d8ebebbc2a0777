/*
 * Holds one message shown in a notification, in a form Gson can persist. The person and the avatar
 * version are transient, so only the text, timestamp, sender and history id are stored. Identity
 * rests on timestamp, sender and history id.
 */
package unnamed

import androidx.core.app.Person
import com.dortatra.wcl.HistoryID
import com.google.gson.annotations.SerializedName

/**
 * Because person is a JVM transient field, Gson skips it, and it comes back null after
 * deserialization. Callers must set it again.
 */
open class NotificationMessage(@SerializedName("text")
                          val text: String,
                          @SerializedName("timestamp")
                          val timestamp: Long,
                          @Transient
                          @SerializedName("person")
                          var person: Person?,
                          @SerializedName("senderConvClean")
                          val senderConvClean: String?,
                          @SerializedName("historyId")
                          val historyId: HistoryID?) {
    /**
     * Text, person and avatar version are ignored: two messages with the same timestamp, sender
     * and historyId are equal even when their text differs.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationMessage) return false

        if (timestamp != other.timestamp) return false
        if (senderConvClean != other.senderConvClean) return false
        if (historyId != other.historyId) return false

        return true
    }

    /**
     * Uses the same three fields as equals, so equal messages hash alike.
     */
    override fun hashCode(): Int {
        var result = timestamp.hashCode()
        result = 31 * result + (senderConvClean?.hashCode() ?: 0)
        result = 31 * result + (historyId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        var builder = StringBuilder().append("NotificationMessage(")
        builder = builder.append("text=")
        builder = builder.append(this.text)
        builder = builder.append(", ")
        builder = builder.append("timestamp=")
        builder = builder.append(this.timestamp)
        builder = builder.append(", ")
        builder = builder.append("person=")
        builder = builder.append(this.person)
        builder = builder.append(", ")
        builder = builder.append("senderConvClean=")
        builder = builder.append(this.senderConvClean)
        builder = builder.append(", ")
        builder = builder.append("historyId=")
        builder = builder.append(this.historyId)
        builder = builder.append(", ")
        builder = builder.append("personAvatarVersion=")
        builder = builder.append(this.personAvatarVersion)
        builder = builder.append(")")
        return builder.toString()
    }

    /**
     * Declared in the body, so it is not a constructor argument and not part of equality. Being
     * transient, it resets to 0 after deserialization.
     */
    @Transient
    var personAvatarVersion: Int = 0
}
