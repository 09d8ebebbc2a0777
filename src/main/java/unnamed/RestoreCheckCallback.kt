package unnamed

/**
 * Result of BackupManager.checkBackupValidity: [errorId] 0 when the file is a backup that can be
 * restored, and whether it needs a passcode to open.
 */
interface RestoreCheckCallback {

    fun onRestoreCheck(errorId: Int, needsPassword: Boolean)
}
