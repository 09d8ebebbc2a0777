/*
 * Turns the result of the backup-list request into calls on a BackupListener, acting as a Retrofit
 * callback. A successful response (status 200 to 299) is mapped item by item into ServerBackup
 * objects and passed in one onBackupsLoaded call. An unsuccessful response ends the flow through
 * onBackupCompleted when the call was cancelled. Otherwise the error body and status code go to
 * BackupServerManager.onBackupActionError. Transport failures go to
 * BackupServerManager.handleFailure.
 */
package unnamed

import com.dortatra.wcl.COMLibApp
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sg.caltevia.tpg4gvoice.backup.entities.ServerBackup

class BackupListCallback(
    val manager:BackupServerManager,
    val callback: BackupListener
) : Callback<List<@JvmSuppressWildcards BackupData>> {
    override fun onResponse(
        call: Call<List<BackupData>>,
        response: Response<List<BackupData>>
    ) {
        if (response.isSuccessful) {
            UiLog.debug(manager.logTag, "fetchBackupList.execute.onResponse", "Get back list | status=success")
            callback.onBackupsLoaded(
                response.body()!!.map {
                    ServerBackup(
                        it.id,
                        BackupUtils.getFormattedBackupDate(
                            COMLibApp.getContext(),
                            it.date.toLong()
                        ),
                        it.size,
                        it.date.toLong(),
                        0,
                        it.until ?: ""
                    )
                }
            )
        } else {
            UiLog.warn(
                manager.logTag,
                "fetchBackupList.execute.onResponse",
                "Get back list | cancelled=${call.isCanceled} | reasonCode=${response.code()} | reasonMessage=${response.message()}"
            )
            if (call.isCanceled) {
                callback.onBackupCompleted()
            } else {
                BackupServerManager.onBackupActionError(manager, callback, response.errorBody()!!.string(), response.code())
            }
        }
    }

    override fun onFailure(call: Call<List<BackupData>>, t: Throwable) {
        LogHelper.log("Get back list | status=failure | reason=", ToStringUtils.stackTraceToString(t), manager.logTag, "fetchBackupList.execute.onFailure")
        BackupServerManager.handleFailure(manager, callback, t)
    }
}
