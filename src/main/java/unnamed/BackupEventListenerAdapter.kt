/*
 * Supplies empty overrides of the backup state callbacks, so an open subclass can override only
 * the transfer, configuration, Uri or export events it needs; nothing here keeps state or relies
 * on call order.
 */
package unnamed

import android.net.Uri

import com.dortatra.wcl.api.backup.BackupConfig

import sg.caltevia.tpg4gvoice.backup.entities.Backup

open class BackupEventListenerAdapter : BackupStateCallback {


    /**
     * Start and finish events carry the same operation, conversation and event ids plus item and
     * byte totals, all ignored here.
     */
    override fun onTransferStarted(
        operationId: Int,
        conversationId: Int,
        eventId: Int,
        threadTitle: String,
        totalItems: Long,
        totalSizeBytes: Long,
    ) {
        // no-op
    }

    override fun onBackupConfigured(
        config: BackupConfig,
        backup: Backup,
    ) {
        // no-op
    }

    override fun onUriReceived(uri: Uri) {
        // no-op
    }

    override fun onTransferFinished(
        operationId: Int,
        conversationId: Int,
        eventId: Int,
        threadTitle: String,
        totalItems: Long,
        totalSizeBytes: Long,
    ) {
        // no-op
    }

    override fun onExported(
        code: Pair<Int, String>,
        uri: Uri,
        triggeredBy: String,
    ) {
        // no-op
    }
}
