/*
 * Resolves absolute storage paths from a purpose code and a file category bit set. getPath joins a
 * base directory, chosen by the category's bits, to a folder name chosen by the purpose.
 * Construction requires write storage permission; it fills the folder names and sets up
 * GalleryHelper's shared state and its registration. The path getters call createIfMissing on
 * every read, and some of them notify app settings when that returns true.
 */
package unnamed

import android.Manifest
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.api.settings.Settings
import java.io.File
import sg.caltevia.tpg4gvoice.WmcApplication
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.storage.GalleryHelper
import sg.caltevia.tpg4gvoice.storage.StorageManager

/** Implementation of [StorageManagerApi]. */
open class StoragePathProvider : StorageManagerApi {
    /**
     * These are relative folder names that start empty and are assigned in init. Only some of them
     * are used by getFolderName.
     */
    var receivedFolder = ""
    var sketchFolder = ""
    var sharedSketchAndMapFolder = ""
    var selfieStickersFolder = ""
    var avatarsFolder = ""
    var galleryFolder = ""
    var appFolder = ""
    var applicationInfoFolder = ""
    var mainFolder = ""
    @JvmField
    var rootFolder = ""
    var audiosFolder = ""
    var defaultFolder = ""
    /**
     * This val is assigned only in the permission branch of init; the other branch throws, so the
     * field is always set once construction succeeds.
     */
    @JvmField
    val sharedSketchAndMapPathsList: MutableList<StorageItem>

    /**
     * @throws RuntimeException if permission for accessing storage is not granted yet.
     */
    init {
        if (PermissionUtils.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            sharedSketchAndMapPathsList = ArrayList()
            applicationInfoFolder = "ApplicationInfo"
            sketchFolder = "Example Phone/Sketch"
            mainFolder = "Example Phone/Example Phone"
            selfieStickersFolder = "Selfie Stickers"
            galleryFolder = "Example Phone/Example Phone Gallery"
            avatarsFolder = ".avatars"
            receivedFolder = "Received"
            defaultFolder = "Example Phone"
            this.sharedSketchAndMapFolder = "Shared Sketch&Map"
            // Strings are copied by reference at this point, so later changes to mainFolder or
            // rootFolder do not update appFolder or audiosFolder.
            appFolder = mainFolder
            rootFolder = "Example Phone"
            audiosFolder = rootFolder
            // GalleryHelper's global folder and transfer set are assigned before it is added as a
            // listener or registered below.
            GalleryHelper.galleryFolder = galleryFolder
            GalleryHelper.mMmsFileTransferList = CollectionUtils2.newConcurrentSet()
            val controlManager = ControlManager.getInstance() as ControlManagerImpl
            controlManager.listeners.add(GalleryHelper)
            // If ComLib is already initialized, the listener is not needed and the helper is notified directly
            if ((ControlManager.getInstance() as ControlManagerImpl).isComLibInitialized()) {
                (ControlManager.getInstance() as ControlManagerImpl).listeners.remove(GalleryHelper)
                GalleryHelper.register()
            }
        } else {
            throw RuntimeException("Storage has been initialized without proper permission has been granted")
        }
    }

    override val applicationInfoPath: String
        get() {
            val path = getPath(1, 0)
            FileUtils.createIfMissing(path)
            return path
        }
    /**
     * The avatar setting is notified only when createIfMissing returns true, and the path is
     * returned either way.
     */
    override val avatarsPath: String
        get() {
            val avatarsPath = getPath(2, 0)
            if (FileUtils.createIfMissing(avatarsPath)) {
                COMLibApp.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_AVATARFILESPATH, avatarsPath)
            }
            return avatarsPath
        }
    override val sharedSketchAndMapPath: String
        get() {
            val sharedSketchAndMapPath = getPath(6, 0)
            if (FileUtils.createIfMissing(sharedSketchAndMapPath)) {
                ErrorReporter2.reportError("Shared Sketch&Map is disabled. getSharedSketchAndMapPath should not be called")
            }
            return sharedSketchAndMapPath
        }
    /**
     * Category 6 matches both masks, so this resolves to "misc" under the internal cache
     * directory.
     */
    override val miscPath: String
        get() {
            val path = getPath(0, 6)
            FileUtils.createIfMissing(path)
            return path
        }
    /**
     * Category 4 matches only the cache mask, so this resolves to "misc" under the external cache
     * directory.
     */
    override val defaultPath: String
        get() {
            val path = getPath(0, 4)
            FileUtils.createIfMissing(path)
            return path
        }
    /**
     * Category 0 matches neither mask, so this resolves to the received folder under the external
     * files directory.
     */
    override val receivedPath: String
        get() {
            val receivedPath = getPath(4, 0)
            if (FileUtils.createIfMissing(receivedPath)) {
                COMLibApp.getAppSettings().notifySettingInvalidated(Settings.APPSETTINGS_RECEIVEDFILESPATH)
            }
            return receivedPath
        }
    override val selfieStickersPath: String
        get() {
            val path = getPath(5, 0)
            FileUtils.createIfMissing(path)
            return path
        }

    /** Returns false when the storage permission is not granted. */
    fun createFolder(path: String): Boolean {
        return if (PermissionUtils.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            FileUtils.deleteRecursively(File(path))
        } else false
    }

    /**
     * For example, getPath(4, 0) gives the external files directory joined with receivedFolder.
     * getPath(0, 6) gives the internal cache directory joined with "misc".
     */
    override fun getPath(@FilePath purpose: Int, fileCategory: Int): String = getBasePath(fileCategory).run {
        File(this, getFolderName(purpose, fileCategory)).absolutePath
    }

    /** Returns the folder name based on a [purpose] and a [fileCategory]. */
    open fun getFolderName(@FilePath purpose: Int, fileCategory: Int): String = when (purpose) {
        4 -> receivedFolder
        2 -> avatarsFolder
        5 -> selfieStickersFolder
        6 -> sharedSketchAndMapFolder
        // Audio paths with the internal bit use a fixed "audios" name. Otherwise they use the
        // audiosFolder of the StorageManager singleton, not this instance.
        11 -> {
            if (Bits.intersects(2L, fileCategory.toLong())) {
                "audios"
            } else {
                ((StorageManager.getInstance()) as StoragePathProvider).audiosFolder
            }
        }
        // Purposes 9, 10 and, in the external case, 11 read folder names from the singleton, so
        // they require StorageManager.getInstance() to be a StoragePathProvider.
        10 -> ((StorageManager.getInstance()) as StoragePathProvider).sketchFolder
        9 -> ((StorageManager.getInstance()) as StoragePathProvider).rootFolder
        1 -> applicationInfoFolder
        // The error is reported, but the backups name is still returned, so the caller gets a
        // usable path.
        3 -> {
            ErrorReporter2.reportError("Backups are disabled. BACKUP purpose should not be called")
            BACKUPS_FOLDER_NAME
        }
        0 -> "misc"
        7 -> STORE_FILES_PATH
        8 -> CHAT_BACKGROUNDS_PATH
        else -> {
            // An unknown purpose is logged and yields an empty folder name instead of throwing.
            UiLog.logAssertException(IllegalStateException("Unsupported purpose: $purpose"))
            ""
        }
    }

    // Bit 2 of the file category selects internal storage, bit 4 the cache directory.
    private fun getBasePath(fileCategory: Int): String =
        when {
            Bits.intersects(2L, fileCategory.toLong()) -> getInternalBasePath(fileCategory)
            else -> getExternalBasePath(fileCategory)
        }

    private fun getInternalBasePath(fileCategory: Int): String =
        when {
            Bits.intersects(4L, fileCategory.toLong()) -> getCacheDirPath()
            else -> getFilesDirPath()
        }

    fun getCacheDirPath(): String {
        return COMLibApp.getContext().cacheDir.absolutePath
    }

    override fun getFilesDirPath(): String {
        return COMLibApp.getContext().filesDir.absolutePath
    }

    private fun getExternalBasePath(fileCategory: Int): String =
        when {
            Bits.intersects(4L, fileCategory.toLong()) -> getExternalCacheDirPath()
            else -> getExternalFilesDirPath()
        }

    /**
     * If external storage gives no cache directory, the internal cache directory is used instead.
     */
    fun getExternalCacheDirPath(): String {
        return COMLibApp.getContext().externalCacheDir?.absolutePath ?: getCacheDirPath()
    }

    /**
     * If external storage gives no files directory, the internal files directory is used instead.
     */
    override fun getExternalFilesDirPath(): String {
        return WmcApplication.instance.getExternalFilesDir(null)?.absolutePath ?: getFilesDirPath()
    }

    /**
     * These are fixed folder names for purposes 3, 7 and 8, which cannot be changed at runtime the
     * way the instance fields can.
     */
    companion object {
        private const val BACKUPS_FOLDER_NAME = "backups"
        private const val STORE_FILES_PATH = "store_files"
        private const val CHAT_BACKGROUNDS_PATH = "chat_backgrounds/"
    }
}
