/*
 * Routes backup screen events onto a two-thread executor and turns server failures into
 * TransferResultCodes sent to a BackupListener. onShow, onHide and runAction each queue a runnable
 * that is handed this manager. onUpdate answers at once on the calling thread. The companion
 * functions map an HTTP status code or a thrown exception to exactly one onBackupError call. The
 * three pending call lists are public and mutable, so any code holding the manager can read or
 * replace them.
 */
package unnamed

import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException

import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.LinkedList
import java.util.Objects
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import okhttp3.ResponseBody
import retrofit2.Call
import sg.caltevia.tpg4gvoice.backup.entities.Backup
import sg.caltevia.tpg4gvoice.backup.entities.responses.ResponseError

class BackupServerManager
constructor(val api: BackupServiceClient) : ViewStateListener {
    constructor() : this(BackupServiceClient())

    val logTag = "ServerManager"
    private val dateFormat = "yyyy-MM-dd'T'HH:mmZZZZZ"

    private val gson: Gson

    var pendingBackups: MutableList<Call<FileListResponse>> = ArrayList()
    var pendingRestores: MutableList<Call<ResponseBody>> = ArrayList()
    var pendingDeletes: MutableList<Call<ResponseBody>> = ArrayList()
    // A fixed pool of two threads, so at most two queued runnables run at once and later ones wait
    // in the pool's queue in submission order.
    val executor: ExecutorService = Executors.newFixedThreadPool(2)

    // Registering ResponseErrorDeserializer makes every ResponseError parse in onBackupActionError
    // go through that adapter instead of Gson's default reflection.
    init {
        val builder = GsonBuilder()
        builder.registerTypeAdapter(ResponseError::class.java, ResponseErrorDeserializer())
        gson = builder.create()
    }

    override fun onShow() {
        executor.execute(ShowTaskRunnable(this))
    }

    override fun onHide() {
        executor.execute(BackPressedAction(this))
    }

    override fun onUpdate(cb: BackupListener) {
        val deleted = LinkedList<Backup>()
        // An unchecked cast: a listener that is not a BackupListListener throws ClassCastException
        // here.
        val callback = (cb as BackupListListener)
        // Always reports an empty list and makes no server call.
        callback.onBackupsLoaded(deleted)
    }

    fun runAction(cb: BackupListener) {
        executor.execute(TaskRunnable8(this, cb))
    }

    /**
     * Handles http status code.
     *
     * @param code http status code
     */
    private fun reportHttpError(listener: BackupListener, code: Int) {
        // For example, 413 gives FILE_TOO_LARGE, while an unlisted code such as 400 or 502 falls
        // through to DEFAULT_SERVER_ERROR.
        when (code) {
            HttpURLConnection.HTTP_UNAUTHORIZED -> listener.onBackupError(TransferResultCodes.UNAUTHORIZED)
            HttpURLConnection.HTTP_ENTITY_TOO_LARGE -> listener.onBackupError(TransferResultCodes.FILE_TOO_LARGE)
            HttpURLConnection.HTTP_UNAVAILABLE -> listener.onBackupError(TransferResultCodes.SERVER_BUSY)
            HttpURLConnection.HTTP_FORBIDDEN -> listener.onBackupError(TransferResultCodes.FORBIDDEN)
            HttpURLConnection.HTTP_CLIENT_TIMEOUT -> listener.onBackupError(TransferResultCodes.SERVER_TIMEOUT)
            HttpURLConnection.HTTP_NOT_FOUND -> listener.onBackupError(TransferResultCodes.BACKUP_NOT_FOUND)
            HttpURLConnection.HTTP_INTERNAL_ERROR -> listener.onBackupError(TransferResultCodes.SERVER_INTERNAL_ERROR)
            HttpURLConnection.HTTP_NOT_IMPLEMENTED -> listener.onBackupError(TransferResultCodes.NOT_IMPLEMENTED)
            else -> listener.onBackupError(TransferResultCodes.DEFAULT_SERVER_ERROR)
        }
    }

    companion object {
        @JvmStatic
        fun onBackupActionError(
            manager: BackupServerManager, cb: BackupListener, json: String?, code: Int
        ) {
            Objects.requireNonNull(manager)
            // The body is parsed only when it is non-null and non-empty, and a JsonSyntaxException
            // is only logged. The result code sent to cb depends on code alone.
            if (!TextUtils.isEmpty(json)) {
                try {
                    val responseError =
                        manager.gson.fromJson(json, ResponseError::class.java)
                    Objects.requireNonNull(responseError)
                } catch (e: JsonSyntaxException) {
                    UiLog.info(manager.logTag, "onBackupActionError", "Unable to parse json error code, response=" + json)
                }
            }
            // Runs whether parsing succeeded, failed or was skipped.
            manager.reportHttpError(cb, code)
        }

        @JvmStatic
        fun handleFailure(manager: BackupServerManager, cb: BackupListener, ex: Throwable) {
            Objects.requireNonNull(manager)
            // Connection-level failures all report SERVER_TIMEOUT, including timeouts, refused
            // connections, other socket errors and unresolved hosts. Any other throwable, such as
            // a parse error, reports DEFAULT_SERVER_ERROR.
            if (ex is SocketTimeoutException || ex is ConnectException || ex is SocketException || ex is UnknownHostException) {
                cb.onBackupError(TransferResultCodes.SERVER_TIMEOUT)
            } else {
                cb.onBackupError(TransferResultCodes.DEFAULT_SERVER_ERROR)
            }
        }
    }
}
