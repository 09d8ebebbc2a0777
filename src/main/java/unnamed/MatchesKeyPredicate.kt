/*
 * Matches a key against the wrapped task's id. The task must be a WmcTask.
 */
package unnamed

class MatchesKeyPredicate(private val task: Runnable) : (String) -> Boolean {
    override fun invoke(key: String): Boolean {
        return key == (task as WmcTask).id
    }

}
