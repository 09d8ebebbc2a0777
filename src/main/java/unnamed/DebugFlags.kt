package unnamed

/**
 * Process-wide debug switch; FileTransferManager turns it off when it builds its component.
 */
object DebugFlags {
    @JvmField
    var enabled = false
}
