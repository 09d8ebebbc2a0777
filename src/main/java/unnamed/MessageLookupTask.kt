/*
 * Runs one of two background jobs, chosen by the kind its constructor sets. Kind 0 queries the
 * junk-messages content provider for the label of one message and reports it to a
 * MessageValidationCallback. Every other kind passes three HistoryID lists to
 * RevokeManager.fetchHistory. Because the primary constructor is private, the slots are filled
 * only through the two public constructors, so the casts in run() match the kind.
 */
package unnamed

import android.database.Cursor
import android.net.Uri
import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.chats.revoke.RevokeManager
import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.HistoryID

/**
 * The fields are untyped slots reused per kind. For kind 1, sender holds the scheduler, subject
 * the single chat ids, contentToAnalyse the group chat ids, timeStamp the file transfer ids and
 * callback the delete callback.
 */
class MessageLookupTask private constructor(private val kind: Int, private val sender: Any?, private val subject: Any?, private val contentToAnalyse: Any?, private val timeStamp: Any?, private val callback: Any?, private val senderUri: URI?) : Runnable {

    constructor(
        sender: String?,
        subject: String?,
        contentToAnalyse: String?,
        timeStamp: String?,
        callback: MessageValidationCallback?,
        senderUri: URI?
    ) : this(
        0,
        sender,
        subject,
        contentToAnalyse,
        timeStamp,
        callback,
        senderUri
    ) {
    }

    constructor(
        scheduler: ScheduleMessagesManagerImpl,
        senderUri: URI?,
        scheduled: List<HistoryID>,
        deleted: List<HistoryID>,
        edited: List<HistoryID>,
        callback: ScheduledDeleteCallback?
    ) : this(
        1,
        scheduler,
        scheduled,
        deleted,
        edited,
        callback,
        senderUri
    ) {
    }

    override fun run() {
        when (kind) {
            // All four strings, the callback and senderUri must be non-null, otherwise a cast or
            // !! throws before any query is made. The four strings become the selection arguments,
            // in the same order as the placeholders.
            0 -> {
                val s = sender as String
                val subj = subject as String
                val cont = contentToAnalyse as String
                val ts = timeStamp as String
                val cb = callback as MessageValidationCallback
                val u = senderUri!!
                val selectionArgs = arrayOf(s, subj, cont, ts)
                val providerUri: Uri = JunkMessagesManager.messagesUri
                val cursor: Cursor? = queryUri(
                    providerUri, arrayOf("label"),
                    "sender = ? AND subject = ? AND text = ? AND timestamp = ?", selectionArgs
                )
                // -1 is reported when the cursor is null or has no rows. Otherwise the first
                // column of the first row, which is label, is reported. The callback is called in
                // every case; for example, no matching row gives onValidated(uri, -1). The cursor
                // is closed on both non-null paths.
                var matchState = -1
                if (cursor == null) {
                    UiLog.warn("JunkMessagesManager", "getMessageInContentProviderState", "Cursor is NULL")
                } else if (!cursor.moveToFirst()) {
                    cursor.close()
                    UiLog.warn("JunkMessagesManager", "getMessageInContentProviderState", "Cursor is empty")
                } else {
                    matchState = cursor.getInt(0)
                    cursor.close()
                    UiLog.debug("JunkMessagesManager", "getMessageInContentProviderState", "Result: $matchState")
                }
                cb.onValidated(u, matchState)
            }

            else -> {
                // už default kind jsou 1
                revokeScheduledMessages()
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun revokeScheduledMessages() {
        // senderUri must be non-null or the !! throws, while the callback may be null and is
        // wrapped in ScheduledRevokeCallback either way.
        val scheduler = sender as ScheduleMessagesManagerImpl
        val uri = senderUri!!
        // The scheduler's three id lists (ScheduleMessagesManagerImpl.deleteScheduledMessage):
        // single chat, group chat and file transfer entries.
        val scheduled = subject as List<HistoryID>
        val deleted = contentToAnalyse as List<HistoryID>
        val edited = timeStamp as List<HistoryID>
        val cb = callback as ScheduledDeleteCallback?

        // RevokeMessageHandler.revokeEntries revokes through the same call.
        RevokeManager.getInstance().fetchHistory(
            uri, scheduled, deleted, edited, true, ScheduledRevokeCallback(cb)
        )
    }
}
