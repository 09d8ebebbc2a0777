/*
 * Runs one of two database cleanups, chosen by mode. Mode 0 deletes each listed server backup by
 * its server id and logs the elapsed time. Any other mode finds the peer settings whose phone
 * account id is not among the listed strings, deletes them, drops their entries from the shared
 * call action map and then sends one change notification.
 */
package unnamed

import sg.caltevia.tpg4gvoice.backup.entities.ServerBackup
import sg.caltevia.tpg4gvoice.calls.VoiceCallActionManager
import sg.caltevia.tpg4gvoice.db.WmcDatabase

class BackupRemovalTask(
        private val items: List<*>,
        private val mode: Int
) : Runnable {

    override fun run() {
        // Mode 0 removes the given server backups; any other mode clears the voice calls of lines not in the list
        when (mode) {
            0    -> {
                val startTime = System.currentTimeMillis()

                // filterIsInstance skips list entries of other types, so only ServerBackup items
                // are deleted, each through its own DAO call.
                items.filterIsInstance<ServerBackup>().forEach {
                    WmcDatabase.getInstance().backupDao.delete(it.serverId)
                }

                UiLog.trace(
                        "BackupManager",
                        "removeBackups.onBackupActionSuccess.Runnable",
                        "Operation completed. Time spent: " + (System.currentTimeMillis() - startTime)
                )
            }
            else -> {
                // Only String items count as account ids to keep; entries of other types are
                // ignored when building the exclusion list.
                val invalidVoiceCallList = WmcDatabase
                        .getInstance()
                        .peerSettingsDao
                        .findExcludingPhoneAccountIds(items.filterIsInstance<String>())

                WmcDatabase
                        .getInstance()
                        .peerSettingsDao
                        .delete(invalidVoiceCallList)

                // The list fetched before the delete is reused here, so the map entries dropped
                // match the rows just removed.
                invalidVoiceCallList.forEach { invalidVoiceCall ->
                    VoiceCallActionManager.callActionByUri.remove(invalidVoiceCall.peer)

                    UiLog.debug(
                            "VoiceCallActionManager", "clearVoiceCallForInvalidLineIdentities.Runnable.forEach", "Removed voice call " +
                            "for uri=" + invalidVoiceCall.peer + " and lineIdentity=" + invalidVoiceCall.phoneAccountId
                    )
                }

                // Sent once after the loop, even when no rows were removed.
                VoiceCallActionManager.notifyGeneralVoiceCallActionChanged()
            }
        }
    }
}
