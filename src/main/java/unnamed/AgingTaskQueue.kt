package unnamed

import java.util.HashMap
import java.util.concurrent.PriorityBlockingQueue

/**
 * Aging Task Queue class acts like a Priority Blocking Queue, ordering its tasks with the given comparator.
 *
 * Every time a new task is added to the queue, the priority of the tasks that were not updated for longer
 * than the maximum age is increased, their update time is refreshed and they are re-added to the queue.
 */
class AgingTaskQueue(
    private val maxAgeMillis: Int,
    initialCapacity: Int,
    private val maxBumpCount: Int,
    comparator: Comparator<in Runnable>?
) : PriorityBlockingQueue<Runnable>(initialCapacity, comparator) {

    private val lock = Any()

    /**
     * Inserts the specified element into this priority queue and
     * bumps the priority of aging tasks in the queue to avoid task starvation.
     *
     * @param element the element to add
     * @return `true`
     */
    override fun offer(element: Runnable): Boolean {
        // The bump is locked, but the insert of the new element is not.
        synchronized(lock) {
            // bump aging tasks so the new task gets an appropriate position in the queue
            bumpAgingTasks()
        }
        return super.offer(element)
    }

    /**
     * Increments the priority of aging tasks and re-adds them to the queue.
     */
    private fun bumpAgingTasks() {
        // Tasks are collected first and re-queued afterwards, so the queue is not changed while it
        // is being iterated.
        val elderTasks = mutableListOf<Runnable>()
        val agingTaskElderTaskPurgeCounters = HashMap<String, Int>()

        val currentTime = System.currentTimeMillis()
        for (task in this) {
            // Every queued element must be a WMCTask, or this cast throws.
            val kTask = task as WmcTask

            if ((currentTime - kTask.updateTime) > maxAgeMillis) {
                // Only priorities below 10 are raised. For example, with maxAgeMillis 5000, a
                // priority 3 task last updated 6000 ms ago becomes 4.
                if (kTask.priority < 10)
                    elderTasks.add(task)
            }
        }

        for (task in elderTasks) {
            val kTask = task as WmcTask
            kTask.apply {
                priority++
                updateTime = currentTime
                // Only tasks whose priority now exceeds maxBumpCount are counted per id for the
                // log.
                if (priority > maxBumpCount) {
                    val oldCounter = agingTaskElderTaskPurgeCounters[id] ?: 0
                    agingTaskElderTaskPurgeCounters[id] = oldCounter + 1
                }
            }

            //Re-add the task
            super.remove(task)
            // Removing and offering again makes the heap reorder the changed task. Changing its
            // priority alone would not move it.
            super.offer(task)
        }

        for (elderTaskPurgeCounterEntry in agingTaskElderTaskPurgeCounters.entries) {
            TaskLoggerHolder.instance.logInfo(
                "WMCTaskAgingBlockingQueue", "rebornElderTask",
                "Priority increased on ${elderTaskPurgeCounterEntry.value} task(s) with id '${elderTaskPurgeCounterEntry.key}'"
            )
        }
    }

    override fun remove(element: Runnable?) =
        super.remove(element)

    override fun contains(element: Runnable?): Boolean =
        super.contains(element)
}
