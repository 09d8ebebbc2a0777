package sg.caltevia.tpg4gvoice.backup

import android.net.Uri
import com.dortatra.wcl.api.backup.BackupConfig
import com.dortatra.wcl.api.backup.BackupEstimates
import com.google.gson.GsonBuilder
import kotlin.jvm.internal.Ref
import sg.caltevia.tpg4gvoice.WmcApplication
import sg.caltevia.tpg4gvoice.backup.entities.LocalBackup
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.utils.AppUtils
import unnamed.BackupCompleteHandler
import unnamed.BackupData2
import unnamed.BackupProgressCallback
import unnamed.BackupUtils
import unnamed.openFileDescriptorSafely
import unnamed.ErrorReporter
import unnamed.HistoryProgressCallback
import unnamed.PreferencesHelper
import unnamed.PreferencesManager
import unnamed.TransferResultCodes
import unnamed.UiLog
import unnamed.UriHandlerRegistry
import unnamed.UriTypeAdapter

/**
 * Sets up the backup config and creates and opens the target file. It saves the ongoing request
 * before the comlib backup starts.
 */
class DoBackupTask(private val uri: Uri?,
                   private val trigger: String,
                   private val progressEntries: Boolean,
                   private val config: BackupConfig,
                   private val estimates: BackupEstimates,
                   private val source: Int,
                   private val retries: Int) : () -> Unit {

    override fun invoke() {
        // Creates a local backup entry to hold the resulting file uri
        val backupUri = uri ?: BackupUtils.backupFileUri
        val backup = LocalBackup(backupUri, trigger = trigger)
        // Configures the backup config block to show the progress estimates
        if (progressEntries) {
            UiLog.debug("BackupManager", "doBackup.doInBackground", "Backup progress type: entries")
            // An empty conversation list means every thread is backed up, so the thread count from
            // the estimates is the total.
            val numHistories = if (config.conversationIds.isEmpty()) {
                estimates.numThreads()
            } else {
                config.conversationIds.size
            }
            config.progressEntriesCb = HistoryProgressCallback(ArrayList(), backup.source, numHistories)
        } else {
            UiLog.debug("BackupManager", "doBackup.doInBackground", "Backup progress type: bytes")
        }
        // Byte progress is always attached, even when entry progress is also set.
        config.progressCb = BackupProgressCallback(LinkedHashMap(), Ref.LongRef(),
                Ref.ObjectRef<String>().apply { element = "" }, Ref.IntRef(),
                estimates.expectedBackupSize(), source, estimates.numThreads())
        // Populates the external dict
        with (config.externalDict) {
            put("backup_owner", AppUtils.getMyUriString())
            put("operator_account_regex", ConfigurationCache.INSTANCE.getOperatorAccountRegex())
        }
        // Creates the file at the given uri with the first handler that supports it
        val context = WmcApplication.getContext()
        val handler = UriHandlerRegistry.handlers.firstOrNull { it.isWritable(context, backupUri) }
        val createdFile = if (handler != null) {
            // Opening the output stream creates the file; it is closed at once.
            handler.openOutputStream2(context, backupUri)?.use { true } ?: false
        } else {
            ErrorReporter.reportError("No handler found for uri: $backupUri")
            false
        }
        // A missing handler also lands here. The local entry is removed and listeners get
        // INTERNAL_ERROR with an empty uri.
        if (!createdFile) {
            UiLog.error("BackupManager", "doBackup.doInBackground", "Failed to create file: $backupUri")
            BackupUtils.deleteLocalBackup(backupUri)
            BackupManager.notifyBackupFinished(TransferResultCodes.INTERNAL_ERROR, Uri.EMPTY, trigger)
            return
        }
        // Obtains the file descriptor to pass to the comlib
        val fileDescriptor = openFileDescriptorSafely(backupUri, "w")
        // Unlike a failed file creation, this reports INVALID_URI with the backup uri.
        if (fileDescriptor == null) {
            UiLog.error("BackupManager", "doBackup.doInBackground", "Failed to obtain file descriptor from uri: $backupUri")
            BackupUtils.deleteLocalBackup(backupUri)
            BackupManager.notifyBackupFinished(TransferResultCodes.INVALID_URI, backup.uri, trigger)
            return
        }
        config.backupFileFd = fileDescriptor.fd
        UiLog.debug("BackupManager", "doBackup.doInBackground", "ExternalDict=${config.externalDict}")
        // Notifies the listeners that the backup config is prepared
        for (listener in BackupManager.backupListeners) {
            listener.onBackupConfigured(config, backup)
        }
        // Creates the data of the ongoing backup to persist
        val data = BackupData2(backupUri, config, source, estimates, trigger, progressEntries, retries)
        // Stores the data as json in the preferences
        val builder = GsonBuilder()
        // Uri is serialized with its own adapter.
        builder.registerTypeAdapter(Uri::class.java, UriTypeAdapter())
        val json = builder.create().toJson(data)
        val prefs = PreferencesManager.getUserInstance(true)
        PreferencesHelper.savePreference(prefs, "preferences_ongoing_backup_data", json, "preferences_ongoing_backup_data", json)
        // Starts the comlib backup process
        BackupManager.backupApi.backupStart(BackupCompleteHandler(fileDescriptor, backup, backupUri, source, trigger, estimates), config)
        // Notifies the listeners that the backup started
        for (listener in BackupManager.backupListeners) {
            // Listeners get the uri only after the start call has been issued.
            listener.onUriReceived(backupUri)
        }
    }

}
