package unnamed

/**
 * Orders tasks by createTime, ascending; any Runnable that is not a WmcTask throws
 * ClassCastException.
 */
object TaskCreationTimeComparator : Comparator<Runnable> {
    override fun compare(left: Runnable, right: Runnable): Int {
        val leftTask = left as WmcTask
        val rightTask = right as WmcTask
        return leftTask.createTime.compareTo(rightTask.createTime)
    }
}
