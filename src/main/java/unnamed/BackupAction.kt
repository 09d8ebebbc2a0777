/*
 * Runs a backup when called as a no-argument function. It builds a backup config from the
 * attachment and incoming-history flags and hands the threads to back up to BackupManager. It then
 * sets the conversation ids and password on that same config before starting the backup with the
 * target Uri and the remaining options.
 */
package unnamed

import android.net.Uri
import com.dortatra.wcl.api.backup.BackupConfig
import com.dortatra.wcl.api.backup.BackupEstimates
import sg.caltevia.tpg4gvoice.backup.BackupManager

class BackupAction(
    val backupAttachments: Boolean,
    val backupIncomingCloudChatHistory: Boolean,
    val conversationIds: List<String>,
    val estimates: BackupEstimates,
    val selectedMessages: List<ThreadInfo>,
    val uri: Uri,
    val webOption: Int,
    val operationName: String,
    val eraseAfterBackup: Boolean,
    val compressBackupFile: Boolean,
    val password: String?
) : Function0<Unit> {

    override fun invoke() {
        val backup_config: BackupConfig = BackupUtils.newBackupConfigInstance(
                includeMedia = this.backupAttachments,
                includeBlockedThreads = this.backupIncomingCloudChatHistory)
        // An empty id list takes the threads from the estimates. selectedMessages is only used
        // when ids are present.
        if (this.conversationIds.isEmpty()) {
            BackupManager.processBackupEntries(backup_config,
                    ThreadInfoMapper.getBackupThreads(this.estimates))
        } else {
            BackupManager.processBackupEntries(backup_config, this.selectedMessages)
        }
        val conversationIds = this.conversationIds
        val password = this.password
        backup_config.conversationIds = conversationIds
        backup_config.password = password
        BackupManager.doBackup(this.uri, backup_config, this.webOption, this.estimates,
                this.operationName, this.eraseAfterBackup, this.compressBackupFile)
    }
}
