package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * gcConversationId is the primary key, so the table holds one row per conversation.
 */
@Entity(tableName = "KNOWN_GROUP_CHAT")
/**
 * A group chat stored in the KNOWN_GROUP_CHAT table.
 * @param gcConversationId    The id of this conversation, used as primary key.
 * @param historyId           The history id stored for this conversation.
 */
class KnownGroupChat(@PrimaryKey val gcConversationId: String, val historyId: Int) {

    /**
     * historyId is compared too, so two objects with the same key but different history ids are
     * unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is KnownGroupChat) {
            return false
        }

        if (gcConversationId != other.gcConversationId) {
            return false
        }
        if (historyId != other.historyId) {
            return false
        }

        return true
    }

    /**
     * Uses the same two fields as equals.
     */
    override fun hashCode(): Int {
        var result = gcConversationId.hashCode()
        result = 31 * result + historyId
        return result
    }

    override fun toString(): String {
        return "KnownGroupChat(" +
                "gcConversationId=$gcConversationId, " +
                "historyId=$historyId" +
                ")"
    }
}
