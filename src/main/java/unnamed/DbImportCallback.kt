/*
 * Adds result codes from successive database import callbacks to a shared list. Once the list
 * holds exactly dbFileCount entries, it passes the full list and the original files to the backup
 * manager.
 */
package unnamed

import java.io.File
import kotlin.collections.first
import sg.caltevia.tpg4gvoice.backup.BackupManager

class DbImportCallback(
    private val resultCodes: MutableList<Pair<Int, String>>,
    private val dbFileCount: Int,
    private val dbFiles: List<File>
) : FilesCallback {

    override fun onFilesPacked(
        requestKey: String,
        dbsToRestore: List<File>,
        codesList: List<Pair<Int, String>>
    ) {
        // first() throws on an empty list, so each callback must carry at least one file and one
        // result code.
        UiLog.debug(
            "BackupManager",
            "startInitialDbImport.Runnable.onDBImportFinished",
            "Path=${dbsToRestore.first().absolutePath}, resultCode=${codesList.first()}"
        )

        resultCodes.addAll(codesList)
        UiLog.debug(
            "BackupManager",
            "startInitialDbImport.Runnable.onDBImportFinished",
            "dbImportTotalOperationsCount=${resultCodes.size}"
        )

        // Completion counts codes, not callbacks. For example, with dbFileCount 3, a callback
        // adding 1 code and then one adding 2 reach 3 and finish on the second call.
        if (resultCodes.size != dbFileCount) {
            return
        }

        BackupManager.instance.onDbImportFinished(requestKey, dbFiles, resultCodes)
    }

    override fun onFilesReady(requestKey: String, dbsToRestore: List<File>) {}

    override fun onFileError(requestKey: String) {}
}
