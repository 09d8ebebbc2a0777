/*
 * Runs WmcTask instances on the Android main thread and notifies listeners around each run.
 * execute drops tasks of any other type without notice.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

class ListenerExecutor : Executor, TaskListenerCallback {
    private val mainHandler = Handler(Looper.getMainLooper())
    private var listenerMap = ListMultiMap<String, TaskExecutionListener>(true)
    /**
     * CopyOnWriteArrayList lets onResult add listeners while handleAction is iterating them.
     */
    private var listeners = CopyOnWriteArrayList<TaskExecutionListener>()

    override fun onResult(listener: TaskExecutionListener) {
        listeners.add(listener)
    }

    override fun execute(task: Runnable?) {
        if (task !is WmcTask) {
            return
        }
        val postedAction = { handleAction(task) }
        mainHandler.post(MainThreadActionRunnable(postedAction))
    }

    /**
     * The order is fixed: rejection callbacks first (map-selected listeners, then every registered
     * listener), then the task runs, then acceptance callbacks in the same order. An exception
     * from the task skips the acceptance callbacks.
     */
    private fun handleAction(task: WmcTask) {
        val notifyRejected = listenerMap.invertFiltered(MatchesKeyPredicate(task))
        for (e in notifyRejected.entries) {
            e.key.onRejected(task)
        }
        for (e in listeners) {
            e.onRejected(task)
        }

        task.run()
        val notifyAccepted = listenerMap.invertFiltered(StringMatchPredicate(task))
        for (e in notifyAccepted.entries) {
            e.key.onAccepted(task)
        }
        for (e in listeners) {
            e.onAccepted(task)
        }
    }
}
