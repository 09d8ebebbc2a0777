/*
 * Turns a processed file transfer request into the data the transfer library needs, and keeps the
 * local file registry and database in step around a transfer. buildFileData gives the request's
 * path a file id, adds width and height for images and videos, adds a thumbnail when one is given,
 * and encodes a JSON tag. removeFromCache registers the file again or changes its database flags,
 * depending on its type and where it lives. recordHistory writes MMS transfers to the MMS cache.
 * The companion helpers read media dimensions and turn them around to match the stored rotation.
 */
package unnamed

import android.content.Context
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.media.MediaMetadataRetriever
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import com.dortatra.wcl.FileData
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.sdk.filestore.FileStore
import com.dortatra.wcl.sdk.filestore.FileStorePath
import com.dortatra.wcl.sdk.filestore.FileStorePath.MetadataType
import com.dortatra.wcl.sdk.filestore.FileStorePath.View
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.concurrent.Callable
import sg.caltevia.tpg4gvoice.WmcApplication
import sg.caltevia.tpg4gvoice.db.WmcDatabase
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils
import sg.caltevia.tpg4gvoice.storage.StorageManager
import sg.caltevia.tpg4gvoice.utils.AppUtils
import sg.caltevia.tpg4gvoice.utils.BitmapUtils
import sg.caltevia.tpg4gvoice.utils.FileStoreUtils

/**
 * Processes a given file transfer request.
 */
abstract class FileTransferProcessor : FileTransferOperationFactory {

    @JvmField
    var tag: String = ""

    /**
     * @return [FileData] instance created from a given file transfer request.
     */
    open fun buildFileData(gw: ProcessedResource, resourceData: AssetData?): FileData {
        val data = FileData()
        // filePath is the same object as gw.filePath, so the metadata writes below also change the
        // request's own path.
        var filePath = gw.filePath

        // For non-web paths, ensure that the fileId is present in the FileStorePath metadata
        if (!FileStoreUtils.isHttpPath(filePath)) {
            // An original view takes the id the provider holds for its plain path. Other views are
            // looked up by their full store path, and a new file is registered when none is found.
            val fileId = ChatbotProviderHolder.getInstance().getFileId(filePath.path)

            if (filePath.view === View.ORIGINAL) {
                filePath.metadata[MetadataType.METADATA_TYPE_FILEID] = fileId
            } else {
                // For other views, use the fileId registered for the full path
                val fullPath = FileStore.fullpath(filePath)
                var newfileId = ChatbotProviderHolder.getInstance().findFileId(fullPath, false)

                // If it does not exist yet...register one then
                if (newfileId == null) {
                    newfileId = ChatbotProviderHolder.getInstance().registerNewFile(fullPath, "", true, false)
                }
                filePath.metadata[MetadataType.METADATA_TYPE_FILEID] = newfileId
            }
        }
        data.filePath = filePath

        data.fileMediaType = MediaTypes.toMediaType(gw.mimeType)

        // Retrieve extra data from the file depending on its type
        var extraData: String? = null
        // The image test runs first, so a file that matches both tests is read as an image. A type
        // is matched by its declared MIME type or by its full path. If neither test matches,
        // extraData stays null.
        if (MediaTypes.isImageMime(gw.mimeType) || MediaTypes.isImageFile(FileStore.fullpath(gw.filePath))) {
            extraData = loadImageExtraData(gw.filePath)
        } else if (MediaTypes.isVideoMime(gw.mimeType) || MediaTypes.isVideoFile(FileStore.fullpath(gw.filePath))) {
            val path = FileStore.fullpath(gw.filePath)
            extraData = loadVideoExtraData(WmcApplication.getContext(), path)
        }
        data.extraData = extraData

        // Set the thumbnail file data, if it exists
        if (resourceData != null) {
            // getResourcePath returns null for AssetDataStub; the file manager takes no null path,
            // so that case throws here.
            val content = getResourcePath(resourceData)
            val thumbnailFileId = ChatbotProviderHolder.getInstance().findOrRegisterFileId(content!!, false)
            val mediaType = MediaTypes.toMediaType(MimeType(resourceData.type))
            // The thumbnail is always stored as an original view that carries its own registered
            // file id.
            val thumbFile = FileStorePath(content, View.ORIGINAL).apply {
                metadata[MetadataType.METADATA_TYPE_FILEID] = thumbnailFileId
            }
            data.thumbPath = thumbFile
            data.thumbMediaType = mediaType
        }

        // Map the file transfer source
        val source = gw.source
        // The source maps to an int. CAMERA and AUDIO give 1, SKETCH gives 2, and an empty, null
        // or other source gives 0. For example, "SKETCH" gives 2.
        var fileTransferSource = 0
        if (!TextUtils.isEmpty(source)) {
            when (source) {
                "CAMERA", "AUDIO" -> fileTransferSource = 1
                "SKETCH" -> fileTransferSource = 2
            }
        }

        // Set tag data as JSON string
        var tagData: String = ""
        val syncId = ""
        val creationTime: Long? = System.currentTimeMillis()
        // The tag is a JSON object such as {"creation":<millis>,"fileTransferSource":1}. If
        // building it throws JSONException, the error is logged and the tag stays empty.
        try {
            val json = JSONObject()
            if (syncId.hasText()) {
                json.put("syncId", syncId)
            }
            if (creationTime != null) {
                json.put("creation", creationTime)
            }
            json.put("fileTransferSource", fileTransferSource)
            tagData = json.toString()
        } catch (e: JSONException) {
            LogHelper.log("Unable to create tag. e=", e.message,
                    "OpaqueTag", "toString")
        }
        data.opaqueTag = tagData

        return data
    }

    /**
     * @return The resource path contained in the given [AssetData].
     */
    open fun getResourcePath(resourceData: AssetData): String? {
        // The type checks run in order. URL data gives its URL path and local files give their
        // absolute path. Any other type not listed throws UnsupportedOperationException.
        return if (resourceData is UrlData) {
            resourceData.mUrlPath
        } else if (resourceData is LocalFileData) {
            resourceData.file.absolutePath
        } else if (resourceData is AssetDataStub) {
            null
        } else {
            throw UnsupportedOperationException("The resource type is not supported")
        }
    }

    /**
     * Converts technology value to [FileTransferInfo.Tech] object.
     */
    open fun toTech(tech: Int): FileTransferInfo.Tech {
        // 1 MSRP, 2 HTTP, 3 SMS and 4 MMS (both XMS). Values outside 1 to 4 are logged as an
        // assertion and give FT_TECH_NONE.
        return when (tech) {
            1 -> FileTransferInfo.Tech.FT_TECH_MSRP
            2 -> FileTransferInfo.Tech.FT_TECH_HTTP
            3, 4 -> FileTransferInfo.Tech.FT_TECH_XMS
            else -> {
                UiLog.logAssertException(IllegalStateException("Invalid tech=$tech"))
                FileTransferInfo.Tech.FT_TECH_NONE
            }
        }
    }

    /**
     * Stickers are handled on their own and return early. HTTP paths and MMS messages are left
     * untouched. Any other local file is registered if it has no id yet. Otherwise its deletion
     * mark is cleared where needed and it is hidden from the UI registry.
     */
    open fun removeFromCache(gw: ProcessedResource) {
        if (MediaTypes.isStickerMime(gw.mimeType)) {
            val path = FileStore.fullpath(gw.filePath)
            // A sticker is registered again only when exactly one reference to its path remains.
            // The method returns whatever the count is.
            if (ChatbotProviderHolder.getInstance().getReferenceCount(path) == 1) {
                ChatbotProviderHolder.getInstance().registerNewFile(path, "", true, false)
            }
            return
        }
        val path = gw.filePath
        if (FileStoreUtils.isHttpPath(path)) {
            return
        }
        if (MediaTypes.isMmsMessage(gw.mimeType)) {
            return
        }
        val fullPath = path.path
        val fileId = ChatbotProviderHolder.getInstance().findFileId(fullPath, false)
        val file = File(fullPath)
        // A file counts as downloaded when it sits under the parent of the app's internal or
        // external files directory.
        var isDownloadedFile = FileUtils.isInsideDirectory(file, File(StorageManager.getInstance().getFilesDirPath()).parentFile)
                || FileUtils.isInsideDirectory(file, File(StorageManager.getInstance().getExternalFilesDirPath()).parentFile)
        // A file with no id is only registered, with the downloaded flag, so none of the database
        // updates below run for it.
        if (fileId == null) {
            ChatbotProviderHolder.getInstance().registerNewFile(fullPath, "", isDownloadedFile, false)
            return
        }
        if (!isDownloadedFile) {
            // If it is not a downloaded file, make sure that it does not relate to a saved file
            // that is marked for deletion
            val isMarkedForDeletion = WmcDatabase.getInstance().runInTransaction(Callable {
                WmcDatabase.getInstance().dbFileDao().findByFileId(fileId)?.let {
                    WmcDatabase.getInstance().dbFileDao().findDbFileById(it.resourceId)?.isMarkedForDeletion } == true
            })
            if (isMarkedForDeletion) {
                FileDao.updateMarkedForDeletion(WmcDatabase.getInstance().dbFileDao(), fileId, false)
            }
        }
        // Mark the file as not visible in the UI registry
        WmcDatabase.getInstance().dbFileDao().updateUiRegistryByFileId(fileId, false)
    }

    /**
     * Stores the details of an MMS file transfer in the MMS cache.
     *
     * @param fileTransfer the file transfer to record
     */
    open fun recordHistory(fileTransfer: FileTransferInfo) {
        // Only MMS-typed transfers are cached. Their path, timestamp and completed state are keyed
        // by a HistoryID built from the transfer id.
        if (MediaTypes.isMmsType(fileTransfer.getFileType())) {
            val mmsCache = MmsCache.getInstance()
            mmsCache.putMms(
                    HistoryID(2, fileTransfer.getId()),
                    fileTransfer.getFilePath().path,
                    fileTransfer.getTimestamp(),
                    ChatFileTransferUtils.isCompleted(fileTransfer))
        }
    }

    companion object {

        /**
         * Returns null when the file is missing, when no retriever can be had, or when a metadata
         * value cannot be parsed. A missing or non-numeric value makes parseInt throw
         * NumberFormatException, which the RuntimeException catch handles.
         */
        fun loadVideoExtraData(context: Context, path: String): String? {
            var extraData: String? = null
            if (!FileUtils.fileExists(path)) {
                LogHelper.log("File does not exist. path=", path, "FileTransferUtils", "loadVideoExtraData")
                return null
            }
            try {
                val retriever = FileConnectionProvider.INSTANCE.getMetadataRetriever(context, path)
                if (retriever == null) {
                    UiLog.warn("FileTransferUtils", "loadVideoExtraData", "Failed to obtain metadata retriever. path=$path")
                    return null
                }
                val width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH))
                val height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))
                val rotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION))
                retriever.release()
                UiLog.debug("FileTransferUtils", "loadVideoExtraData", "Video properties loaded. width: $width | height: $height")
                // With a rotation of 90 or 270, width and height are swapped. For example, a
                // 1920x1080 video with rotation 90 is given as 1080x1920.
                if (rotation == 90 || rotation == 270) {
                    // Swap width and height
                    extraData = FileTransferUtils.buildDimensionsExtraData(height, width)
                } else {
                    extraData = FileTransferUtils.buildDimensionsExtraData(width, height)
                }
            } catch (e: RuntimeException) {
                UiLog.warn("FileTransferUtils", "loadVideoExtraData", "Error occur parsing the video metadata: $e")
            }

            return extraData
        }

        /**
         * Returns null when neither an asset nor a file exists at the path, or when no file
         * descriptor can be opened.
         */
        fun loadImageExtraData(filePath: FileStorePath): String? {
            var extraData: String? = null
            if (FileStoreUtils.assetOrFileExists(filePath)) {
                val path = FileStore.fullpath(filePath)
                val pfd = FileConnectionProvider.INSTANCE.openFileDescriptorForFile(File(path), ParcelFileDescriptor.MODE_READ_ONLY)
                if (pfd == null) {
                    LogHelper.log("Failed to retrieve file descriptor. path=", path, "FileTransferUtils", "loadImageExtraData")
                    return null
                }
                val options = BitmapFactory.Options()
                // Only the bounds are decoded, so outWidth and outHeight are filled in without
                // loading the pixels.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFileDescriptor(pfd.fileDescriptor, null, options)
                AppUtils.closeQuietly(pfd)
                UiLog.debug("FileTransferUtils", "loadImageExtraData", "Image properties loaded. width: ${options.outWidth} | height: ${options.outHeight}")
                val orientation = BitmapUtils.getExifOrientation(path)
                when (orientation) {
                    // These four EXIF orientations turn the image a quarter turn, so the stored
                    // width and height are swapped, as for video.
                    ExifInterface.ORIENTATION_TRANSPOSE, ExifInterface.ORIENTATION_ROTATE_90, ExifInterface.ORIENTATION_TRANSVERSE, ExifInterface.ORIENTATION_ROTATE_270 -> {
                        // Swap width and height
                        extraData = FileTransferUtils.buildDimensionsExtraData(options.outHeight, options.outWidth)
                    }
                    else -> extraData = FileTransferUtils.buildDimensionsExtraData(options.outWidth, options.outHeight)
                }
            }
            return extraData
        }
    }

}
