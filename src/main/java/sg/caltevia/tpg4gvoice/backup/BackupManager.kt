package sg.caltevia.tpg4gvoice.backup

import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import kotlin.jvm.internal.Ref
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils
import unnamed.ExportRequest2
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Session
import com.dortatra.wcl.api.SessionAPI
import com.google.gson.GsonBuilder
import com.dortatra.wcl.api.BackupAPI
import com.dortatra.wcl.api.backup.BackupConfig
import com.dortatra.wcl.api.backup.BackupEstimates
import com.dortatra.wcl.api.backup.RestoreConfig
import com.dortatra.wcl.api.backup.RestoreInfo
import com.dortatra.wcl.api.backup.RestoreProcessData
import android.os.ParcelFileDescriptor
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executors
import kotlinx.coroutines.flow.MutableStateFlow
import sg.caltevia.tpg4gvoice.utils.AppUtils
import sg.caltevia.tpg4gvoice.control.ControlListener
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.control.ReconfigureListener
import sg.caltevia.tpg4gvoice.backup.entities.Backup
import sg.caltevia.tpg4gvoice.backup.entities.LocalBackup
import sg.caltevia.tpg4gvoice.backup.entities.ServerBackup
import unnamed.BackPressedAction
import unnamed.BackupStateCallback
import unnamed.DeferredActionRunnable2
import unnamed.BackupFacade
import unnamed.BackupInstaller
import unnamed.BackupListener
import unnamed.BackupServerManager
import unnamed.BackupUploadCallback2
import unnamed.UriHandlerRegistry
import unnamed.DispatchRunnable12
import unnamed.DispatchRunnable9
import unnamed.BackupData2
import unnamed.BackupEventListener
import unnamed.BackupOperationCallback
import unnamed.BackupProgressListener
import unnamed.BackupSearchListener
import unnamed.FilesCallback
import unnamed.BackupUtils
import unnamed.BackupFileFilter
import unnamed.ChatFilterCallback
import unnamed.ConversationReloadReceiver
import unnamed.FinishedActionCallback
import unnamed.ChatbotUtils
import unnamed.MessageTransferListener
import unnamed.OnItemSelectedListener
import unnamed.PreferencesHelper
import unnamed.PreferencesManager
import unnamed.Operation
import unnamed.RestoreCallback
import unnamed.RestoreCheckCallback
import unnamed.RestoreData
import unnamed.RestoreDryRunHandler
import unnamed.SearchResultCallback
import unnamed.SimpleCallback
import unnamed.ThreadInfo
import unnamed.TransferResultCodes
import unnamed.openFileDescriptorSafely
import unnamed.TransferData
import unnamed.UiActionRunnable
import unnamed.UiLog
import unnamed.UriTypeAdapter

/**
 * Runs the backups and restores of the chats: holds the state of the ongoing operation, the known
 * backups and the listeners of each kind, and hands the work to the comlib [BackupAPI].
 *
 * Listeners: backup listeners ([BackupStateCallback]) hear of the configured, started, finished and
 * exported backup; restore listeners ([BackupProgressListener]) of the restore and of the thread
 * progress; progress listeners ([BackupOperationCallback]) of the overall progress and result;
 * event listeners ([BackupEventListener]) of the dry run estimates.
 */
object BackupManager : ControlListener, ReconfigureListener, SessionAPI.EventRegistrationCallback {

    private const val TAG = "BackupManager"

    /** No operation running. */
    private const val OPERATION_NONE = 0L
    /** The initial restore's notification (one id, so each refresh replaces it). */
    private const val INITIAL_RESTORE_NOTIFICATION_ID = 646019700
    /** A backup is running. */
    private const val OPERATION_BACKUP = 1L
    /** A restore is running. */
    private const val OPERATION_RESTORE = 2L
    /** A server backup is downloading for its restore. */
    private const val OPERATION_DOWNLOAD = 4L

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

    val backupListeners: MutableSet<BackupStateCallback> = CopyOnWriteArraySet()
    val restoreListeners: MutableSet<BackupProgressListener> = CopyOnWriteArraySet()
    val progressListeners: MutableSet<BackupOperationCallback> = CopyOnWriteArraySet()

    @JvmField
    val eventListeners: MutableSet<BackupEventListener> = CopyOnWriteArraySet()

    val searchListeners: MutableSet<BackupSearchListener> = CopyOnWriteArraySet()

    /** Hear of the database files of an import before they are restored (UiActionRunnable). */
    val dbImportListeners: MutableSet<FilesCallback> = CopyOnWriteArraySet()

    /** Replaced as a whole by its users (plus / minus). */
    @Volatile
    var restoreInfoListeners: Set<RestoreCallback> = emptySet()

    /** The known backups, local and on the server. */
    var backups: MutableList<Backup> = CopyOnWriteArrayList()

    /** The backups found by the last search. */
    var searchResult: List<Backup> = emptyList()

    /** Searches the local files and the backup server, and uploads local backups to it. */
    val searchManager: BackupFacade by lazy(CreateBackupFacade)

    /** A search of [startSearchForBackups] has not reported yet. */
    @Volatile
    var backupSearchRunning = false

    /** The local backup waiting for its passcode before it is restored. */
    var pendingLocalBackup: LocalBackup? = null

    /** Hooks of the application into the restore: each message and file transfer and each chat stored. */
    val restoreDataCallbacks: MutableSet<MessageTransferListener> = CopyOnWriteArraySet()

    /**
     * When the ongoing transfer of a backup started; an upload that starts over from its beginning
     * sets it to 1 (BackupUploadCallback2.onBackupProgress).
     */
    val backupOperationStartTime: MutableStateFlow<Long> = MutableStateFlow(0L)

    /** The ongoing upload or download of a backup. */
    var currentTransfer: TransferData = TransferData("", "", "", "")

    /** The ongoing operation; type [OPERATION_NONE] when idle. */
    @Volatile
    var operationState: Operation = idleOperation()

    /** Runs the backup work off the calling thread, one task at a time. */
    val executor = Executors.newSingleThreadExecutor()

    init {
        // The module start (ModuleManager's getInstance) installs the manager: its notification
        // listeners, the stored server backups and the COMLib listeners (BackupInstaller).
        executor.execute(BackupInstaller)
    }

    private fun idleOperation() = Operation(OPERATION_NONE, 0, "", "")

    /**
     * COMLib started (again): no backup or restore of the engine runs yet, the state is idle; the
     * manager waits for the registration (DeferredActionRunnable2 kind 4) to list the server backups.
     */
    fun onComLibInitialized() {
        UiLog.debug(TAG, "onComLibInitialized", "operation=${operationState.operationType}")
        operationState = idleOperation()
        backupSearchRunning = false
        executor.execute(DeferredActionRunnable2(this))
    }

    /**
     * Once registered, the backups of the server (source 1) are listed; the manager then stops
     * listening (BackPressedAction kind 2).
     */
    override fun onEventRegistration(state: Session.SessionState?, error: Session.SessionRegistrationError?,
                                     registrationId: Int, subId: Int) {
        if (state != Session.SessionState.REG_STATE_REGISTERED) {
            return
        }
        UiLog.debug(TAG, "onEventRegistration", "registered, listing the server backups")
        executor.execute(BackPressedAction(this))
        if (!backupSearchRunning) {
            // On the manager's thread, not the engine's: the search sets up the server's client.
            executor.execute { startSearchForBackups(listOf(1), false) }
        }
    }

    override fun onControlEvent(oldState: ControlManagerImpl.ComLibState) {
        if (oldState == ControlManagerImpl.ComLibState.COMLIB_INITIALIZED) {
            onComLibInitialized()
        }
    }

    /** A reconfiguration resets the account (state 2): the running backup or restore is cancelled. */
    override fun onReconfigureStateChanged(state: Int) {
        if (state == 2 && !isIdle()) {
            cancelCurrent()
        }
    }

    fun registerBackupListener(listener: BackupStateCallback) {
        backupListeners.add(listener)
    }

    fun unregisterBackupListener(listener: BackupStateCallback) {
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

    fun registerSearchListener(listener: BackupSearchListener) {
        searchListeners.add(listener)
    }

    fun unregisterSearchListener(listener: BackupSearchListener) {
        searchListeners.remove(listener)
    }

    fun registerImportListener(listener: FilesCallback) {
        dbImportListeners.add(listener)
    }

    /**
     * Starts the initial import [requestKey] of the app's databases (BackupUtils'
     * BACKUP_IMPORT_DBS_NAMES_ARRAY, as the app's database files): UiActionRunnable kind 0 restores
     * them one at a time on [executor], and the import listeners hear of the files and their results.
     */
    fun requestInitialDbImport(requestKey: String) {
        val context = COMLibApp.getContext()
        val dbFiles = BackupUtils.BACKUP_IMPORT_DBS_NAMES_ARRAY.map { context.getDatabasePath(it) }
        UiLog.debug(TAG, "requestInitialDbImport", "requestKey=$requestKey, files=${dbFiles.size}")
        executor.execute(UiActionRunnable(requestKey, dbFiles, dbFiles.size))
    }

    /**
     * Ends the initial database import [requestKey] (DbImportCallback calls it once every file has
     * its result): the import listeners, told of [dbFiles] when it started, get the files with
     * their [resultCodes].
     */
    fun onDbImportFinished(requestKey: String, dbFiles: List<File>, resultCodes: List<Pair<Int, String>>) {
        UiLog.debug("BackupManager", "onDbImportFinished", "requestKey=$requestKey, results=$resultCodes")
        for (importListener in dbImportListeners) {
            importListener.onFilesPacked(requestKey, dbFiles, resultCodes)
        }
    }

    /**
     * Ends a search for backups over [sources]: the search listeners get the known backups
     * ([searchResult]) and the [errors] of the sources that failed.
     */
    fun notifySearchFinished(success: Boolean, sources: List<Int>, errors: List<Pair<Int, String>>) {
        UiLog.debug(TAG, "notifySearchFinished", "success=$success, sources=$sources, errors=$errors")
        for (listener in searchListeners) {
            listener.onBackupSearchFinished(success, sources, searchResult, errors)
        }
    }

    /**
     * Searches [sources] (0 the local files, 1 the backup server) for backups. Once all have
     * answered, the known backups of each source are replaced by what it listed and the search
     * listeners are told, with the codes of the sources that failed.
     */
    fun startSearchForBackups(sources: List<Int>, fullSearch: Boolean) {
        UiLog.debug(TAG, "startSearchForBackups", "sources=$sources, fullSearch=$fullSearch")
        backupSearchRunning = true
        searchManager.searchBackups(sources, fullSearch, object : SearchResultCallback {
            override fun onSearchFinished(fullSearch: Boolean, sources: List<Int>, backups: List<Backup>,
                                          codes: List<Pair<Int, String>>) {
                for (source in sources) {
                    updateBackupListIfChanged(this@BackupManager, source, backups.filter { it.source == source })
                }
                searchResult = backups
                backupSearchRunning = false
                val errors = codes.filter { it != TransferResultCodes.SUCCESS }
                notifySearchFinished(errors.isEmpty(), sources, errors)
            }
        })
    }

    /**
     * Deletes [backups]: each server backup on the server, after which [RemoveBackupsListener]
     * drops it from [backups] and the database and tells [listener]; each local one from storage.
     */
    fun deleteBackups(backups: List<Backup>, listener: BackupListener?) {
        UiLog.debug(TAG, "removeBackups", "backups=${backups.size}")
        val serverManager = searchManager.handlers.filterIsInstance<BackupServerManager>()[0]
        for (backup in backups) {
            if (backup is ServerBackup) {
                serverManager.executor.execute(DispatchRunnable9(serverManager, backup as Backup, RemoveBackupsListener(listener)))
            } else if (backup is LocalBackup) {
                BackupUtils.deleteLocalBackup(backup.uri)
                this.backups.remove(backup)
            }
        }
    }

    /**
     * Downloads the server [backup] and restores it with [config]: with [info] when it is known,
     * else after a dry run ([RestoreDryRunListener]).
     */
    fun performRestoreFromServer(backup: ServerBackup, config: RestoreConfig, info: RestoreInfo?,
                                 progressEntries: Boolean) {
        UiLog.debug(TAG, "performRestoreFromServer", "backup=${backup.serverId}")
        operationState = Operation(OPERATION_DOWNLOAD, backup.source, backup.trigger, backup.serverId)
        searchManager.transferBackup(backup, RestoreDryRunListener(backup, info, config, progressEntries, 0))
    }

    /**
     * Restores the known server backup [backupId] for [trigger] (performRestoreFromServer); a
     * backup the last search did not list ends as BACKUP_NOT_FOUND.
     */
    fun startRestoreFromServer(backupId: String, config: RestoreConfig, info: RestoreInfo?,
                               progressEntries: Boolean, trigger: String) {
        val backup = backups.firstOrNull {
            it.source == 1 && backupId.contentEquals((it as ServerBackup).serverId)
        } as ServerBackup?
        if (backup == null) {
            UiLog.warn(TAG, "startRestoreFromServer", "Unknown server backup=$backupId")
            notifyRestoreFinished(TransferResultCodes.BACKUP_NOT_FOUND, null, trigger)
            return
        }
        backup.trigger = trigger
        performRestoreFromServer(backup, config, info, progressEntries)
    }

    /**
     * Resumes the upload to the server that [data] records (the local backup file in its
     * resource): the server tells how much it already holds and the rest is sent (DispatchRunnable9
     * kind 5); the result goes to the backup listeners as for a new upload.
     */
    fun uploadPausedBackup(data: TransferData) {
        val uri = Uri.parse(data.resource)
        // the transfer id of the upload is the file name without its extension
        val tid = UriHandlerRegistry.getFileName(COMLibApp.getContext(), uri).replace(".backup", "")
        UiLog.debug(TAG, "uploadPausedBackup", "uri=$uri, tid=$tid")
        val serverManager = searchManager.handlers.filterIsInstance<BackupServerManager>()[0]
        serverManager.executor.execute(DispatchRunnable9(serverManager, tid, BackupUploadCallback2(data.triggeredBy, 0, uri)))
    }

    /**
     * Downloads again the server [backup] whose download was interrupted and restores it whole, as
     * a restore of that backup id does (performRestoreFromServer).
     */
    fun downloadPausedBackup(backup: ServerBackup) {
        UiLog.debug(TAG, "downloadPausedBackup", "backup=${backup.serverId}")
        val config = BackupUtils.newRestoreConfigInstance()
        config.pathBackupFile = backup.serverId
        performRestoreFromServer(backup, config, null, true)
    }

    /**
     * Resumes the transfers a stopped process left behind (BackupRunnable): the upload recorded in
     * the preferences and the interrupted server download, as the receiver's resume actions do.
     */
    fun resumePendingActions() {
        if (!isIdle()) {
            UiLog.debug(TAG, "resumePendingActions", "operation ongoing")
            return
        }
        val uploadJson = unnamed.PreferenceUtils.getStringPreference(true, "preferences_ongoing_upload_data", "")
        if (!android.text.TextUtils.isEmpty(uploadJson)) {
            val uploadData = com.google.gson.Gson().fromJson(uploadJson, TransferData::class.java)
            if (uploadData.hasResource()) {
                uploadPausedBackup(uploadData)
                return
            }
        }
        val downloadData = BackupUtils.ongoingServerBackup
        if (downloadData != null) {
            downloadPausedBackup(downloadData)
        }
    }

    fun isIdle(): Boolean = operationState.operationType == OPERATION_NONE

    fun isOperationOngoingFor(): Boolean = !isIdle()

    fun isBackupInProgressFor(packageName: String): Boolean =
        operationState.operationType == OPERATION_BACKUP && operationState.operationPackage == packageName

    fun isRestoreInProgressFor(packageName: String): Boolean =
        operationState.operationType == OPERATION_RESTORE && operationState.operationPackage == packageName

    /** Whether the running restore is that of the file [uri] (a restore keeps its uri as resource). */
    fun isCurrentRestore(uri: String, packageName: String): Boolean =
        operationState.operationType == OPERATION_RESTORE && operationState.resource == uri

    /** Whether a restore triggered by [packageName] is running, or downloads its server backup. */
    fun isRestoreStartedFor(packageName: String): Boolean =
        (operationState.operationType == OPERATION_RESTORE || operationState.operationType == OPERATION_DOWNLOAD)
                && operationState.trigger == packageName

    /**
     * Estimates a backup of every thread off the calling thread; the event listeners get the
     * estimates ([SimpleCallback]).
     */
    fun startBackupDryRun(includeMedia: Boolean, includeBlockedThreads: Boolean) {
        val config = BackupUtils.newBackupConfigInstance(includeMedia = includeMedia,
                includeBlockedThreads = includeBlockedThreads)
        executor.execute { backupApi.backupDryRun(SimpleCallback.TYPE_DEFAULT, config) }
    }

    /**
     * Reads the restore info of [backup] off the calling thread, then restores it
     * ([RestoreDryRunHandler]); a file that can't be opened ends the restore as an invalid uri.
     */
    fun doRestoreDryRun(config: RestoreConfig, backup: LocalBackup, progressEntries: Boolean) {
        executor.execute {
            val fileDescriptor = openFileDescriptorSafely(backup.uri, "r")
            if (fileDescriptor == null) {
                UiLog.error(TAG, "doRestoreDryRun", "Failed to obtain file descriptor from uri: ${backup.uri}")
                notifyRestoreFinished(TransferResultCodes.INVALID_URI, backup, backup.trigger)
            } else {
                config.backupFileFd = fileDescriptor.fd
                config.pathBackupFile = backup.name
                backupApi.restoreDryRun(RestoreDryRunHandler(fileDescriptor, backup, config, progressEntries, 0), config)
            }
        }
    }

    /**
     * Restores the backup file at [uri] for [trigger]: with the restore [info] already read it
     * restores at once, otherwise it reads it first ([doRestoreDryRun]). The request is kept from
     * here on (DoRestoreTask keeps it again once the restore starts), so that the failure
     * notification's Restart also runs a restore that failed before its start.
     */
    fun startRestoreFromFile(uri: Uri, config: RestoreConfig, info: RestoreInfo?, progressEntries: Boolean, trigger: String) {
        executor.execute {
            val backup = LocalBackup(uri, trigger = trigger)
            val json = GsonBuilder().registerTypeAdapter(Uri::class.java, UriTypeAdapter()).create()
                    .toJson(RestoreData(uri, config, info ?: RestoreInfo(), backup, trigger, progressEntries, 0))
            PreferencesHelper.savePreference(PreferencesManager.getUserInstance(true), "preferences_ongoing_restore_data", json,
                    "preferences_ongoing_restore_data", json)
            if (info != null) {
                doRestore(config, info, backup, progressEntries, 0)
            } else {
                doRestoreDryRun(config, backup, progressEntries)
            }
        }
    }

    /**
     * Imports the database [file] of the initial import [requestKey] (UiActionRunnable kind 0 runs
     * the files one at a time, waiting on [lock]): the comlib restores the file whole, then
     * [callback] gets the file with its result code and the waiting import is woken.
     */
    fun startInitialRestore(requestKey: String, file: File, callback: FilesCallback) {
        val descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        val config = BackupUtils.newRestoreConfigInstance()
        config.backupFileFd = descriptor.fd
        config.pathBackupFile = file.absolutePath
        // The restore's progress refreshes the initial restore notification (ExportRequest2 kind 1).
        config.progressCb = ExportRequest2(Ref.LongRef())
        backupApi.restoreStart(BackupAPI.RestoreCompleteCallback { result ->
            descriptor.close()
            NotificationManagerCompat.from(COMLibApp.getContext()).cancel(INITIAL_RESTORE_NOTIFICATION_ID)
            val code = if (result == 0) TransferResultCodes.SUCCESS else Pair(result, "Database import failed")
            callback.onFilesPacked(requestKey, listOf(file), listOf(code))
            synchronized(lock) {
                (lock as java.lang.Object).notifyAll()
            }
        }, config, RestoreProcessData(null, null, null))
    }

    /** Percent done of the initial restore, shown by its notification (updateProgress). */
    @Volatile
    private var initialRestoreProgress = 0

    /**
     * Shows or refreshes the ongoing notification of the initial restore: the restoring title, [text]
     * and the progress bar at the last percent updateProgress gave (silent channel, as BackupService's).
     */
    fun updateNotification(text: String) {
        val context = COMLibApp.getContext()
        val channel = NotificationChannelUtils.getChannelIdForType(context, "SILENT_NOTIFICATION_CHANNEL")
        val builder = NotificationCompat.Builder(context, channel)
                .setSmallIcon(AttributeManager.INSTANCE.getResourceId(R.attr.wit_backup_icon))
                .setContentTitle(context.getString(R.string.backup_restoring))
                .setContentText(text)
                .setProgress(100, initialRestoreProgress, false)
                .setAutoCancel(false)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
        NotificationManagerCompat.from(context).notify(INITIAL_RESTORE_NOTIFICATION_ID, builder.build())
    }

    /** The initial restore reached [percent]; the next updateNotification shows it. */
    fun updateProgress(percent: Int) {
        initialRestoreProgress = percent
    }

    /**
     * Reads the restore info of the backup file at [uri] opened with [passcode]; the restore info
     * listeners get it with the result code. Nothing is restored.
     */
    fun startRestoreDryRun(uri: Uri, passcode: String, includeBlockedThreads: Boolean) {
        executor.execute(DispatchRunnable12(uri, passcode, includeBlockedThreads))
    }

    /** Tells the restore info listeners the restore info read from the backup at [uri], with the result [code]. */
    fun notifyRestoreInfoListeners(info: RestoreInfo, uri: Uri, code: Int) {
        for (listener in restoreInfoListeners) {
            listener.onRestoreCompleted(info, uri, code)
        }
    }

    /**
     * Checks off the calling thread whether the file at [uri] ([fileName]) is a backup that opens:
     * [callback] gets errorId 0 when it is, with needsPassword when it opens only with a passcode
     * (check result 0; 1 opens as it is), and the check's result 2 (not a backup) or INVALID_URI
     * (unreadable) otherwise.
     */
    fun checkBackupValidity(uri: Uri, fileName: String, callback: RestoreCheckCallback) {
        executor.execute {
            val fileDescriptor = openFileDescriptorSafely(uri, "r")
            if (fileDescriptor == null) {
                UiLog.error(TAG, "checkBackupValidity", "Failed to obtain file descriptor from uri: $uri")
                callback.onRestoreCheck(TransferResultCodes.INVALID_URI.first, false)
            } else {
                backupApi.restoreCheckEncryption({ result ->
                    UiLog.debug(TAG, "checkBackupValidity.restoreCheckEncryption", "uri=$uri result=$result")
                    AppUtils.closeQuietly(fileDescriptor)
                    callback.onRestoreCheck(if (result == 2) result else 0, result == 0)
                }, getRestoreConfigAllData(fileDescriptor.fd, fileName, "", true))
            }
        }
    }

    /**
     * Marks the chatbot conversations among [threads] in the external dictionary of [config]
     * (conversation id -> "isbot"), so that a restore gives them a bot URI again
     * (ThreadInfoMapper.createValidThreadInfos).
     */
    fun processBackupEntries(config: BackupConfig, threads: List<ThreadInfo>) {
        for (thread in threads) {
            if (!thread.isGroup && ChatbotUtils.isChatbot(thread.uri)) {
                config.externalDict[thread.name] = "isbot"
            }
        }
        UiLog.debug(TAG, "processBackupEntries", "threads=${threads.size}, dict=${config.externalDict.size}")
    }

    /**
     * The application's part in the restore of a backup made by [originalMsisdn] (the backup's
     * owner, when it stored one): each message and file transfer is offered to the
     * [restoreDataCallbacks] before the comlib stores it, and they hear of each chat stored.
     */
    fun createRestoreProcessData(originalMsisdn: String?): RestoreProcessData {
        UiLog.debug(TAG, "createRestoreProcessData", "originalMsisdn=$originalMsisdn")
        return RestoreProcessData(ChatFilterCallback.MODE_DEFAULT, BackupFileFilter.DEFAULT_FILTER,
                FinishedActionCallback.OIR_OVERRIDE)
    }

    /** Restores the [threads] of the backup file at [uri] opened with [passcode]. */
    fun startRestore(uri: Uri, threads: List<ThreadInfo>, passcode: String, includeBlockedThreads: Boolean) {
        val config = BackupUtils.newRestoreConfigInstance(includeBlockedThreads = includeBlockedThreads)
        config.password = passcode
        config.setConversationIds(threads.map { it.name })
        startRestoreFromFile(uri, config, null, true, packageName)
    }

    /** Restores every thread of the backup file at [uri] opened with [passcode]. */
    fun startRestore(uri: Uri, passcode: String, includeBlockedThreads: Boolean) {
        startRestore(uri, emptyList(), passcode, includeBlockedThreads)
    }

    /**
     * Cancels the running backup: its request is forgotten and the backup listeners hear that it
     * ended as cancelled. Nothing happens when no backup runs.
     */
    fun cancelBackup() {
        val operation = operationState
        if (operation.operationType != OPERATION_BACKUP) {
            return
        }
        UiLog.debug(TAG, "cancelBackup", "trigger=${operation.trigger}")
        PreferencesHelper.savePreference(PreferencesManager.getUserInstance(true), "preferences_ongoing_backup_data", "",
                "preferences_ongoing_backup_data", "")
        notifyBackupFinished(TransferResultCodes.OPERATION_CANCELLED, Uri.EMPTY, operation.trigger)
    }

    /**
     * Cancels the running restore: its request is forgotten and the restore listeners hear that it
     * ended as cancelled. Nothing happens when no restore runs.
     */
    fun cancelRestore() {
        val operation = operationState
        if (operation.operationType != OPERATION_RESTORE) {
            return
        }
        UiLog.debug(TAG, "cancelRestore", "trigger=${operation.trigger}")
        PreferencesHelper.savePreference(PreferencesManager.getUserInstance(true), "preferences_ongoing_restore_data", "",
                "preferences_ongoing_restore_data", "")
        notifyRestoreFinished(TransferResultCodes.OPERATION_CANCELLED, null, operation.trigger)
    }

    /** Cancels the running backup or restore, whichever it is. */
    fun cancelCurrent() {
        if (operationState.operationType == OPERATION_RESTORE) {
            cancelRestore()
        } else {
            cancelBackup()
        }
    }

    /**
     * Replaces the known backups of [source] with [list], the newest listing of that source, when
     * the two differ.
     */
    @JvmStatic
    fun updateBackupListIfChanged(manager: BackupManager, source: Int, list: List<Backup?>) {
        val known = manager.backups.filter { it.source == source }
        val listed = list.filterNotNull()
        if (known.toSet() != listed.toSet()) {
            manager.backups.removeAll(known)
            manager.backups.addAll(listed)
        }
    }

    /**
     * The restore config of the backup file open as [fd]: everything restored, [fileName] as its
     * path and [passphrase] ("" for none) to open it.
     */
    fun getRestoreConfigAllData(fd: Int, fileName: String?, passphrase: String?,
                                includeBlockedThreads: Boolean): RestoreConfig {
        val config = BackupUtils.newRestoreConfigInstance(includeBlockedThreads = includeBlockedThreads)
        config.backupFileFd = fd
        config.pathBackupFile = fileName ?: ""
        config.password = passphrase ?: ""
        return config
    }

    /** Runs the interrupted backup [data] again, one retry more. */
    fun retryBackup(data: BackupData2) {
        operationState = Operation(OPERATION_BACKUP, data.source, data.trigger, packageName)
        executor.execute {
            DoBackupTask(data.uri, data.trigger, data.progressEntries, data.config, data.estimates, data.source,
                    data.retries + 1).invoke()
        }
    }

    /**
     * Runs the interrupted restore [data] again, one retry more; without its backup it reads the file again,
     * and one that failed before its file was read (no restore info) reads it first ([doRestoreDryRun]).
     */
    fun retryRestore(data: RestoreData) {
        executor.execute {
            val backup = data.backup ?: LocalBackup(data.uri, trigger = data.trigger)
            if (!data.info.hasContent()) {
                doRestoreDryRun(data.config, backup, data.progressEntries)
            } else {
                DoRestoreTask(backup, data.config, data.info, data.progressEntries, data.retries + 1).invoke()
            }
        }
    }

    /**
     * Runs again the restore that was stored as ongoing when it started (DoRestoreTask keeps it
     * under "preferences_ongoing_restore_data"); nothing when none is stored or it can't be read.
     */
    fun restartLastFailedRestore() {
        val json = PreferencesManager.getUserInstance(true).getString("preferences_ongoing_restore_data", "")
        if (json.isNullOrEmpty()) {
            UiLog.warn("BackupManager", "restartLastFailedRestore", "No ongoing restore data")
            return
        }
        val data = try {
            GsonBuilder().registerTypeAdapter(Uri::class.java, UriTypeAdapter()).create()
                .fromJson(json, RestoreData::class.java)
        } catch (e: Exception) {
            UiLog.logAssertException(RuntimeException(e))
            return
        }
        if (data.uri == Uri.EMPTY) {
            UiLog.error("BackupManager", "restartLastFailedRestore", "Invalid ongoing restore data")
            return
        }
        retryRestore(data)
    }

    /**
     * Runs a new backup of [config] into [uri] off the calling thread ([DoBackupTask]), with no
     * retries yet. [compress] is passed by the callers; the backup config has no such option.
     */
    fun doBackup(uri: Uri?, config: BackupConfig, source: Int, estimates: BackupEstimates, trigger: String,
                 progressEntries: Boolean, compress: Boolean) {
        doBackup(uri, config, source, estimates, trigger, progressEntries, 0)
    }

    /** As above, for a backup already tried [retries] times (the server side's availability check). */
    fun doBackup(uri: Uri?, config: BackupConfig, source: Int, estimates: BackupEstimates, trigger: String,
                 progressEntries: Boolean, retries: Int) {
        operationState = Operation(OPERATION_BACKUP, source, trigger, packageName)
        executor.execute { DoBackupTask(uri, trigger, progressEntries, config, estimates, source, retries).invoke() }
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

    /**
     * Has the chat list load what a restore wrote so far ([ConversationReloadReceiver]): the
     * conversation [conversationId] when it is given, the whole list when it is empty.
     */
    fun sendLoadChatBroadcast(conversationId: String) {
        val context = COMLibApp.getContext()
        val intent = Intent(context, ConversationReloadReceiver::class.java)
        if (conversationId.isNotEmpty()) {
            intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CONVERSATION_ID", conversationId)
        }
        context.sendBroadcast(intent)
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

    /** Ends the download of a server backup and tells the progress listeners of its result. */
    fun notifyBackupResult(backup: Backup, code: Pair<Int, String>, trigger: String) {
        operationState = idleOperation()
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
