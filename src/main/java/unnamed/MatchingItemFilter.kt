package unnamed

/**
 * Matches another queued or running task with the same id as [task], when [task] sets a duplicated
 * policy (0 allows duplicates, so nothing matches).
 */
class MatchingItemFilter(private val task: WmcTask) : (Runnable) -> Boolean {
    override fun invoke(other: Runnable): Boolean =
        task.duplicatedPolicy != 0 && other !== task && other is WmcTask && other.id == task.id
}
