package unnamed

/**
 * A [WmcTaskDispatcher] that orders its tasks with [TaskPriorityComparator].
 *
 * @param initialTask the task enqueued when the queue is created
 *
 * @see TaskPriorityComparator
 */
class PriorityTaskQueue(
  name: String,
  initialTask: WmcTask,
  executor: BackgroundExecutor,
  maxConcurrentTasks: Int,
) : WmcTaskDispatcher(name, executor, maxConcurrentTasks) {

  init {
    // Enqueued once, after the WmcTaskDispatcher constructor has run.
    enqueueTask(initialTask)
  }

  override fun createComparator(): Comparator<Runnable> = TaskPriorityComparator
}
