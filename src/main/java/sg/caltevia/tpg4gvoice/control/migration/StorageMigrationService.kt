/*
 * Runs as a started foreground service that migrates files from legacy external-storage folders
 * into the paths StorageManager supplies, after deleting obsolete temp files. onStartCommand
 * handles two actions. Resume sets isMigrating, shows the progress notification and queues a
 * background task. Pause clears the flag and shows a low-storage notification with a resume
 * button. runMigration works through migrateFilesInternal, migrateAndScanFolder,
 * migrateRootFolders and migrateDirectory, all of which end in migrateFile. migrateFile records
 * each move in migratedPaths, and migrateFiles reads that list back to rewrite database paths.
 */
package sg.caltevia.tpg4gvoice.control.migration

import unnamed.SharedHelperHolder
import unnamed.SwitchRunnable2

import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Environment
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.sdk.filestore.FileStorePath
import com.calmetra.libs.notifications.logger.Logger
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.regex.Pattern
import kotlin.Pair
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.appstate.AppStateManager
import sg.caltevia.tpg4gvoice.appstate.AppStateManagerImpl
import sg.caltevia.tpg4gvoice.db.WmcDatabase
import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils
import sg.caltevia.tpg4gvoice.storage.StorageManager
import unnamed.AppStateListener
import unnamed.DbFile
import unnamed.FileManager
import unnamed.ChatbotProviderHolder
import unnamed.FileManagerImpl
import unnamed.FileUtils
import unnamed.IntentFactory
import unnamed.LogBuilder
import unnamed.MediaTypes
import unnamed.OptionalValue
import unnamed.RegexFileFilter
import unnamed.PatternFilenameFilter
import unnamed.MatcherFilter
import unnamed.CompatUtils
import unnamed.StoragePathProvider
import unnamed.StorageUtils
import unnamed.StringConcat5
import unnamed.ThreadManager
import unnamed.UiLog
import unnamed.WmcTask
import sg.caltevia.tpg4gvoice.control.migration.FileMigrationHelper

class StorageMigrationService : Service(), AppStateListener {

  /** File migration helper */
  val fileMigrationHelper = FileMigrationHelper()

  /** The external root folder path */
  @Suppress("DEPRECATION")
  val externalRootPath = Environment.getExternalStorageDirectory().absolutePath

  init {
    // Legacy private store folder (unused)
    val privateFolder = File(externalRootPath, "Nimbus Talk/.temp/private")
    File(privateFolder, "store_files")
  }

  /** Paths already migrated */
  val migratedPaths = ArrayList<Pair<String, String>>()

  /**
   * Stops a second ACTION_RESUME from queuing another task while one runs; volatile so a write on
   * one thread is seen by reads on others.
   */
  @Volatile var isMigrating = false

  /** Exception thrown when migration fails */
  class MigrationException : IOException("Migration failed.")

  /**
   * Returns FileMigrationHelper's result unchanged. An absent result returns early, so nothing is
   * recorded or unregistered. On success the old and new pair goes into migratedPaths for
   * migrateFiles. If the file manager reports a non-zero reference count for the new path, the old
   * path is then unregistered with that count.
   */
  @Throws(MigrationException::class)
  fun migrateFile(
    oldFilePath: String,
    newFilePath: String
  ): OptionalValue<String> {

    // Migrate file
    val targetPath = fileMigrationHelper.migrateFile(oldFilePath, newFilePath)
    if (!targetPath.present) {
      return targetPath
    }

    // Keep track of already migrated files
    migratedPaths.add(Pair(oldFilePath, newFilePath))

    // Unregister the old location
    val registeredPath = FileStorePath(oldFilePath)
    val refCount = (ChatbotProviderHolder.getInstance() as FileManagerImpl).getReferenceCount(newFilePath)
    if (refCount != 0) {
      COMLibApp.comLibInstance().apis().fileManager().unregisterFile(registeredPath, refCount)
    }

    return targetPath
  }

  /**
   * Resolves each split entry against externalRootPath and migrates it recursively. The folder's
   * own path is passed as the old location for relocatePath. An empty string migrates nothing, and
   * the result is true in every case: failures only surface as MigrationException.
   */
  @Throws(MigrationException::class)
  fun migrateRootFolders(
    oldFolders: String,
    newLocation: String,
    allowDuplicates: Boolean,
    regexFilter: java.util.regex.Matcher?,
  ): Boolean {
    if (!oldFolders.isEmpty()) {
      for (folder in oldFolders.split(*charArrayOf())) {
        val folderFile = File(externalRootPath, folder)
        migrateDirectory(folderFile, folderFile.path, newLocation, allowDuplicates, regexFilter)
      }
    }
    return true
  }

  /**
   * Migrates one legacy folder with duplicates off and no filter, then passes the new folder to
   * StorageUtils.scanFiles. The list always holds that one entry, so after a normal return the
   * scan runs even when nothing moved.
   */
  @Throws(MigrationException::class)
  fun migrateAndScanFolder(oldFolder: String, newFolder: String) {
    val scanList = ArrayList<String>()
    migrateRootFolders(oldFolder, newFolder, allowDuplicates = false, regexFilter = null)
    scanList.add(newFolder)
    if (!scanList.isEmpty()) {
      StorageUtils.scanFiles(COMLibApp.getContext(), scanList.toTypedArray(), null)
    }
  }

  /**
   * Rewrites each DbFile's stored path in one of three ways. A path already in migratedPaths takes
   * its recorded new path. A path with no separator is kept as is. Any other path is resolved by
   * FileMigrationHelper and stored with its paired value. Each stored row is then read back so its
   * fileId can go to migrationFileIdReady.
   */
  @SuppressLint("NewApi")
  @Throws(MigrationException::class)
  fun migrateFiles(files: List<DbFile>) {
    for (file in files) {
      // Check if file was already migrated
      val filePath = file.filePath
      var migratedPath: kotlin.Pair<String, String>? = null
      // Linear search for the first recorded move whose old path matches, so cost grows with files
      // times recorded moves.
      for (tuple in migratedPaths) {
        if (tuple.first == filePath) {
          migratedPath = tuple
          break
        }
      }
      if (migratedPath == null) {
        // Paths without a separator keep their value
        if (!filePath.contains(File.separatorChar)) {
          // Example: a bare name such as photo.jpg is stored unchanged with value 0.
          WmcDatabase.getInstance().dbFileDao().updateMigrationInfo(file.id, filePath, 0)
          val dbFile = WmcDatabase.getInstance().dbFileDao().findByResourceId(file.id, false)
          COMLibApp.comLibCoreInstance().migrationFileIdReady(dbFile!!.fileId)
          continue
        }

        val filePathPair = fileMigrationHelper.resolveMigrationTarget(filePath, true)!!
        val targetPath = filePathPair.first!!
        // A file with no migration target keeps its row untouched and is not reported as ready.
        if (!targetPath.present) {
          continue
        }
        val newFilePath = targetPath.getValue()!!
        val syncValue = filePathPair.second!!
        WmcDatabase.getInstance().dbFileDao().updateMigrationInfo(file.id, newFilePath, syncValue)
        val dbFile = WmcDatabase.getInstance().dbFileDao().findByResourceId(file.id, false)
        COMLibApp.comLibCoreInstance().migrationFileIdReady(dbFile!!.fileId)
        continue
      }
      // Example: with ("/old/a.jpg", "/new/a.jpg") recorded, the row for /old/a.jpg is stored as
      // /new/a.jpg with value 0.
      WmcDatabase.getInstance().dbFileDao().updateMigrationInfo(file.id, migratedPath.second, 0)
      val dbFile = WmcDatabase.getInstance().dbFileDao().findByResourceId(file.id, false)
      COMLibApp.comLibCoreInstance().migrationFileIdReady(dbFile!!.fileId)
    }
  }

  /**
   * Clears isMigrating so the next ACTION_RESUME can queue a fresh task. It also swaps the
   * foreground notification, under the same id, for the low-storage version that carries the
   * resume button.
   */
  fun pauseMigration() {
    UiLog.debug(TAG, "pauseService", "Pausing migration")
    isMigrating = false
    startForeground(NOTIFICATION_ID, createNotification(false))
  }

  /**
   * Builds an ongoing notification that does not auto-cancel and opens the main screen. With
   * storage available it shows an indeterminate progress bar. Otherwise it shows the low-storage
   * text plus a resume button, whose one-shot PendingIntent restarts this service with
   * ACTION_RESUME.
   */
  fun createNotification(storageAvailable: Boolean): Notification {
    val intent = SharedHelperHolder.getHelper().createMainIntent(this)
    val pendingIntent = PendingIntent.getActivity(
          this,
          0,
          intent,
          CompatUtils.applyFlags(intent.flags, false))
    val contentTextId: Int = if (storageAvailable) {
      R.string.storage_migration_notification_message
    } else {
      R.string.storage_migration_low_notification_message
    }
    val builder = NotificationCompat.Builder(
          this,
          NotificationChannelUtils.getChannelIdForType(
            this,
            "GENERAL_NOTIFICATION_CHANNEL")
        )
          .setPriority(NotificationCompat.PRIORITY_DEFAULT)
          .setSmallIcon(AttributeManager.INSTANCE.getResourceId(R.attr.ic_stat_notification_logo))
          .setContentTitle(getString(R.string.migration_service_title))
          .setContentIntent(pendingIntent)
          .setContentText(getString(contentTextId))
          .setAutoCancel(false)
          .setOngoing(true)
          .setOnlyAlertOnce(true)
    if (storageAvailable) {
      // Max 0, progress 0 and indeterminate true give a bar that shows no percentage.
      builder.setProgress(0, 0, true)
    } else {
      val action = getString(R.string.storage_service_action_resume)
      val resumeIntent = Intent(this, StorageMigrationService::class.java)
      resumeIntent.action = ACTION_RESUME

      builder.addAction(
            0,
            action,
            PendingIntent.getService(
              this,
              1,
              resumeIntent,
              CompatUtils.applyFlags(PendingIntent.FLAG_ONE_SHOT, false)
            )
          )
    }
    return builder.build()
  }

  /**
   * Registers so onForegroundState can resume migration; onDestroy removes this same entry, and
   * without that pairing a destroyed service stays in the listener list.
   */
  override fun onCreate() {
    super.onCreate()
    Logger.get().logDebug(TAG, "onCreate", "Service created")
    (AppStateManager.getInstance() as AppStateManagerImpl).appStateListeners.add(this)
  }

  /**
   * Acts only on ACTION_RESUME and ACTION_PAUSE, so a null intent or any other action is just
   * logged. START_STICKY asks the system to recreate the service after it is killed, and that
   * restart arrives with a null intent.
   */
  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    val logger = Logger.get()
    LogBuilder.logWithValue(
      StringBuilder().append("Received command. intent=").append(intent).append(" flags=").append(flags)
        .append(" startId="),
      startId,
      logger,
      TAG,
      "onStartCommand"
    )
    when (intent?.action) {
      // The flag is checked and set in the same call, so resume requests during a run are only
      // logged.
      ACTION_RESUME -> if (isMigrating) {
        UiLog.debug(TAG, "startService", "Discard service start: migration already running")
      } else {
        isMigrating = true
        startForeground(NOTIFICATION_ID, createNotification(true))
        val migrationTask = WmcTask.Builder("StorageMigrationService.startMigration")
        migrationTask.priority = 2
        migrationTask.duplicatedPolicy = 10
        migrationTask.setRunnable(SwitchRunnable2(this))
        ThreadManager.execute(migrationTask.build())
      }

      ACTION_PAUSE -> pauseMigration()
    }
    return START_STICKY
  }

  override fun onDestroy() {
    Logger.get().logDebug(TAG, "onDestroy", "Service destroyed")
    (AppStateManager.getInstance() as AppStateManagerImpl).appStateListeners.remove(this)
    stopForeground(true)
    super.onDestroy()
  }

  override fun onBind(intent: Intent?): IBinder? {
    return null
  }

  override fun onBackgroundState() {
  }

  /**
   * When the app returns to the foreground, sends ACTION_RESUME; onStartCommand then either starts
   * a run or discards the request if one is running.
   */
  override fun onForegroundState() {
    val resumeIntent = Intent(this, StorageMigrationService::class.java)
    resumeIntent.action = ACTION_RESUME
    ContextCompat.startForegroundService(this, resumeIntent)
  }

  /**
   * The order matters. Obsolete files, obsolete folders and leftover UI and MMS files are deleted
   * from the temp folder first, so they are never migrated. Audio-number files then leave the temp
   * folder before the rest of it goes to the general path. Avatars, application info, received
   * files, selfie stickers, sketches, gallery and camera files follow. A MigrationException from
   * any step ends the run.
   */
  @Throws(MigrationException::class)
  fun runMigration() {
    val obsoleteFiles = arrayOf("bots_base_catalog.json", "report_contact.txt", "scanned_contact_vcard.vcf", "sketch.png")
    val obsoleteFolders = arrayOf("ConversationShareCache", "AppData", "SketchCache", "SelfieStickerCache")
    @Suppress("DEPRECATION")
    val tempFolder = File(Environment.getExternalStorageDirectory().absolutePath, "Nimbus Talk/.temp").absolutePath
    // Whole-name, case-insensitive match for these leftover names; the (?!mms) lookahead excludes
    // MMS parts whose extension starts with mms.
    val uiMmsFilesFilter = Pattern.compile(
      "^(profile_image\\d{13}\\.png|\\d{13}my_qr_code\\.png|cropped_image_\\d{13}\\.png|\\d{13}_presence_profile_photo\\.png|\\d+_\\d{13}_\\d_mms\\.(?!mms)[a-z]+)\$",
      Pattern.CASE_INSENSITIVE
    ).matcher("")
    UiLog.debug(TAG, "migrateUiFiles", "Migrating storage...")
    // Obsolete files in the temp folder
    for (relativePath in obsoleteFiles) {
      val file = File(StringConcat5.concat(tempFolder, relativePath))
      file.delete()
    }
    // Obsolete folders in the temp folder
    for (folder in obsoleteFolders) {
      val directory = File(StringConcat5.concat(tempFolder, folder))
      FileUtils.deleteRecursively(directory)
    }
    // Leftover UI and MMS files in the temp folder
    val wrongFolder = File(tempFolder)
    // listFiles returns null for a missing or unreadable folder, and the loop is then skipped.
    wrongFolder.listFiles(PatternFilenameFilter(uiMmsFilesFilter))?.forEach { file ->
      file.delete()
    }

    // Sound folder: purpose 11, no hints
    val soundFolder = (StorageManager.getInstance() as StoragePathProvider).getPath(11, 0)
    val audioNumberFilesFilter = fileMigrationHelper.audioNumberPattern.matcher("")
    // Must run before the whole temp folder is migrated below, or these audio files would end up
    // in the general folder.
    migrateFilesInternal("Nimbus Talk/.temp", File(soundFolder).path, audioNumberFilesFilter)

    // Undefined purpose, no hints
    migrateAndScanFolder("Nimbus Talk/.temp", (StorageManager.getInstance() as StoragePathProvider).getPath(0, 0))
    migrateAndScanFolder("Nimbus Talk/.avatars", (StorageManager.getInstance() as StoragePathProvider).avatarsPath)
    migrateAndScanFolder(
      "Nimbus Talk/ApplicationInfo",
      (StorageManager.getInstance() as StoragePathProvider).applicationInfoPath
    )
    migrateAndScanFolder("Nimbus Talk/Received", (StorageManager.getInstance() as StoragePathProvider).receivedPath)
    migrateAndScanFolder(
      "Nimbus Talk/Selfie Stickers",
      (StorageManager.getInstance() as StoragePathProvider).selfieStickersPath
    )

    val globalPicturesFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath
    val profileImagesFolder = (StorageManager.getInstance() as StoragePathProvider).appFolder
    val profileImageFilter = fileMigrationHelper.profileImagePattern.matcher("")
    migrateFilesInternal(
      "",
      File(
        globalPicturesFolder,
        profileImagesFolder
      ).path,
      profileImageFilter
    )
    val qrCodesFolder = (StorageManager.getInstance() as StoragePathProvider).mainFolder
    val qrCodeFilter = Pattern.compile("myQrCode.png").matcher("")
    migrateFilesInternal(
      "",
      File(
        globalPicturesFolder,
        qrCodesFolder
      ).path,
      qrCodeFilter
    )

    val audioFolder = (StorageManager.getInstance() as StoragePathProvider).getPath(11, 0)
    val audioFilesFilter = fileMigrationHelper.audioUuidPattern.matcher("")
    migrateFilesInternal("", File(audioFolder).path, audioFilesFilter)

    val sketchPath = (StorageManager.getInstance() as StoragePathProvider).sketchFolder
    val newSketchFolder = File(globalPicturesFolder, sketchPath).path

    val sketchList = ArrayList<String>()
    // With allowDuplicates true, only image files reach the sketch folder, and migrateDirectory
    // sends every other file to the general path.
    migrateRootFolders("Nimbus Talk/Sketch", newSketchFolder, allowDuplicates = true, regexFilter = null)
    sketchList.add(newSketchFolder)
    if (!sketchList.isEmpty()) {
      StorageUtils.scanFiles(COMLibApp.getContext(), sketchList.toTypedArray(), null)
    }

    val galleryFolder = (StorageManager.getInstance() as StoragePathProvider).galleryFolder
    val galleryFilesFilter = fileMigrationHelper.nonSavedFilePattern.matcher("")
    val legacyGallery = "Nimbus Talk/Nimbus Talk Gallery".split(*charArrayOf())

    val galleryVideoPath = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), galleryFolder).absolutePath
    val galleryImagePath = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), galleryFolder).absolutePath
    for (oldLocation in legacyGallery) {
      val oldLocationFile = File(externalRootPath, oldLocation)
      val files = oldLocationFile.listFiles(MatcherFilter(galleryFilesFilter))
      // Videos go under Movies and all other files under Pictures, both inside the gallery
      // subfolder. A file whose relocated path equals its current path is logged and left alone.
      files?.forEach { existingFile ->
        val newLocation = if (MediaTypes.isVideoFile(existingFile.name)) galleryVideoPath else galleryImagePath
        val oldFilePath = existingFile.absolutePath
        val newFilePath = FileUtils.relocatePath(oldFilePath, oldLocationFile.path, newLocation)
        if (oldFilePath == newFilePath) {
          UiLog.debug(TAG, "migrateOldGallery.forEach.forEach", "Discarding redundant migrate request. newFilePath: " + newFilePath)
        } else {
          migrateFile(oldFilePath, newFilePath)
        }
      }
      // File.delete removes a directory only when it is empty, so the old folder stays if any
      // files remain.
      oldLocationFile.delete()
    }

    val dcimFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath
    val cameraFolder = (StorageManager.getInstance() as StoragePathProvider).rootFolder
    val cameraFilesFilter = fileMigrationHelper.videoPattern.matcher("")
    migrateFilesInternal("", File(dcimFolder, cameraFolder).path, cameraFilesFilter)

    val soundRootFolder = (StorageManager.getInstance() as StoragePathProvider).getPath(11, 0)
    val soundFilesFilter = fileMigrationHelper.audioUuidPattern.matcher("")
    migrateFilesInternal("", File(soundRootFolder).path, soundFilesFilter)

    // Delete empty folder
    for (folder in "".split(*charArrayOf())) {
      File(externalRootPath, folder).delete()
    }
  }

  /**
   * Walks the tree depth-first and migrates each file whose whole name matches the filter, or
   * every file when the filter is null. Subdirectories are entered with a null filter, so nested
   * files move unfiltered, and oldLocation stays the root for relocatePath at every depth.
   * Afterwards the directory is deleted, which only succeeds once it is empty. A missing or
   * unreadable directory returns true at once.
   */
  @Throws(MigrationException::class)
  fun migrateDirectory(
    directory: File,
    oldLocation: String,
    newLocation: String,
    allowDuplicates: Boolean,
    regexFilter: java.util.regex.Matcher?
  ): Boolean {

    val files = directory.listFiles() ?: return true
    for (file in files) {
      if (file.isDirectory) {
        migrateDirectory(file, oldLocation, newLocation, allowDuplicates, null)
      } else {
        val existingFilePath = file.absolutePath
        val newFilePath: String
        // Verify regex filter if set
        if (regexFilter == null || regexFilter.reset(file.name).matches()) {
          // Example: with newLocation set to the sketch folder, images go there and files
          // isImageFile rejects go to the general path.
          if (allowDuplicates && !MediaTypes.isImageFile(existingFilePath)) {
            // Other files go to the general folder (undefined purpose, no hints)
            val targetPath = (StorageManager.getInstance() as StoragePathProvider).getPath(0, 0)
            newFilePath = FileUtils.relocatePath(
              existingFilePath,
              oldLocation,
              targetPath
            )
          } else {
            // Regular migration
            newFilePath = FileUtils.relocatePath(existingFilePath, oldLocation, newLocation)
          }
          migrateFile(existingFilePath, newFilePath)
        }
      }
    }
    if (directory.isDirectory) {
      directory.delete()
    }
    return true
  }

  /**
   * Two filtered passes run over the same folders. The first takes names like
   * 12_1234567890123.mms, and the second takes exactly 13 digits plus .mms, such as
   * 1234567890123.mms. Because subfolders are entered unfiltered, nested files all move during the
   * first pass.
   */
  @Throws(MigrationException::class)
  fun migrateMmsFiles(oldMmsLocation: String) {
    // Undefined purpose with no hints, and with the private hint
    val newOptionalVideoLocation = (StorageManager.getInstance() as StoragePathProvider).getPath(0, 0)
    val newMmsLocation = (StorageManager.getInstance() as StoragePathProvider).getPath(0, 2)
    val optionalVideoFilesFilter = Pattern.compile("^\\d+_\\d{13}\\.mms${'$'}", Pattern.CASE_INSENSITIVE).matcher("")
    val mmsFilesFilter = Pattern.compile("^\\d{13}\\.mms$", Pattern.CASE_INSENSITIVE).matcher("")
    migrateRootFolders(oldMmsLocation, newOptionalVideoLocation, allowDuplicates = false, regexFilter = optionalVideoFilesFilter)
    migrateRootFolders(oldMmsLocation, newMmsLocation, allowDuplicates = false, regexFilter = mmsFilesFilter)
  }

  /**
   * An empty oldPath returns at once. Otherwise only the direct entries RegexFileFilter accepts in
   * each listed folder are migrated, and the folder is then deleted if that left it empty.
   */
  @Throws(MigrationException::class)
  fun migrateFilesInternal(oldPath: String, newLocation: String, regexFilter: java.util.regex.Matcher) {
    if (oldPath.isEmpty()) {
      return
    }
    for (oldLocation in oldPath.split(*charArrayOf())) {
      val oldLocationFile = File(externalRootPath, oldLocation)
      val cacheFiles = oldLocationFile.listFiles(RegexFileFilter(regexFilter))
      cacheFiles?.forEach { existingFile ->
        migrateFile(
          existingFile.absolutePath,
          FileUtils.relocatePath(existingFile.absolutePath, oldLocationFile.path, newLocation)
        )
      }
      oldLocationFile.delete()
    }
  }

  companion object {
    private const val TAG = "StorageMigrationService"
    /**
     * Both startForeground calls use this id, so the paused notification replaces the running one.
     */
    private const val NOTIFICATION_ID = -1245198922
    private const val ACTION_RESUME = "resume"
    private const val ACTION_PAUSE = "pause"

    val allowedSchemes = listOf("asset", "http", "https", "base64")
  }
}
