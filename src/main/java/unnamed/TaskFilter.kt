package unnamed

class TaskFilter(val predicate: (WmcTask) -> Boolean) : Function1<Runnable, Boolean> {
  /**
   * Any Runnable that is not a WmcTask throws ClassCastException here.
   */
  override fun invoke(p1: Runnable) = predicate(p1 as WmcTask)
}
