package unnamed

/** Reference-counted loop that keeps a queue of tasks to be run in place. */
abstract class TaskScheduler : kotlinx.coroutines.CoroutineDispatcher() {
    private var referenceCount: Long = 0

    /**
     * Set once a reference that is not unconfined is acquired; [release] then calls [shutdown] when
     * no references remain.
     */
    private var shutdownWhenIdle = false

    /** Tasks waiting to be run by [runNextTask]. */
    private var taskQueue: ArrayDeque<DispatchedTask<*>>? = null

    /** Returns true if at least one unconfined reference is held. */
    fun hasStrongReferences(): Boolean {
        return referenceCount >= weightOf(true)
    }

    open fun shutdown() {}

    fun runNextTask(): Boolean {
        val task = taskQueue?.removeFirstOrNull() ?: return false
        task.run()
        return true
    }

    /**
     * Releases a reference taken by [acquire]. When no references remain and [shutdownWhenIdle] is
     * set, [shutdown] is called.
     */
    fun release(unconfined: Boolean) {
        referenceCount -= weightOf(unconfined)
        // Shutdown runs only once the count reaches zero or below, and only after some confined
        // reference was acquired.
        if (referenceCount > 0) return // still has references
        if (shutdownWhenIdle) shutdown()
    }

    /** Enqueues given [task] for later execution. */
    fun enqueue(task: DispatchedTask<*>) {
        // The queue is created on the first enqueue.
        taskQueue =
            (taskQueue ?: ArrayDeque<DispatchedTask<*>>().also { taskQueue = it }).apply { addLast(task) }
    }

    fun acquire(unconfined: Boolean) {
        referenceCount += weightOf(unconfined)
        if (!unconfined) shutdownWhenIdle = true
    }

    /**
     * One unconfined reference weighs 2^32, so the count keeps both kinds apart. For example, two
     * confined and one unconfined give 4294967298, and hasStrongReferences tests for at least
     * 2^32.
     */
    fun weightOf(unconfined: Boolean): Long =
        if (unconfined) 4294967296L else 1L
}
