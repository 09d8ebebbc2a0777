package unnamed

/**
 * The byte progress of an incoming file notification (IncomingFileNotification): bytes done of
 * the total, whether the transfer was cancelled, and whether any progress arrived since [reset].
 */
class ProgressState {
    var doneBytes: Int = 0
    var totalBytes: Int = 0
    var cancelled: Boolean = false
    var updated: Boolean = false

    fun reset() {
        doneBytes = 0
        totalBytes = 0
        cancelled = false
        updated = false
    }
}
