package unnamed

/**
 * Fires when [task] did not finish within the watchdog's timeout and logs the delay; the task stays
 * watched, so its timings are still logged when it ends.
 */
class WatchDogTimeoutRunnable(private val watchDog: TaskWatchDog, private val task: WmcTask) : Runnable {
    override fun run() {
        TaskLoggerHolder.instance.logWarning(watchDog.threadName, "onTimeout",
            "Task " + task.id + " has not finished after " + watchDog.timeoutMillis + " ms")
    }
}
