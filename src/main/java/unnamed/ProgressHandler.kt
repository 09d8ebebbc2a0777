/*
 * Base class for progress sources. Subclasses report through handleNewProgressValue and
 * notifyFinished, which forward to the listener or log a warning when none is set.
 */
package unnamed

/**
 * It is up to child entities to manage progress change events.
 */
abstract class ProgressHandler(private val TAG: String) {
    var listener: CountAndFlagListener? = null

    var progress: Int = 0

    abstract fun onStart()
    abstract fun onStop()

    protected fun handleNewProgressValue(newValue: Int) {
        // Repeated values are dropped, so the listener sees only changes. progress is updated even
        // when no listener is set.
        if (progress != newValue) {
            progress = newValue

            val cb = listener
            if (cb != null) {
                cb.onCountChanged(progress)
            } else UiLog.warn(TAG, "handleNewProgressValue", "Ignoring event! Progress=" + newValue)

        }
    }

    protected fun notifyFinished(success: Boolean) {
        val cb = listener
        if (cb != null) {
            cb.onFlagChanged(success)
        } else UiLog.warn(TAG, "notifyProgressFinished", "Ignoring event! Success=$success")

    }

    /**
     * For example, 250 of 1000 gives 25. With max 0, a zero transfer gives NaN, which becomes 0,
     * and a positive transfer gives Infinity, which becomes Int.MAX_VALUE.
     */
    protected fun toPercent(transferred: Long, max: Long): Int = (transferred.toFloat() * 100 / max).toInt()
}
