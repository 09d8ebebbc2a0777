package unnamed

import java.util.Timer
import java.util.TimerTask

/**
 * Collects peers (URIs whose capabilities or presence changed) and hands them to its [listener] in
 * one batch once the listener agrees to take them ([Listener.shouldFlush]). A refused flush is
 * retried by [timer] until the listener takes the batch or the buffer is closed.
 */
class PeerBuffer<T> {

    interface Listener<T> {
        fun shouldFlush(): Boolean

        fun onBufferFlushed(items: Set<T>)
    }

    /** Peers waiting for the next flush. */
    val pending: MutableSet<T> = LinkedHashSet()

    var listener: Listener<T>? = null

    /** Set once by the owner's teardown; a closed buffer flushes nothing. */
    @Volatile
    var closed = false

    /** The retry of a refused flush; null while none is scheduled. */
    var timer: Timer? = null

    fun add(items: Collection<T>) {
        synchronized(LOCK) {
            pending.addAll(items)
        }
        flush()
    }

    /**
     * Hands the pending peers to the listener when it takes them now; otherwise the flush is tried
     * again after [RETRY_DELAY_MS].
     */
    fun flush() {
        var batch: Set<T>? = null
        var target: Listener<T>? = null
        synchronized(LOCK) {
            val current = listener
            if (closed || current == null || pending.isEmpty()) {
                return
            }
            if (current.shouldFlush()) {
                batch = LinkedHashSet(pending)
                pending.clear()
                target = current
            }
        }
        val items = batch
        if (items == null) {
            scheduleRetry()
        } else {
            target?.onBufferFlushed(items)
        }
    }

    private fun scheduleRetry() {
        // The buffer's lock is taken before LOCK (flush), as in the owner's teardown.
        synchronized(this) {
            if (closed || timer != null) {
                return
            }
            val retry = Timer("PeerBuffer", true)
            timer = retry
            retry.schedule(object : TimerTask() {
                override fun run() {
                    retry.cancel()
                    synchronized(this@PeerBuffer) {
                        if (timer === retry) {
                            timer = null
                        }
                    }
                    flush()
                }
            }, RETRY_DELAY_MS)
        }
    }

    companion object {
        /** Guards [pending] and [listener]. */
        @JvmField
        val LOCK = Any()

        const val RETRY_DELAY_MS = 500L
    }
}
