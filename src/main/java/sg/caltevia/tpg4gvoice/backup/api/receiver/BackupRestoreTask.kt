/*
 * Sends one progress broadcast each time a Timer runs it, and the action given at construction
 * chooses what it contains. The room-list action sends only the request action. Export and restore
 * read counts, the thread title and byte progress from the shared BackupRestoreReceiver and send
 * them to the location given at construction. Any other action sends nothing, because the when has
 * no else branch.
 */
package sg.caltevia.tpg4gvoice.backup.api.receiver

import android.content.Intent
import unnamed.BackupConstants.ACTION_GET_ROOM_LIST
import unnamed.BackupConstants.ACTION_NOTIFY_PROGRESS
import unnamed.BackupConstants.ACTION_REQUEST_EXPORT
import unnamed.BackupConstants.ACTION_REQUEST_RESTORE
import unnamed.BackupConstants.EXTRA_REQUEST_ACTION
import unnamed.BackupConstants.EXTRA_THREAD
import unnamed.BackupConstants.EXTRA_THREAD_TOTAL_COUNT
import unnamed.BackupConstants.EXTRA_THREAD_TOTAL_DONE
import unnamed.BackupConstants.EXTRA_TOTAL_COUNT
import unnamed.BackupConstants.EXTRA_TOTAL_DONE
import java.util.TimerTask

/**
 * The receiver both supplies the progress values and sends the broadcast, so it must stay alive
 * for as long as the timer schedules this task.
 */
internal class BackupRestoreTask(private val action: String, private  val receiver: BackupRestoreReceiver, private val location: String) : TimerTask() {

    override fun run() {
        when (action) {
            ACTION_GET_ROOM_LIST -> {
                receiver.sendBroadcastIntent(
                        Intent(ACTION_NOTIFY_PROGRESS).apply {
                            putExtra(EXTRA_REQUEST_ACTION, ACTION_GET_ROOM_LIST)
                        }, location
                )
            }
            ACTION_REQUEST_EXPORT -> {
                // The values are read once at the start of each run, so one broadcast carries a
                // single snapshot even if the receiver updates them meanwhile.
                val totalEstimatedRoomCount = receiver.threadCount
                val totalEstimatedEventCount = receiver.messageCount
                val currentRoomName = receiver.threadTitle
                val currentRoomTotalDoneCount = receiver.transferredBytes
                val currentRoomTotalCount = receiver.totalBytes
                receiver.sendBroadcastIntent(
                        Intent(ACTION_NOTIFY_PROGRESS).apply {
                            putExtra(EXTRA_REQUEST_ACTION, ACTION_REQUEST_EXPORT)
                            // The count fields are widened to Long here, while the byte values
                            // below are put as they are, so their extra types follow the
                            // receiver's property types.
                            putExtra(EXTRA_TOTAL_COUNT, totalEstimatedRoomCount.toLong())
                            putExtra(EXTRA_TOTAL_DONE, totalEstimatedEventCount.toLong())
                            putExtra(EXTRA_THREAD, currentRoomName)
                            putExtra(EXTRA_THREAD_TOTAL_DONE, currentRoomTotalDoneCount)
                            putExtra(EXTRA_THREAD_TOTAL_COUNT, currentRoomTotalCount)
                        }, location
                )
            }
            // This branch reads and sends exactly the same fields as export; only the
            // request-action extra differs, which lets listeners tell the two progress streams
            // apart.
            ACTION_REQUEST_RESTORE -> {
                val totalEstimatedRoomCount = receiver.threadCount
                val totalEstimatedEventCount = receiver.messageCount
                val currentRoomName = receiver.threadTitle
                val currentRoomTotalDoneCount = receiver.transferredBytes
                val currentRoomTotalCount = receiver.totalBytes
                receiver.sendBroadcastIntent(
                        Intent(ACTION_NOTIFY_PROGRESS).apply {
                            putExtra(EXTRA_REQUEST_ACTION, ACTION_REQUEST_RESTORE)
                            putExtra(EXTRA_TOTAL_COUNT, totalEstimatedRoomCount.toLong())
                            putExtra(EXTRA_TOTAL_DONE, totalEstimatedEventCount.toLong())
                            putExtra(EXTRA_THREAD, currentRoomName)
                            putExtra(EXTRA_THREAD_TOTAL_DONE, currentRoomTotalDoneCount)
                            putExtra(EXTRA_THREAD_TOTAL_COUNT, currentRoomTotalCount)
                        }, location
                )
            }
        }
    }

}
