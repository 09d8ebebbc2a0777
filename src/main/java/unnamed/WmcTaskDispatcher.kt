package unnamed

import java.util.Comparator

/**
 * Runs at most maxConcurrent tasks at a time; the rest wait in an aging queue.
 */
abstract class WmcTaskDispatcher(
        private val name: String,
        private val executor: BackgroundExecutor,
        private var maxConcurrent: Int
) : ResultListener5 {

    private var activeTasks = 0
    private val taskQueue: AgingTaskQueue
    private val lock = Any()

    init {
        // Queue capacity is twice the executor's simultaneous limit.
        taskQueue = AgingTaskQueue(
                executor.maxSimultaneous * 2,
                10,
                6,
                createComparator()
        )
    }

    abstract fun createComparator(): Comparator<Runnable>?

    fun enqueueTask(task: WmcTask) {
        synchronized(lock) {
            executor.taskListeners[task] = this
            taskQueue.offer(task)
            // An enqueue starts at most one task, and only when a slot is free.
            if (maxConcurrent > activeTasks) {
                startNextTask()
            }
        }
    }

    private fun startNextTask() {
        if (!taskQueue.isEmpty()) {
            activeTasks++
            executor.execute(taskQueue.take())
        }
    }

    override fun onAccepted(task: WmcTask) {
        synchronized(lock) {
            // A finished task frees its slot, and the next queued task takes it.
            activeTasks--
            startNextTask()
            executor.cleanupTask(task)
        }
    }

    override fun onRejected(wmcTask: WmcTask) {

    }

}
