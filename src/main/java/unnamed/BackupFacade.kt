/*
 * Collects backup listings from the local-file fetcher and the backup server, and starts restores
 * (transfers) and uploads of a single backup. searchBackups resets the shared search state under
 * `lock`, then hands each chosen handler a BackupListListener bound to this facade.
 * onSearchCompleted gathers each report into that state and calls the SearchResultCallback once
 * every requested source has reported. Transfers and uploads to the server first store a
 * Gson-encoded TransferData in user preferences, then run a runnable on the server manager's
 * executor. For the local side, the given backup goes straight back to the callback.
 */
package unnamed

import android.text.TextUtils
import com.google.gson.Gson
import sg.caltevia.tpg4gvoice.backup.RestoreDryRunListener
import sg.caltevia.tpg4gvoice.backup.entities.Backup
import sg.caltevia.tpg4gvoice.backup.entities.LocalBackup
import sg.caltevia.tpg4gvoice.backup.entities.ServerBackup

class BackupFacade {
    val lock = Any()
    /**
     * The list order decides how searchBackups reads a source number: it indexes this list
     * directly, so 0 picks LocalBackupFetcher and 1 picks BackupServerManager.
     */
    val handlers = arrayListOf<ViewStateListener>(LocalBackupFetcher(), BackupServerManager())
    /**
     * Kept only so it can be handed back unchanged in onSearchFinished.
     */
    var fullSearch = false
    /**
     * Counts reports for the current search; onSearchCompleted compares it with
     * pendingSearches.size.
     */
    var completedSearches = 0
    var callback: SearchResultCallback? = null
    /**
     * One result code per report, in arrival order. It is passed to the callback alongside the
     * backups.
     */
    val resultCodes = ArrayList<Pair<Int, String>>()
    /**
     * Its size is the number of reports that must arrive before the callback fires.
     */
    var pendingSearches: List<Int> = emptyList()

    /**
     * Searches each of [sources] (0 the local files, 1 the backup server) through its handler;
     * [callback] is told once all of them have reported (onSearchCompleted).
     */
    fun searchBackups(sources: List<Int>, fullSearch: Boolean, callback: SearchResultCallback) {
        // The reset happens under the same lock that onSearchCompleted takes, so a report can
        // never see a half-reset state. The handlers are started only after the lock is released.
        synchronized(lock) {
            this.fullSearch = fullSearch
            this.callback = callback
            completedSearches = 0
            resultCodes.clear()
            foundBackups.clear()
            // With an empty list no handler is started, so nothing reaches onSearchCompleted and
            // the callback is not called.
            pendingSearches = sources
        }
        for (source in sources) {
            // The server lists its backups with its list action (as BackupRestoreReceiver asks it)
            val handler = handlers[source]
            // A source outside 0..1 makes handlers[source] throw IndexOutOfBoundsException before
            // any handler for the later sources starts.
            if (handler is BackupServerManager) handler.runAction(BackupListListener(this)) else handler.onUpdate(BackupListListener(this))
        }
    }

    /**
     * Only source 0 and source 1 do anything. For any other value the method returns without
     * touching the callback.
     */
    fun transferBackup(backup: Backup, callback: BackupListener) {
        when (backup.source) {
            0 -> {
                val manager = handlers.filterIsInstance<LocalBackupFetcher>()[0]
                // Requires the callback to be a RestoreDryRunListener; any other type makes this
                // cast throw ClassCastException. No fetcher work is done here, and the backup
                // itself is returned as the loaded list.
                callback as RestoreDryRunListener
                callback.onBackupsLoaded(listOf(backup))

                return
            }
            1 -> {
                val manager = handlers.filterIsInstance<BackupServerManager>()[0]
                // Describes the download as the action name, the server id of the backup and the
                // backup's trigger. The third field is left empty.
                val viewGroup = TransferData(
                        "download_action",
                        (backup as ServerBackup).serverId,
                        "",
                        backup.trigger
                )
                val data = PreferenceUtils.getStringPreference(
                        true,
                        "preferences_ongoing_download_data",
                        ""
                )
                // When nothing is stored, a TransferData with all four fields empty stands in. The
                // check below then treats it like a record with no resource.
                val cachedData = if (TextUtils.isEmpty(data)) TransferData("", "", "", "") else Gson().fromJson(data, TransferData::class.java)
                // The new record is written only if the stored one has an empty resource. An
                // earlier stored download record with a resource is therefore kept, and this one
                // is not saved.
                if (cachedData.resource == "") {
                    val json = Gson().toJson(viewGroup)
                    PreferencesHelper.savePreference(
                            PreferencesManager.getUserInstance(true),
                            "preferences_ongoing_download_data",
                            json,
                            "preferences_ongoing_download_data",
                            json
                    )
                }
                // Runs whether or not the record above was saved. The runnable gets the record
                // built here, not the cached one.
                manager.executor.execute(TransferBackupRunnable(manager, callback, backup, viewGroup))
            }
        }
    }

    fun uploadLocalBackup(backup: LocalBackup, destination: Int, callback: BackupListener) {
        when (destination) {
            0 -> {
                val localManager = handlers.filterIsInstance<LocalBackupFetcher>()[0]
                (callback as BackupUploadCallback2).onBackupsLoaded(listOf(backup))

                return
            }
            1 -> {
                val manager = handlers.filterIsInstance<BackupServerManager>()[0]
                // Unlike the download path, this record always overwrites the stored upload data
                // before the runnable starts.
                val viewGroup = TransferData(
                        "upload_action",
                        backup.uri.toString(),
                        "",
                        backup.trigger
                )
                val json = Gson().toJson(viewGroup)
                PreferencesHelper.savePreference(
                        PreferencesManager.getUserInstance(true),
                        "preferences_ongoing_upload_data",
                        json,
                        "preferences_ongoing_upload_data",
                        json
                )
                manager.executor.execute(DispatchRunnable9(manager, callback, backup))
            }
        }
    }

    companion object {
        /**
         * Lives in the companion, so a new search on any instance clears it.
         */
        val foundBackups = mutableListOf<Backup>()

        /**
         * Each search reports here once. The callback fires only when completedSearches equals
         * pendingSearches.size, e.g. the 2nd report of 2. Reports after that only add to the
         * lists. foundBackups belongs to the companion, so it is shared by all instances; each
         * search starts it anew.
         */
        fun onSearchCompleted(themedView: BackupFacade, backups: List<Backup>, codes: Pair<Int, String>) {
            synchronized(themedView.lock) {
                // Because counting and comparing happen inside the lock, exactly one report can
                // see the count equal to the target, even when reports arrive together.
                themedView.completedSearches++
                foundBackups.addAll(backups)
                themedView.resultCodes.add(codes)
                if (themedView.completedSearches == themedView.pendingSearches.size) {
                    val callback = themedView.callback
                    // The count logged is this report's backups only, not the total gathered so
                    // far.
                    UiLog.debug("BackupFacade", "onSearchCompleted.synchronized", "Full search! ${backups.size} backup files found! Code=$codes, hasValidCallback=${callback != null}")
                    if (callback != null) {
                        // The shared lists themselves are handed over, not snapshots, so later
                        // reports or a new search change what the callback holds.
                        callback.onSearchFinished(themedView.fullSearch, themedView.pendingSearches, foundBackups, themedView.resultCodes)
                    }
                } else {
                    UiLog.debug("BackupFacade", "onSearchCompleted.synchronized", "Partial search! ${backups.size} backup files found! Code=$codes")
                }

            }
        }
    }
}
