package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Class that has a thread-safe queue of {@link OnTaskComplete} to be executed
 * when the task is completed.
 *
 */
public final class TaskListenerQueue<TResult> {

    @MemberAnnotation2
    public Queue<OnTaskComplete<TResult>> listeners;

    @MemberAnnotation2
    public boolean completed;

    public final Object lock = new Object();

    /**
     * Method called from a completed task to dispatch the
     * {@link OnTaskComplete#onComplete(Task)} to all
     * {@link OnTaskComplete} in the queue.
     * @param task  The task
     */
    public final void dispatchResult(@NonNull Task<TResult> task) {
        synchronized (lock) {
            // No listener has been added yet, so nothing is dispatched.
            if (listeners == null) return;
            // A dispatch already in progress drains the queue, including listeners added
            // meanwhile.
            if (completed) return;
            completed = true;
        }

        OnTaskComplete<TResult> listener;
        while (true) {
            synchronized (lock) {
                // Get the next element from the queue
                listener = listeners.poll();
                if (listener == null) {
                    // completed is cleared once the queue is empty, so a later dispatch runs again
                    // for new listeners.
                    completed = false;
                    return;
                }
            }
            // Called outside the lock, so listeners may add listeners without deadlock.
            listener.onComplete(task);
        }
    }

    /**
     * Adds a new {@link OnTaskComplete} to the queue.
     * @param listener  The listener
     */
    public final void addListener(@NonNull OnTaskComplete<TResult> listener) {
        synchronized (lock) {
            if (listeners == null) {
                listeners = new ArrayDeque<>();
            }
            listeners.add(listener);
        }
    }
}
