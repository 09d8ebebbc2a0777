package unnamed

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object ZipUtils {
    /**
     * Returns false only when the destination cannot be created or an I/O error escapes the loop.
     * A missing file or one that fails to read is skipped, and the call still returns true.
     */
    fun zipFiles(destination: File, files: List<File>): Boolean {
        // If we are unable to create the file then fail
        if (!CoreUtils.createFileIfNeeded(destination)) return false

        val zos = ZipOutputStream(FileOutputStream(destination))
        try {
            val buffer = ByteArray(1024)
            for (i in files.indices) {
                var fis: FileInputStream? = null
                try {
                    if (files[i].exists()) {
                        fis = FileInputStream(files[i])
                        // Entries are named by file name only. A second file with the same name
                        // makes putNextEntry throw, and the inner catch logs it and skips that
                        // file.
                        zos.putNextEntry(ZipEntry(files[i].name))
                        var len: Int
                        while ((fis.read(buffer).also { len = it }) > 0) {
                            zos.write(buffer, 0, len)
                        }
                        zos.closeEntry()
                    }
                } catch (e: Exception) {
                    UiLog.error("ZipUtils", "zipFiles", "Skipping file. Failed to zip file: " + e.message)
                } finally {
                    try {
                        fis?.close()
                    } catch (e: IOException) {
                        // Ignore we cannot do anything about it
                    }
                }
            }
            return true
        } catch (e: IOException) {
            UiLog.info("ZipUtils", "zipFiles", "Failed to zip files: " + e.message)
            return false
        } finally {
            try {
                // Closing writes the end of the archive. An error here is swallowed and does not
                // change the returned value.
                zos.flush()
                zos.close()
            } catch (e: IOException) {
                // Ignore we cannot do anything about it
            }
        }
    }
}
