/*
 * Limits how many WmcTasks run at once on a BackgroundExecutor. Tasks wait in an AgingTaskQueue
 * ordered by the subclass's comparator, and one is started only while activeTasks is below
 * maxConcurrent. Each onAccepted call frees a slot and starts the next task. The counter and queue
 * are always accessed under lock.
 */
package unnamed

import java.util.Comparator

abstract class WmcTaskDispatcher(
        val name: String,
        val executor: BackgroundExecutor,
        private var maxConcurrent: Int
) : TaskExecutionListener {

    var activeTasks = 0
    val taskQueue: AgingTaskQueue
    val lock = Any()

    init {
        // The first argument is twice the executor's maxSimultaneous.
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
            executor.taskListeners.addValue(task, this)
            taskQueue.offer(task)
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
            activeTasks--
            startNextTask()
            executor.cleanupTask(task)
        }
    }

    override fun onRejected(wmcTask: WmcTask) {

    }

}
