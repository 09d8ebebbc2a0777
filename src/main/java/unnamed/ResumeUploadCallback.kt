package unnamed

import android.net.Uri
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sg.caltevia.tpg4gvoice.backup.entities.LocalBackup

class ResumeUploadCallback(
        private val manager: BackupServerManager,
        private val backupName: String,
        private val uri: Uri,
        private val listener: BackupListener
) : Callback<ResponseBody> {

    /**
     * Invoked for a received HTTP response.
     *
     *
     * Note: An HTTP response may still indicate an application-level failure such as a 404 or 500.
     * Call [Response.isSuccessful()] to determine if the response indicates success.
     */
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // A non-2xx response still lands here. isSuccessful separates a real success from an HTTP
        // error.
        if (response.isSuccessful) {
            UiLog.debug(manager.logTag, "resume.execute.onResponse", "Resume upload backup=$backupName | status=success")
            // The listener receives the backup uri before the file at that uri is deleted further
            // down.
            listener.onBackupsLoaded(listOf(LocalBackup(uri)))
        } else {
            val isCancelled = call.isCanceled
            val reason = response.code()
            val reasonMessage = response.message()
            UiLog.warn(manager.logTag, "resume.execute.onResponse", "Resume upload backup=$backupName | cancelled=$isCancelled | " +
                    "reasonCode=$reason | reasonMessage=$reasonMessage")
            // If the backup upload was canceled, notify listener
            if (call.isCanceled) {
                listener.onBackupCompleted()
            } else {
                val jsonResponse = response.errorBody()!!.string()
                BackupServerManager.onBackupActionError(manager, listener, jsonResponse, response.code())
            }
        }
        // Once the upload is done, delete the local backup file
        BackupUtils.deleteLocalBackup(uri)
        manager.api.removeListener(listener)
        manager.pendingRestores.remove(call)
    }

    /**
     * Invoked when a network exception occurred talking to the server or when an unexpected
     * exception occurred creating the request or processing the response.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        UiLog.warn(manager.logTag, "resume.execute.onFailure", "Resume upload backup=$backupName | status=failure |" +
                " reason=${ToStringUtils.stackTraceToString(t)}")
        // If the backup upload was canceled, notify listener
        if (call.isCanceled) {
            listener.onBackupCompleted()
        } else {
            BackupServerManager.handleFailure(manager, listener, t)
        }
        // Once the error is handled, delete the local backup file
        BackupUtils.deleteLocalBackup(uri)
        manager.api.removeListener(listener)
        manager.pendingRestores.remove(call)
    }

}
