/*
 * Runnable that calls action on each run, whatever flag holds.
 */
package unnamed

class InvokeRunnable2(val action: () -> Unit, val flag: Int) : Runnable {
    override fun run() {
        when (flag) {
            0 -> action()
            else -> action()
        }
    }
}
