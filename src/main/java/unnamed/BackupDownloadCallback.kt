/*
 * Handles the result of a Retrofit backup download. On a successful response it streams the body
 * into a local file and reports either a LocalBackup for that file or an error to the listener.
 * While the file is being written, the transfer data is kept in user preferences. Non-success
 * responses and transport failures are logged, and unless the call was canceled they are passed to
 * BackupServerManager helpers. Both callbacks finish by unregistering the listener from owner.api
 * and removing the call from owner.pendingRestores.
 */
package unnamed

import android.net.Uri
import com.google.gson.Gson
import java.io.File
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sg.caltevia.tpg4gvoice.backup.entities.Backup
import sg.caltevia.tpg4gvoice.backup.entities.LocalBackup
import sg.caltevia.tpg4gvoice.backup.entities.ServerBackup
import sg.caltevia.tpg4gvoice.storage.StorageManager

/**
 * The backup must be a ServerBackup: each callback casts it to read serverId for logging, and a
 * different Backup type throws ClassCastException.
 */
class BackupDownloadCallback(
    @JvmField val owner: BackupServerManager,
    @JvmField val backup: Backup,
    @JvmField val downloadData: TransferData,
    @JvmField val resultListener: BackupListener
) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        if (response.isSuccessful) {
            val file: File
            UiLog.debug(
                owner.logTag, "fetchRestore.execute.onResponse",
                "Download backup=" + (backup as ServerBackup).serverId + " | " + "responseCode=" + response.code()
            )

            // If a download URI is already recorded, its path is reused as the target file.
            // Otherwise a new file named BackupUtils.backupFileName is created in a directory from
            // StorageManager. The path!! throws when that URI has no path.
            val ongoingOperation = BackupUtils.ongoingDownloadUri
            file = if (ongoingOperation == null) {
                val dirPath = (StorageManager.getInstance() as StoragePathProvider)
                    .getPath(3, 0)
                File(dirPath, BackupUtils.backupFileName)
            } else {
                File(ongoingOperation.path!!)
            }
            // The target file's URI is written into downloadData and saved as JSON before the body
            // is read, so the ongoing-download record is present while the stream is saved to
            // disk.
            downloadData.downloadResource = Uri.fromFile(file).toString()
            var json = Gson().toJson(downloadData)
            PreferencesHelper.savePreference(
                PreferencesManager.getUserInstance(true), "preferences_ongoing_download_data",
                json, "preferences_ongoing_download_data", json
            )

            val COLUMNS = checkNotNull(response.body()).byteStream()
            val isSuccess = FileUtils.saveToFile(file, COLUMNS, true)
            // The record is cleared to an empty string once saveToFile returns, whether the save
            // succeeded or not.
            json = ""
            PreferencesHelper.savePreference(
                PreferencesManager.getUserInstance(true), "preferences_ongoing_download_data",
                json, "preferences_ongoing_download_data", json
            )
            if (isSuccess) {
                resultListener.onBackupsLoaded(listOf(LocalBackup(Uri.fromFile(file))))
            } else {
                // A failed save is reported with SERVER_INTERNAL_ERROR, even though the server
                // itself answered successfully.
                resultListener.onBackupError(TransferResultCodes.SERVER_INTERNAL_ERROR)
            }
            // The body is closed only after the listener has been notified. checkNotNull throws
            // IllegalStateException if the body is null.
            checkNotNull(response.body()).close()
        } else {
            UiLog.warn(
                owner.logTag, "fetchRestore.execute.onResponse",
                "Download backup=" + (backup as ServerBackup).serverId + " | " +
                        "cancelled=" + call.isCanceled + " | " +
                        "reasonCode=" + response.code() + " | " +
                        "reasonMessage=" + response.message()
            )
            // When the call was canceled, the listener gets onBackupCompleted instead of an error.
            if (call.isCanceled) {
                resultListener.onBackupCompleted()
            } else {
                // The error body is read fully into a string and passed, with the HTTP code, to
                // onBackupActionError.
                val responseBody = checkNotNull(response.errorBody()).string()
                BackupServerManager.onBackupActionError(
                    owner, resultListener, responseBody, response.code()
                )
            }
            checkNotNull(response.errorBody()).close()
        }
        // This cleanup runs for successful and unsuccessful responses alike, so the listener and
        // call are released on every response path.
        owner.api.removeListener(resultListener)
        owner.pendingRestores.remove(call)
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        UiLog.warn(
            owner.logTag, "fetchRestore.execute.onFailure",
            "Download backup=" + (backup as ServerBackup).serverId + " " +
                    "| status=failure | reason=" + ToStringUtils.stackTraceToString(t)
        )
        if (call.isCanceled) {
            resultListener.onBackupCompleted()
        } else {
            // Non-canceled transport failures go to handleFailure with the throwable, mirroring
            // the error branch of onResponse.
            BackupServerManager.handleFailure(owner, resultListener, t)
        }
        owner.api.removeListener(resultListener)
        owner.pendingRestores.remove(call)
    }
}
