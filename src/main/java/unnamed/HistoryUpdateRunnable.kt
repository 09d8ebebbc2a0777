/*
 * Runs one of two background updates chosen by kind. Kind 0 stores newly found server backups and
 * removes deleted ones in the database. Any other kind turns history changes into sets of IDs for
 * the notification controller. For history, read entries from the new list and IDs from the
 * removal list fill two sets, one for messages and one for missed calls. Each non-empty set is
 * handed to the controller with its own filter.
 */
package unnamed

import com.dortatra.wcl.Call
import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.HistoryID
import sg.caltevia.tpg4gvoice.db.WmcDatabase
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper
import sg.caltevia.tpg4gvoice.backup.entities.ServerBackup

class HistoryUpdateRunnable(val newList: List<*>, val toRemove: List<*>, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val newBackups: List<ServerBackup> = newList as List<ServerBackup>
                val removedBackups: List<ServerBackup> = toRemove as List<ServerBackup>
                // Start time for the duration log; two reads taken 42 ms apart log "Time spent:
                // 42".
                val savedUptimeMillis: Long = System.currentTimeMillis()
                // Inserts run before deletes, and each batch is first converted to database rows
                // by BackupMapper.
                WmcDatabase.getInstance().getBackupDao().insert(
                        BackupMapper.toDbBackups(newBackups)
                )
                WmcDatabase.getInstance().getBackupDao().delete(
                        BackupMapper.toDbBackups(removedBackups)
                )
                UiLog.trace("BackupManager", "updateBackupList.Runnable", "Operation completed. " +
                        "Time spent: " +
                        (System.currentTimeMillis() - savedUptimeMillis))
            }

            else -> {
                // The sets drop duplicates, so an ID that is both read in the new list and named
                // in the removal list is counted once.
                val unmodifiableMessages: MutableSet<HistoryID> = HashSet()
                val missedCalls: MutableSet<HistoryID> = HashSet()
                for (item in newList) {
                    item as HistoryEntry
                    // Entry types with no case below leave isRead false, so they are never added.
                    var isRead = false
                    var historyID = item.historyId
                    // Entry types: 1 chat message, 2 and 16384 file transfer, 8 call, 256 chatbot message
                    when (historyID.entryType) {
                        1 -> {
                            val data = (item as HistoryEntryData<*>).data as ChatMessage
                            isRead = data.incoming && data.displayed
                        }
                        2, 16384 -> {
                            val data = (item as HistoryEntryData<*>).data as FileTransferInfo
                            isRead = data.isIncoming && data.isDisplayed
                        }
                        8 -> {
                            val data = (item as HistoryEntryData<*>).data as Call
                            // Only calls that are incoming, missed and displayed count, and they
                            // go into the call set, not the message set.
                            if (data.incoming && data.missed && data.displayed) {
                                missedCalls.add(historyID)
                            }
                        }
                        256 -> {
                            val data = (item as HistoryEntryData<*>).data as ChatbotMessage
                            isRead = data.displayed
                            // When a chatbot message's content is not a chat message, the
                            // content's ID is recorded in place of the entry's own ID.
                            if (data.content.entryType != 1) {
                                historyID = data.content
                            }
                        }
                    }
                    if (isRead) {
                        unmodifiableMessages.add(historyID)
                    }
                }
                // Every removed ID of a listed type is added whatever its read state. IDs of any
                // other type are ignored.
                for (historyID in toRemove as List<HistoryID>) {
                    when (historyID.entryType) {
                        1,
                        2,
                        16384,
                        256 -> unmodifiableMessages.add(historyID)
                        8 -> missedCalls.add(historyID)
                    }
                }
                // An empty set skips its controller call entirely.
                if (!unmodifiableMessages.isEmpty()) {
                    NotificationHelper.getController().getNotificationsFromType(5, HistoryNotificationFilter(unmodifiableMessages))
                }
                if (!missedCalls.isEmpty()) {
                    NotificationHelper.getController().getNotificationsFromType(2, HistoryDismissCallback(missedCalls))
                }
            }
        }
    }
}
