package unnamed

/**
 * Tells whether [task] may take the place of a task with the same id that is already queued or
 * running: policy 1 replaces it, any other policy keeps the earlier task and drops [task].
 */
class DuplicateTaskCheck(private val task: WmcTask) : () -> Boolean {
    override fun invoke(): Boolean = task.duplicatedPolicy == 1
}
