/*
 * Wraps a lambda in a WmcTask and passes it to ThreadManager.execute. launchTask sets a priority,
 * 5 by default, while launchExclusiveTask marks the task to run on the main thread.
 */
package unnamed

import kotlin.jvm.JvmOverloads

@JvmOverloads
fun launchTask(
        id: String,
        priority: Int = 5,
        task: () -> Unit) {
    val taskBuilder = WmcTask.Builder(id)
    taskBuilder.priority = priority
    taskBuilder.setRunnable {
        // Exceptions thrown by [task] are allowed to propagate.
        task()
    }
    ThreadManager.execute(WmcTask(taskBuilder))
}

fun launchExclusiveTask(
        id: String,
        task: () -> Unit) {
    val taskBuilder = WmcTask.Builder(id)
    taskBuilder.onMainThread = true
    taskBuilder.setRunnable {
        task()
    }
    ThreadManager.execute(WmcTask(taskBuilder))
}
