/*
 * Binds a receiver block to one MarkerBitmapCache so that it can run later as a plain () -> Unit.
 */
package unnamed

class BoundBlockAction(
    private val block: MarkerBitmapCache.() -> Unit,
    private val argument: MarkerBitmapCache
) : () -> Unit {
    override fun invoke() {
        argument.block()
    }
}
