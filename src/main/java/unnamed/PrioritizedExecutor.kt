/*
 * Task dispatcher that queues its first task during construction and orders queued tasks by
 * creation time.
 */
package unnamed

import java.util.Comparator

class PrioritizedExecutor(
        name: String,
        initialTask: WmcTask,
        executor: BackgroundExecutor,
        maxConcurrent: Int
) :
        WmcTaskDispatcher(name, executor, maxConcurrent) {
    /**
     * Runs after the superclass constructor, so the dispatcher exists before the task is queued.
     */
    init {
        enqueueTask(initialTask)
    }

    /**
     * Queued tasks are ordered by TaskCreationTimeComparator.
     */
    override fun createComparator(): Comparator<Runnable>? = TaskCreationTimeComparator
}
