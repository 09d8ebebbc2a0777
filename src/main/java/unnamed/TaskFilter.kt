package unnamed

class TaskFilter(val predicate: (WMCTask) -> Boolean) : Function1<Runnable, Boolean> {
  /**
   * Any Runnable that is not a WMCTask throws ClassCastException here.
   */
  override fun invoke(p1: Runnable) = predicate(p1 as WMCTask)
}
