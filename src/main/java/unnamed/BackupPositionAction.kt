/*
 * Forwards a long-press at a list position to the adapter's action, reporting it handled.
 */
package unnamed

class BackupPositionAction(val adapter: BackupAdapter) : (Int, Int) -> Boolean {
    override fun invoke(position: Int, itemId: Int): Boolean {
        adapter.action.onItemLongClicked(adapter.backups[position], position)
        return true
    }
}
