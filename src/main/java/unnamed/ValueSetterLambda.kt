package unnamed

class ValueSetterLambda(
        private val target: VCardListAdapter
) : (Int, Int) -> Boolean {

    /**
     * oldDataSize is ignored. The listener is told only startPosition, and true is always
     * returned.
     */
    override fun invoke(
            startPosition: Int,
            oldDataSize: Int
    ): Boolean {
        target.adapterActionListener.notifyDataSetChanged(startPosition)
        return true
    }
}
