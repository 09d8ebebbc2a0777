package unnamed

import android.net.Uri
import java.io.File
import sg.caltevia.tpg4gvoice.backup.entities.Backup
import sg.caltevia.tpg4gvoice.backup.entities.LocalBackup
import sg.caltevia.tpg4gvoice.backup.entities.ServerBackup
import sg.caltevia.tpg4gvoice.storage.StorageManager

/**
 * Writes a downloaded server backup to a local file and reports it as a LocalBackup. Every outcome
 * ends by unregistering the listener and removing the call from pendingCalls.
 */
class BackupDownloadCallback(
    @JvmField val owner: BackupServerManager,
    @JvmField val backup: Backup,
    @JvmField val downloadData: TransferData,
    @JvmField val resultListener: BackupListener
) : gt<o84> {

    override fun a(call: br<o84>, response: m84<o84>) {
        if (response.a()) {
            val file: File
            UiLog.debug(
                owner.logTag, "fetchRestore.execute.onResponse",
                "Download backup=" + (backup as ServerBackup).getServerId() + " | " + "responseCode=" + response.a.c
            )

            val ongoingOperation = BackupUtils.ongoingDownloadUri
            // Reuses the path of an ongoing download if there is one. Otherwise it writes the
            // default backup file name into the storage path.
            file = if (ongoingOperation == null) {
                val dirPath = (StorageManager.getInstance() as StoragePathProvider)
                    .getFilePath(3, 0)
                File(dirPath, BackupUtils.backupFileName)
            } else {
                File(ongoingOperation.path!!)
            }
            downloadData.setDownloadResource(Uri.fromFile(file).toString())
            // The transfer data, with the target URI, is saved before writing and reset to an
            // empty string afterwards. So the entry is non-empty only while saveToFile runs or if
            // it never returned.
            var json = ru1().k(downloadData)
            PreferencesHelper.savePreference(
                PreferencesManager.getUserInstance(true), "preferences_ongoing_download_data",
                json, "preferences_ongoing_download_data", json
            )

            val COLUMNS = checkNotNull(response.b).a()
            val isSuccess = FileUtils3.saveToFile(file, COLUMNS, true)
            json = ""
            PreferencesHelper.savePreference(
                PreferencesManager.getUserInstance(true), "preferences_ongoing_download_data",
                json, "preferences_ongoing_download_data", json
            )
            if (isSuccess) {
                resultListener.onBackupsLoaded(listOf(LocalBackup(Uri.fromFile(file))))
            } else {
                // A failed write is reported as SERVER_INTERNAL_ERROR.
                resultListener.onBackupError(TransferResultCodes.SERVER_INTERNAL_ERROR)
            }
            checkNotNull(response.b).close()
        } else {
            UiLog.warn(
                owner.logTag, "fetchRestore.execute.onResponse",
                "Download backup=" + (backup as ServerBackup).getServerId() + " | " +
                        "cancelled=" + call.D() + " | " +
                        "reasonCode=" + response.a.c + " | " +
                        "reasonMessage=" + response.a.d
            )
            // When call.D() is true, the listener gets onBackupCompleted instead of an error.
            if (call.D()) {
                resultListener.onBackupCompleted()
            } else {
                val responseBody = checkNotNull(response.c).j()
                BackupServerManager.onBackupActionError(
                    owner, resultListener, responseBody, response.a.c
                )
            }
            checkNotNull(response.c).close()
        }
        // This cleanup runs on both response branches, matching the failure path below.
        owner.listenerManager.unregisterListener(resultListener)
        owner.pendingCalls.remove(call)
    }

    override fun b(call: br<o84>, t: Throwable) {
        UiLog.warn(
            owner.logTag, "fetchRestore.execute.onFailure",
            "Download backup=" + (backup as ServerBackup).getServerId() + " " +
                    "| status=failure | reason=" + ToStringUtils.stackTraceToString(t)
        )
        if (call.D()) {
            resultListener.onBackupCompleted()
        } else {
            BackupServerManager.handleFailure(owner, resultListener, t)
        }
        owner.listenerManager.unregisterListener(resultListener)
        owner.pendingCalls.remove(call)
    }
}
