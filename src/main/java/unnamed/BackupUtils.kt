package unnamed

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.Base64
import androidx.annotation.UiThread
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.MediaType
import com.dortatra.wcl.api.backup.BackupConfig
import com.dortatra.wcl.api.backup.RestoreConfig
import com.dortatra.wcl.api.backup.RestoreInfo
import java.io.File
import java.sql.Date
import java.util.Arrays
import kotlin.annotation.AnnotationRetention
import sg.caltevia.tpg4gvoice.backup.BackupManager
import sg.caltevia.tpg4gvoice.backup.entities.Backup
import sg.caltevia.tpg4gvoice.backup.entities.ServerBackup
import sg.caltevia.tpg4gvoice.utils.AppUtils

/**
 * Class that contains different utility functions.
 */
abstract class BackupUtils {
  companion object BackupUtils {

    /**
     * Action used by the application to trigger the Import Database SYNC process.
     */
    @JvmField
    var importDbSyncAction = COMLibApp.getContext().packageName + ".action.IMPORT_DB_SYNC"

    /**
     * Extra used by the application to return the progress of the Import Database SYNC process.
     */
    @JvmField
    var importDbProgressExtra = COMLibApp.getContext().packageName + ".extra.IMPORT_DB_PROGRESS"

    /**
     * Return names of the application databases.
     */
    val BACKUP_IMPORT_DBS_NAMES_ARRAY: Array<String> by lazy {
      // Parsing is lazy and happens once, on first access.
      parseDbNames("")
    }

    val BACKUP_IMPORT_PREFERENCES_NAMES_ARRAY: Array<String> by lazy {
      parseDbNames("")
    }

    /**
     * Entries are split on "|" and trailing empty entries are dropped, e.g. "a.db|b.db|" gives
     * ["a.db", "b.db"].
     */
    private fun parseDbNames(configDatabasesString: String): Array<String> {
      val databases = configDatabasesString.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
      UiLog.debug("BackupUtils", "parseDBsNamesFromAppConfig", "configDatabasesString=$configDatabasesString, databasesArray=${Arrays.toString(databases)}")
      return databases
    }

    /**
     * Return the name of the backup file for the current logged-in user.
     */
    val backupFileName: String
      get() {
        // With no user URI the name is only the timestamp; otherwise it is "<uri>_<millis>". The
        // timestamp keeps names for the same user distinct, e.g. "uri_123" becomes "uri_123_1000"
        // then "uri_123_1001".
        var backupFileName: String? = AppUtils.getMyUriString()
        backupFileName = if (TextUtils.isEmpty(backupFileName)) {
          System.currentTimeMillis().toString()
        } else {
          backupFileName!! + "_" + System.currentTimeMillis()
        }

        // NO_WRAP keeps the Base64 text on one line, so no line break ends up inside the file
        // name.
        val encodedPhoneNumber = Base64.encodeToString(backupFileName!!.toByteArray(), Base64.NO_WRAP)

        return "Acme Calling_$encodedPhoneNumber.backup"
      }

    /**
     * Return the backups creation date with a formatted string.
     *
     * @param context context.
     * @param dateInMillis backup creation date.
     * @return backups creation date.
     */
    fun getFormattedBackupDate(context: Context, dateInMillis: Long): String {
      return DateTimeUtils.formatDayLabel(context, Date(dateInMillis))
    }

    /**
     * Return the instance of the backup provided by the source.
     *
     * @param source type of the backup (e.g. local or server).
     * @return the instance of the backup provided by the source.
     */
    fun getBackupByType(source: Int): Backup {
      // The last backup of the given source whose type is 0
      return BackupManager.backups.last { it.source == source && it.type == 0 }
    }

    /**
     * Return the backup **ACTION** depending if the application has the necessary permissions or not.
     *
     * @param intent the intent received from the action receiver.
     * @return the backup **ACTION** depending if the application has the necessary permissions or not.
     */
    fun resolveBackupAction(intent: Intent): String {
      // Without PERMISSION_BACKUP_ACTION the alternate data permission is returned whatever the
      // intent action is.
      return if (hasPermission(BackupConstants.PERMISSION_BACKUP_ACTION)) {
        val action = intent.action
        // Only these four response actions map to the data permission. Any other action, including
        // a null one, keeps the action permission.
        if (action == BackupConstants.ACTION_RESPONSE_START_ACTIVITY ||
                action == BackupConstants.ACTION_RESPONSE_ROOM_LIST ||
                action == BackupConstants.ACTION_RESPONSE_EXPORT ||
                action == BackupConstants.ACTION_RESPONSE_RESTORE) {
          BackupConstants.PERMISSION_BACKUP_DATA
        } else {
          BackupConstants.PERMISSION_BACKUP_ACTION
        }
      } else {
        BackupConstants.PERMISSION_BACKUP_DATA_ALT
      }
    }

    /**
     * Return the [Uri] of an ongoing download operation. [null] is returned if no operation
     * is currently running.
     */
    val ongoingDownloadUri: Uri?
      get() {
        val prefString = PreferenceUtils.getStringPreference(true, "preferences_ongoing_download_data", "")
        // A missing or empty preference gives an all-empty TransferData, so the emptiness check
        // below returns null instead of parsing.
        val transferData = if (TextUtils.isEmpty(prefString)) TransferData("", "", "", "") else Gson().fromJson(prefString, TransferData::class.java)

        return if (transferData.downloadResource.isEmpty())
          null
        else
          Uri.parse(transferData.downloadResource)
      }

    /**
     * Return the [ServerBackup] related to an ongoing download operation. [null] is returned
     * if no operation is currently running.
     */
    val ongoingServerBackup: ServerBackup?
      get() {
        val prefString = PreferenceUtils.getStringPreference(true, "preferences_ongoing_download_data", "")
        // This reads the same preference key as ongoingDownloadUri but matches on resource, not
        // downloadResource.
        val transferData = if (TextUtils.isEmpty(prefString)) TransferData("", "", "", "") else Gson().fromJson(prefString, TransferData::class.java)
        val backupId = transferData.resource
        return if (backupId.isEmpty())
          null
        else
          // Source 1 marks a server backup
          BackupManager.backups.firstOrNull {
            // && short-circuits, so the cast runs only on entries with source 1. A source-1 entry
            // that is not a ServerBackup throws ClassCastException.
            it.source == 1 && backupId.contentEquals((it as ServerBackup).serverId)
          } as ServerBackup?
      }

    /**
     * Return if the particular permission is granted or not
     *
     * @param permission the permission to be checked
     * @return `true` if the the permission is granted
     */
    fun hasPermission(permission: String): Boolean {
      // The check always uses the COMLibApp context, never a caller's context.
      return ContextCompat.checkSelfPermission(COMLibApp.getContext(), permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Return a [Uri] object for the backup file that is to be created. This temporary
     * backup will be saved using the filename format used for normal backups.
     *
     * @return a [Uri] object for the backup file that is to be created.
     */
    val backupFileUri: Uri
      get() {
        val name = backupFileName
        val mimeType = MimeType("application/octet-stream")
        var tempNameFactory = name
        if (TextUtils.isEmpty(name)) {
          tempNameFactory = TempNameFactory.create(StringBuilder(), ".tmp")
        }
        // Backup purpose, the suggested name is not mandatory
        val fileInfo = FileInfo(tempNameFactory, mimeType, 3, 0, false, true, null)
        // getFile must return a file for the id just obtained, otherwise !! throws.
        val fileId = (ChatbotProviderHolder.getInstance() as FileManagerImpl).obtainFile(fileInfo)
        val backupFile = (ChatbotProviderHolder.getInstance() as FileManagerImpl).getFile(fileId)!!
        return Uri.fromFile(backupFile)
      }

    fun isBackupFile(context: Context, uri: Uri): Boolean {
      val fileName = UriHandlerRegistry.getFileName(context, uri)
      // The match ignores case, so "x.BACKUP" is accepted.
      return fileName.endsWith(".backup", true)
    }

    fun isOnExternalStorage(context: Context, uri: Uri): Boolean {
      var documentId = ""
      var handlerFound = false
      // The first writable handler wins and supplies the document id. Handler order therefore
      // decides which id is used.
      for (uriFileAccess in UriHandlerRegistry.handlers) {
        if (uriFileAccess.isWritable(context, uri)) {
          documentId = uriFileAccess.getDocumentId(context, uri)
          handlerFound = true
          break
        }
      }
      // A missing handler is only reported. Execution continues with an empty document id.
      if (!handlerFound) {
        UiLog.logAssertException(IllegalStateException("No handler found for uri: $uri"))
      }
      var isOnExternalStorage: Boolean
      if (CompatUtils.isSdkAtLeast(21)) {
        // Non-removable storage is the primary external storage
        isOnExternalStorage = try {
          !Environment.isExternalStorageRemovable(File(documentId))
        } catch (e: IllegalArgumentException) {
          false
        }
      } else {
        val mediaPath = Environment.getExternalStorageDirectory().toString()
        // Before API 21 this is a plain substring match against the primary external storage path.
        isOnExternalStorage = documentId.contains(mediaPath)
      }

      return isOnExternalStorage
    }

    fun isErrorResult(resultCode: Pair<Int, String>): Boolean {
      // Pair equality compares both the code and the text. Any pair other than these three,
      // including unknown ones, counts as an error.
      return resultCode != TransferResultCodes.SUCCESS &&
              resultCode != TransferResultCodes.OPERATION_CANCELLED &&
              resultCode != TransferResultCodes.NO_ACTION
    }

    fun isSupportedExtension(extension: String): Boolean {
      // This returns true on the first matching filter and false when none match, including when
      // the filter list is empty.
      for (filter in BackupProviders().providers) {
        if (filter.isValid(extension)) {
          return true
        }
      }
      return false
    }

    /**
     * The MSISDN of the account that made the backup [info] was read from: DoBackupTask stores it
     * under "backup_owner" in the backup's external dictionary. Null when the backup has none.
     */
    fun getRestoreInfoOriginalMSISDN(info: RestoreInfo): String? {
      return info.externalDict()["backup_owner"]
    }

    /**
     * Try to remove file associated to the given [uri].
     */
    fun deleteLocalBackup(uri: Uri) {
      // Deletion runs on the "BackupUtils" queue, so this returns before the file is gone and
      // reports no result.
      val taskBuilder = WmcTask.Builder("BackupUtils.deleteLocalBackup")
      taskBuilder.setStrand(ObfuscatedCacheKey.getOrCreate("BackupUtils"))
      taskBuilder.setRunnable {
        UriHandlerRegistry.handleDelete(COMLibApp.getContext(), uri)
      }
      ThreadManager.execute(taskBuilder.build())
    }

    /**
     * Return a new instance of [BackupConfig]
     */
    fun newBackupConfigInstance(includeSMS: Boolean = true,
                                includeMMS: Boolean = true,
                                includeNativeCalls: Boolean = true,
                                includeMedia: Boolean = true,
                                includeBlockedThreads: Boolean = true): BackupConfig {
      // Every flag defaults to true, so a bare call backs up everything.
      UiLog.debug("BackupUtils", "newBackupConfigInstance", "includeSMS=" + includeSMS +
              ", includeMMS=" + includeMMS +
              ", includeNativeCalls=" + includeNativeCalls +
              ", includeMedia=" + includeMedia +
              ", includeBlockedThreads=" + includeBlockedThreads)

      val backupConfig = BackupConfig()
      backupConfig.includeSMS = includeSMS
      backupConfig.includeMMS = includeMMS
      backupConfig.includeNativeCalls = includeNativeCalls
      backupConfig.includeMedia = includeMedia
      backupConfig.includeBlockedThreads = includeBlockedThreads
      // Both sticker media types are always whitelisted, whatever the flags are. The restore
      // config adds the same two, so the two configs stay symmetric.
      backupConfig.mediaTypesWhitelist.add(MediaType("*/*|basic-sticker"))
      backupConfig.mediaTypesWhitelist.add(MediaType("*/*|selfie-sticker"))

      return backupConfig
    }

    /**
     * Return a new instance of [RestoreConfig]
     */
    fun newRestoreConfigInstance(includeSMS: Boolean = true,
                                 includeMMS: Boolean = true,
                                 includeNativeCalls: Boolean = true,
                                 includeMedia: Boolean = true,
                                 includeBlockedThreads: Boolean = true): RestoreConfig {
      UiLog.debug("BackupUtils", "newRestoreConfigInstance", "includeSMS=" + includeSMS +
              ", includeMMS=" + includeMMS +
              ", includeNativeCalls=" + includeNativeCalls +
              ", includeMedia=" + includeMedia +
              ", includeBlockedThreads=" + includeBlockedThreads)

      val backupConfig = RestoreConfig()
      backupConfig.includeSMS = includeSMS
      backupConfig.includeMMS = includeMMS
      backupConfig.includeNativeCalls = includeNativeCalls
      backupConfig.includeMedia = includeMedia
      backupConfig.includeBlockedThreads = includeBlockedThreads
      backupConfig.mediaTypesWhitelist.add(MediaType("*/*|basic-sticker"))
      backupConfig.mediaTypesWhitelist.add(MediaType("*/*|selfie-sticker"))

      return backupConfig
    }

    /**
     * The dialog cannot be cancelled, so it closes only through one of its two actions.
     */
    @UiThread
    fun showConfirmDialog(callback: MessageCallback3?, id: String) {
      val titleRes = 2131886240
      val messageRes = 2131886239

      val wmcDialog = WmcDialog.DialogBuilders.Builder(id)
              .setTitle(titleRes)
              .setMessage(messageRes)
              .apply { cancelable = false }
              .setHasTopView(true)
              .addAction(DialogAction.Companion.Builder("com.calmetra.wmc.dialogs.WMCDialog.NEUTRAL")
                      .setTitleRes(2131886962))
              .addAction(DialogAction.Companion.Builder("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE")
                      .setTitleRes(2131887043))
              .build()

      unnamed.showDialog(callback, wmcDialog)
    }

    @UiThread
    fun showErrorDialog(callback: MessageCallback3?, id: String) {
      val wmcDialog = WmcDialog.DialogBuilders.Builder(id)
              .setTitle(2131887770)
              .setMessage(2131887769)
              .apply { cancelable = false }
              .addAction(DialogAction.Companion.Builder("com.calmetra.wmc.dialogs.WMCDialog.NEUTRAL")
                      .setTitleRes(2131886962))
              .addAction(DialogAction.Companion.Builder("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE")
                      .setTitleRes(2131886222))
              .build()

      unnamed.showDialog(callback, wmcDialog)
    }

    @UiThread
    fun showRestoreServerDataDialog(fragment: BaseFragment, backup: ServerBackup) {
      val messageRes: String
      val titleRes: String

      // The backup travels only in the NEGATIVE action's data, so only that action's handler can
      // tell which backup was chosen.
      val currentData = BundleParcel(Bundle())
      currentData.putParcelable("sg.caltevia.tpg4gvoice.BACKUP", backup)

      val bypassBytes = true
      val cancellable = false
      val cancelLabel = false
      val dialogData = BundleParcel(Bundle())
      val dismissData = BundleParcel(Bundle())
      val actions = ArrayList<DialogAction>()
      val options = ArrayList<DialogOption>()

      // The resource ids are passed in their decimal string form.
      messageRes = 2131887763.toString()
      titleRes = 2131886223.toString()

      actions.add(DialogAction.Companion.Builder("com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE")
              .setTitleRes(2131886225)
              .setData(currentData)
              .build()
      )

      actions.add(DialogAction.Companion.Builder("com.calmetra.wmc.dialogs.WMCDialog.NEUTRAL")
              .setTitleRes(2131886222)
              .build()
      )

      actions.add(DialogAction.Companion.Builder("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE")
              .setTitleRes(2131886941)
              .build()
      )

      // The positional arguments must follow the constructor's order, so the named locals above
      // document what each position means.
      val wmcDialog = WmcDialog("sg.caltevia.tpg4gvoice.BACKUP_RESTORE_SERVER_MOBILE_DATA", bypassBytes, cancellable, cancelLabel,
              messageRes, titleRes, false, actions, options,
              dialogData, dismissData, null, null)

      unnamed.showDialog(fragment, wmcDialog)
    }

    /**
     * SOURCE retention drops these annotations at compile time, so they only mark intent in the
     * source.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class BackupTarget

    @Retention(AnnotationRetention.SOURCE)
    annotation class RestoreSource

    @Retention(AnnotationRetention.SOURCE)
    annotation class BackupSource
  }
}

/**
 * Keeps the access [flags] to this picked document across restarts; a provider that grants no
 * persistable permission is only logged.
 */
fun Uri.safeTakePersistablePermission(context: Context, flags: Int) {
  try {
    context.contentResolver.takePersistableUriPermission(this, flags)
  } catch (e: SecurityException) {
    UiLog.warn("BackupUtils", "safeTakePersistablePermission", "No persistable permission for $this: ${e.message}")
  }
}
