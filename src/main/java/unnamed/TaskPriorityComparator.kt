package unnamed

/**
 * Every compared element must be a WMCTask. A null or any other Runnable makes the cast throw, and
 * ordering comes from WMCTask.compareTo.
 */
object TaskPriorityComparator : Comparator<Runnable> {
    /**
     * Compares two runnables as WMCTask instances
     *
     * @param runnable1: First runnable
     * @param runnable2: Second runnable
     * @return if runnable1 is smaller than runnable2, the result is
     * negative, if runnable1 is greater than runnable2, the
     * result is positive, otherwise the result is 0
     */
    override fun compare(runnable1: Runnable, runnable2: Runnable): Int =
            (runnable1 as WmcTask).compareTo(runnable2 as WmcTask)
}
