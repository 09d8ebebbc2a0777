package unnamed

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells its listeners once per posted dispatch (TaskRunnable kind 5): isDispatchPending stays set
 * from the request until the posted task runs; the task clears it first and then calls each
 * listener's onDispatch in list order, so a request made meanwhile posts a new dispatch.
 */
class PendingListenerDispatcher {
    @JvmField
    var isDispatchPending: Boolean = false

    /** Copy-on-write, so a listener may add or remove listeners while the dispatch runs. */
    @JvmField
    val listeners: MutableList<Listener> = CopyOnWriteArrayList()

    fun interface Listener {
        fun onDispatch()
    }
}
