/*
 * Runs WmcTask work on a thread pool. schedule decides whether each task is dropped, replaces a
 * matching waiting task, goes to a named dispatcher in strandQueues, or goes straight to execute.
 * A dispatcher's taskQueue is changed only under that dispatcher's lock. When a pool thread takes
 * a task, beforeExecute records it in runningTasks and notifies listeners, and afterExecute
 * removes it and notifies them again. Both hooks cast to WmcTask, which execute guarantees by
 * wrapping any other Runnable.
 */
package unnamed

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class BackgroundExecutor(
    val maxSimultaneous: Int,
    val logEnabled: Boolean,
    corePoolSize: Int,
    maximumPoolSize: Int,
    keepAliveTime: Long,
    unit: TimeUnit?,
    taskQueue: AgingTaskQueue?
) : ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, taskQueue, NamedThreadFactory()),
    TaskListenerCallback {
    /**
     * Dispatchers created by schedule, looked up by name: the strand name, or the task id for
     * tasks with a maxSimultaneous limit.
     */
    var strandQueues: CopyOnWriteArrayList<WmcTaskDispatcher> = CopyOnWriteArrayList()
    /**
     * Both hooks read this through invertFiltered and notify the keys of the result, and
     * cleanupTask drops a task's entries.
     */
    var taskListeners: ListMultiMap<WmcTask, TaskExecutionListener> = ListMultiMap<WmcTask, TaskExecutionListener>(true)
    var listeners: CopyOnWriteArrayList<TaskExecutionListener> = CopyOnWriteArrayList()
    /**
     * Holds the tasks currently on a pool thread, from beforeExecute until afterExecute.
     */
    var runningTasks: CopyOnWriteArrayList<WmcTask> = CopyOnWriteArrayList()

    override fun onResult(listener: TaskExecutionListener) {
        listeners.add(listener)
    }

    /**
     * The task leaves runningTasks before any onAccepted call, so lookups no longer find it while
     * listeners run.
     */
    override fun afterExecute(runnable: Runnable?, th: Throwable?) {
        val task: WmcTask = runnable as WmcTask
        runningTasks.remove(task)
        for (entry in taskListeners.invertFiltered { wmcTask: WmcTask -> wmcTask == task }.entries) {
            (entry.key as TaskExecutionListener).onAccepted(task)
        }
        for (resultListener in listeners) {
            resultListener.onAccepted(task)
        }
        super.afterExecute(runnable, th)
    }

    /**
     * Moves matching tasks that have not started from the pool queue into drainTo, removing them
     * through the iterator.
     */
    fun drainTasks(predicate: Function1<WmcTask, Boolean>, drainTo: MutableCollection<WmcTask>) {
        val it: MutableIterator<Runnable> = queue.iterator()
        while (it.hasNext()) {
            val next: WmcTask = it.next() as WmcTask
            if (predicate.invoke(next)) {
                drainTo.add(next)
                it.remove()
            }
        }
    }

    override fun beforeExecute(thread: Thread?, runnable: Runnable?) {
        val task: WmcTask = runnable as WmcTask
        if (logEnabled) {
            val service: LibraryLogger = TaskLoggerHolder.instance
            service.logVerbose(
                "BackgroundThreadExecutor",
                "beforeExecute",
                "Task ${task.id} was assigned thread ${thread?.name}"
            )
        }
        runningTasks.add(task)
        // Only priorities in 1..10 are applied: 0 leaves the thread unchanged, while 7 sets it.
        // The pool thread keeps 7 for later tasks until another task changes it.
        if (thread != null && thread.getPriority() != task.priority) {
            val priority: Int = task.priority
            if (priority in 1..10 && thread != null) {
                thread.setPriority(priority)
            }
        }
        for (entry in taskListeners.invertFiltered { wmcTask: WmcTask -> wmcTask == task }.entries) {
            (entry.key as TaskExecutionListener).onRejected(task)
        }
        for (resultListener in listeners) {
            resultListener.onRejected(task)
        }
        super.beforeExecute(thread, runnable)
    }

    /**
     * Searches only the running tasks of ThreadManager's background executor, not a queue, and
     * returns the first match.
     */
    fun findQueuedTask(predicate: Function1<WmcTask, Boolean>): WmcTask? {
        for (wmcTask in ThreadManager.getBackgroundExecutor().runningTasks) {
            if (predicate.invoke(wmcTask)) {
                return wmcTask
            }
        }
        return null
    }

    fun findAnyTask(predicate: Function1<WmcTask, Boolean>): WmcTask? {
        val tk: WmcTask? = findQueuedTask(predicate)
        if (tk != null) {
            return tk
        }
        for (runnable in ThreadManager.getBackgroundExecutor().queue) {
            val next: WmcTask = runnable as WmcTask
            if (predicate.invoke(next)) {
                return next
            }
        }
        return null
    }


    /**
     * Checks the queued and running tasks of ThreadManager's background executor; tasks waiting
     * only in a dispatcher's taskQueue are not counted.
     */
    fun hasStrandTasks(strand: ObfuscatedCacheKey): Boolean {
        val queueTask = ThreadManager.getBackgroundExecutor().queue.any {
            val task = it as WmcTask
            return@any task.strand == strand
        }

        return queueTask || ThreadManager.getBackgroundExecutor().runningTasks.any {
            val task = it
            return@any task.strand == strand
        }
    }


    /**
     * A non-WmcTask is wrapped as "wrapped-" plus its class's simple name, so the casts in the
     * hooks hold.
     */
    override fun execute(runnable: Runnable?) {
        if (runnable != null && runnable !is WmcTask) {
            val builder: WmcTask.Builder = WmcTask.Builder("wrapped-" + runnable.javaClass.getSimpleName())
            builder.setRunnable(runnable)
            super.execute(builder.build())
            return
        }
        super.execute(runnable)
    }

    fun schedule(wmcTask: WmcTask) {
        var tryToExecuteDirectly = false
        if (wmcTask.onMainThread) {
            ExceptionReporter.report(
                "This task should be running on MainThreadExecutor",
                TaskLoggerHolder.instance
            )
            return
        }
        // With maximumPoolSize 4, a maxSimultaneous of 4 is reported and dropped, while 3
        // proceeds.
        if (wmcTask.maxSimultaneous >= getMaximumPoolSize()) {
            ExceptionReporter.report(
                "Tasks with maxSimultaneous greater or equal than maximumPoolSize aren't allowed to run",
                TaskLoggerHolder.instance
            )
            return
        }
        val taskFilter = MatchingItemFilter(wmcTask)
        val check = DuplicateTaskCheck(wmcTask)
        // When check passes, a matching queued task is removed and its dispatcher is updated, so
        // the new task takes its place. When check fails, tryToExecuteDirectly becomes true and
        // the new task is not scheduled.
        val firstInQueue = queue.firstOrNull { taskFilter.invoke(it) }
        if (firstInQueue != null) {
            val noDuplicateEnqueued = check.invoke()
            if (noDuplicateEnqueued && remove(firstInQueue)) {
                val queue =
                    strandQueues.firstOrNull { it -> wmcTask.strand.name == it.name }
                if (queue != null) {
                    synchronized(queue.lock) {
                        queue.activeTasks -= 1
                        queue.executor.cleanupTask(firstInQueue as WmcTask)
                    }
                }
            }
            tryToExecuteDirectly = !noDuplicateEnqueued
        }
        if (!tryToExecuteDirectly && runningTasks.firstOrNull { taskFilter.invoke(it) } != null) {
            tryToExecuteDirectly = !check.invoke()
        }
        // When this is true, the task is not scheduled at all.
        if (tryToExecuteDirectly) {
            return
        }

        // For a non-zero duplicatedPolicy, a same-id task waiting in the strand dispatcher is
        // replaced when check passes; otherwise the new task is dropped.
        val dispatcher =
            strandQueues.firstOrNull { it.name == wmcTask.strand.name && wmcTask.duplicatedPolicy != 0 }
        if (dispatcher != null) {
            val id = wmcTask.id
            val itemFromQueue = synchronized(dispatcher.lock) {
                dispatcher.taskQueue.firstOrNull { (it as WmcTask).id == id } as WmcTask?
            }
            if (itemFromQueue != null) {
                val noDuplicateEnqueued = check.invoke()
                if (noDuplicateEnqueued) {
                    synchronized(dispatcher.lock) {
                        if (dispatcher.taskQueue.remove(itemFromQueue)) {
                            dispatcher.executor.cleanupTask(itemFromQueue)
                        }
                    }
                }
                if (!noDuplicateEnqueued) {
                    return
                }
            }
        }
        // Each strand name gets one dispatcher with a limit of 1: a PrioritizedExecutor if the
        // strand is enabled, otherwise a PriorityTaskQueue. A strand's first task goes to the new
        // dispatcher's constructor instead of enqueueTask.
        if (wmcTask.strand != DefaultValues.EMPTY_VALUE) {
            val dispatcher = strandQueues.firstOrNull { it.name == wmcTask.strand.name }
            if (dispatcher != null) {
                dispatcher.enqueueTask(wmcTask)
            } else {
                strandQueues.add(
                    if (wmcTask.strand.enabled) {
                        PrioritizedExecutor(wmcTask.strand.name, wmcTask, this, 1)
                    } else {
                        PriorityTaskQueue(wmcTask.strand.name, wmcTask, this, 1)
                    }
                )
            }
        } else if (wmcTask.maxSimultaneous > 0) {
            // Tasks with no strand share a dispatcher named after their id, whose limit comes from
            // the first such task's maxSimultaneous.
            val dispatcher = strandQueues.firstOrNull { it.name == wmcTask.id }
            if (dispatcher != null) {
                dispatcher.enqueueTask(wmcTask)
            } else {
                strandQueues.add(
                    PriorityTaskQueue(
                        wmcTask.id,
                        wmcTask,
                        this,
                        wmcTask.maxSimultaneous
                    )
                )
            }
        } else {
            execute(wmcTask)
        }
    }

    /**
     * Removes waiting tasks with this id from every dispatcher under its lock, cleaning up each
     * one, and then from the pool queue. Running tasks are left alone.
     */
    fun cancelTasksById(id: String) {
        for (strand in strandQueues) {
            synchronized(strand.lock) {
                val itemsToRemove = mutableListOf<Runnable>().apply {
                    for (task in strand.taskQueue) {
                        if ((task as WmcTask).id == id) {
                            this.add(task)
                        }
                    }
                }
                strand.taskQueue.removeAll(itemsToRemove)
                for (task in itemsToRemove) {
                    strand.executor.cleanupTask(task as WmcTask)
                }
            }
        }
        queue.removeAll { (it as WmcTask).id == id }
    }

    fun cleanupTask(wmcTask: WmcTask) {
        taskListeners.entries.remove(wmcTask)
    }
}
