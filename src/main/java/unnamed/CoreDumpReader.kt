/*
 * Has the library dump all its files as JSON into a temporary file, then parses it into FileEntry
 * objects with Gson and deletes the file; the call blocks, so it belongs on a worker thread.
 */
package unnamed

import androidx.annotation.WorkerThread
import com.google.gson.Gson
import com.dortatra.wcl.COMLibApp
import java.io.File
import sg.caltevia.tpg4gvoice.storage.StorageManager

object CoreDumpReader {

    @WorkerThread
    fun readCoreDump(): Array<FileEntry> {
        // undefined file type, temporary or private storage
        val baseDirectory: String = StorageManager.getInstance().getPath(0, 6)
        val file = File(baseDirectory, "core_dump.json")
        val dir = file.parentFile!!
        if (!dir.mkdirs()) {
            file.delete()
        }
        COMLibApp.comLibInstance().apis().fileManager().dumpAllFiles(file.path)
        val array = Gson().fromJson(file.readText(), Array<FileEntry>::class.java)
        file.delete()
        // Gson returns null for empty content, giving an empty array.
        return array ?: emptyArray()
    }
}
