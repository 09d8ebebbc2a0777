/*
 * Singleton factory that logs a debug message and returns a new BackupFacade on every call.
 */
package sg.caltevia.tpg4gvoice.backup

import unnamed.BackupFacade
import unnamed.UiLog

object CreateBackupFacade : () -> BackupFacade {
    override fun invoke(): BackupFacade {
        UiLog.debug("BackupManager", "createBackupFacade", "Creating backup facade!")
        return BackupFacade()
    }
}
