/*
 * Predicate that accepts a transfer item only when its type is zero.
 */
package unnamed

object ItemTypeFilter : Function1<TransferItem, Boolean> {
    override fun invoke(item: TransferItem): Boolean {
        return item.type == 0
    }
}
