/*
 * Adapts a Runnable to a Kotlin () -> Unit that calls run.
 */
package unnamed

class RunnableFunction(private val runnable: Runnable) : () -> Unit {
    override fun invoke() {
        runnable.run()
    }
}
