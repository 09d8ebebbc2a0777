package unnamed

import android.content.Context
import android.media.MediaScannerConnection
import android.os.Environment
import android.text.TextUtils
import com.dortatra.wcl.COMLibApp
import java.io.File
import sg.caltevia.tpg4gvoice.utils.DeviceUtils

internal abstract class StorageUtils {

    companion object {

        private val TAG = "StorageUtils"

        /**
         * Zero disables the free-space check, so hasEnoughFreeSpace returns true without querying
         * any storage.
         */
        private var mMinFreeSpace: Long = 0

        init {
            UiLog.debug(TAG, "initializeSpaceLimits", "minimum free space = -1")
        }

        /**
         * Returns a file inside a given path, using a unique name when needed.
         *
         * @param folder           where the new file will be placed
         * @param fileName         desired name of this new file
         * @param useOriginalName  if true and no file with the source name (passed by
         * `fileName` param) exists, that name is used.
         * @return the new file
         */
        @JvmOverloads
        fun createFile(folder: String, fileName: String, useOriginalName: Boolean = true): File {
            val file = File(folder, fileName)
            // When useOriginalName is false, a timestamp suffix is always added, even if the plain
            // name is free.
            if (useOriginalName && !file.exists()) {
                return file
            }

            val name = FileUtils.getFileNameWithoutExtension(fileName)
            var extension = FileUtils.getFileExtension(fileName)

            // If we have extension, add the point.
            if ("" != extension) {
                extension = "." + extension
            }

            return File(buildUniqueFilePath(folder, name, extension))
        }

        /**
         * Builds a new file path based on predefined name and extension, adding a
         * timestamp suffix and keeping the name within the limits of the filesystem.
         *
         * @param filePath      The path of the new file.
         * @param fileName      The name of the new file without extension.
         * @param fileExtension The extension of the new file with point.
         * @return A file path for a given file.
         */
        fun buildUniqueFilePath(filePath: String, fileName: String, fileExtension: String): String {
            // For name "photo", extension ".jpg" and clock 1234, this gives "photo_1234.jpg".
            // Existing files are not checked; distinct names come only from the millisecond clock.
            val suffix = "_" + System.currentTimeMillis()
            val nameWithSuffix = fileName + suffix + fileExtension
            var reducedFilename = FileUtils.reduceFileNameSizeIfNecessary(nameWithSuffix, "")
            // If the name was shortened, only the base name is cut so the suffix and extension
            // survive. For example, a reduced length of 20 with a suffix of 14 and ".jpg" keeps 2
            // base characters. If nothing of the base would remain, the reduced name is used as
            // returned.
            if (nameWithSuffix.length != reducedFilename.length) {
                val fileNameLength = reducedFilename.length - suffix.length - fileExtension.length
                if (fileNameLength > 0) {
                    reducedFilename = reducedFilename.substring(0, fileNameLength) + suffix + fileExtension
                }
            }
            return File(filePath, reducedFilename).absolutePath
        }

        /**
         * Check if either the internal or the external storage have the
         * minimum amount of free space.
         *
         * @return true if the feature is disabled or if any of the storages has
         * at least the minimum free space, false otherwise.
         */
        fun hasEnoughFreeSpace(): Boolean {
            if (mMinFreeSpace == 0L) {
                UiLog.debug(TAG, "hasEnoughFreeSpace", "feature disabled")
                // disabled feature
                return true
            }
            // Verify two locations: internal storage and
            // external storage.
            if (DeviceUtils.hasFreeStorage(Environment.getDataDirectory().path, mMinFreeSpace)) {
                UiLog.debug(TAG, "hasEnoughFreeSpace", "hasAvailableSpaceInternal | mMinSpace=$mMinFreeSpace")
                return true
            }

            if (DeviceUtils.hasFreeStorage(Environment.getExternalStorageDirectory().path, mMinFreeSpace)) {
                UiLog.debug(TAG, "hasEnoughFreeSpace", "hasAvailableSpaceExternal | mMinSpace=$mMinFreeSpace")
                return true
            }
            return false
        }

        /**
         * Scan a file to allow it to be used by all apps. The scan runs
         * asynchronously.
         *
         * @param filePath
         * path of the file
         */
        fun scanFile(filePath: String) {
            // An empty path is logged and skipped; nothing is scheduled.
            if (TextUtils.isEmpty(filePath)) {
                UiLog.warn("StorageUtils", "scanFile", "Empty filename")
                return
            }

            // Returns before the scan runs; MediaScanListener receives the result.
            launchTask("StorageUtils.scanFile", 10) {
                // Scan the file to be used by all apps
                MediaScannerConnection.scanFile(COMLibApp.getContext(), arrayOf<String>(filePath), null,
                        MediaScanListener())
            }
        }

        /**
         * Unlike scanFile, this does no empty check. The client may be null, in which case no
         * completion callback is given.
         */
        fun scanFiles(applicationContext: Context, filePaths: Array<String>,
                      mediaScannerConnectionClient: MediaScannerConnection.MediaScannerConnectionClient?) {
            launchTask("StorageUtils.scanFiles", 10) {
                // Scan the file to be used by all apps
                MediaScannerConnection.scanFile(applicationContext, filePaths, null, mediaScannerConnectionClient)
            }
        }
    }
}
