package unnamed

class TaskPredicate(private val predicate: (WmcTask) -> Boolean) : (Runnable) -> Boolean {
  /**
   * Every task is cast to WmcTask, so a plain Runnable throws ClassCastException.
   */
  override fun invoke(task: Runnable) = predicate(task as WmcTask)
}
