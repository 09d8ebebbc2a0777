/*
 * Decides whether a path or file id lies under the device's external storage root, and builds a
 * FileProvider content uri for a path.
 */
package unnamed

import android.net.Uri
import android.os.Environment
import androidx.annotation.WorkerThread
import androidx.core.content.FileProvider
import com.dortatra.wcl.COMLibApp
import java.io.File

class ExternalFileLegacyHandler : BaseMediaFileProvider() {
    /**
     * This is lazy, so the root is looked up once, on first use, and then reused by both checks.
     */
    private val externalRootDirectory by lazy { Environment.getExternalStorageDirectory() }

    override val logTag: String
        get() = "ExternalFileLegacyHandler"

    @Deprecated("File handling should be done using file ID", replaceWith = ReplaceWith("canHandleFileId(fileId)"))
    @WorkerThread
    override fun canHandle(filePath: String): Boolean {
        return FileUtils.isInsideDirectory(File(filePath), externalRootDirectory)
    }

    @WorkerThread
    override fun isValidMedia(fileId: String): Boolean {
        // A file id that the provider can't resolve counts as not valid media.
        val path = ChatbotProviderHolder.getInstance().getFile(fileId) ?: return false
        return FileUtils.isInsideDirectory(path, externalRootDirectory)
    }

    @WorkerThread
    override fun getUriForPath(filePath: String, textForUri: String?): Uri? {
        UiLog.debug("ExternalFileLegacyHandler", "getExternalShareableUri", "Generating external uri for '$filePath'")
        // FileProvider throws IllegalArgumentException when the file is outside the roots
        // configured for this authority.
        return FileProvider.getUriForFile(
            COMLibApp.getContext(),
            "sg.caltevia.tpg4gvoice.fileprovider",
            File(filePath)
        )
    }
}
