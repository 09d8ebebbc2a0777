/*
 * Handles the Retrofit result of one backup upload: success reports the backup as loaded,
 * cancellation completes the listener, and other errors go to BackupServerManager. In every case
 * the local backup file is deleted, and the listener and pending call are removed from the
 * manager.
 */
package unnamed

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sg.caltevia.tpg4gvoice.backup.entities.LocalBackup

/**
 * Result of one whole backup upload (the call kept in pendingBackups). The twin of
 * ResumeUploadCallback, which handles a resumed upload.
 */
class BackupUploadCallback(
        private val manager: BackupServerManager,
        private val backup: LocalBackup,
        private val listener: BackupListener
) : Callback<FileListResponse> {

    override fun onResponse(call: Call<FileListResponse>, response: Response<FileListResponse>) {
        if (response.isSuccessful) {
            UiLog.debug(manager.logTag, "upload.execute.onResponse", "Upload backup=${backup.name} | status=success")
            listener.onBackupsLoaded(listOf(backup))
        } else {
            UiLog.warn(manager.logTag, "upload.execute.onResponse", "Upload backup=${backup.name} | cancelled=${call.isCanceled} | " +
                    "reasonCode=${response.code()} | reasonMessage=${response.message()}")
            if (call.isCanceled) {
                listener.onBackupCompleted()
            } else {
                // The error body text and HTTP code are passed on for BackupServerManager to
                // handle.
                BackupServerManager.onBackupActionError(manager, listener, response.errorBody()!!.string(), response.code())
            }
        }
        // Once the upload is done, the local backup file is deleted
        BackupUtils.deleteLocalBackup(backup.uri)
        // Cleanup runs on success and error alike, so the call leaves pendingBackups whatever the
        // result.
        manager.api.removeListener(listener)
        manager.pendingBackups.remove(call)
    }

    override fun onFailure(call: Call<FileListResponse>, t: Throwable) {
        UiLog.warn(manager.logTag, "upload.execute.onFailure", "Upload backup=${backup.name} | status=failure |" +
                " reason=${ToStringUtils.stackTraceToString(t)}")
        // A cancelled call also arrives in onFailure, where it ends the backup normally instead of
        // being reported as a failure.
        if (call.isCanceled) {
            listener.onBackupCompleted()
        } else {
            BackupServerManager.handleFailure(manager, listener, t)
        }
        BackupUtils.deleteLocalBackup(backup.uri)
        manager.api.removeListener(listener)
        manager.pendingBackups.remove(call)
    }
}
