/*
 * Opens a local backup file for reading, fills the RestoreConfig with its descriptor, name and
 * progress callbacks, and hands it to the comlib restore. Before starting, the backup is marked in
 * use, recorded in BackupManager as the current operation, and restore listeners receive the
 * restore info. After the restore is started, the request is saved as JSON in user preferences
 * under the ongoing restore key, and listeners are told the state changed. A failure to save the
 * JSON is only logged.
 */
package sg.caltevia.tpg4gvoice.backup

import android.net.Uri
import com.dortatra.wcl.api.backup.RestoreConfig
import com.dortatra.wcl.api.backup.RestoreInfo
import com.google.gson.GsonBuilder
import kotlin.jvm.internal.Ref
import sg.caltevia.tpg4gvoice.WmcApplication
import sg.caltevia.tpg4gvoice.backup.entities.LocalBackup
import unnamed.BackupUtils
import unnamed.ContactRestoreCallback
import unnamed.openFileDescriptorSafely
import unnamed.Operation
import unnamed.PreferencesManager
import unnamed.RestoreData
import unnamed.RestoreFileDescriptorHandler
import unnamed.RestoreProgressCallback
import unnamed.ThreadInfoMapper
import unnamed.TransferResultCodes
import unnamed.UiLog
import unnamed.UriTypeAdapter

class DoRestoreTask(private val backup: LocalBackup, private val config: RestoreConfig,
                    private val info: RestoreInfo, private val progressEntries: Boolean,
                    private val retries: Int) : () -> Unit {

    override fun invoke() {
        // Obtains the file descriptor to pass to the comlib
        val fileDescriptor = openFileDescriptorSafely(backup.uri, "r")
        // If the file cannot be opened, nothing is configured and the backup is not marked in use.
        // Listeners get INVALID_URI with this backup and its trigger.
        if (fileDescriptor == null) {
            UiLog.error("BackupManager", "doRestore.doInBackground", "Failed to obtain file descriptor from uri: ${backup.uri}")
            BackupManager.notifyRestoreFinished(TransferResultCodes.INVALID_URI, backup, backup.trigger)
            return
        }

        config.backupFileFd = fileDescriptor.fd
        config.pathBackupFile = backup.name

        val context = WmcApplication.getContext()
        // This estimate, computed from the restore info and the file, is passed to
        // RestoreProgressCallback for its byte-based progress.
        val estimate = ThreadInfoMapper.estimateRestoreSize(context, info, backup.uri)
        config.progressCb = RestoreProgressCallback(info, Ref.ObjectRef<String>().apply { element = "" },
                Ref.IntRef(), Ref.LongRef(), estimate, LinkedHashMap(), Ref.LongRef())
        // Configures the config block to show the progress estimates
        if (progressEntries) {
            UiLog.debug("BackupManager", "doRestore.doInBackground", "Restore progress type: entries")
            // An empty conversationIds list means every thread in the restore info is counted. For
            // example, three conversation ids give 3 histories, whatever the thread count is.
            val numHistories = if (config.conversationIds.isEmpty()) {
                info.threads().size
            } else {
                config.conversationIds.size
            }
            config.progressEntriesCb = ContactRestoreCallback(LinkedHashMap(),
                    Ref.ObjectRef<String>().apply { element = "" }, Ref.IntRef(), numHistories)
        }
        backup.isInUse = true
        // The operation state carries the backup's source, trigger and uri string, so
        // BackupManager reflects this restore before restoreStart is called.
        BackupManager.operationState = Operation(2L, backup.source, backup.trigger, backup.uri.toString())
        for (listener in BackupManager.restoreListeners) {
            listener.onRestoreInfoReceived(backup, info)
        }

        // Starts the comlib restore process
        BackupManager.backupApi.restoreStart(RestoreFileDescriptorHandler(fileDescriptor, backup), config,
                BackupManager.createRestoreProcessData(BackupUtils.getRestoreInfoOriginalMSISDN(info)))
        // Stores the restore request information to persist the progress
        val data = RestoreData(backup.uri, config, info, backup, backup.trigger, progressEntries, retries)
        // Saving happens after restoreStart, so a failure to serialize or store is caught and
        // logged and does not stop the running restore. UriTypeAdapter is registered because the
        // saved data holds Uri values.
        try {
            val builder = GsonBuilder()
            builder.registerTypeAdapter(Uri::class.java, UriTypeAdapter())
            val json = builder.create().toJson(data)
            val prefs = PreferencesManager.getUserInstance(true)
            val editor = prefs.getEditor()
            editor.putString("preferences_ongoing_restore_data", json)
            editor.apply()
            // Listeners on the preferences are notified directly with the same key and json, next
            // to the asynchronous apply().
            prefs.notifyListeners("preferences_ongoing_restore_data", json)
        } catch (e: Exception) {
            UiLog.exception(RuntimeException(e))
        }
        // Notifies the listeners that the restore is in progress
        for (listener in BackupManager.restoreListeners) {
            listener.onStateChanged()
        }
    }

}
