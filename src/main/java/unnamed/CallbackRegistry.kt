package unnamed

import java.util.concurrent.CopyOnWriteArraySet

/**
 * The result listeners of peer operations (block, unblock, capabilities, chat start) that wait for
 * their result; DispatchRunnable12 kind 4 reads it before it tells a listener its result on the UI
 * thread.
 */
object CallbackRegistry {
    @JvmField
    val callbacks: MutableSet<PeerOperationListener> = CopyOnWriteArraySet()
}
