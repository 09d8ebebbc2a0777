/*
 * Runs a success callback on a given executor when a task it listens to succeeds. Unsuccessful
 * tasks are ignored. For a successful task the listener is checked under the lock and, if still
 * set, a ListenerRunnable carrying this listener and the task goes to the executor.
 */
package unnamed;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * Internal listener implementation for tasks that successfully complete.
 */
public final class SuccessCompletionListener<TResult> implements OnTaskComplete<TResult> {

    public final Executor executor;

    public final Object lock = new Object();

    @GuardedBy("lock")
    public SuccessCallback<? super TResult> mListener;

    public SuccessCompletionListener(@NonNull Executor executor, @NonNull SuccessCallback<? super TResult> listener) {
        this.executor = executor;
        this.mListener = listener;
    }

    @Override
    public final void onComplete(@NonNull Task<TResult> task) {
        if (task.isSuccessful()) {
            synchronized (this.lock) {
                if (this.mListener == null) {
                    return;
                }
            }
            // The executor is called after the lock is released, so the callback does not run
            // while the lock is held.
            this.executor.execute(new ListenerRunnable(this, task));
        }
    }
}
