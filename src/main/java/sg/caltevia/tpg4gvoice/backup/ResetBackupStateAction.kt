/*
 * Singleton action that, when invoked, only calls BackupManager.onComLibInitialized.
 */
package sg.caltevia.tpg4gvoice.backup

object ResetBackupStateAction : () -> Unit {
    override fun invoke() {
        BackupManager.onComLibInitialized()
    }
}
