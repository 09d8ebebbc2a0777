/*
 * Passes a finished PendingTask to a CompletionListener by posting a ListenerRunnable on the given
 * executor. Nothing is posted if the listener field is null when completion arrives.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * Forwards task completion to a listener on the given executor
 */
public final class ForwardingCompleteListener<TResult>
    implements OnTaskComplete<TResult> {

    public final Executor executor;

    public final Object lock = new Object();
    @MemberAnnotation2
    public CompletionListener<TResult> listener;

    public ForwardingCompleteListener(@NonNull Executor executor,
                                      @NonNull CompletionListener<TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(@NonNull PendingTask<TResult> task) {
        // Only the null check holds the lock; the runnable is posted after the lock is released.
        synchronized (lock) {
            if(listener == null) {
                return;
            }
        }

        executor.execute(new ListenerRunnable(this, task));

    }
}
