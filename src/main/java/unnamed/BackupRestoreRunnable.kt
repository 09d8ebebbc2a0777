/*
 * Runs a chat backup export for the selected chat ids. It compares the selection with the known
 * thread ids and picks one of three paths: back up everything requested, back up only the matching
 * subset after broadcasting an error, or only broadcast an error. Every broadcast goes through the
 * receiver to the package in pckgName. Both backing paths call BackupManager.doBackup with
 * identical arguments.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import com.dortatra.wcl.api.backup.BackupConfig
import com.dortatra.wcl.api.backup.BackupEstimates
import sg.caltevia.tpg4gvoice.backup.BackupManager
import sg.caltevia.tpg4gvoice.backup.api.receiver.BackupRestoreReceiver

class BackupRestoreRunnable(
    val receiver: BackupRestoreReceiver,
    val allThreads: List<String>,
    val selectedChatIds: List<String>,
    val backupFileUri: Uri?,
    val pckgName: String,
    val config: BackupConfig,
    val selectionType: Int,
    val info: BackupEstimates,
    val intent: Intent
) : Runnable {
    override fun run() {
        // Full match: every selected id is a known thread, so an attachment intent is broadcast
        // before the backup. An empty selection also lands here, since containsAll of an empty
        // list is true.
        if (allThreads.containsAll(selectedChatIds)) {
            receiver.sendBroadcastIntent(
                IntentBuilder.createAttachmentIntent(backupFileUri, pckgName, receiver.isLocalBackup),
                pckgName
            )
            BackupManager.doBackup(
                backupFileUri,
                config,
                selectionType,
                info,
                pckgName, false, true
            )
        } else if (selectedChatIds.any { selected -> allThreads.find { it.contentEquals(selected) } != null }) {
            // Partial match: at least one selected id is known. Only known ids are kept, e.g.
            // threads [a,b,c] and selection [b,x] give [b], and the config is narrowed to them.
            val list = allThreads.toMutableList()
            list.retainAll(selectedChatIds)
            config.setConversationIds(list)
            val chatId = TransferResultCodes.INVALID_CHAT_ID
            val internalResData = Intent(BackupConstants.ACTION_RESPONSE_EXPORT)
            val extraUriBackupFile = BackupConstants.EXTRA_URI_BACKUP_FILE
            // The error response echoes the backup target: the request's data Uri if set,
            // otherwise the EXTRA_URI_BACKUP_FILE extra when it is a Uri or a String.
            if (null != intent.getData()) internalResData.setData(intent.getData())
            else {
                val extraValue = getExtra(intent, extraUriBackupFile)
                if (null != extraValue) {
                    if (extraValue is Uri) internalResData.putExtra(extraUriBackupFile, extraValue)
                    else if (extraValue is String) internalResData.putExtra(extraUriBackupFile, extraValue as String)
                }
            }
            internalResData.putExtra(BackupConstants.EXTRA_RESPONSE_ERROR_CODE, chatId.first)
            internalResData.putExtra(BackupConstants.EXTRA_RESPONSE_ERROR_MSG, chatId.second)
            // Status false marks the request failed, yet the narrowed backup still runs
            // afterwards.
            internalResData.putExtra(BackupConstants.EXTRA_RESPONSE_STATUS, false)
            receiver.sendBroadcastIntent(internalResData, pckgName)
            BackupManager.doBackup(
                backupFileUri,
                config,
                selectionType,
                info,
                pckgName, false, true
            )
        } else {
            // No selected id matches, so the receiver's export flag is cleared and only the
            // failure is reported; no backup runs.
            BackupRestoreReceiver.exportOngoing = false
            val chatId = TransferResultCodes.INVALID_CHAT_ID
            val internalResData = Intent(BackupConstants.ACTION_RESPONSE_EXPORT)
            val extraUriBackupFile = BackupConstants.EXTRA_URI_BACKUP_FILE
            if (null != intent.getData()) internalResData.setData(intent.getData())
            else {
                val extraValue = getExtra(intent, extraUriBackupFile)
                if (null != extraValue) {
                    if (extraValue is Uri) internalResData.putExtra(extraUriBackupFile, extraValue)
                    else if (extraValue is String) internalResData.putExtra(extraUriBackupFile, extraValue as String)
                }
            }
            internalResData.putExtra(BackupConstants.EXTRA_RESPONSE_ERROR_CODE, chatId.first)
            internalResData.putExtra(BackupConstants.EXTRA_RESPONSE_ERROR_MSG, chatId.second)
            internalResData.putExtra(BackupConstants.EXTRA_RESPONSE_STATUS, false)
            receiver.sendBroadcastIntent(internalResData, pckgName)
        }
    }
}
