/*
 * Watches the tasks of an executor it registers with. A rejected task gets a timeout runnable
 * posted on a private handler thread. When a task that is still pending is accepted, that runnable
 * is cancelled and the task's timing is logged.
 */
package unnamed

import android.os.Handler
import android.os.HandlerThread

class TaskWatchDog(executor: TaskListenerCallback, name: String, val timeoutMillis: Long, private val slowThresholdMillis: Long) : TaskExecutionListener {
    private val handler: Handler
    val threadName: String = "WMCWatchDog-$name"
    /**
     * Maps each pending task to its posted timeout runnable; accessed under lock.
     */
    private val pendingTasks: HashMap<WmcTask, Runnable> = HashMap()
    private val lock = Any()

    init {
        executor.onResult(this);
        val thread = HandlerThread(threadName)
        thread.start()
        handler = Handler(thread.looper)
    }

    override fun onAccepted(task: WmcTask) {
        synchronized(lock) {
            if (pendingTasks.containsKey(task)) {
                synchronized(lock) {
                    val r = pendingTasks[task]
                    if (r != null) {
                        handler.removeCallbacks(r)
                        pendingTasks.remove(task)
                    }
                }
                // Only tasks previously reported through onRejected are logged.
                logTask(task)
            }
        }
    }

    fun logTask(task: WmcTask) {
        val timeInQueue = task.startTime - task.createTime
        if (task.discarded) {
            LogHelper.appendAndLog(StringBuilder().append("Task ").append(task.id).append(" was discarded due to Constraints after in queue for ").append(timeInQueue), " ms", TaskLoggerHolder.instance, threadName, "logTask")
        }
        val timeToRun = task.endTime - task.startTime
        // For example, createTime 100, startTime 400 and endTime 450 with a 200 ms threshold log a
        // 300 ms wait and a 50 ms run.
        if (timeInQueue > slowThresholdMillis || timeToRun > slowThresholdMillis) {
            TaskLoggerHolder.instance.logDebug(threadName, "logTask", "Task " + task.id + " waited " + timeInQueue + " ms to start and took " + timeToRun + " ms to run")
        }
    }

    override fun onRejected(task: WmcTask) {
        val r = WatchDogTimeoutRunnable(this, task)
        synchronized(lock) {
            pendingTasks[task] = r
            // If the task is not accepted within timeoutMillis, the runnable runs on the watchdog
            // thread.
            handler.postDelayed(r, timeoutMillis)
        }
    }
}
