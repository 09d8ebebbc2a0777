/*
 * Producer side of a TaskImpl: the task is completed once, with either a result or an exception,
 * and later attempts return false. The token constructor registers a listener on the token's
 * completion source that runs on the main-thread executor, with a GmsFlagReader callback bound to
 * this source.
 */
package unnamed;

import androidx.annotation.NonNull;

public class TaskSource<TResult> {
    public final TaskImpl<TResult> mTask = new TaskImpl<>();

    public TaskSource() {
    }

    public TaskSource(@NonNull CancelToken token) {
        GmsFlagReader callback = new GmsFlagReader(this);
        // The token must be a CompletionHolder, or the cast throws ClassCastException.
        CompletionHolder completionHolder = (CompletionHolder) token;
        TaskListenerWrapper listener = new TaskListenerWrapper(callback);
        completionHolder.completionSource.addListener(ThreadExecutors.MAIN_THREAD_EXECUTOR, listener);
    }

    public boolean trySetException(@NonNull Exception exception) {
        TaskImpl<TResult> task = this.mTask;
        // A null exception is rejected before the lock is taken.
        Preconditions2.checkNotNull(exception, "Exception must not be null");
        synchronized (task.lock) {
            // Checking and setting complete under the task lock lets only the first completion
            // win. Listeners are dispatched outside the lock, and only by the winner.
            if (task.complete) {
                return false;
            }
            task.complete = true;
            task.exception = exception;
        }
        task.listenerQueue.dispatchResult(task);
        return true;
    }

    public boolean trySetResult(TResult result) {
        // Completion with a result is left to the task's own trySetResult.
        return this.mTask.trySetResult(result);
    }
}
