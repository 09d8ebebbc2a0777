/*
 * Walks a directory tree through listFiles, using accept as a visitor. Each supported, non-hidden
 * backup file is appended to the shared backups list as a LocalBackup. Each subdirectory is
 * searched by a new filter that shares the same list, so the list, not the listFiles result,
 * carries the output.
 */
package unnamed

import android.content.Context
import android.net.Uri
import com.dortatra.wcl.COMLibApp
import sg.caltevia.tpg4gvoice.backup.entities.LocalBackup
import java.io.File
import java.io.FilenameFilter

/**
 * A file filter that collects supported backup files, searching subdirectories recursively.
 */
internal class LocalBackupFileFilter(private val manager: LocalBackupFetcher, private val backups: MutableList<LocalBackup>) : FilenameFilter {

    override fun accept(parent: File, fileName: String): Boolean {
        val file = File(parent.absolutePath, fileName)
        return try {
            when {
                file.isHidden -> false
                file.isDirectory -> {
                    // Recursion happens here. Returning false keeps directories out of the
                    // listFiles result.
                    File(file.absolutePath).listFiles(LocalBackupFileFilter(manager, backups))
                    false
                }
                BackupUtils.isSupportedExtension(file.extension) -> {
                    val uri = Uri.fromFile(file)
                    val context: Context = COMLibApp.getContext()
                    val inSharedStorage = BackupUtils.isOnExternalStorage(context, uri)
                    UiLog.debug("LocalManager", "searchDirectory.FilenameFilter",
                            "backup file added=$fileName from directory=$parent. Is in shared storage=$inSharedStorage")
                    backups.add(LocalBackup(uri = uri, inUse = inSharedStorage))
                    true
                }
                else -> false
            }
        } catch (e: StackOverflowError) {
            ConcatLog.logConcat("Exception caught. File ", file.absolutePath, " has too many directories. Skipping.", "LocalManager", "searchDirectory.FilenameFilter")
            false
        }
    }
}
