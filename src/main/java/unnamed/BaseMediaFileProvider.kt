/*
 * Supplies the shared thumbnail-provider plumbing for media files. It maps a file id or a raw path
 * to a file Uri, builds a MediaMetadataRetriever for a path and opens a file as a
 * ParcelFileDescriptor. Each failure is logged under the subclass's logTag and turned into a null
 * return instead of an exception.
 */
package unnamed

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.annotation.WorkerThread
import java.io.File
import java.io.FileNotFoundException

abstract class BaseMediaFileProvider : ThumbnailProvider {
    /**
     * Each subclass supplies this tag, and every log line here uses it.
     */
    abstract val logTag: String

    @WorkerThread
    override fun getThumbnailUri(fileId: String): Uri? {
        // The cast throws ClassCastException if the holder returns some other implementation.
        val manager = ChatbotProviderHolder.getInstance() as FileManagerImpl
        val file = manager.getFile(fileId)
        // A file id that the manager cannot resolve yields null rather than a Uri.
        if (file == null) {
            return null
        } else {
            val uri = Uri.fromFile(file)
            return uri
        }
    }

    @WorkerThread
    override fun getLegacyThumbnailUri(filePath: String): Uri? {
        UiLog.debug(logTag, "getUri", "filePath=$filePath")
        return Uri.fromFile(File(filePath))
    }

    @WorkerThread
    override fun createRetriever(context: Context, filePath: String): MediaMetadataRetriever? {
        var retriever: MediaMetadataRetriever? = null
        // The retriever is nullable so that release runs only when the constructor succeeded and
        // setDataSource then failed.
        try {
            retriever = MediaMetadataRetriever()
            retriever.setDataSource(filePath)
        } catch (e: RuntimeException) {
            UiLog.warn(logTag, "getMetadataRetriever", "Failed to obtain metadata retriever. filePath=$filePath | messager=${e.message}")
            retriever?.release()
            retriever = null
        }
        return retriever
    }

    @WorkerThread
    override fun openThumbnail(resource: File, mode: Int): ParcelFileDescriptor? {
        UiLog.debug(logTag, "getFileDescriptor", "Generating ParcelFileDescriptor for ${resource.path}")
        // A missing file gives null, so callers must handle the absent descriptor.
        return try {
            ParcelFileDescriptor.open(resource, mode)
        } catch (e: FileNotFoundException) {
            UiLog.error(logTag, "getFileDescriptor", "Failed to get file descriptor: path=${resource.path}, error message=${e.message}")
            null
        }
    }
}
