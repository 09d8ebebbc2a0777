/*
 * Runnable base holding a completion handler, optional payload and finished flag.
 */
package unnamed

abstract class FinishableTask(val taskFinishedHandler: OnActionListener, val payload: TaskListener?) : Runnable {

    var finished = false

    abstract val taskName: String
}
