/*
 * Starts or resumes uploading a backup file from a given byte offset. run registers the listener,
 * then reads the saved upload record as JSON from user preferences to find the file's URI. It
 * reports the start before the request is built. The request is kept in the manager's
 * pendingRestores list and then enqueued with ResumeUploadCallback, which receives the outcome.
 */
package unnamed

import android.net.Uri
import android.text.TextUtils

import com.google.gson.Gson

import java.io.File

import okhttp3.MultipartBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody

import sg.caltevia.tpg4gvoice.WmcApplication

class UploadChunkTask(
        val manager: BackupServerManager,
        val callback: BackupListener,
        val transactionId: String,
        val startOffset: Long
) : Runnable {

    override fun run() {
        manager.api.addListener(callback)
        val ongoingTransferData = PreferencesManager.getUserInstance(true).getPreferences().getString("preferences_ongoing_upload_data", "")
        val ongoingData: TransferData = when {
            // When no record is saved, all four fields are empty strings, so the resource used as
            // the file key is empty too.
            TextUtils.isEmpty(ongoingTransferData) -> TransferData("" , "", "", "")
            else -> {
                val o: TransferData = Gson().fromJson(ongoingTransferData, TransferData::class.java)
                o
            }
        }
        val key = ongoingData.resource
        val uri = Uri.parse(key)
        callback.onBackupStarted()
        val server = manager.api
        val debugMode = WmcApplication.debugMode
        val file = File(uri.path!!)
        val size = file.length()
        val fileBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        val body = MultipartBody.Part.createFormData("file", file.name, fileBody)
        // The content range runs from startOffset to the full size. For example, an offset of 1000
        // on a 5000-byte file gives "bytes 1000-5000/5000".
        val range = "bytes $startOffset-" + size + "/" + size
        manager.pendingRestores.add(
                server.backupApi.uploadContentChunk(range, "bytes", transactionId, body)
        )
        // last() picks the call just added, so the call that is enqueued is the same one kept in
        // pendingRestores.
        manager.pendingRestores.last()
                .enqueue(ResumeUploadCallback(manager, key, uri, callback))
    }
}
