package unnamed

/** Runs the given action when the main thread handler gets to it. */
class MainThreadActionRunnable(private val action: () -> Unit) : Runnable {
    override fun run() = action()
}
