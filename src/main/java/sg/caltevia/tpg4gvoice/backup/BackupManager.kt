package sg.caltevia.tpg4gvoice.backup

import android.net.Uri
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.api.BackupAPI
import com.dortatra.wcl.api.backup.BackupConfig
import com.dortatra.wcl.api.backup.BackupEstimates
import com.dortatra.wcl.api.backup.RestoreConfig
import com.dortatra.wcl.api.backup.RestoreInfo
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executors
import sg.caltevia.tpg4gvoice.backup.entities.Backup
import sg.caltevia.tpg4gvoice.backup.entities.LocalBackup
import unnamed.BackupCallback3
import unnamed.BackupEventListener
import unnamed.BackupOperationCallback
import unnamed.BackupProgressListener
import unnamed.OnItemSelectedListener
import unnamed.Operation
import unnamed.RestoreCallback
import unnamed.TransferData
import unnamed.UiLog

/**
 * Runs the backups and restores of the chats: holds the state of the ongoing operation, the known
 * backups and the listeners of each kind, and hands the work to the comlib [BackupAPI].
 *
 * Listeners: backup listeners ([BackupCallback3]) hear of the configured, started, finished and
 * exported backup; restore listeners ([BackupProgressListener]) of the restore and of the thread
 * progress; progress listeners ([BackupOperationCallback]) of the overall progress and result;
 * event listeners ([BackupEventListener]) of the dry run estimates.
 */
object BackupManager {

    private const val TAG = "BackupManager"

    /** No operation running. */
    private const val OPERATION_NONE = 0L
    /** A backup is running. */
    private const val OPERATION_BACKUP = 1L
    /** A restore is running. */
    private const val OPERATION_RESTORE = 2L

    @JvmField
    val instance: BackupManager = this

    @JvmStatic
    fun getInstance(): BackupManager = this

    /** The comlib backup interface. */
    val backupApi: BackupAPI by lazy { BackupAPI() }

    /** Guards the file imports of an initial restore; the import callback notifies it. */
    val lock = Object()

    /** Share of the estimated bytes written between two chat loading updates of a restore. */
    const val threshold = 0.1f

    val packageName: String
        get() = COMLibApp.getContext().packageName

    val backupListeners: MutableSet<BackupCallback3> = CopyOnWriteArraySet()
    val restoreListeners: MutableSet<BackupProgressListener> = CopyOnWriteArraySet()
    val progressListeners: MutableSet<BackupOperationCallback> = CopyOnWriteArraySet()

    @JvmField
    val eventListeners: MutableSet<BackupEventListener> = CopyOnWriteArraySet()

    /** Replaced as a whole by its users (plus / minus). */
    @Volatile
    var restoreInfoListeners: Set<RestoreCallback> = emptySet()

    /** The known backups, local and on the server. */
    var backups: MutableList<Backup> = CopyOnWriteArrayList()

    /** The backups found by the last search. */
    var searchResult: List<Backup> = emptyList()

    /** The local backup waiting for its passcode before it is restored. */
    var pendingLocalBackup: LocalBackup? = null

    /** The ongoing upload or download of a backup. */
    var currentTransfer: TransferData = TransferData("", "", "", "")

    /** The ongoing operation; type [OPERATION_NONE] when idle. */
    @Volatile
    var operationState: Operation = idleOperation()

    private val executor = Executors.newSingleThreadExecutor()

    private fun idleOperation() = Operation(OPERATION_NONE, 0, "", "")

    fun registerBackupListener(listener: BackupCallback3) {
        backupListeners.add(listener)
    }

    fun unregisterBackupListener(listener: BackupCallback3) {
        backupListeners.remove(listener)
    }

    fun registerRestoreListener(listener: BackupProgressListener) {
        restoreListeners.add(listener)
    }

    fun unregisterRestoreListener(listener: BackupProgressListener) {
        restoreListeners.remove(listener)
    }

    fun registerProgressListener(listener: BackupOperationCallback) {
        progressListeners.add(listener)
    }

    fun unregisterProgressListener(listener: BackupOperationCallback) {
        progressListeners.remove(listener)
    }

    fun registerEventListener(listener: BackupEventListener) {
        eventListeners.add(listener)
    }

    fun unregisterEventListener(listener: BackupEventListener) {
        eventListeners.remove(listener)
    }

    fun isIdle(): Boolean = operationState.operationType == OPERATION_NONE

    fun isOperationOngoingFor(): Boolean = !isIdle()

    fun isBackupInProgressFor(packageName: String): Boolean =
        operationState.operationType == OPERATION_BACKUP && operationState.operationPackage == packageName

    fun isRestoreInProgressFor(packageName: String): Boolean =
        operationState.operationType == OPERATION_RESTORE && operationState.operationPackage == packageName

    /** Whether the running restore is that of the file [uri] (a restore keeps its uri as owner). */
    fun isCurrentRestore(uri: String, packageName: String): Boolean =
        operationState.operationType == OPERATION_RESTORE && operationState.operationPackage == uri

    /**
     * Runs a new backup of [config] into [uri] off the calling thread ([DoBackupTask]), with no
     * retries yet. [compress] is passed by the callers; the backup config has no such option.
     */
    fun doBackup(uri: Uri?, config: BackupConfig, source: Int, estimates: BackupEstimates, trigger: String,
                 progressEntries: Boolean, compress: Boolean) {
        operationState = Operation(OPERATION_BACKUP, source, trigger, packageName)
        executor.execute { DoBackupTask(uri, trigger, progressEntries, config, estimates, source, 0).invoke() }
    }

    /**
     * Runs the restore of [backup] off the calling thread ([DoRestoreTask]); the task sets the
     * operation state.
     */
    fun doRestore(config: RestoreConfig, info: RestoreInfo, backup: LocalBackup, progressEntries: Boolean, retries: Int) {
        executor.execute { DoRestoreTask(backup, config, info, progressEntries, retries).invoke() }
    }

    /**
     * Checks off the calling thread whether [passcode] opens the backup file at [uri]; [listener]
     * gets the result ([UnlockRestoreFileTask]).
     */
    fun unlockRestoreFile(uri: Uri, listener: OnItemSelectedListener, passcode: String?) {
        executor.execute { UnlockRestoreFileTask(uri, passcode, listener).invoke() }
    }

    /** Tells the progress listeners of the overall progress of the ongoing operation. */
    fun notifyProgress(isBackup: Boolean, current: Long, total: Long, mediaCheck: Boolean) {
        for (listener in progressListeners) {
            listener.onProgress(isBackup, current, total, mediaCheck)
        }
    }

    /** Tells the progress listeners that an operation started ([started]) or stopped. */
    fun notifyStatus(started: Boolean, trigger: String) {
        for (listener in progressListeners) {
            listener.onFailed(started, trigger)
        }
    }

    /** Tells the backup listeners that the backup into [uri] finished with [code]. */
    fun notifyBackupFinished(code: Pair<Int, String>, uri: Uri, trigger: String) {
        UiLog.debug(TAG, "notifyBackupFinished", "code=$code, uri=$uri, trigger=$trigger")
        operationState = idleOperation()
        for (listener in backupListeners) {
            listener.onExported(code, uri, trigger)
        }
    }

    /** Tells the progress listeners of the result of a backup. */
    fun notifyBackupResult(backup: Backup, code: Pair<Int, String>, trigger: String) {
        for (listener in progressListeners) {
            listener.onComplete(true, backup, code, trigger)
        }
    }

    /** Ends the ongoing restore and tells the restore listeners of its result. */
    fun notifyRestoreFinished(code: Pair<Int, String>, backup: Backup?, trigger: String) {
        UiLog.debug(TAG, "notifyRestoreFinished", "code=$code, trigger=$trigger")
        operationState = idleOperation()
        for (listener in restoreListeners) {
            listener.onRestoreFinished(code, backup, trigger)
        }
    }
}
