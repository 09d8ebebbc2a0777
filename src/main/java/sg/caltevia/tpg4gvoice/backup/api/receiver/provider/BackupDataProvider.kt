/*
 * Serves backup estimates as a read-only cursor with one row per thread, built from the shared
 * estimates held in the companion. Each query maps those estimates through ThreadInfoMapper and
 * then starts a backup dry run. Writes are accepted but not stored.
 */
package sg.caltevia.tpg4gvoice.backup.api.receiver.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import com.dortatra.wcl.api.backup.BackupEstimates
import sg.caltevia.tpg4gvoice.backup.BackupManager
import unnamed.BackupConstants
import unnamed.ThreadInfoMapper

/**
 * Exposes the per-thread backup estimates as a read-only cursor.
 */
internal class BackupDataProvider : ContentProvider() {

    companion object {

        val PROVIDER_NAME by lazy { BackupConstants.PACKAGE_NAME + "." + BackupDataProvider::class.java.simpleName }

        internal val URL by lazy { "content://" + PROVIDER_NAME + "/data" }

        val CONTENT_URI: Uri by lazy { Uri.parse(URL) }

        /**
         * This mutable value is read by every query, so assigning a new BackupEstimates changes
         * what later queries return.
         */
        internal var estimates: BackupEstimates = BackupEstimates()

    }


    /**
     * The uri, projection, selection and sort order are ignored, so every query returns all
     * threads in these seven fixed columns.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor = MatrixCursor(
            arrayOf(
                    "thread_id",
                    "thread_estimated_size",
                    "thread_title",
                    "thread_total_messages",
                    "thread_total_files",
                    "thread_total_calls",
                    "thread_last_timestamp"

            )
    ).apply {

        ThreadInfoMapper.getBackupThreads(estimates).forEach {
            addRow(
                    arrayOf<Any>(
                            it.name,
                            it.fileSize,
                            it.getSubject(it),
                            it.messagesCount,
                            it.filesCount,
                            it.callsCount,
                            it.lastTimestamp
                    )
            )
        }

        // The dry run starts only after the rows are built, so the returned cursor reflects the
        // estimates as they stood before this call.
        BackupManager.startBackupDryRun(true, true)
    }

    override fun onCreate(): Boolean {
        return true
    }

    override fun getType(uri: Uri): String {
        return "android.cursor.dir/*"
    }

    /**
     * Nothing is stored here: insert returns the given uri, while update and delete report zero
     * affected rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return uri
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

}
