/*
 * Wraps a function as a Runnable, and run calls action once whatever kind holds.
 */
package unnamed

class InvokeRunnable(
    private val action: () -> Unit,
    private val kind: Int
): Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                action()
            }
            else -> {
                action()
            }
        }
    }
}
