/*
 * Reports a file-not-reachable backup error on every update and ignores show and hide.
 */
package unnamed

class DefaultStatusCallback : ViewStateListener {
    override fun onUpdate(cb: BackupListener) {
        (cb as BackupListListener)
                .onBackupError(TransferResultCodes.FILE_NOT_REACHABLE)
    }

    override fun onShow() {

    }

    override fun onHide() {

    }

}
