/*
 * Keeps the favIconDao table of known group chats in step with chat history changes. Added history
 * entries that pass HistoryEntryIdMapper are mapped by GroupChatEntryMapper to KnownGroupChat rows
 * and inserted. Removed IDs that pass HistoryIdMapper are mapped by EntryIdSelector and deleted.
 * When a restore finishes, LoadChatListAction is queued for when the com library is initialized.
 * The remaining backup and restore callbacks do nothing.
 */
package unnamed

import androidx.annotation.RestrictTo
import androidx.annotation.WorkerThread

import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.api.backup.RestoreInfo

import sg.caltevia.tpg4gvoice.backup.entities.Backup
import sg.caltevia.tpg4gvoice.chats.history.HistoryManager
import sg.caltevia.tpg4gvoice.db.WmcDatabase

object KnownGroupChatsSynchronizer : HistoryEntriesListener, BackupProgressListener {

    init {
        UiLog.debug("KnownGroupChatsSynchronizer", "KnownGroupChatsSynchronizer", "init")
        // Registration happens in the object initializer, so history events arrive only after
        // something first touches this object.
        HistoryManager.getInstance().addListener(this)
    }

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    override fun onRestoreFinished(code: Pair<Int, String>, backup: Backup?, triggeredBy: String) {
        // Queued regardless of the result code, so a failed restore also reloads the chat list.
        runWhenComLibInitialized(LoadChatListAction)
    }

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    override fun onRestoreProgress(i: Int, j: Int, threadTitle: String, l: Long, l1: Long) {
    }

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    override fun getPriority(): Int = 0

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    override fun onStateChanged() {
    }

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    override fun onBackupProgress(firstValue: Int, secondValue: Int, threadTitle: String, firstBytesCount: Long, secondBytesCount: Long) {
    }

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    override fun onRestoreInfoReceived(backup: Backup, info: RestoreInfo) {}

    @WorkerThread
    fun addGroupChats(gcsToAdd: List<KnownGroupChat>) {
        WmcDatabase.getInstance().favIconDao.insert(gcsToAdd)
    }

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    override fun onEventEntriesChanged(added: List<HistoryEntry>?, updated: List<HistoryEntry>?, removed: List<HistoryID>?) {
        // Each ?. ends the chain on null, so a null added list or a null step result skips both
        // the log and the insert.
        added?.asSequenceIfNotEmpty()?.filter(HistoryEntryIdMapper)?.map(GroupChatEntryMapper)?.toList()?.nonEmpty()?.let {
            UiLog.debug("KnownGroupChatsSynchronizer", "onEventEntriesChanged.mapToGroupChats", "Adding Gc infos= $it")
            addGroupChats(it)
        }

        // Same chain for removals: the delete runs only when every step yields a non-null result.
        removed?.asSequenceIfNotEmpty()?.filter(HistoryIdMapper)?.map(EntryIdSelector)?.toList()?.nonEmpty()?.let {
            UiLog.debug("KnownGroupChatsSynchronizer", "onEventEntriesChanged.mapToGroupChatsIds", "Removing Gc info ids= $it")
            WmcDatabase.getInstance().favIconDao.deleteForEntries(it)
        }
    }

}
