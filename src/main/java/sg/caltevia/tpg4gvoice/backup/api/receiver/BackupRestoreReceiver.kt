/*
 * Answers backup and restore requests that other installed packages send as broadcasts, and
 * reports the outcome back to them. isIntentAllowed screens each request first: the package must
 * be whitelisted and installed, and then an action-specific check runs, which may itself broadcast
 * a duplicate, busy or no-action response. handleIntent then dispatches on the action and, for
 * export and restore, parses the requested location, room ids and target uri. The receiver
 * registers itself with BackupManager before starting work and turns the progress, completion and
 * failure callbacks into response broadcasts, which sendBroadcastIntent sends to the receiver
 * class the whitelist names for the requester. Companion flags hold busy and cancel state across
 * instances, while per-instance fields carry the storage kind, selected threads and progress from
 * a request to its callbacks.
 */
package sg.caltevia.tpg4gvoice.backup.api.receiver

import unnamed.SharedHelperHolder

import android.app.Activity
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.core.content.FileProvider
import com.dortatra.wcl.api.backup.BackupConfig
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.dortatra.wcl.api.backup.BackupEstimates
import com.dortatra.wcl.api.backup.RestoreInfo
import java.io.File
import java.io.FileNotFoundException
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.SafeBroadcastReceiver
import sg.caltevia.tpg4gvoice.WmcApplication
import sg.caltevia.tpg4gvoice.appstate.AppStateManager
import sg.caltevia.tpg4gvoice.appstate.AppStateManagerImpl
import sg.caltevia.tpg4gvoice.backup.BackupManager
import sg.caltevia.tpg4gvoice.backup.api.receiver.provider.BackupDataProvider
import sg.caltevia.tpg4gvoice.backup.entities.Backup
import sg.caltevia.tpg4gvoice.backup.entities.LocalBackup
import sg.caltevia.tpg4gvoice.backup.entities.ServerBackup
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.privacy.AppPrivacyManager
import sg.caltevia.tpg4gvoice.privacy.ui.AppPasscodeAuthenticationActivity
import sg.caltevia.tpg4gvoice.utils.AppUtils
import unnamed.ActivityStateListener
import unnamed.AppPrivacyManagerImpl
import unnamed.CompatUtils
import unnamed.BackupStateCallback
import unnamed.BackupConstants
import unnamed.BackupData2
import unnamed.BackupEventListener
import unnamed.BackupExclusionStrategy
import unnamed.BackupUtils
import unnamed.BackupNotificationManager
import unnamed.BackupOperationCallback
import unnamed.BackupProgressListener
import unnamed.BackupWhitelist
import unnamed.ErrorReporter
import unnamed.BackupRestoreRunnable
import unnamed.FileUtils
import unnamed.IntentBuilder
import unnamed.getExtra
import unnamed.IntentFactory
import unnamed.IntentUtils
import unnamed.PreferenceUtils
import unnamed.PreferencesManager
import unnamed.RcsStatusFlags
import unnamed.RestoreData
import unnamed.RestoreLastBackupCallback
import unnamed.ScheduleTrackingTimer
import unnamed.BackupServerManager
import unnamed.BackupListCallbackAdapter
import unnamed.ObfuscatedCacheKey
import unnamed.ThreadInfoMapper
import unnamed.ThreadManager
import unnamed.TransferData
import unnamed.TransferResultCodes
import unnamed.TypeToken
import unnamed.UiLog
import unnamed.UriHandlerRegistry
import unnamed.UriTypeAdapter
import unnamed.UriUtils
import unnamed.WmcTask

/**
 * Receiver to handle transfer requests for backup and restore feature
 */
class BackupRestoreReceiver : SafeBroadcastReceiver(), BackupStateCallback, BackupProgressListener, BackupOperationCallback {

    companion object {
        /**
         * Set when a direct export starts in executeRequestExport and cleared by onUriReceived and
         * onExported. It lives in the companion object, so every instance shares it, and
         * isExportBusy treats every package as busy while it is true, not just the one that
         * started the export.
         */
        @JvmField
        var exportOngoing: Boolean = false
        /**
         * Set by restoreBackup and restoreServerBackup and cleared by onRestoreFinished,
         * onStateChanged and onComplete; isRestoreBusy reports every package as busy while it is
         * true.
         */
        @JvmField
        var restoreOngoing: Boolean = false
        /**
         * Guards ACTION_CANCEL_EXPORT against repeats: the first cancel sets it, and later cancels
         * get DUPLICATED_REQUEST until onExported clears it.
         */
        @JvmField
        var downloadRequested: Boolean = false
        /**
         * Same guard for ACTION_CANCEL_RESTORE; onRestoreFinished is the only place that clears
         * it.
         */
        @JvmField
        var restoreRequested: Boolean = false
        /**
         * Holds the requesting package and a pending flag for a room-list request.
         * executeRequestGetRoomList sets it to (package, true) and the estimates callback resets
         * it to ("", false). Until then, isRequestGetRoomListValid answers a second request from
         * the same package with DUPLICATED_REQUEST; a request from a different package is not
         * caught by this pair.
         */
        @JvmField
        var pendingRoomListRequest: Pair<String, Boolean> = Pair("", false)
    }

    /**
     * Used as the log tag and, in executeRequestExport, as the task name and the source of the
     * strand key.
     */
    @JvmField
    val tag = "BackupRestoreReceiver"

    /**
     * Entries parsed from the whitelist asset. Each maps a package name to two receiver class
     * names, normal and dangerous, which getPermissionChecker returns for building response
     * targets.
     */
    private lateinit var whiteList: List<BackupWhitelist>

    init {
        // Runs while the instance is constructed. Only FileNotFoundException is caught. In that
        // case the list is empty, and isIntentAllowed turns every request away because it requires
        // a matching entry.
        whiteList = try {
            val json = FileUtils.readAssetText(WmcApplication.getContext(), "backup/whitelist.json")
            // The anonymous TypeToken subclass supplies the full List<BackupWhitelist> type to
            // fromJson, so the elements are built as BackupWhitelist.
            Gson().fromJson<List<BackupWhitelist>>(json, object : TypeToken<List<BackupWhitelist>>() {}.type)
        } catch (e: FileNotFoundException) {
            UiLog.error(tag, "loadWhiteList", "Unable to open file. Reason ${e.message}")
            ArrayList()
        }
    }

    /**
     * One timer per instance. scheduleTask skips scheduling while timer.scheduled is true, and
     * cancelTimer removes the task.
     */
    private val timer: ScheduleTrackingTimer = ScheduleTrackingTimer()
    /**
     * Period of the repeating task. With the zero delay used in scheduleTask, the task runs at
     * once and then every 10 seconds.
     */
    private val intervalMillis = 10000L

    /**
     * Latest progress snapshot, written by onTransferStarted for exports and by onRestoreProgress
     * for restores. Internal visibility lets other code in the module read it.
     */
    internal var threadCount: Int = 0
    internal var messageCount: Int = 0
    internal var threadTitle: String = ""
    internal var transferredBytes: Long = 0
    internal var totalBytes: Long = 0

    /**
     * Written as a side effect of getUriFile, and true only when getUriFile falls back to the
     * app's own backup file. onExported reads it to choose between createExportLocalIntent and
     * createExportServerIntent, so getUriFile must have run for the current request first.
     * Server-location exports do not call getUriFile and leave the previous value in place.
     */
    var isLocalBackup: Boolean = false
    /**
     * Set by validateRestoreTarget for a server restore that asked to open the activity.
     * onComplete captures and resets it; while it is true, onComplete starts no restore and
     * onFailed reopens the download progress screen.
     */
    private var downloadScreenOpened: Boolean = false
    /**
     * Taken from EXTRA_SUPPORTS_START_ACTIVITY by the export and restore paths. On API 29 and
     * above it decides whether an activity start is handed to the requester as a broadcast or
     * shown to the user as a notification.
     */
    private var responseOnly: Boolean = false
    /**
     * Threads chosen for a server restore, kept until the download completes; onComplete copies
     * and clears them before restoring.
     */
    private val selectedThreads: ArrayList<String> = arrayListOf()

    override fun getLogTag(): String = tag

    /**
     * Returns false only for ACTION_GET_RCS_STATUS; every other action, including unknown ones,
     * answers true.
     */
    override fun shouldDeferReceive(intent: Intent): Boolean {
        val action = intent.action
        if (BackupConstants.ACTION_GET_RCS_STATUS != action) {
            return true
        }
        return false
    }

    /**
     * The checks run in a fixed order: the package extra must match a whitelist entry, that
     * package must be installed, and then the action must pass its own check. The first two
     * failures only log. The checks for room list, export, restore and both cancels send the
     * requester a response before returning false. Restart and resume actions pass without any
     * busy check, and unknown actions are rejected.
     */
    override fun isIntentAllowed(intent: Intent): Boolean {
        UiLog.debug(tag, "isValidIntent", "Validate intent with ${IntentUtils.toDescriptiveString(intent)}")

        var valid = intent.hasExtra(BackupConstants.EXTRA_PACKAGE_NAME)
                && !whiteList.isEmpty() && whiteList.any {
            it.pckgName == intent.getStringExtra(
                BackupConstants.EXTRA_PACKAGE_NAME
            )
        }

        if (!valid) {
            UiLog.debug(tag, "isValidIntent", "Package name invalid.")
            return false
        }

        if (!AppUtils.isAppInstalled(intent.getStringExtra(BackupConstants.EXTRA_PACKAGE_NAME))) {
            UiLog.debug(tag, "isValidIntent", "Backup application not installed.")
            return false
        }

        // Reached only after the whitelist match, so the extra holds a whitelisted package name.
        val pckgName = intent.getStringExtra(BackupConstants.EXTRA_PACKAGE_NAME)!!
        valid = when (intent.action) {
            BackupConstants.ACTION_GET_RCS_STATUS -> true
            BackupConstants.ACTION_GET_ROOM_LIST -> isRequestGetRoomListValid(pckgName)
            BackupConstants.ACTION_REQUEST_EXPORT -> isRequestExportValid(
                pckgName,
                intent
            )
            BackupConstants.ACTION_CANCEL_EXPORT -> isRequestCancelExportValid(
                pckgName, intent
            )
            BackupConstants.ACTION_REQUEST_RESTORE -> isRequestRestoreValid(pckgName)
            BackupConstants.ACTION_CANCEL_RESTORE -> isRequestCancelRestoreValid(
                pckgName, intent
            )
            BackupConstants.ACTION_RESTART_BACKUP,
            BackupConstants.ACTION_RESTART_RESTORE,
            BackupConstants.ACTION_RESUME_UPLOAD,
            BackupConstants.ACTION_RESUME_DOWNLOAD -> true
            else -> false
        }
        if (!valid) {
            UiLog.debug(tag, "isValidIntent", "Request is not valid")
            return false
        }
        return true
    }

    /**
     * Checks if the given request to get a room list action is valid.
     * @param pckgName the triggering package name
     * @return true if the request is valid; false otherwise.
     */
    private fun isRequestGetRoomListValid(pckgName: String): Boolean {
        // The duplicate test comes before the busy test, so a repeat from the package whose
        // room-list request is still pending gets DUPLICATED_REQUEST, not APPLICATION_BUSY.
        if (pendingRoomListRequest
                .first == pckgName && pendingRoomListRequest.second
        ) {
            sendBroadcastIntent(IntentBuilder.createContactIntent(TransferResultCodes.DUPLICATED_REQUEST), pckgName)
            UiLog.debug(
                tag,
                "isRequestGetRoomListValid",
                "Duplicated request | action=GET_ROOM_LIST"
            )
            return false
        }

        // Busy means one of three things: an export or restore is running for this package, either
        // companion flag is set, or BackupManager is not idle. Each rejection is built with
        // createContactIntent and its own code.
        if (isExportBusy(pckgName) || isRestoreBusy(pckgName)
            || !BackupManager.isIdle()
        ) {
            sendBroadcastIntent(
                IntentBuilder.createContactIntent(TransferResultCodes.APPLICATION_BUSY),
                pckgName
            )
            UiLog.debug(
                tag,
                "isRequestGetRoomListValid",
                "Application busy | action=GET_ROOM_LIST"
            )
            return false
        }
        return BackupManager.isIdle()
    }

    /**
     * Checks if the given request to export action is valid.
     * @param pckgName the triggering package name
     * @param intent the received intent with data
     * @return true if the request is valid; false otherwise.
     */
    private fun isRequestExportValid(
        pckgName: String,
        intent: Intent
    ): Boolean {
        // Checked first so that a repeated export, by this package or while exportOngoing is set,
        // is answered with DUPLICATED_REQUEST; only after that does a non-idle manager give
        // APPLICATION_BUSY. buildRequestIntent builds both errors, so they keep the uri of the
        // request.
        if (isExportBusy(pckgName)) {
            sendBroadcastIntent(
                buildRequestIntent(intent, TransferResultCodes.DUPLICATED_REQUEST),
                pckgName
            )
            UiLog.debug(
                tag,
                "isRequestExportValid",
                "Duplicated request | packgName=$pckgName | action=REQUEST_EXPORT"
            )
            return false
        }

        if (!BackupManager.isIdle()) {
            sendBroadcastIntent(
                buildRequestIntent(intent, TransferResultCodes.APPLICATION_BUSY),
                pckgName
            )
            UiLog.debug(
                tag,
                "isRequestExportValid",
                "Application busy | packgName=$pckgName | action=REQUEST_EXPORT"
            )
            return false
        }
        return BackupManager.isIdle()
    }

    /**
     * Checks if the given request to cancel export action is valid.
     * @param pckgName the triggering package name
     * @param intent the received intent with data
     * @return true if the request is valid; false otherwise.
     */
    private fun isRequestCancelExportValid(
        pckgName: String, intent: Intent
    ): Boolean {
        // Valid only when a backup is in progress for the requesting package; otherwise the
        // requester gets NO_ACTION through createChatIntent. handleIntent checks later, through
        // downloadRequested, whether the cancel was already sent.
        if (!BackupManager.isBackupInProgressFor(
                intent.getStringExtra(BackupConstants.EXTRA_PACKAGE_NAME)!!
            )
        ) {
            sendBroadcastIntent(IntentBuilder.createChatIntent(TransferResultCodes.NO_ACTION), pckgName)
            UiLog.debug(
                tag,
                "isRequestCancelExportValid",
                "No operation ongoing | packgName=$pckgName | action=CANCEL_EXPORT"
            )
            return false
        }
        return true
    }

    /**
     * Builds the export response intent for a failed request, keeping the backup uri of the request.
     * @param requestIntent the received intent with data
     * @param pair the result code and message to respond with
     */
    private fun buildRequestIntent(requestIntent: Intent, pair: Pair<Int, String>): Intent {
        val responseIntent = Intent(BackupConstants.ACTION_RESPONSE_EXPORT)
        val uriExtra = BackupConstants.EXTRA_URI_BACKUP_FILE
        if (requestIntent.data != null) {
            responseIntent.data = requestIntent.data
        } else {
            val uriFile = getExtra(requestIntent, uriExtra)
            if (uriFile != null) {
                if (uriFile is Uri) {
                    responseIntent.putExtra(uriExtra, uriFile)
                } else if (uriFile is String) {
                    responseIntent.putExtra(uriExtra, uriFile)
                }
            }
        }
        responseIntent.putExtra(BackupConstants.EXTRA_RESPONSE_ERROR_CODE, pair.first)
        responseIntent.putExtra(BackupConstants.EXTRA_RESPONSE_ERROR_MSG, pair.second)
        responseIntent.putExtra(BackupConstants.EXTRA_RESPONSE_STATUS, false)
        return responseIntent
    }

    override fun onTransferStarted(
        threadIndex: Int,
        threads: Int,
        messages: Int,
        threadTitle: String,
        done: Long,
        totalCount: Long
    ) {
        // The first call schedules the repeating export task; later calls find the timer scheduled
        // and only refresh these fields. threadIndex is not stored.
        threadCount = threads
        messageCount = messages
        this.threadTitle = threadTitle
        transferredBytes = done
        totalBytes = totalCount
        scheduleTask(BackupConstants.ACTION_REQUEST_EXPORT, BackupManager.currentTransfer.triggeredBy)
    }

    override fun onRestoreProgress(
        threads: Int,
        messages: Int,
        threadTitle: String,
        done: Long,
        totalCount: Long
    ) {
        // Same snapshot as onTransferStarted, but the task is scheduled with
        // ACTION_REQUEST_RESTORE.
        threadCount = threads
        messageCount = messages
        this.threadTitle = threadTitle
        transferredBytes = done
        totalBytes = totalCount
        scheduleTask(BackupConstants.ACTION_REQUEST_RESTORE, BackupManager.currentTransfer.triggeredBy)
    }

    override fun onRestoreFinished(
        code: Pair<Int, String>, backup: Backup?,
        exportPckgName: String
    ) {
        // The listener, the timer and both restore flags are cleared before responding, so a new
        // restore or cancel-restore request is accepted as soon as this returns.
        BackupManager.unregisterRestoreListener(this)
        cancelTimer()
        restoreOngoing = false
        restoreRequested = false
        // A null or unrecognized backup gives Uri.EMPTY, which has no scheme, so on success it
        // goes into the extra.
        val target = getBackupUri(backup)
        if (code == TransferResultCodes.SUCCESS) {
            val intent = Intent(BackupConstants.ACTION_FINISH_RESTORE)
            val uriExtra = BackupConstants.EXTRA_URI_RESTORE_FILE
            // A content uri is granted to the requester for reading and sent as data; any other
            // uri goes in EXTRA_URI_RESTORE_FILE. For example, a ServerBackup with serverId 42
            // parses to a uri without a scheme and is sent as the extra.
            if (target.scheme == "content") {
                WmcApplication.getContext()
                    .grantUriPermission(exportPckgName, target, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(target, "*/*")
            } else {
                intent.putExtra(uriExtra, target)
            }
            intent.putExtra(BackupConstants.EXTRA_RESPONSE_STATUS, true)
            sendBroadcastIntent(intent, exportPckgName)
        } else {
            // Failures carry the backup uri and the result code, built by createShareIntent.
            val errorIntent = IntentBuilder.createShareIntent(target, code, exportPckgName)
            sendBroadcastIntent(errorIntent, exportPckgName)
        }
    }

    override fun onUriReceived(uri: Uri) {
        // Only releases the export busy flag; the uri is not used and no response is sent.
        exportOngoing = false
    }

    /**
     * Checks if an export operation is already ongoing for the given package or another one.
     * @param pckgName the triggering package name
     * @return true if an export is ongoing; false otherwise.
     */
    private fun isExportBusy(pckgName: String): Boolean {
        // exportOngoing is not tied to a package, so while it is set every package counts as busy.
        return BackupManager.isBackupInProgressFor(pckgName) || exportOngoing
    }

    /**
     * Checks if a restore operation is already ongoing for the given package or another one.
     * @param pckgName the triggering package name
     * @return true if a restore is ongoing; false otherwise.
     */
    private fun isRestoreBusy(pckgName: String): Boolean {
        // As in isExportBusy, restoreOngoing makes every package count as busy.
        return BackupManager.isRestoreInProgressFor(pckgName) || restoreOngoing
    }

    /**
     * Checks if the given request to restore action is valid.
     * @param pckgName the triggering package name
     * @return true if the request is valid; false otherwise.
     */
    private fun isRequestRestoreValid(pckgName: String): Boolean {
        // The duplicate test comes before the idle test, as in isRequestExportValid, but the
        // responses are built with createFileIntent.
        if (isRestoreBusy(pckgName)) {
            sendBroadcastIntent(
                IntentBuilder.createFileIntent(TransferResultCodes.DUPLICATED_REQUEST),
                pckgName
            )
            UiLog.debug(
                tag,
                "isRequestRestoreValid",
                "Duplicated request | packgName=$pckgName | action=REQUEST_RESTORE"
            )
            return false
        }

        if (!BackupManager.isIdle()) {
            sendBroadcastIntent(
                IntentBuilder.createFileIntent(
                    TransferResultCodes.APPLICATION_BUSY
                ), pckgName
            )
            UiLog.debug(
                tag,
                "isRequestRestoreValid",
                "Application busy | packgName=$pckgName | action=REQUEST_RESTORE"
            )
            return false
        }
        return BackupManager.isIdle()
    }

    /**
     * Checks if the given request to cancel restore action is valid.
     * @param pckgName the triggering package name
     * @param intent the received intent with data
     * @return true if the request is valid; false otherwise.
     */
    private fun isRequestCancelRestoreValid(
        pckgName: String, intent: Intent
    ): Boolean {
        // Valid only when a restore is in progress for the requester; otherwise NO_ACTION goes out
        // through createGroupIntent. handleIntent catches repeated cancels through
        // restoreRequested.
        if (!BackupManager.isRestoreInProgressFor(
                intent.getStringExtra(BackupConstants.EXTRA_PACKAGE_NAME)!!
            )
        ) {
            sendBroadcastIntent(
                IntentBuilder.createGroupIntent(
                    TransferResultCodes.NO_ACTION
                ), pckgName
            )
            UiLog.debug(
                tag,
                "isRequestCancelRestoreValid",
                "No operation ongoing | packgName=$pckgName | action=CANCEL_RESTORE"
            )
            return false
        }
        return true
    }

    /**
     * Looks up the given package name in the whitelist.
     * @param pckgName the package name to validate
     * @return empty String if package name isn't in whitelist;
     * the receiver defined for that package otherwise.
     */
    private fun getPermissionChecker(
        pckgName: String, normal: Boolean
    ): String {
        // Matching is exact, and when several entries share a package the first one wins. For an
        // unknown package, the empty result becomes the class name in sendBroadcastIntent's
        // ComponentName.
        val checker = whiteList.filter { backup -> backup.pckgName.contentEquals(pckgName) }
        if (checker.isEmpty()) {
            UiLog.warn(
                tag,
                "getPermissionChecker",
                "Permission Checker | Unsupported package name=$pckgName"
            )
            return ""
        }

        // normal picks the entry's normal receiver, otherwise its dangerous receiver;
        // sendBroadcastIntent decides which one each response uses.
        return if (normal) {
            checker.first().normal
        } else {
            checker.first().dangerous
        }
    }

    override fun onStateChanged() {
        // Clears only the restore flag; listener registrations and the timer stay as they are.
        restoreOngoing = false
    }

    /**
     * These progress callbacks are accepted but ignored; only onTransferStarted and
     * onRestoreProgress feed the progress snapshot fields.
     */
    override fun onProgress(
        export: Boolean,
        currentCount: Long,
        totalCount: Long,
        isEstimate: Boolean
    ) {
    }

    override fun onBackupProgress(
        currentCount: Int,
        totalCount: Int,
        threadTitle: String, bytesDone: Long,
        totalBytes: Long
    ) {
    }

    override fun onTransferFinished(
        currentCount: Int,
        totalCount: Int,
        estimates: Int,
        threadTitle: String, bytesDone: Long,
        totalBytes: Long
    ) {
    }

    override fun onFailed(export: Boolean, backupPckgName: String) {
        UiLog.debug(
            tag,
            "onTransferStarted",
            "download=$export, triggeredBy=$backupPckgName"
        )
        // When the download progress screen was opened for this restore, it is reopened using the
        // responseOnly choice: started directly below API 29, otherwise requested from the
        // requester or shown as a notification. downloadScreenOpened is not reset here.
        if (downloadScreenOpened) {
            val context: Context = WmcApplication.getContext()
            val receiverWithoutGUI: Boolean = responseOnly
            val intent: Intent = SharedHelperHolder.getHelper().openDownloadProgress(context, backupPckgName)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivityOrNotify(
                intent, context, BackupConstants.ACTION_OPEN_DOWNLOAD_PROGRESS,
                backupPckgName, receiverWithoutGUI
            )
        }

        // A progress notice with all counters at zero and an empty thread is always sent, tagged
        // as ACTION_REQUEST_EXPORT whatever the export argument says.
        val intent = Intent(BackupConstants.ACTION_NOTIFY_PROGRESS)
        intent.putExtra(BackupConstants.EXTRA_REQUEST_ACTION, BackupConstants.ACTION_REQUEST_EXPORT)

        intent.putExtra(BackupConstants.EXTRA_TOTAL_COUNT, 0.toLong())
        intent.putExtra(BackupConstants.EXTRA_TOTAL_DONE, 0.toLong())
        intent.putExtra(BackupConstants.EXTRA_THREAD, "")
        intent.putExtra(BackupConstants.EXTRA_THREAD_TOTAL_DONE, 0.toLong())
        intent.putExtra(BackupConstants.EXTRA_THREAD_TOTAL_COUNT, 0.toLong())
        sendBroadcastIntent(intent, backupPckgName)
    }

    override fun onComplete(
        export: Boolean,
        backup: Backup, code: Pair<Int, String>,
        backupPckgName: String
    ) {
        // The field is copied into a local before it is reset below, so the restore decision uses
        // the value that held during the download.
        val downloadScreenOpened = downloadScreenOpened

        // Both listeners are removed and restoreOngoing is cleared on every completion, successful
        // or not.
        BackupManager.unregisterProgressListener(this)
        BackupManager.unregisterRestoreListener(this)
        restoreOngoing = false
        // Copying before clearing keeps the thread list for the restore started below and leaves
        // the field empty for the next request.
        val threads = ArrayList(selectedThreads)
        selectedThreads.clear()
        this.downloadScreenOpened = false
        UiLog.debug(
            tag,
            "onTransferFinished",
            "download=$export, backup=$backup, code=$code, triggeredBy=$backupPckgName" +
                    ", isDownloadScreenOpened=$downloadScreenOpened"
        )
        // A failure ends here with an error response; no restore is attempted.
        if (code != TransferResultCodes.SUCCESS) {
            sendBroadcastIntent(
                IntentBuilder.createShareIntent(getBackupUri(backup), code, backupPckgName),
                backupPckgName
            )
            return
        }
        // If the download screen is open, nothing more happens here. Otherwise the completed
        // backup is restored: source 0 is handled as a LocalBackup by its uri, and any other
        // source as a ServerBackup by its id.
        if (!downloadScreenOpened) {
            if (backup.source == 0) {
                restoreBackup((backup as LocalBackup).uri, threads, backupPckgName)
            } else {
                restoreServerBackup((backup as ServerBackup).serverId, threads, backupPckgName)
            }
        }
    }

    override fun onBackupConfigured(config: BackupConfig, backup: Backup) {
        // Both callbacks hand off to startBackupServiceIfRequired and differ only in the service
        // action string they pass.
        startBackupServiceIfRequired(backup, "show_backup_notification")
    }

    override fun onRestoreInfoReceived(backup: Backup, info: RestoreInfo) {
        startBackupServiceIfRequired(backup, "show_restore_notification")
    }

    /**
     * Forces service start by sending a restricted broadcast only if the API requires it
     * (API 31 or above) and this application was not the one triggering the operation.
     * @param backup the current backup operation to send the broadcast for
     * @param serviceAction the service action (notification or response)
     */
    private fun startBackupServiceIfRequired(
        backup: Backup, serviceAction: String
    ) {
        // Does nothing below API 31.
        if (!CompatUtils.isSdkAtLeast(Build.VERSION_CODES.S)) {
            UiLog.debug(
                tag, "startBackupServiceIfRequired",
                "Not required for this api! Backup=${backup.name}, triggeredBy=${backup.trigger}"
            )
            return
        }

        val triggerPckgName = backup.trigger
        // Operations triggered by this application itself are skipped; only external requesters
        // get a response or a notification.
        if ("sg.caltevia.tpg4gvoice".contentEquals(triggerPckgName)) {
            UiLog.debug(
                tag, "startBackupServiceIfRequired",
                "Discarding internal action! Backup=${backup.name}, triggeredBy=$triggerPckgName"
            )
            return
        }

        // This intent is never started. It only collects the extras and flags that are copied into
        // the response, so the requester can rebuild the same activity start.
        val activityIntent = Intent()
            .putExtra(
                "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_BACKUP_SERVICE_ACTION",
                serviceAction
            )
            .putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_PCKG_NAME", triggerPckgName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        val activityExtras = activityIntent.extras
            ?: Bundle().apply {
                putString(
                    "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_PCKG_NAME",
                    triggerPckgName
                )
            }

        // The response names ACTION_START_BACKUP_SERVICE as the activity action and carries the
        // collected extras and flags.
        val startActivityIntent = Intent(BackupConstants.ACTION_RESPONSE_START_ACTIVITY)
            .putExtra(
                BackupConstants.EXTRA_START_ACTIVITY_ACTION, BackupConstants.ACTION_START_BACKUP_SERVICE
            )
            .putExtra(BackupConstants.EXTRA_START_ACTIVITY_EXTRAS, activityExtras)
            .putExtra(
                BackupConstants.EXTRA_START_ACTIVITY_FLAGS,
                activityIntent.flags
            )

        // responseOnly, set by the last export or restore request on this instance, chooses
        // between answering the requester and showing a notification to the user.
        if (responseOnly) {
            UiLog.debug(
                tag,
                "startBackupServiceIfRequired",
                "Sending response! Backup=${backup.name}, triggeredBy=$triggerPckgName, action=$serviceAction"
            )
            sendBroadcastIntent(startActivityIntent, triggerPckgName, WmcApplication.getContext())
        } else {
            UiLog.debug(
                tag,
                "startBackupServiceIfRequired",
                "Showing notification! Backup=${backup.name}, triggeredBy=$triggerPckgName, action=$serviceAction"
            )
            BackupNotificationManager.showOpenServiceNotification(
                WmcApplication.getContext(),
                serviceAction,
                triggerPckgName
            )
        }
    }

    override fun onExported(
        code: Pair<Int, String>,
        backupUri: Uri, exportPckgName: String
    ) {
        // Cleanup comes first, so exportOngoing and downloadRequested are false before the
        // response goes out and a new export or cancel can be accepted right away.
        BackupManager.unregisterBackupListener(this)
        cancelTimer()
        exportOngoing = false
        downloadRequested = false

        // Both outcomes start from the same intent, chosen by isLocalBackup. Success adds status
        // true; failure adds the code, the message and status false.
        if (code == TransferResultCodes.SUCCESS) {
            val intent = if (isLocalBackup) {
                createExportLocalIntent(backupUri, exportPckgName)
            } else {
                createExportServerIntent(backupUri, exportPckgName)
            }
            intent.putExtra(
                BackupConstants.EXTRA_RESPONSE_STATUS,
                true
            )
            sendBroadcastIntent(intent, exportPckgName)
        } else {
            val intent = if (isLocalBackup) {
                createExportLocalIntent(backupUri, exportPckgName)
            } else {
                createExportServerIntent(backupUri, exportPckgName)
            }
            intent.putExtra(
                BackupConstants.EXTRA_RESPONSE_ERROR_CODE,
                code.first
            )
            intent.putExtra(
                BackupConstants.EXTRA_RESPONSE_ERROR_MSG,
                code.second
            )
            intent.putExtra(
                BackupConstants.EXTRA_RESPONSE_STATUS,
                false
            )
            sendBroadcastIntent(intent, exportPckgName)
        }
    }

    /**
     * Creates the finished export Intent for a backup created locally, sharing it through the file provider.
     * @param backupUri to use on response
     * @param exportPckgName the package name that triggered the backup
     * @return Intent to respond to requester
     */
    private fun createExportLocalIntent(
        backupUri: Uri,
        exportPckgName: String
    ): Intent {
        val backupExportIntent = Intent(BackupConstants.ACTION_FINISH_EXPORT)
        val uriExtra = BackupConstants.EXTRA_URI_EXPORT_FILE
        // The data set here is replaced below by the FileProvider uri, while the original backup
        // uri goes into EXTRA_URI_EXPORT_FILE.
        backupExportIntent.setDataAndType(backupUri, "*/*")
        val file = File(backupUri.path!!)
        // FileProvider maps only files under the paths configured for this authority and throws
        // IllegalArgumentException for any other file. The resulting content uri is granted to the
        // requester for reading, so the requester can read the file through the provider.
        val uri = FileProvider.getUriForFile(
            WmcApplication.getContext(),
            "sg.caltevia.tpg4gvoice.fileprovider", file
        )
        WmcApplication.getContext()
            .grantUriPermission(exportPckgName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        backupExportIntent.data = uri
        backupExportIntent.putExtra(uriExtra, backupUri)
        return backupExportIntent
    }

    /**
     * Creates the finished export Intent for a backup at a uri given by the requester
     * @param backupUri to use on response
     * @param exportPckgName the package name that triggered the backup
     * @return Intent to respond to requester
     */
    private fun createExportServerIntent(
        backupUri: Uri,
        exportPckgName: String
    ): Intent {
        val backupExportIntent = Intent(BackupConstants.ACTION_FINISH_EXPORT)
        val uriExtra = BackupConstants.EXTRA_URI_EXPORT_FILE
        // Only content uris are granted and sent as data; file uris and others are passed back
        // unchanged in EXTRA_URI_EXPORT_FILE.
        if (backupUri.scheme == "content") {
            WmcApplication.getContext().grantUriPermission(
                exportPckgName,
                backupUri, Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            backupExportIntent.setDataAndType(backupUri, "*/*")
        } else {
            backupExportIntent.putExtra(uriExtra, backupUri)
        }
        return backupExportIntent
    }

    /**
     * Builds the RCS status response with the given status.
     * @param status the status to report
     */
    private fun buildRcsStatusIntent(status: Int): Intent {
        val intentResponse = Intent(BackupConstants.ACTION_RESPONSE_RCS_STATUS)
        intentResponse.putExtra(BackupConstants.EXTRA_RCS_STATUS, status)
        // When the flag is on, every status response also carries INTERNAL_ERROR's code and
        // message, whatever status is sent.
        if (RcsStatusFlags.includeErrorInfo()) {
            val error = TransferResultCodes.INTERNAL_ERROR
            intentResponse.putExtra(BackupConstants.EXTRA_RESPONSE_ERROR_CODE, error.first)
            intentResponse.putExtra(BackupConstants.EXTRA_RESPONSE_ERROR_MSG, error.second)
        }
        return intentResponse
    }

    override fun handleIntent(context: Context?, intent: Intent) {
        UiLog.debug(tag, "onValidIntentReceived", "received intent with ${IntentUtils.toDescriptiveString(intent)}")
        // A missing package extra throws here; the action checks in isIntentAllowed read the same
        // extra.
        val pckgName = intent.getStringExtra(BackupConstants.EXTRA_PACKAGE_NAME)!!
        val action = intent.action
        if (BackupConstants.ACTION_GET_RCS_STATUS == action) {
            // The RCS status is decided in order. No loaded configuration and no stored
            // first_valid_configuration time gives CODE_2003. Otherwise, when nothing is busy and
            // the manager is idle, a locked app gives CODE_2004, an unregistered control manager
            // gives CODE_2002, and anything else gives CODE_2000. Any busy state gives CODE_2001.
            // This action never opens the passcode screen.
            if (!(ConfigurationCache.INSTANCE.isConfigLoaded()
                        || PreferencesManager.getUserInstance(true).getLong("first_valid_configuration", 0L) > 0L)
            ) {
                sendBroadcastIntent(buildRcsStatusIntent(BackupConstants.CODE_2003), pckgName)
            } else if (!isExportBusy(pckgName) && !isRestoreBusy(
                    pckgName
                ) && BackupManager.isIdle()
            ) {
                if ((AppPrivacyManager.getInstance() as AppPrivacyManagerImpl).locked) {
                    sendBroadcastIntent(buildRcsStatusIntent(BackupConstants.CODE_2004), pckgName)
                } else if (!(ControlManager.getInstance() as ControlManagerImpl).isRegistered()) {
                    sendBroadcastIntent(buildRcsStatusIntent(BackupConstants.CODE_2002), pckgName)
                } else {
                    sendBroadcastIntent(buildRcsStatusIntent(BackupConstants.CODE_2000), pckgName)
                }
            } else {
                sendBroadcastIntent(buildRcsStatusIntent(BackupConstants.CODE_2001), pckgName)
            }
        } else if (BackupConstants.ACTION_GET_ROOM_LIST == action) {
            // A room-list request waits for unlocking whenever the app is locked, unlike export
            // and restore, which consult isActionBlockedByAppLock.
            if ((AppPrivacyManager.getInstance() as AppPrivacyManagerImpl).locked) {
                processRequestAppLocked(
                    BackupConstants.ACTION_GET_ROOM_LIST,
                    pckgName,
                    intent
                )
            } else {
                executeRequestGetRoomList(pckgName)
            }
        } else if (BackupConstants.ACTION_REQUEST_EXPORT == action) {
            if (isActionBlockedByAppLock(intent)) {
                processRequestAppLocked(
                    BackupConstants.ACTION_REQUEST_EXPORT,
                    pckgName,
                    intent
                )
            } else {
                executeRequestExport(intent, pckgName)
            }
        } else if (BackupConstants.ACTION_CANCEL_EXPORT == action) {
            // The first cancel sets the guard, cancels the backup and answers success at once,
            // without waiting for onExported. Repeats get DUPLICATED_REQUEST until onExported
            // clears the guard.
            if (downloadRequested) {
                sendBroadcastIntent(
                    IntentBuilder.createChatIntent(
                        TransferResultCodes.DUPLICATED_REQUEST
                    ), pckgName
                )
            } else {
                downloadRequested = true
                BackupManager.cancelBackup()
                val responseIntent = Intent(BackupConstants.ACTION_RESPONSE_CANCEL_EXPORT)
                responseIntent.putExtra(
                    BackupConstants.EXTRA_RESPONSE_STATUS, true
                )
                sendBroadcastIntent(responseIntent, pckgName)
            }
        } else if (BackupConstants.ACTION_REQUEST_RESTORE == action) {
            if (isActionBlockedByAppLock(intent)) {
                processRequestAppLocked(
                    BackupConstants.ACTION_REQUEST_RESTORE,
                    pckgName,
                    intent
                )
            } else {
                executeRequestRestore(intent, pckgName)
            }
        } else if (BackupConstants.ACTION_CANCEL_RESTORE == action) {
            // Same pattern for restore; onRestoreFinished clears the guard.
            if (restoreRequested) {
                sendBroadcastIntent(
                    IntentBuilder.createGroupIntent(
                        TransferResultCodes.DUPLICATED_REQUEST
                    ), pckgName
                )
            } else {
                restoreRequested = true
                BackupManager.cancelRestore()
                val responseIntent = Intent(
                    BackupConstants.ACTION_RESPONSE_CANCEL_RESTORE
                )
                responseIntent.putExtra(
                    BackupConstants.EXTRA_RESPONSE_STATUS, true
                )
                sendBroadcastIntent(responseIntent, pckgName)
            }
        } else if (BackupConstants.ACTION_RESTART_BACKUP == action) {
            // Restarts the backup saved in user preferences. An empty value or a parse failure
            // falls back to a default BackupData2, and any data whose uri equals Uri.EMPTY stops
            // the restart with an error log.
            val backupJsonData = PreferenceUtils.getStringPreference(
                true, "preferences_ongoing_backup_data", ""
            )
            val backupData: BackupData2 = if (TextUtils.isEmpty(backupJsonData)) {
                BackupData2()
            } else {
                try {
                    // Uri fields are read through UriTypeAdapter and fields matched by
                    // BackupExclusionStrategy are skipped. A parse exception is reported as an
                    // assertion and the default object is used instead.
                    val gson = GsonBuilder()
                        .registerTypeAdapter(Uri::class.java, UriTypeAdapter())
                        .addDeserializationExclusionStrategy(BackupExclusionStrategy())
                        .create()
                    val data: BackupData2 = gson.fromJson(
                        backupJsonData,
                        BackupData2::class.java
                    )
                    data
                } catch (e: Exception) {
                    UiLog.logAssertException(RuntimeException(e))
                    BackupData2()
                }
            }
            if (backupData.uri == Uri.EMPTY) {
                UiLog.error(
                    tag,
                    "processRequestRestartBackup",
                    "Invalid ongoing backup data"
                )
                return
            }
            UiLog.debug(
                tag,
                "processRequestRestartBackup",
                "Restarting backup. uri=${backupData.uri}, trigger=${backupData.trigger}"
            )

            // The listener is registered before the retry so that callbacks from the retried
            // backup reach this receiver.
            BackupManager.registerBackupListener(this)
            BackupManager.retryBackup(backupData)
        } else if (BackupConstants.ACTION_RESTART_RESTORE == action) {
            // Mirrors the restart-backup branch for the saved restore data, ending in retryRestore
            // with this receiver registered as the restore listener.
            val restoreJsonData = PreferenceUtils.getStringPreference(
                true, "preferences_ongoing_restore_data", ""
            )
            val restoreData: RestoreData = if (TextUtils.isEmpty(restoreJsonData)) {
                RestoreData()
            } else {
                try {
                    val gson = GsonBuilder()
                        .registerTypeAdapter(Uri::class.java, UriTypeAdapter())
                        .addDeserializationExclusionStrategy(BackupExclusionStrategy())
                        .create()
                    val data: RestoreData = gson.fromJson(
                        restoreJsonData,
                        RestoreData::class.java
                    )
                    data
                } catch (e: Exception) {
                    UiLog.logAssertException(RuntimeException(e))
                    RestoreData()
                }
            }
            if (restoreData.uri == Uri.EMPTY) {
                UiLog.error(
                    tag,
                    "processRequestRestartRestore",
                    "Invalid ongoing restore data"
                )
                return
            }
            UiLog.debug(
                tag,
                "processRequestRestartRestore",
                "Restarting backup=${restoreData.uri}, trigger=${restoreData.trigger}"
            )

            BackupManager.registerRestoreListener(this)
            BackupManager.retryRestore(restoreData)
        } else if (BackupConstants.ACTION_RESUME_UPLOAD == action) {
            // Resumes a paused upload saved as JSON. An empty value gives a TransferData with four
            // empty strings, and data without a resource is rejected with an error log.
            val uploadJsonData = PreferenceUtils.getStringPreference(
                true, "preferences_ongoing_upload_data", ""
            )
            val uploadData: TransferData = if (TextUtils.isEmpty(uploadJsonData)) {
                TransferData("", "", "", "")
            } else {
                val data: TransferData = Gson().fromJson(uploadJsonData, TransferData::class.java)
                data
            }
            if (!uploadData.hasResource()) {
                UiLog.error(tag, "processRequestResumeUpload", "Invalid ongoing upload data")
                return
            }
            UiLog.debug(
                tag,
                "processRequestResumeUpload",
                "Resuming upload backup=${uploadData.resource}, trigger=${uploadData.triggeredBy}"
            )

            BackupManager.registerBackupListener(this)
            BackupManager.uploadPausedBackup(uploadData)
        } else if (BackupConstants.ACTION_RESUME_DOWNLOAD == action) {
            // Resuming a download uses BackupUtils.ongoingServerBackup instead of preferences;
            // when it is null there is nothing to resume.
            val downloadData = BackupUtils.ongoingServerBackup
            if (downloadData == null) {
                UiLog.warn(
                    tag,
                    "processRequestResumeDownload",
                    "Invalid ongoing restore data"
                )
                return
            }
            UiLog.debug(
                tag, "processRequestResumeDownload",
                "Resuming download serverBackup=$downloadData"
            )

            BackupManager.registerRestoreListener(this)
            BackupManager.downloadPausedBackup(downloadData)
        }
    }

    /**
     * Checks if given action has to wait for the application to be unlocked.
     * Actions that allow starting an activity are only handled while locked below API 29.
     * @param intent the action to analyze
     * @return true if the action should be blocked; false otherwise.
     */
    private fun isActionBlockedByAppLock(intent: Intent): Boolean {
        // An unlocked app always gives false. When locked, a request without EXTRA_LAUNCH_ACTIVITY
        // is always blocked, and one with it is blocked only below API 29. For example, on API 30
        // a locked app receiving EXTRA_LAUNCH_ACTIVITY true is not blocked, and the request goes
        // straight to execution.
        if (!(AppPrivacyManager.getInstance() as AppPrivacyManagerImpl).locked) {
            return false
        }
        val allowsStartActivity =
            intent.getBooleanExtra(BackupConstants.EXTRA_LAUNCH_ACTIVITY, false)
        return if (allowsStartActivity) {
            !CompatUtils.isSdkAtLeast(Build.VERSION_CODES.Q)
        } else {
            true
        }
    }

    /**
     * Cancel the timer current working operation
     */
    private fun cancelTimer() {
        // Skips the cancel when nothing is scheduled.
        if (!timer.scheduled) {
            return
        }
        timer.cancel()
    }

    /**
     * Creates and schedules a task with the given request action and package name.
     * Task is scheduled at a fixed rate of the given interval
     * @param requestAction the request action to be executed
     * @param backupPckgName the triggering package name
     */
    private fun scheduleTask(
        requestAction: String,
        backupPckgName: String
    ) {
        // Returns early while a task is scheduled, so repeated progress callbacks do not stack
        // tasks.
        if (timer.scheduled) {
            return
        }
        // An initial delay of 0 runs the task right away; it then repeats every intervalMillis
        // until cancelTimer.
        timer.scheduleAtFixedRate(BackupRestoreTask(requestAction, this, backupPckgName), 0L, intervalMillis)
    }

    /**
     * Executes a backup action requested by an external application.
     * Validates if the backup data is valid and if the user provided extra data requires to open
     * application GUI to select data.
     * @param intent the action intent with backup request data
     * @param pckgName the requester package name
     */
    private fun executeRequestExport(
        intent: Intent,
        pckgName: String
    ) {
        // A null list means getSelectedThreads has already sent an error response, so this only
        // logs.
        val selectedThreads = getSelectedThreads(intent, pckgName)
        if (selectedThreads == null) {
            UiLog.debug(
                tag,
                "executeRequestExport",
                "Invalid thread id(s) to export file"
            )
            return
        }
        // validateLocation sends its own error response before returning false.
        val location = getLocation(intent)
        if (!validateLocation(location, intent, pckgName)) {
            return
        }

        // With EXTRA_LAUNCH_ACTIVITY true, the request ends by opening the backup screen instead
        // of exporting here, and a missing uri is allowed.
        val receiverWithoutGUI = intent
            .getBooleanExtra(BackupConstants.EXTRA_LAUNCH_ACTIVITY, false)
        // Location 1 uses BackupUtils.backupFileUri without calling getUriFile, so isLocalBackup
        // keeps whatever value it already had.
        val backupUri: Uri? = if (location == 1) {
            BackupUtils.backupFileUri
        } else {
            // Falling back to the local backup file is allowed only when no screen is to be
            // opened.
            val extraUri = getUriFile(intent, BackupConstants.EXTRA_URI_BACKUP_FILE, !receiverWithoutGUI)
            if (extraUri == null) {
                if (!receiverWithoutGUI) {
                    val errorIntent = buildRequestIntent(intent, TransferResultCodes.INVALID_URI)
                    sendBroadcastIntent(errorIntent, pckgName)
                }
                null
            } else {
                // validity: 0 valid, 1 not existing, 2 no permission, 3 invalid
                when (
                    val backupUriValidity =
                        processBackupValidity(WmcApplication.getContext(), extraUri, 2)
                ) {
                    // A target that does not exist yet is used as is, since the export will create
                    // it.
                    1 -> extraUri
                    // An existing target passes only if it is empty. A size of 0 is accepted,
                    // while any larger size gives FILE_ALREADY_EXISTS; for example, an existing
                    // 2048-byte file is refused.
                    0 -> try {
                        val size =
                            UriHandlerRegistry.getFileSize(WmcApplication.getContext(), extraUri)
                        UiLog.debug(
                            tag,
                            "processBackupUriFile",
                            "uri=$extraUri | size=$size"
                        )
                        if (size > 0L) {
                            val errorIntent = buildRequestIntent(intent, TransferResultCodes.FILE_ALREADY_EXISTS)
                            sendBroadcastIntent(errorIntent, pckgName)
                            null
                        } else {
                            extraUri
                        }
                    } catch (e: SecurityException) {
                        // Reading the size can throw SecurityException when the requester's uri is
                        // not readable, and that is answered with MISSING_PERMISSIONS.
                        UiLog.debug(tag, "processBackupUriFile", "Missing permissions:${e.message}")
                        val errorIntent = buildRequestIntent(intent, TransferResultCodes.MISSING_PERMISSIONS)
                        sendBroadcastIntent(errorIntent, pckgName)
                        null
                    }
                    2 -> {
                        val errorIntent = buildRequestIntent(intent, TransferResultCodes.MISSING_PERMISSIONS)
                        sendBroadcastIntent(errorIntent, pckgName)
                        null
                    }
                    3 -> {
                        val errorIntent = buildRequestIntent(intent, TransferResultCodes.INVALID_URI)
                        sendBroadcastIntent(errorIntent, pckgName)
                        null
                    }
                    else -> {
                        // Any other validity value is logged as an assertion and yields a null
                        // uri, with no response to the requester.
                        UiLog.logAssertException(
                            IllegalStateException("Invalid validity state found: $backupUriValidity")
                        )
                        null
                    }
                }
            }
        }
        // A null uri ends the request only when no screen will be opened; with
        // EXTRA_LAUNCH_ACTIVITY the screen is opened without a uri.
        if (backupUri == null && !receiverWithoutGUI) {
            return
        }

        // The config is filled with the selected room ids. The list is empty when the request had
        // no room list extra or an empty array.
        val backupConfig = BackupUtils.newBackupConfigInstance()
        backupConfig.setConversationIds(selectedThreads)

        UiLog.debug(tag, "executeRequestExport", "uri=$backupUri, threads=$selectedThreads")

        // Registered before the branch, so it stays registered on the screen path too.
        BackupManager.registerBackupListener(this)

        // Stored on the instance so that later callbacks, such as startBackupServiceIfRequired,
        // use the same choice.
        responseOnly = intent.getBooleanExtra(BackupConstants.EXTRA_SUPPORTS_START_ACTIVITY, false)
        if (receiverWithoutGUI) {
            val autoFinish = intent.getBooleanExtra(
                BackupConstants.EXTRA_FINISH_ACTIVITY, false
            )

            // The selection is copied into an ArrayList so it can travel as a serializable intent
            // extra.
            val selection = ArrayList<String>().apply {
                selectedThreads.forEach { thread -> add(thread) }
            }
            // The requester is told about the target before the screen opens; backupUri may be
            // null here.
            sendBroadcastIntent(IntentBuilder.createAttachmentIntent(backupUri, pckgName, isLocalBackup), pckgName)

            val context: Context = WmcApplication.getContext()
            val activityIntent: Intent = SharedHelperHolder.getHelper().openBackup(context)
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            if (backupUri != null) {
                activityIntent.putExtra(
                    "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_BACKUP_URI",
                    backupUri
                )
            }
            activityIntent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_THREAD_SELECTED", selection)
            activityIntent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_PCKG_NAME", pckgName)
            activityIntent.putExtra(
                "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_FINISH_ACTIVITY_ON_CLOSE_BUTTON_AFTER_BACKUP_SUCCESS",
                autoFinish
            )
            startActivityOrNotify(
                activityIntent,
                context,
                BackupConstants.ACTION_OPEN_BACKUP,
                pckgName,
                responseOnly
            )
            // The screen path returns before exportOngoing is set.
            return
        }
        // Set before the dry run so that a second export request arriving in the meantime is
        // rejected as a duplicate.
        exportOngoing = true
        // The listener is registered before the dry run starts so the estimates event cannot be
        // missed. It unregisters itself on first use, so later estimates do not start another
        // export.
        BackupManager.registerEventListener(object : BackupEventListener {
            override fun onEstimatesReady(info: BackupEstimates) {
                BackupManager.unregisterEventListener(this)
                // ids lists the names of all threads found by the dry run; BackupRestoreRunnable
                // receives them together with the requested selection, uri, location and config.
                val ids = ThreadInfoMapper.getBackupThreads(info).map { thread -> thread.name }
                val builder = WmcTask.Builder("$tag.executeRequestExport")
                // Every export task built here uses the same strand key, derived from tag.
                builder.setStrand(ObfuscatedCacheKey.getOrCreate(tag))
                builder.setRunnable(
                    BackupRestoreRunnable(
                        this@BackupRestoreReceiver, ids, selectedThreads,
                        backupUri, pckgName, backupConfig, location, info, intent
                    )
                )
                ThreadManager.execute(builder.build())
            }
        })
        // Starts the estimate run that feeds the listener above.
        BackupManager.startBackupDryRun(true, true)
    }

    /**
     * Requests the backup estimates and responds with the room list information once available.
     * @param pckgName the requester package name
     */
    private fun executeRequestGetRoomList(pckgName: String) {
        // Marked pending before anything starts, so isRequestGetRoomListValid can catch a repeat
        // from the same package while the estimates are computed.
        pendingRoomListRequest = Pair(pckgName, true)
        BackupManager.registerEventListener(object : BackupEventListener {
            override fun onEstimatesReady(info: BackupEstimates) {
                BackupManager.unregisterEventListener(this)
                // The response carries the number of threads found, the estimated size and
                // BackupDataProvider.CONTENT_URI; the estimates are stored in BackupDataProvider
                // before the response is sent.
                val roomCount = ThreadInfoMapper.getBackupThreads(info).size
                val backupSize = ThreadInfoMapper.estimateBackupSize(info)
                BackupDataProvider.estimates = info
                pendingRoomListRequest = Pair("", false)
                // Stops the repeating room-list task, scheduled below, once the answer is ready.
                cancelTimer()
                val intent = Intent(BackupConstants.ACTION_RESPONSE_ROOM_LIST)
                intent.putExtra(BackupConstants.EXTRA_RESPONSE_STATUS, true)
                intent.putExtra(BackupConstants.EXTRA_TOTAL_THREADS, roomCount)
                intent.putExtra(BackupConstants.EXTRA_ESTIMATED_SIZE, backupSize)
                intent.putExtra(BackupConstants.EXTRA_URI_ROOM_LIST, BackupDataProvider.CONTENT_URI)
                sendBroadcastIntent(intent, pckgName)
            }
        })
        // The repeating task is scheduled after the listener is registered and before the dry run
        // starts.
        scheduleTask(BackupConstants.ACTION_GET_ROOM_LIST, pckgName)
        BackupManager.startBackupDryRun(true, true)
    }

    /**
     * Checks which handler supports the given uri and provides its validity for the given access mode.
     * @param context the android context
     * @param uri the uri to validate
     * @param accessMode the access mode to validate
     * @return validity state of the uri; 3 if no handler supports it.
     */
    private fun processBackupValidity(
        context: Context, uri: Uri, accessMode: Int
    ): Int {
        // The first handler that reports the uri as writable gives the validity for the given
        // access mode; restoreBackup uses the same writability test. With no such handler, the
        // error is reported and 3 is returned.
        val handler = UriHandlerRegistry.handlers.firstOrNull { it.isWritable(context, uri) }
        val uriValidity = if (handler == null) {
            ErrorReporter.reportError("No handler found for uri: $uri")
            3
        } else {
            handler.getPermissionFlags(context, uri, accessMode)
        }
        UiLog.debug(tag, "processBackupValidity", "uriValidity=$uriValidity for uri=$uri")
        return uriValidity
    }

    /**
     * Extracts and provides backup location from given intent.
     * The location indicates the origin of the data.
     * @param intent the current intent to analyze
     * @return 0 for local, 1 for server; 0 if nothing defined; -1 if invalid.
     */
    private fun getLocation(intent: Intent): Int {
        // No extra means 0. Values other than 0 and 1 are logged and become -1, which
        // validateLocation then rejects. For example, an extra of 2 gives -1, and an export
        // request receives INVALID_LOCATION_TYPE. getIntExtra also returns -1 when the extra is
        // not an int.
        if (!intent.hasExtra(BackupConstants.EXTRA_LOCATION_TYPE)) {
            return 0
        }

        var location = -1
        val extraLocation = intent.getIntExtra(
            BackupConstants.EXTRA_LOCATION_TYPE, -1
        )
        if (extraLocation != 0 && extraLocation != 1) {
            UiLog.error(tag, "getLocation", "Invalid location=$extraLocation")
        } else {
            location = extraLocation
        }

        return location
    }

    /**
     * Retrieves and validates the uri of the backup to restore for the given location.
     * @param intent the current intent to analyze
     * @param location the backup location
     * @param pckgName the requester package name
     * @return valid String meaning valid uri or valid backup id;
     * null if no valid uri defined.
     */
    private fun getRestoreUriFile(intent: Intent, location: Int, pckgName: String): String? {
        if (location == 0) {
            // No local fallback is allowed here, so a missing uri stays null. getUriFile also
            // updates isLocalBackup as a side effect.
            var extraUri = getUriFile(intent, BackupConstants.EXTRA_URI_RESTORE_FILE, false)
            // With no uri, a request without EXTRA_LAUNCH_ACTIVITY gets INVALID_URI. With the
            // extra, validUri is true but the returned value is still null, which makes
            // executeRequestRestore open the backup list screen.
            val validUri: Boolean = if (extraUri == null) {
                if (!intent.getBooleanExtra(BackupConstants.EXTRA_LAUNCH_ACTIVITY, false)) {
                    sendBroadcastIntent(IntentBuilder.createFileIntent(TransferResultCodes.INVALID_URI), pckgName)
                    false
                } else {
                    true
                }
            } else if (URLUtil.isNetworkUrl(extraUri.toString())) {
                // http and https uris are refused; the shape of the error depends on whether the
                // request was an export or a restore.
                UiLog.debug(tag, "isRestoreUriValid", "Ignoring web url uri!")
                val action = intent.action
                if (action == BackupConstants.ACTION_REQUEST_EXPORT) {
                    sendBroadcastIntent(buildRequestIntent(intent, TransferResultCodes.INVALID_URI), pckgName)
                } else if (action == BackupConstants.ACTION_REQUEST_RESTORE) {
                    sendBroadcastIntent(IntentBuilder.createFileIntent(TransferResultCodes.INVALID_URI), pckgName)
                }
                false
            } else {
                // validity: 0 valid, 1 not existing, 2 no permission, 3 invalid
                when (val backupUriValidity =
                    processBackupValidity(WmcApplication.getContext(), extraUri, 1)) {
                    // Only an existing, accessible file passes; every other state maps to its own
                    // restore error through createFileIntent.
                    0 -> true
                    1 -> {
                        sendBroadcastIntent(IntentBuilder.createFileIntent(TransferResultCodes.FILE_NOT_EXIST), pckgName)
                        false
                    }
                    2 -> {
                        sendBroadcastIntent(IntentBuilder.createFileIntent(TransferResultCodes.MISSING_PERMISSIONS), pckgName)
                        false
                    }
                    3 -> {
                        sendBroadcastIntent(IntentBuilder.createFileIntent(TransferResultCodes.INVALID_URI), pckgName)
                        false
                    }
                    else -> {
                        UiLog.logAssertException(
                            IllegalStateException("Invalid validity state found: $backupUriValidity")
                        )
                        false
                    }
                }
            }
            if (!validUri) {
                extraUri = null
            }
            // An invalid uri has been set to null above, so only a validated uri is returned as a
            // string.
            return extraUri?.toString()
        }
        // validateLocation already rejects other locations; this only warns.
        if (location != 1) {
            UiLog.warn(tag, "getRestoreUriFile", "Unexpected location=$location")
            return null
        }
        // Server restores read the extra as a string and ignore Intent.data. An empty string
        // passes and means restore the latest backup. An invalid server url returns null without
        // sending a response here.
        val backupUri = getUriFileString(intent, BackupConstants.EXTRA_URI_RESTORE_FILE)
        if (isServerUriValid(backupUri)) {
            return backupUri
        }
        return null
    }

    /**
     * Checks if the given server uri can be used for a server restore.
     * @param serverUrl URL or identifier of the server backup
     * @return true if no uri defined, if it is a backup id or if it is a url of the backup server.
     */
    private fun isServerUriValid(serverUrl: String): Boolean {
        // Empty input is valid and later selects the latest server backup.
        if (serverUrl.isEmpty()) {
            UiLog.debug(
                tag,
                "isServerUriValid",
                "No uri defined for server action!"
            )
            return true
        }
        if (URLUtil.isNetworkUrl(serverUrl)) {
            val baseUrl: String = ConfigurationCache.INSTANCE.backupBaseUrl
            if (baseUrl.isEmpty()) {
                UiLog.debug(
                    tag, "isValidBackupServerUrl", "Empty server url! Uri=$serverUrl"
                )
                return false
            }
            return serverUrl.contains(baseUrl)
        }
        UiLog.debug(
            tag,
            "isServerUriValid",
            "Server action! BackupId=$serverUrl"
        )
        return true
    }

    /**
     * Validates the given uri and starts the restore of the local backup in it.
     * @param uri the uri to restore
     * @param selectedThreads the selected threads for restore process
     * @param backupPckgName the requester package name
     */
    private fun restoreBackup(
        uri: Uri,
        selectedThreads: List<String>,
        backupPckgName: String
    ) {
        UiLog.debug(
            tag,
            "restoreBackup",
            "Starting restore! uri=$uri, threads=$selectedThreads"
        )

        val context = WmcApplication.getContext()
        // Same writability test as processBackupValidity; a uri that no handler can write to is
        // refused with INVALID_URI.
        if (UriHandlerRegistry.handlers.none { it.isWritable(context, uri) }) {
            UiLog.warn(tag, "restoreBackup", "Invalid uri provided! uri=$uri")
            val errorIntent = IntentBuilder.createFileIntent(TransferResultCodes.INVALID_URI)
            sendBroadcastIntent(errorIntent, backupPckgName)
            return
        }

        // The listener is registered before the restore starts so that onRestoreFinished reaches
        // this instance.
        BackupManager.registerRestoreListener(this)

        // Prepare backup import configuration for current import operation
        val restoreConfig = BackupUtils.newRestoreConfigInstance()
        restoreConfig.setConversationIds(selectedThreads)

        // The busy flag is set and the requester gets an acceptance response before the restore
        // starts; the final result arrives later through onRestoreFinished.
        restoreOngoing = true
        val responseIntent = Intent(BackupConstants.ACTION_RESPONSE_RESTORE)
        responseIntent.putExtra(BackupConstants.EXTRA_RESPONSE_STATUS, true)
        sendBroadcastIntent(responseIntent, backupPckgName)
        BackupManager.startRestoreFromFile(uri, restoreConfig, null, true, backupPckgName)
    }

    /**
     * Starts a backup restore request using backup manager API on backup server.
     * @param backupId the backup server external identification
     * @param selectedThreads the selected threads for restore process
     * @param backupPckgName the requester package name
     */
    internal fun restoreServerBackup(
        backupId: String,
        selectedThreads: List<String>,
        backupPckgName: String
    ) {
        UiLog.debug(
            tag,
            "restoreServerBackup",
            "Starting restore! backupId=$backupId, threads=$selectedThreads"
        )

        BackupManager.registerRestoreListener(this)

        // Prepare backup import configuration for current import operation
        val restoreConfig = BackupUtils.newRestoreConfigInstance()
        // The server id goes both into the config's pathBackupFile and to startRestoreFromServer.
        restoreConfig.pathBackupFile = backupId
        restoreConfig.setConversationIds(selectedThreads)

        // As in restoreBackup, the busy flag and the acceptance response come before the start
        // call.
        restoreOngoing = true
        val responseIntent = Intent(BackupConstants.ACTION_RESPONSE_RESTORE)
        responseIntent.putExtra(BackupConstants.EXTRA_RESPONSE_STATUS, true)
        sendBroadcastIntent(responseIntent, backupPckgName)
        BackupManager.startRestoreFromServer(backupId, restoreConfig, null, true, backupPckgName)
    }

    /**
     * Sends an ordered broadcast to the receiver whitelisted for the given package name,
     * protected with the permission required for the intent.
     * @param intent the intent to be broadcasted
     * @param triggerPackageName the package name of the receiver to retrieve specific target permissions
     * @param context the android context
     */
    internal fun sendBroadcastIntent(
        intent: Intent,
        triggerPackageName: String, context: Context = WmcApplication.getContext()
    ) {
        // The permission from resolveBackupAction becomes the receiver permission of the ordered
        // broadcast, so only a receiver holding it gets the intent.
        val permission = BackupUtils.resolveBackupAction(intent)
        // Choice of receiver class: when this app holds PERMISSION_BACKUP_ACTION, the four
        // response actions listed go to the whitelist's dangerous receiver and all other actions
        // to the normal one. Without that permission, every intent goes to the dangerous receiver.
        // For example, ACTION_RESPONSE_CANCEL_EXPORT goes to the normal receiver only while the
        // permission is held.
        val permissionForPackage: String = if (BackupUtils.hasPermission(BackupConstants.PERMISSION_BACKUP_ACTION)) {
            val action = intent.action
            if (action == BackupConstants.ACTION_RESPONSE_START_ACTIVITY
                || action == BackupConstants.ACTION_RESPONSE_ROOM_LIST
                || action == BackupConstants.ACTION_RESPONSE_EXPORT
                || action == BackupConstants.ACTION_RESPONSE_RESTORE) {
                getPermissionChecker(triggerPackageName, false)
            } else {
                getPermissionChecker(triggerPackageName, true)
            }
        } else {
            getPermissionChecker(triggerPackageName, false)
        }

        UiLog.debug(
            tag, "sendBroadcastIntent",
            "${IntentUtils.toDescriptiveString(intent)} | triggerPackageName=$triggerPackageName" +
                    " | permission=$permission | permissionReceiver=$permissionForPackage"
        )

        // The explicit component limits delivery to that package and class, and the passed intent
        // is modified in place. For a package missing from the whitelist, the class name is empty.
        intent.component = ComponentName(triggerPackageName, permissionForPackage)
        context.sendOrderedBroadcast(intent, permission)
    }

    /**
     * Starts the given activity directly below API 29. From API 29 on, either asks the requester to
     * start it, through a broadcast, or shows a notification to the user.
     * @param intent the activity intent
     * @param context the android context
     * @param activityAction the activity action for the requester to start
     * @param triggerPackageName the owner package name to send a broadcast targeting to it
     * @param isResponse true to ask the requester to start the activity; false to show a notification
     */
    private fun startActivityOrNotify(
        intent: Intent,
        context: Context, activityAction: String,
        triggerPackageName: String,
        isResponse: Boolean
    ) {
        // Below API 29 the activity is started directly. From API 29 the platform restricts
        // starting activities from the background. The start is then either handed to the
        // requester as a response carrying the action, extras and flags needed to rebuild it, or
        // shown as an attention notification that holds the intent.
        if (!CompatUtils.isSdkAtLeast(Build.VERSION_CODES.Q)) {
            context.startActivity(intent)
        } else if (isResponse) {
            // intent.extras returns a copy of the intent's extras when it has any; the fallback
            // bundle carries only the package name.
            val activityExtras = intent.extras
                ?: Bundle().apply {
                    putString("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_PCKG_NAME", triggerPackageName)
                }
            val response = Intent(BackupConstants.ACTION_RESPONSE_START_ACTIVITY)
                .putExtra(BackupConstants.EXTRA_START_ACTIVITY_ACTION, activityAction)
                .putExtra(BackupConstants.EXTRA_START_ACTIVITY_EXTRAS, activityExtras)
                .putExtra(BackupConstants.EXTRA_START_ACTIVITY_FLAGS, intent.flags)
            sendBroadcastIntent(response, triggerPackageName, context)
        } else {
            BackupNotificationManager.showAttentionRequiredNotification(
                context, intent,
                context.getString(R.string.notification_start_backup_restore_title),
                context.getString(
                    R.string.notification_start_backup_restore_message,
                    context.getString(com.calmetra.libs.notifications.R.string.app_name)
                ), "notification_backup_attention_required"
            )
        }
    }

    /**
     * Opens the passcode screen and waits for it to be paused to continue the requested action
     * if the application got unlocked, or to respond with an error otherwise.
     * @param action the current action requested by application
     * @param pckgName the requester package name
     * @param intent the intent of the request
     */
    private fun processRequestAppLocked(
        action: String,
        pckgName: String, intent: Intent
    ) {
        // The listener tracks the passcode activity and acts on its first pause. If the app is
        // still locked, the requester gets an APPLICATION_LOCKED error in the shape of the
        // original action; if unlocked, that action runs again. The listener then removes itself,
        // so each locked request gets one decision.
        val stateListener: ActivityStateListener =
            object : ActivityStateListener {
                override fun getTrackedActivityName(): String {
                    return AppPasscodeAuthenticationActivity::class.java.name
                }

                override fun onActivityPaused(activity: Activity) {
                    if ((AppPrivacyManager.getInstance() as AppPrivacyManagerImpl).locked) {
                        UiLog.debug(
                            tag,
                            "processRequestAppLocked.onActivityPaused",
                            "App locked | unable to continue action=$action requested by=$pckgName"
                        )
                        when (action) {
                            BackupConstants.ACTION_GET_ROOM_LIST -> sendBroadcastIntent(
                                IntentBuilder.createContactIntent(
                                    TransferResultCodes.APPLICATION_LOCKED
                                ), pckgName
                            )
                            BackupConstants.ACTION_REQUEST_EXPORT -> sendBroadcastIntent(
                                buildRequestIntent(
                                    intent,
                                    TransferResultCodes.APPLICATION_LOCKED
                                ), pckgName
                            )
                            BackupConstants.ACTION_REQUEST_RESTORE -> sendBroadcastIntent(
                                IntentBuilder.createFileIntent(
                                    TransferResultCodes.APPLICATION_LOCKED
                                ), pckgName
                            )
                        }
                    } else {
                        UiLog.debug(
                            tag,
                            "processRequestAppLocked.onActivityPaused",
                            "App unlocked | processing action=$action requested by=$pckgName"
                        )
                        when (action) {
                            BackupConstants.ACTION_GET_ROOM_LIST -> executeRequestGetRoomList(pckgName)
                            BackupConstants.ACTION_REQUEST_EXPORT -> executeRequestExport(intent, pckgName)
                            BackupConstants.ACTION_REQUEST_RESTORE -> executeRequestRestore(intent, pckgName)
                        }
                    }
                    (AppStateManager.getInstance() as AppStateManagerImpl).activityListeners.remove(
                        this
                    )
                }
            }
        (AppStateManager.getInstance() as AppStateManagerImpl).activityListeners.add(stateListener)

        // The listener is added before the passcode screen starts so its pause is not missed. This
        // responseOnly is a local value and does not change the field.
        val responseOnly = intent.getBooleanExtra(BackupConstants.EXTRA_SUPPORTS_START_ACTIVITY, false)
        val context = WmcApplication.getContext()
        val passcodeIntent =
            SharedHelperHolder.getHelper().openPasscode(context)
        passcodeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        passcodeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // On API 29 and above the screen may only be requested or notified, so the action
        // continues only after the user opens it and it pauses.
        startActivityOrNotify(passcodeIntent, context, BackupConstants.ACTION_OPEN_PASSCODE, pckgName, responseOnly)
    }

    /**
     * Validates given extra location defined to backup files.
     * Local locations are supported, and the server when the backup server's base URL is
     * configured; other locations get an error response.
     * @param location the extra location defined in request action Intent
     * @param intent the requester intent to perform the request
     * @param pckgName the requester package name
     */
    private fun validateLocation(
        location: Int,
        intent: Intent,
        pckgName: String
    ): Boolean {
        // Local is always valid. Server is valid only while a backup base url is configured;
        // otherwise sendServerNotAvailableErrorIntent answers. Any other value, such as -1 from
        // getLocation, gets a location error for export or restore requests and no response for
        // other actions.
        if (location == 0) {
            return true
        }

        if (location == 1) {
            if (ConfigurationCache.INSTANCE.backupBaseUrl.isNotEmpty()) {
                return true
            }
            sendServerNotAvailableErrorIntent(intent, pckgName)
            return false
        }

        val action = intent.action
        if (action == BackupConstants.ACTION_REQUEST_EXPORT) {
            sendBroadcastIntent(
                buildRequestIntent(
                    intent,
                    TransferResultCodes.INVALID_LOCATION_TYPE
                ), pckgName
            )
        } else if (action == BackupConstants.ACTION_REQUEST_RESTORE
        ) {
            sendBroadcastIntent(
                IntentBuilder.createFileIntent(
                    TransferResultCodes.RESTORE_LOCATION_TYPE_INVALID
                ), pckgName
            )
        }
        return false
    }

    /**
     * Executes a backup restore action requested by an external application.
     * Validates if the backup data is valid and if the user provided extra data requires to open
     * application GUI to select data.
     * @param intent the action intent with backup request data
     * @param pckgName the requester package name
     */
    private fun executeRequestRestore(
        intent: Intent,
        pckgName: String
    ) {
        // Same room-list parsing as for export; a null list has already produced an error
        // response.
        val selectedThreads = getSelectedThreads(intent, pckgName)
        if (selectedThreads == null) {
            UiLog.debug(
                tag,
                "executeRequestRestore",
                "Invalid thread id(s) to export file"
            )
            return
        }
        val location = getLocation(intent)
        if (!validateLocation(location, intent, pckgName)) {
            return
        }

        val receiverWithoutGUI = intent
            .getBooleanExtra(BackupConstants.EXTRA_LAUNCH_ACTIVITY, false)
        val responseWithGUI = intent
            .getBooleanExtra(BackupConstants.EXTRA_SUPPORTS_START_ACTIVITY, false)
        // Stored so that later callbacks on this instance, such as onFailed and
        // startBackupServiceIfRequired, use the requester's choice.
        responseOnly = responseWithGUI

        // A null result with EXTRA_LAUNCH_ACTIVITY opens the backup list screen so the user can
        // pick a backup. Without that extra, getRestoreUriFile has already responded in most
        // cases, and this only logs.
        val backupUri = getRestoreUriFile(intent, location, pckgName)
        if (backupUri == null) {
            if (receiverWithoutGUI) {
                startRestoreScreen(WmcApplication.getContext(), pckgName, responseWithGUI)
                return
            }
            UiLog.debug(tag, "executeRequestRestore", "Invalid uri to export file")
            return
        }

        if (location == 0) {
            // A local restore first checks the file extension of the resolved file name; an
            // unsupported extension gets INVALID_DATA and nothing starts.
            val uri = Uri.parse(backupUri)
            val fileName = UriHandlerRegistry.getFileName(WmcApplication.getContext(), uri)
            val extension = FileUtils.getFileExtension(fileName)
            if (!BackupUtils.isSupportedExtension(extension)) {
                UiLog.debug(
                    tag,
                    "executeRequestRestore",
                    "Invalid backup. uri=$uri | fileName=$fileName | extension=$extension"
                )
                val errorIntent = IntentBuilder.createFileIntent(TransferResultCodes.INVALID_DATA)
                sendBroadcastIntent(errorIntent, pckgName)
                return
            }
            // validateRestoreTarget may open a restore screen instead, in which case it returns
            // false and no restore starts here.
            if (validateRestoreTarget(
                    backupUri,
                    location, selectedThreads, pckgName, receiverWithoutGUI, responseWithGUI
                )
            ) {
                restoreBackup(uri, selectedThreads, pckgName)
            }
            return
        }

        // For server restores the progress listener is registered here, and onComplete unregisters
        // it later.
        BackupManager.registerProgressListener(this)
        // Reset before validateRestoreTarget, which sets it to true when the requester asked for
        // the activity.
        downloadScreenOpened = false
        if (!validateRestoreTarget(
                backupUri, location,
                selectedThreads, pckgName, receiverWithoutGUI, responseWithGUI
            )
        ) return
        // The field keeps the selection only when no screen is open; onComplete later uses it to
        // restore the downloaded backup.
        this.selectedThreads.clear()
        if (!downloadScreenOpened) {
            selectedThreads.forEach { thread -> this.selectedThreads.add(thread) }
        }

        // An empty uri restores the latest server backup. The first BackupServerManager among the
        // search manager's handlers runs the list action, and RestoreLastBackupCallback receives
        // the result. Indexing with [0] throws when no such handler is registered.
        if (backupUri.isEmpty()) {
            UiLog.debug(
                tag,
                "restoreLastServerBackup",
                "Restoring last backup! threads=$selectedThreads"
            )

            val callback = RestoreLastBackupCallback(this, pckgName, selectedThreads, tag)
            val serverManager = BackupManager.searchManager
            val listCallback = BackupListCallbackAdapter(1, callback)
            serverManager.handlers.filterIsInstance<BackupServerManager>()[0].runAction(listCallback)
            return
        }
        var backupId = backupUri
        val basePath: String = ConfigurationCache.INSTANCE.backupBaseUrl
        if (basePath.isEmpty()) {
            UiLog.warn(
                tag,
                "getBackupServerId",
                "No backup server url found!"
            )
        } else if (backupId.contains(basePath)) {
            backupId = backupId.replace(basePath, "")
        } else {
            backupId = backupId.replace(File.separator, "")
        }

        restoreServerBackup(backupId, selectedThreads, pckgName)
    }

    /**
     * Opens the application screens to continue the restore when the requester asked for it,
     * otherwise checks that a local restore has a backup defined.
     * @return true if the restore should proceed here; false otherwise.
     */
    private fun validateRestoreTarget(
        resource: String,
        location: Int,
        selectedThreads: List<String>,
        pckgName: String,
        receiverWithoutGUI: Boolean,
        responseOnly: Boolean
    ): Boolean {
        // With EXTRA_LAUNCH_ACTIVITY, a server restore only marks the download screen and
        // proceeds. A local restore opens the backup list screen for an empty resource, or the
        // restore screen for the given uri with the selection and package, and stops here by
        // returning false.
        if (receiverWithoutGUI) {
            if (location == 1) {
                downloadScreenOpened = true
                return true
            }
            if (resource.isEmpty()) {
                val context = WmcApplication.getContext()
                startRestoreScreen(context, pckgName, responseOnly)
            } else {
                val backupUri = Uri.parse(resource)
                val selection = ArrayList<String>().apply {
                    selectedThreads.forEach { thread -> add(thread) }
                }
                val context = WmcApplication.getContext()
                val intent: Intent = SharedHelperHolder.getHelper().createRestoreIntent(
                    context, backupUri, ""
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_THREAD_SELECTED", selection)
                intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_PCKG_NAME", pckgName)
                startActivityOrNotify(intent, context, BackupConstants.ACTION_OPEN_RESTORE, pckgName, responseOnly)
            }
            return false
        }
        // Without the extra, a local restore must name a backup; an empty resource gets
        // INVALID_URI.
        if (location == 0 && resource.isEmpty()) {
            UiLog.warn(
                tag,
                "processLaunchActivityExtra",
                "Unknown uri to export file"
            )
            val errorIntent = IntentBuilder.createFileIntent(TransferResultCodes.INVALID_URI)
            sendBroadcastIntent(errorIntent, pckgName)
            return false
        }
        return true
    }

    /**
     * Opens the backup list screen.
     * @param context the android context
     * @param pckgName the requester package name
     * @param responseOnly true to ask the requester to start the activity
     */
    private fun startRestoreScreen(context: Context, pckgName: String, responseOnly: Boolean) {
        // Opened through startActivityOrNotify with the same new-task and clear-task flags as the
        // other screens.
        val intent = SharedHelperHolder.getHelper().createBackupListIntent(context)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivityOrNotify(intent, context, BackupConstants.ACTION_OPEN_BACKUP_LIST, pckgName, responseOnly)
    }

    /**
     * Returns the room ids to use, an empty list when none were given, or null after sending
     * INVALID_CHAT_ID. A non-empty String gives a one-element list, and an empty String is an
     * error. A String array gives its ids unless one is empty; for example, ["a", ""] fails on the
     * second entry, and an empty array gives an empty list. Any other type is an error. Errors use
     * buildRequestIntent, the export response, for restore requests as well.
     */
    private fun getSelectedThreads(intent: Intent, pckgName: String): List<String>? {
        var selectedThreads: List<String> = arrayListOf()
        if (!intent.hasExtra(BackupConstants.EXTRA_ROOM_LIST)) {
            return selectedThreads
        }

        val roomListExtra = getExtra(
            intent, BackupConstants.EXTRA_ROOM_LIST
        )
        if (roomListExtra is String) {
            return if (!roomListExtra.isEmpty()) {
                selectedThreads + roomListExtra
            } else {
                val errorIntent = buildRequestIntent(intent, TransferResultCodes.INVALID_CHAT_ID)
                sendBroadcastIntent(errorIntent, pckgName)
                null
            }
        } else {
            if (roomListExtra is Array<*>) {
                // The extra is read again as a String array for typed access.
                val rooms = intent.getStringArrayExtra(BackupConstants.EXTRA_ROOM_LIST)!!
                if (rooms.isEmpty()) {
                    return selectedThreads
                }
                for (roomId in rooms) {
                    if (roomId.isEmpty()) {
                        val errorIntent = buildRequestIntent(intent, TransferResultCodes.INVALID_CHAT_ID)
                        sendBroadcastIntent(errorIntent, pckgName)
                        return null
                    }
                    selectedThreads = selectedThreads + roomId
                }
                return selectedThreads
            } else {
                UiLog.error(
                    tag, "getSelectedThreads",
                    "Invalid extra room list object! extraRoomListObject=$roomListExtra"
                )
                val errorIntent = buildRequestIntent(
                    intent,
                    TransferResultCodes.INVALID_CHAT_ID
                )
                sendBroadcastIntent(errorIntent, pckgName)
                return null
            }
        }
    }

    /**
     * Creates Uri file from the Intent data or from the extra with given key.
     * @param intent current intent with action to respond
     * @param extraNameUriFile the backup extra file uri key name
     * @param isLocalBackup true to fall back to a local backup file when no uri is given
     * @return valid URI if exists;
     * null otherwise.
     */
    private fun getUriFile(
        intent: Intent,
        extraNameUriFile: String, isLocalBackup: Boolean
    ): Uri? {
        var uri: Uri?
        if (intent.data != null) {
            //Intent.data has more priority than extras
            this.isLocalBackup = false
            if (intent.data!!.scheme == ContentResolver.SCHEME_CONTENT) {
                UiLog.debug(
                    tag,
                    "getUriFile",
                    "Uri=${intent.data} is defined on Intent.data, for extra:$extraNameUriFile"
                )
                uri = intent.data
            } else {
                UiLog.debug(
                    tag,
                    "getUriFile",
                    "Uri=${intent.data} is not valid, for extra:$extraNameUriFile"
                )
                uri = null
            }
        } else if (intent.hasExtra(extraNameUriFile)) {
            val uriFile =
                getExtra(intent, extraNameUriFile)
            if (uriFile == null) {
                if (isLocalBackup) {
                    //this allows to create a backup on disk
                    UiLog.debug(
                        tag,
                        "getUriFile",
                        "Null extra provided. Creating a local backup."
                    )
                    this.isLocalBackup = true
                    uri = BackupUtils.backupFileUri
                } else {
                    UiLog.debug(
                        tag,
                        "getUriFile",
                        "Null extra provided. Discard it"
                    )
                    this.isLocalBackup = false
                    uri = null
                }
            } else if (uriFile is Uri) {
                this.isLocalBackup = false
                uri = uriFile
                if (uri.scheme != ContentResolver.SCHEME_FILE
                    && uri.scheme != ContentResolver.SCHEME_CONTENT
                ) {
                    uri = Uri.fromFile(File(uri.path!!))
                    UiLog.debug(
                        tag,
                        "getUriFile",
                        "Uri=$uriFile is not valid schema. Setting file as default. New uri:$uri"
                    )
                } else {
                    UiLog.debug(
                        tag,
                        "getUriFile",
                        "Uri=$uriFile is defined on $extraNameUriFile with a valid schema"
                    )
                }
            } else if (uriFile is String) {
                this.isLocalBackup = false
                val fileString: String = uriFile
                val extraUri = Uri.parse(fileString)
                if (extraUri.scheme == ContentResolver.SCHEME_FILE) {
                    UiLog.debug(
                        tag,
                        "getUriFile",
                        "Uri=$extraUri is defined on $extraNameUriFile as a string and as file schema"
                    )
                    uri = extraUri
                } else if (extraUri.scheme != null && !extraUri.scheme!!.isEmpty()) {
                    UiLog.debug(
                        tag,
                        "getUriFile",
                        "Uri=$extraUri is defined on $extraNameUriFile as string without a valid schema"
                    )
                    uri = null
                } else {
                    UiLog.debug(
                        tag,
                        "getUriFile",
                        "Uri=$extraUri is defined on $extraNameUriFile as string and as an empty schema"
                    )
                    uri = Uri.fromFile(File(fileString))
                }
            } else {
                UiLog.debug(
                    tag,
                    "getUriFile",
                    "Uri=$uriFile defined on $extraNameUriFile is not valid"
                )
                uri = null
            }
        } else {
            if (isLocalBackup) {
                //this allows to create a backup on disk
                UiLog.debug(
                    tag, "getUriFile",
                    "No value set for Intent.data nor $extraNameUriFile. Creating a local backup."
                )
                this.isLocalBackup = true
                uri = BackupUtils.backupFileUri
            } else {
                UiLog.debug(
                    tag,
                    "getUriFile",
                    "No value set for Intent.data nor $extraNameUriFile"
                )
                this.isLocalBackup = false
                uri = null
            }
        }
        return uri
    }

    /**
     * Retrieves the Uri file as a String inside the given Intent.
     * @param intent the requester intent to perform the request
     * @param extraNameUriFile the extra name key stored inside given Intent
     * @return return the Uri file string if defined; an empty String otherwise
     */
    private fun getUriFileString(
        intent: Intent,
        extraNameUriFile: String
    ): String {
        // Unlike getUriFile, Intent.data is not consulted here. A Uri extra becomes its string
        // form and a String is returned as is. A missing or other-typed value gives an empty
        // string, which executeRequestRestore treats as a request for the latest server backup.
        val bundle = intent.extras
        if (bundle == null) {
            UiLog.debug(tag, "getUriFileString", "Extras is null!")
            return ""
        }
        val uriFileExtra = bundle.get(extraNameUriFile)
        return if (uriFileExtra == null) {
            UiLog.debug(tag, "getUriFileString", "No Uri extra found!")
            ""
        } else if (uriFileExtra is Uri) {
            UiLog.debug(
                tag,
                "getUriFileString",
                "Getting value from Uri extra!"
            )
            uriFileExtra.toString()
        } else if (uriFileExtra is String) {
            UiLog.debug(
                tag,
                "getUriFileString",
                "Getting value from String extra!"
            )
            uriFileExtra
        } else {
            UiLog.error(
                tag,
                "getUriFileString",
                "Invalid Uri extra!"
            )
            ""
        }
    }

    /**
     * Sends an unsuccessful response to inform the external application that the server
     * location is not available.
     * @param intent the action intent with backup request data
     * @param pckgName the requester package name
     */
    private fun sendServerNotAvailableErrorIntent(intent: Intent, pckgName: String) {
        UiLog.debug(
            tag,
            "sendServerNotAvailableErrorIntent",
            "Server location is not available! Action=${intent.action}, pckgName=$pckgName"
        )

        val action = intent.action
        // Export requests get SERVER_NOT_AVAILABLE with the request uri kept, restore requests get
        // FILE_NOT_REACHABLE, and other actions get no response.
        if (BackupConstants.ACTION_REQUEST_EXPORT == action) {
            val errorIntent = buildRequestIntent(
                intent,
                TransferResultCodes.SERVER_NOT_AVAILABLE
            )
            sendBroadcastIntent(errorIntent, pckgName)
        } else if (BackupConstants.ACTION_REQUEST_RESTORE == action) {
            val errorIntent = IntentBuilder.createFileIntent(
                TransferResultCodes.FILE_NOT_REACHABLE
            )
            sendBroadcastIntent(errorIntent, pckgName)
        }
    }

    /**
     * Turns a backup into the uri used in responses: a LocalBackup's own uri, a ServerBackup's id
     * parsed as a uri, and Uri.EMPTY for null or any other type.
     */
    private fun getBackupUri(backup: Backup?): Uri {
        return when (backup) {
            is LocalBackup -> backup.uri
            is ServerBackup -> Uri.parse(backup.serverId)
            else -> Uri.EMPTY
        }
    }
}
