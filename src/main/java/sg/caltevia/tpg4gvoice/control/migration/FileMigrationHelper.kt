/*
 * Moves files from older folders under external storage into the app's current storage layout,
 * picking each file's destination from its source folder and file name. resolveMigrationTarget
 * tries a fixed sequence of rules, and each rule calls migrateToPath or migrateToFolder. Those use
 * findCandidateFile to test the source folder, FileUtils.relocatePath to build the target, and
 * isAlreadyMigrated to skip finished work, then call migrateFile, which runs the free-space check
 * before moving. The paths and the space threshold set in init are shared by the folder matching
 * and the space check.
 */
package sg.caltevia.tpg4gvoice.control.migration

import android.os.Environment
import android.os.StatFs
import androidx.core.util.Pair
import com.dortatra.wcl.COMLibApp
import java.io.File
import java.util.regex.Pattern
import sg.caltevia.tpg4gvoice.stickers.StickerManager
import sg.caltevia.tpg4gvoice.storage.StorageManager
import unnamed.FileUtils
import unnamed.MediaTypes
import unnamed.MediaUris
import unnamed.OptionalValue
import unnamed.StickerManagerImpl
import unnamed.StorageUtils
import unnamed.StoragePathProvider
import unnamed.UiLog
import unnamed.FileConnectionProvider

/**
 * Open so that subclasses can replace migrateFile and resolveMigrationTarget, the two steps that
 * touch the disk and choose destinations.
 */
open class FileMigrationHelper {

    /**
     * Matches "profile_image" followed by exactly 13 digits and ".png", for example
     * profile_image1234567890123.png.
     */
    var profileImagePattern: Pattern = Pattern.compile("^profile_image\\d{13}\\.png$")
    /**
     * Matches "vid_", then 7 or 8 digits, "_", 6 digits and ".mp4", for example
     * vid_1234567_123456.mp4.
     */
    var videoPattern: Pattern = Pattern.compile("^vid_\\d{7,8}_\\d{6}\\.mp4$")
    /**
     * Matches "audio" directly followed by lowercase hex groups of 8-4-4-4-12 characters with an
     * .m4a or .amr extension; uppercase hex does not match.
     */
    var audioUuidPattern: Pattern = Pattern.compile(
            "^audio[a-f0-9]{8}-[a-f0-9]{4}-[a-f0-9]{4}-[a-f0-9]{4}-[a-f0-9]{12}\\.(m4a|amr)$")
    /**
     * Matches "audio" followed by 5 to 20 digits and .m4a or .amr; a UUID-style name fails here
     * because it contains hyphens.
     */
    var audioNumberPattern: Pattern = Pattern.compile("^audio\\d{5,20}\\.(m4a|amr)$")
    /**
     * Group 1 captures an optional digit prefix together with its underscore, or is null when
     * there is none; resolveMigrationTarget uses it to choose the MMS destination.
     */
    var mmsPattern: Pattern = Pattern.compile("^(\\d+_)?\\d{13}\\.mms$", Pattern.CASE_INSENSITIVE)
    /**
     * The negative lookahead rejects any name that begins with "saved_file", 13 digits, a dot and
     * word characters; every other name matches, for example photo.jpg.
     */
    var nonSavedFilePattern: Pattern = Pattern.compile("^(?!saved_file\\d{13}\\.\\w+).*$")
    /**
     * Parent of the app's files directory; assertHasSpaceAvailable treats any destination inside
     * it as internal storage.
     */
    lateinit var internalRoot : File
    lateinit var internalPath : String
    lateinit var externalPath : String
    var requiredSpaceBytes = 0L

    init {
        val app = COMLibApp.getContext()
        var internalDir = app.filesDir
        // the parent of the app's files directory
        internalRoot = internalDir.parentFile
        internalPath = internalRoot.absolutePath
        // Every source folder in findCandidateFile is resolved relative to this root.
        externalPath = Environment.getExternalStorageDirectory().absolutePath
        // Only logs whether the directories exist; construction goes ahead even when they are
        // missing.
        val message = "internal directory: path=$internalPath, " +
                "exists=${FileUtils.isExistingDirectory(internalPath)} | " +
                "external directory: path=$externalPath, " +
                "exists=${FileUtils.isExistingDirectory(externalPath)}"
        UiLog.debug("FileMigrationHelper", "FileMigrationHelper", message)
        // 100 * 1024 * 1024 = 104,857,600 bytes, the free space that must remain after the file is
        // added.
        requiredSpaceBytes = 100L * 1024 * 1024 // 100 MB
    }

    /**
     * Throws when the free space on the destination volume minus the source size is below
     * requiredSpaceBytes; for example, 150 MB free with a 60 MB file leaves 90 MB, which is under
     * 100 MB, so it throws. Destinations inside internalRoot are measured on internalPath. A
     * missing internalPath counts as 0 free bytes, so the check always throws for internal
     * destinations.
     */
    @Throws(StorageMigrationService.MigrationException::class)
    fun assertHasSpaceAvailable(oldFilePath: String, newFilePath: String) {
        // File.length() returns 0 for a missing file, so a missing source only needs the threshold
        // itself to be free.
        val fileSize = File(oldFilePath).length()
        val availableSizeInBytes = try {
            when {
                FileUtils.isInsideDirectory(File(newFilePath), internalRoot) -> {
                    if (FileUtils.isExistingDirectory(internalPath)) {
                        val statFs = StatFs(internalPath)
                        statFs.availableBytes
                    } else 0L
                }
                // Any destination outside internalRoot is measured against the external storage
                // root.
                FileUtils.isExistingDirectory(externalPath) -> {
                    val statFs = StatFs(externalPath)
                    statFs.availableBytes
                }
                else -> {
                    UiLog.info("FileMigrationHelper", "assertHasSpaceAvailable",
                            "Unknown file location. oldFile=$oldFilePath")
                    return
                }
            }
        } catch (e: Exception) {
            UiLog.error("FileMigrationHelper", "assertHasSpaceAvailable", "Not able to check StatFs for file. newFile=" + newFilePath)
            return
        }
        val remaining = availableSizeInBytes - fileSize
        val result = requiredSpaceBytes > remaining
        if (result) {
            val message = "No space available. availableSizeInBytes=$availableSizeInBytes | " +
                    "space needed=$requiredSpaceBytes"
            UiLog.error("FileMigrationHelper", "assertHasSpaceAvailable", message)
            throw StorageMigrationService.MigrationException()
        }
    }

    /**
     * Attempts to migrate the file at [oldFilePath] from the old [rootFolder] to the
     * destination [newPath] (extracted from [StoragePathProvider]).
     * If found, returns an [OptionalValue] with the new path as an extra, and if not, null will
     * be returned.
     */
    @Throws(StorageMigrationService.MigrationException::class)
    fun migrateToPath(oldFilePath: String, rootFolder: String, newPath: String): OptionalValue<String>? {
        // Null means only that the file lies in none of the listed folders; a failed move instead
        // returns OptionalValue(false, null), so callers can tell "not matched" from "matched but
        // failed".
        val oldFile = findCandidateFile(oldFilePath, rootFolder) ?: return null
        val newFilePath = FileUtils.relocatePath(oldFilePath, oldFile, newPath)
        // Running again after a successful move reports success with the new path and leaves the
        // disk untouched.
        return if (isAlreadyMigrated(oldFilePath, newFilePath)) {
            val message = "File has already been migrated. oldFilePath=$oldFilePath" +
                    " | newFilePath=$newFilePath"
            UiLog.debug("FileMigrationHelper", "migrateNonMediaFile", message)
            OptionalValue(true, newFilePath)
        } else {
            migrateFile(oldFilePath, newFilePath)
        }
    }

    /**
     * Does the same as [migrateToPath], but moves media files into [appendedFolderPath] under
     * the public [environmentFolder] directory of the [Environment] API, and other files into
     * [appendedFolderPath] under the default storage path of the [StorageManager].
     */
    @Throws(StorageMigrationService.MigrationException::class)
    fun migrateToFolder(oldFilePath: String, rootFolder: String,
                        environmentFolder: String, appendedFolderPath: String): OptionalValue<String>? {
        val oldFile = findCandidateFile(oldFilePath, rootFolder) ?: return null
        // The public Environment directory is used only when environmentFolder is non-empty and
        // the file counts as media; resolveMigrationTarget passes "" for gallery files that are
        // neither images nor videos.
        val newFilePath = if (environmentFolder.isNotEmpty() && MediaUris.isMediaFile(oldFilePath)) {
            val publicDir = Environment.getExternalStoragePublicDirectory(environmentFolder)
            val newDirPath = File(publicDir.absolutePath, appendedFolderPath).absolutePath
            FileUtils.relocatePath(oldFilePath, oldFile, newDirPath)
        } else {
            val path = (StorageManager.getInstance() as StoragePathProvider).getPath(0, 0)
            val newDirPath = File(path, appendedFolderPath).absolutePath
            FileUtils.relocatePath(oldFilePath, oldFile, newDirPath)
        }
        return if (isAlreadyMigrated(oldFilePath, newFilePath)) {
            OptionalValue(true, newFilePath)
        } else {
            val result = migrateFile(oldFilePath, newFilePath)
            // The media scan runs only after a real successful move; the already-migrated branch
            // does not rescan.
            if (result.present)
                StorageUtils.scanFile(newFilePath)
            result
        }
    }

    /**
     * Returns the absolute path of the first listed folder, resolved under externalPath, that
     * contains the file. For example, with rootFolder "A|B" and a file in externalPath/B, it
     * returns externalPath/B. Listing order decides ties between nested folders.
     */
    fun findCandidateFile(oldFilePath: String, rootFolder: String): String? {
        // An empty rootFolder tests the external storage root itself.
        val folders = if (rootFolder.isEmpty())
            arrayOf("")
        else
            rootFolder.split("|").toTypedArray()
        for (folder in folders) {
            val oldFile = File(oldFilePath)
            val externalFolder = File(externalPath, folder)
            val result = FileUtils.isInsideDirectory(oldFile, externalFolder)
            if (result) {
                return externalFolder.absolutePath
            }
        }
        return null
    }

    /**
     * Returns true when the old file path doesn't exist anymore but the new one does,
     * false in other whatsoever case.
     */
    fun isAlreadyMigrated(oldFilePath: String, newFilePath: String): Boolean {
        // A source that still exists means not migrated, even if the destination exists too, so
        // migrateFile runs and moveFile decides how an existing target is handled.
        if (FileUtils.fileExists(oldFilePath)) {
            return false
        }
        return FileUtils.fileExists(newFilePath)
    }

    @Throws(StorageMigrationService.MigrationException::class)
    open fun migrateFile(oldFilePath: String, newFilePath: String): OptionalValue<String> {
        // The space check comes first, so a MigrationException aborts before anything is moved; a
        // failed move does not throw but returns an absent result.
        assertHasSpaceAvailable(oldFilePath, newFilePath)
        if (!FileUtils.moveFile(oldFilePath, newFilePath)) {
            UiLog.warn("FileMigrationHelper", "migrateFile",
                    "Failed to move file from $oldFilePath to $newFilePath")
            return OptionalValue(false, null)
        }

        val message = "oldFilePath=$oldFilePath, newFilePath=$newFilePath"
        UiLog.debug("FileMigrationHelper", "migrateFile", message)
        return OptionalValue(true, newFilePath)
    }

    /**
     * Tries to copy a file instead of moving it.
     */
    private fun copyExternalFile(oldFilePath: String): OptionalValue<String> {
        val oldFile = File(oldFilePath)
        val defaultPath = (StorageManager.getInstance() as StoragePathProvider).getPath(0, 0)
        // The name comes from the source file and the folder from the default storage path; the
        // source stays where it is.
        val newFilePath = StorageUtils.createFile(defaultPath, oldFile.name, true).absolutePath
        assertHasSpaceAvailable(oldFilePath, newFilePath)
        if (!FileUtils.copyFile(oldFilePath, newFilePath)) {
            UiLog.warn("FileMigrationHelper", "copyExternalFile",
                    "Failed to copy file from $oldFilePath to $newFilePath")
            return OptionalValue(false, null)
        }
        return OptionalValue(true, newFilePath)
    }

    fun toPairResult(result: OptionalValue<String>, type: Int): Pair<OptionalValue<String>, Int> {
        return Pair(result, type)
    }

    @Throws(StorageMigrationService.MigrationException::class)
    open fun resolveMigrationTarget(path: String, read: Boolean): Pair<OptionalValue<String>, Int>? {
        val fileName = File(path).name
        val mmsMatcher = mmsPattern.matcher(fileName)
        if (mmsMatcher.matches()) {
            val status = mmsMatcher.group(1)
            // For example, "1_1234567890123.mms" has group "1_" and goes to getPath(0, 0), while
            // "1234567890123.mms" has no group and goes to getPath(0, 2). The pair's Int is 0 in
            // both cases.
            val type = if (status == null)
                2
            else
                0
            val sourceFolder = "TPG 4G voice/.temp/private"
            val mmsFileMigrationResult = migrateToPath(path, sourceFolder,
                    (StorageManager.getInstance() as StoragePathProvider).getPath(0, type))
            if (mmsFileMigrationResult != null) {
                return toPairResult(mmsFileMigrationResult, 0)
            }
        }
        // Same folder as the MMS rule, so an MMS file there has already returned; any other file
        // in this folder goes to the default path and is paired with 4.
        val privateFolder = "TPG 4G voice/.temp/private"
        val privateFileMigrationResult = migrateToPath(path, privateFolder,
                (StorageManager.getInstance() as StoragePathProvider).defaultPath)
        if (privateFileMigrationResult != null) {
            return toPairResult(privateFileMigrationResult, 4)
        }
        if (audioUuidPattern.matcher(fileName).matches()) {
            val sourceFolder = "TPG 4G voice/TPG 4G voice"
            val audioFileMigrationResult = migrateToFolder(path, sourceFolder, Environment.DIRECTORY_MUSIC,
                    (StorageManager.getInstance() as StoragePathProvider).audiosFolder)
            if (audioFileMigrationResult != null) {
                return toPairResult(audioFileMigrationResult, 0)
            }
        }
        // Numbered audio is taken from .temp before the general .temp rule below, which would
        // otherwise claim it.
        if (audioNumberPattern.matcher(fileName).matches()) {
            val sourceFolder = "TPG 4G voice/.temp"
            val audioFileMigrationResult = migrateToFolder(path, sourceFolder, Environment.DIRECTORY_MUSIC,
                    (StorageManager.getInstance() as StoragePathProvider).audiosFolder)
            if (audioFileMigrationResult != null) {
                return toPairResult(audioFileMigrationResult, 0)
            }
        }
        val sentFolder = "TPG 4G voice/.temp"
        val sentFileMigrationResult = migrateToPath(path, sentFolder,
                (StorageManager.getInstance() as StoragePathProvider).getPath(0, 0))
        if (sentFileMigrationResult != null) {
            return toPairResult(sentFileMigrationResult, 0)
        }
        // This is the only rule besides the private-folder rule that pairs a result with a value
        // other than 0.
        val sentPrivateFolder = "TPG 4G voice/.Private"
        val sentPrivateFileMigrationResult = migrateToPath(path, sentPrivateFolder,
                (StorageManager.getInstance() as StoragePathProvider).getPath(0, 2))
        if (sentPrivateFileMigrationResult != null) {
            return toPairResult(sentPrivateFileMigrationResult, 2)
        }
        val avatarsFolder = "TPG 4G voice/.avatars"
        val avatarsFolderResult = migrateToPath(path, avatarsFolder,
                (StorageManager.getInstance() as StoragePathProvider).avatarsPath)
        if (avatarsFolderResult != null) {
            return toPairResult(avatarsFolderResult, 0)
        }
        val appInfoFolder = "TPG 4G voice/ApplicationInfo"
        val appInfoFileMigrationResult = migrateToPath(path, appInfoFolder,
                (StorageManager.getInstance() as StoragePathProvider).applicationInfoPath)
        if (appInfoFileMigrationResult != null) {
            return toPairResult(appInfoFileMigrationResult, 0)
        }
        val receivedFolder = "TPG 4G voice/Received"
        val receivedFileMigrationResult = migrateToPath(path, receivedFolder,
                (StorageManager.getInstance() as StoragePathProvider).receivedPath)
        if (receivedFileMigrationResult != null) {
            return toPairResult(receivedFileMigrationResult, 0)
        }
        // Profile images, the QR code and UUID audio share one source folder; a file there
        // matching none of the three continues down and can still reach the catch-all below.
        if (profileImagePattern.matcher(fileName).matches()) {
            val sourceFolder = "TPG 4G voice/TPG 4G voice"
            val profileImageMigrationResult = migrateToFolder(path, sourceFolder, Environment.DIRECTORY_PICTURES,
                    (StorageManager.getInstance() as StoragePathProvider).appFolder)
            if (profileImageMigrationResult != null) {
                return toPairResult(profileImageMigrationResult, 0)
            }
        }
        if (fileName == "myQrCode.png") {
            val sourceFolder = "TPG 4G voice/TPG 4G voice"
            val qrCodeFileMigrationResult = migrateToFolder(path, sourceFolder, Environment.DIRECTORY_PICTURES,
                    (StorageManager.getInstance() as StoragePathProvider).mainFolder)
            if (qrCodeFileMigrationResult != null) {
                return toPairResult(qrCodeFileMigrationResult, 0)
            }
        }
        val selfieStickersFolder = "TPG 4G voice/Selfie Stickers"
        val selfieStickersPath = (StorageManager.getInstance() as StoragePathProvider).selfieStickersPath
        val selfieStickersResult = migrateToPath(path, selfieStickersFolder, selfieStickersPath)
        if (selfieStickersResult != null) {
            // The sticker path is updated whenever the result is present, including the
            // already-migrated case, using the old path and the new value.
            if (selfieStickersResult.present)
                (StickerManager.getInstance() as StickerManagerImpl)
                        .updateSelfieStickerPath(path, selfieStickersResult.getValue())
            return toPairResult(selfieStickersResult, 0)
        }
        // Names starting with the saved_file pattern skip the gallery rule; a mime type that is
        // neither image nor video yields "", which sends the file to StorageManager's default path
        // instead of a public directory.
        if (nonSavedFilePattern.matcher(fileName).matches()) {
            val mimeType = MediaTypes.parseMimeType(path)
            val subFolder = when {
                MediaTypes.isImageMime(mimeType) -> Environment.DIRECTORY_PICTURES
                MediaTypes.isVideoMime(mimeType) -> Environment.DIRECTORY_MOVIES
                else -> ""
            }
            val sourceFolder = "TPG 4G voice/TPG 4G voice Gallery"
            val mediaFileMigrationResult = migrateToFolder(path, sourceFolder, subFolder,
                    (StorageManager.getInstance() as StoragePathProvider).galleryFolder)
            if (mediaFileMigrationResult != null) {
                return toPairResult(mediaFileMigrationResult, 0)
            }
        }
        val sketchFolder = "TPG 4G voice/Sketch"
        val sketchFileMigrationResult = migrateToFolder(path, sketchFolder, Environment.DIRECTORY_PICTURES,
                (StorageManager.getInstance() as StoragePathProvider).sketchFolder)
        if (sketchFileMigrationResult != null) {
            return toPairResult(sketchFileMigrationResult, 0)
        }
        // An empty rootFolder matches anything under the external root, so any external file not
        // claimed above is moved here: videos go to DCIM, UUID audio to Music, and everything else
        // to getPath(0, 0).
        val candidateFolder = findCandidateFile(path, "")
        val externalFileMigrationResult = if (candidateFolder == null) null
        else {
            val fileName2 = File(path).name
            when {
                videoPattern.matcher(fileName2).matches() -> migrateToFolder(path, "",
                        Environment.DIRECTORY_DCIM,
                        (StorageManager.getInstance() as StoragePathProvider).rootFolder)
                audioUuidPattern.matcher(fileName2).matches() -> migrateToFolder(path, "",
                        Environment.DIRECTORY_MUSIC,
                        (StorageManager.getInstance() as StoragePathProvider).audiosFolder)
                else -> migrateToPath(path, "",
                        (StorageManager.getInstance() as StoragePathProvider).getPath(0, 0))
            }
        }
        val result = externalFileMigrationResult
        // Reached only for files outside external storage when read is true. A media file that
        // already has a media URI is reported as present at its original path without moving.
        // Otherwise it is copied, which may throw on low space.
        if (result == null && read) {
            if (MediaUris.isMediaFile(path)) {
                val uri = FileConnectionProvider.INSTANCE.getMediaUri(path)
                if (uri != null) {
                    return toPairResult(OptionalValue(true, path), 0)
                }
            }
            return toPairResult(copyExternalFile(path), 0)
        }
        return if (result != null)
            toPairResult(result, 0)
        else
            null
    }
}
