/*
 * Handles the Retrofit result of a backup delete request, logging each outcome under the manager's
 * log tag and reporting it to the BackupListener. A successful response passes the deleted backup
 * to onBackupsLoaded. A failed response either completes quietly when the call was cancelled or
 * hands its error body and status code to BackupServerManager.onBackupActionError. A transport
 * failure goes to BackupServerManager.handleFailure. Each branch casts the backup to ServerBackup
 * to read its server id, so any other Backup type throws ClassCastException.
 */
package unnamed

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sg.caltevia.tpg4gvoice.backup.entities.Backup
import sg.caltevia.tpg4gvoice.backup.entities.ServerBackup

class DeleteBackupCallback internal constructor(private val callback: BackupServerManager,
                                                private val backup: Backup,
                                                private val listener: BackupListener) : Callback<ResponseBody> {

  override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
    if (response.isSuccessful) {
      DebugLogger.logEvent("Deleted backup=", (backup as ServerBackup).serverId, " | status=success", callback.logTag, "deleteBackup.execute.onResponse")
      // The deleted backup is reported through onBackupsLoaded. The body, when present, is
      // closed to release the connection.
      listener.onBackupsLoaded(listOf(backup))
      response.body()?.close()
    } else {
      UiLog.warn(callback.logTag, "deleteBackup.execute.onResponse", "Deleted backup=" + (backup as ServerBackup).serverId
          + " | cancelled=" + call.isCanceled
          + " | reasonCode=" + response.code()
          + " | reasonMessage=" + response.message())

      // A cancelled call is reported as completed, not as an error.
      if (call.isCanceled) {
        listener.onBackupCompleted()
      } else {
        // errorBody() is asserted non-null here and read fully with string().
        BackupServerManager.onBackupActionError(callback, listener, response.errorBody()!!.string(), response.code())
      }

      response.errorBody()!!.close()
    }
  }

  /**
   * Runs when no HTTP response arrived at all; the full stack trace is logged before delegating.
   */
  override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
    UiLog.warn(callback.logTag, "deleteBackup.execute.onFailure", "Deleted backup="
        + (backup as ServerBackup).serverId + " | status=failure | reason=" + ToStringUtils.stackTraceToString(t))
    BackupServerManager.handleFailure(callback, listener, t)
  }
}
