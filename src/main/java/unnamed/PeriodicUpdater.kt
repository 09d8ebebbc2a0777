package unnamed

import android.os.Handler

/**
 * Runs an update again and again on a handler: each TaskRunnable(this) (kind 4) runs the update
 * once and posts the next run intervalMillis later.
 */
class PeriodicUpdater(private val handler: Handler, private val intervalMillis: Long, private val task: Runnable) {

    companion object {
        /** Runs the updater's task, then schedules the next run on its handler. */
        @JvmStatic
        fun update(updater: PeriodicUpdater) {
            updater.task.run()
            updater.handler.postDelayed(TaskRunnable(updater), updater.intervalMillis)
        }
    }
}
