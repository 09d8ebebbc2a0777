package unnamed

import java.util.concurrent.CountDownLatch

/**
 * Receives the passcode check of a backup file made with no passcode (BackupManager.unlockRestoreFile):
 * result 0 (passcode refused) means the backup is locked, 1 and 2 that it opens. Stores that in
 * [reference] and releases [latch].
 */
class BackupLockedCallback(
    private val reference: CameraIdHolder<Any?>,
    private val latch: CountDownLatch
) : OnItemSelectedListener {

    override fun onItemSelected(position: Int) {
        reference.value = position == 0
        latch.countDown()
    }
}
