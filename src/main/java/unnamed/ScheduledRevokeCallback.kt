package unnamed

import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI

/**
 * The revoke listener of a scheduled message deletion (MessageLookupTask kind 1): each revoked
 * entry reports its result to the deletion's own callback, when there is one (a batch deletion
 * tells the scheduler's delete callbacks once all have answered). Resent and revoke-answered
 * events are not forwarded: the revoked entry is deleted, and onEntryRevoked follows it.
 */
class ScheduledRevokeCallback(
    private val callback: ScheduledDeleteCallback?
) : ConversationInfo {

    override fun onEntryRevoked(chatUri: URI, participantUri: URI?, historyId: HistoryID, success: Boolean) {
        UiLog.debug("ScheduleMessagesManagerImpl", "deleteScheduledMessage.onEntryRevoked",
            "uri=$chatUri historyID=$historyId success=$success")
        callback?.onCompleted(success)
    }

    override fun onEntryResent(chatUri: URI, participantUri: URI?, historyId: HistoryID, success: Boolean) {
    }

    override fun onEntryRevokeChanged(chatUri: URI, participantUri: URI?, historyId: HistoryID, success: Boolean) {
    }
}
