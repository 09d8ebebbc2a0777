package unnamed

class ValueSetterLambda(
        private val target: VCardListAdapter
) : (Int, Int) -> Boolean {

    /**
     * oldDataSize is ignored. The adapter refreshes the items from startPosition on, and true is
     * always returned.
     */
    override fun invoke(
            startPosition: Int,
            oldDataSize: Int
    ): Boolean {
        target.safeNotifyItemRangeChanged(startPosition, target.itemCount - startPosition)
        return true
    }
}
