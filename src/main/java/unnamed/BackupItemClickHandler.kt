/*
 * Forwards each click to the adapter's action, with the backup looked up by position and that
 * position; the second argument is unused.
 */
package unnamed

internal class BackupItemClickHandler(private val adapter: BackupAdapter) : (Int, Int) -> Unit {

    override operator fun invoke(position: Int, ignored: Int) {
            adapter.action.onItemClicked(adapter.backups[position], position)
    }

}
