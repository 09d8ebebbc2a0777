package unnamed

class TaskPredicate(private val predicate: (WMCTask) -> Boolean) : (Runnable) -> Boolean {
  /**
   * Every task is cast to WMCTask, so a plain Runnable throws ClassCastException.
   */
  override fun invoke(task: Runnable) = predicate(task as WMCTask)
}
