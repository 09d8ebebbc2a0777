/*
 * Handles the reply to a backup-info request for one transfer id and picks how the upload
 * continues. On success it reads the end of the returned file range as the resume offset and hands
 * an UploadChunkTask to the service executor. A 404 or 410 status reports FILE_NOT_FOUND_RETRY.
 * Any other status, and a network failure, reports completion if the call was cancelled and
 * DEFAULT_SERVER_ERROR otherwise.
 */
package unnamed

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BackupInfoCallback(
    private val service: BackupServerManager,
    private val tid: String,
    private val callback: BackupListener
) : Callback<FileResumeInfo> {

    override fun onResponse(call: Call<FileResumeInfo>, response: Response<FileResumeInfo>) {
        val code = response.code()
        if (response.isSuccessful) {
            UiLog.debug(service.logTag,"getBackupInfo.execute.onResponse", "Backup info for tid=$tid | responseCode=$code")
            // A successful reply must carry a body with a fileRange, because either being null
            // throws here.
            val offset = response.body()!!.fileRange!!.end
            // The upload resumes on the service executor, off this callback, starting at the range
            // end.
            service.executor.execute(UploadChunkTask(service, callback, tid, offset))
        }
        // 404 Not Found / 410 Gone
        else if (code == 404 || code == 410) {
            UiLog.debug(service.logTag,"getBackupInfo.execute.onResponse", "Unable to get file! Backup info for tid=$tid | responseCode=$code")
            callback.onBackupError(TransferResultCodes.FILE_NOT_FOUND_RETRY)
        }
        else {
            UiLog.warn(service.logTag,"getBackupInfo.execute.onResponse", "Backup info for tid=$tid | cancelled=${call.isCanceled} | responseCode=$code| reasonMessage=${response.message()}")
            // Any other status counts as completed only if the call was cancelled; otherwise it
            // reports DEFAULT_SERVER_ERROR.
            if(call.isCanceled) {
                callback.onBackupCompleted()
            }
            else {
                callback.onBackupError(TransferResultCodes.DEFAULT_SERVER_ERROR)
            }
        }
    }

    override fun onFailure(call: Call<FileResumeInfo>, t: Throwable) {
        UiLog.warn(service.logTag,"getBackupInfo.execute.onFailure", "Backup info for tid: $tid| status=failure | reason=${ToStringUtils.stackTraceToString(t)}")

        // A cancelled call counts as completed here, the same rule as in onResponse.
        if(call.isCanceled) {
            callback.onBackupCompleted()
        }
        else {
            callback.onBackupError(TransferResultCodes.DEFAULT_SERVER_ERROR)
        }
    }
}
