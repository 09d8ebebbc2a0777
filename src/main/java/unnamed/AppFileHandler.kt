/*
 * Decides whether a file lies under one of four app-owned folder roots, and builds content URIs
 * for files by their ID. The roots come lazily from the storage manager, each on its first use.
 * canHandle (by path) and isValidMedia (by file ID, looked up through the file manager) both end
 * in isInsideAllowedRoot. getUriForPath turns a path into a file ID and then into a content URI.
 */
package unnamed

import android.net.Uri
import android.text.TextUtils
import androidx.annotation.WorkerThread
import java.io.File
import sg.caltevia.tpg4gvoice.storage.StorageManager

/**
 * Implementation of [BaseMediaFileProvider] that handles files inside the internal app
 * folders, external app folders, as well as cache folders (both public and private).
 */
class AppFileHandler : BaseMediaFileProvider() {

    override val logTag = "AppFileHandler"

    /**
     * Each root is resolved once, on first access, and reused after that. The storage manager
     * instance must be a StoragePathProvider, or the cast throws at that first access.
     */
    private val internalFilesRoot by lazy {
        File((StorageManager.getInstance() as StoragePathProvider).getFilesDirPath())
    }

    private val externalFilesRoot by lazy {
        File((StorageManager.getInstance() as StoragePathProvider).getExternalFilesDirPath())
    }

    /**
     * The root is the parent of miscPath, not miscPath itself, so a file anywhere under that
     * parent is accepted. For example, a miscPath of /x/cache/misc makes /x/cache the root.
     */
    private val privateCacheRootFolder by lazy {
        File((StorageManager.getInstance() as StoragePathProvider).miscPath).parentFile
    }

    private val publicCacheRootFolder by lazy {
        File((StorageManager.getInstance() as StoragePathProvider).defaultPath).parentFile
    }

    @Deprecated("File handling should be done using file ID", ReplaceWith("canHandleFileId(fileId)"))
    @WorkerThread
    override fun canHandle(filePath: String): Boolean {
        return isInsideAllowedRoot(File(filePath))
    }

    @WorkerThread
    override fun isValidMedia(fileId: String): Boolean {
        // An ID that the file manager can't resolve returns false without checking any root.
        val file = (ChatbotProviderHolder.getInstance() as FileManagerImpl).getFile(fileId) ?: return false

        return isInsideAllowedRoot(file)
    }

    /**
     * Returns true if the provided File is inside an allowed directory.
     * @param file the file to check.
     */
    fun isInsideAllowedRoot(file: File): Boolean {
        // The roots are checked in order and the first match returns. A later lazy root is
        // therefore only resolved when every earlier check has failed.
        return when {
            FileUtils.isInsideDirectory(file, internalFilesRoot) -> true
            FileUtils.isInsideDirectory(file, externalFilesRoot) -> true
            FileUtils.isInsideDirectory(file, privateCacheRootFolder) -> true
            FileUtils.isInsideDirectory(file, publicCacheRootFolder) -> true
            else -> false
        }
    }

    @WorkerThread
    override fun getUriForPath(filePath: String, type: String?): Uri? {
        UiLog.debug("AppFileHandler", "getExternalShareableUri", "Generating external uri for '$filePath'")

        val fileId = (ChatbotProviderHolder.getInstance() as FileManagerImpl).getFileId(filePath)
        // An empty ID means the file manager has no ID for this path, so no URI can be built.
        if (fileId.isEmpty()) {
            UiLog.warn("AppFileHandler", "getExternalShareableUri", "fileId is empty, return null!")
            return null
        }

        val uri = Uri.Builder()

        with(uri) {
            scheme("content")
            authority("sg.caltevia.tpg4gvoice.WmcFileProvider")
            appendPath(fileId)
            if (!TextUtils.isEmpty(type)) {
                appendPath(type)
            }
        }

        return uri.build()
    }
}
