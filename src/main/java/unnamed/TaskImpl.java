package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/**
 * The task a TaskSource completes. It completes once, with a result, an exception or a
 * cancellation; the listeners queued in listenerQueue are then run (outside the lock).
 */
public final class TaskImpl<TResult> extends Task<TResult> {
    public final Object lock = new Object();
    public final TaskListenerQueue<TResult> listenerQueue = new TaskListenerQueue<>();
    public boolean complete;
    public volatile boolean canceled;
    public TResult result;
    public Exception exception;

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    @Override
    public TResult getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (canceled) {
                throw new CancellationException("Task is already canceled.");
            }
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    @Nullable
    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    /**
     * Runs listener on executor with the result once the task succeeds; a task that is already
     * complete calls it at once. A failed or canceled task never calls it.
     */
    @NonNull
    public TaskImpl<TResult> addListener(@NonNull Executor executor, @NonNull SuccessCallback<? super TResult> listener) {
        listenerQueue.addListener(new SuccessCompletionListener<>(executor, listener));
        flushIfComplete();
        return this;
    }

    /** Completes with result; completing twice throws IllegalStateException. */
    public void setResult(TResult result) {
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            this.result = result;
        }
        listenerQueue.dispatchResult(this);
    }

    /** Completes with result unless already complete; returns whether it did. */
    public boolean trySetResult(TResult result) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            this.result = result;
        }
        listenerQueue.dispatchResult(this);
        return true;
    }

    /** Completes with the exception; completing twice throws IllegalStateException. */
    public void setException(@NonNull Exception exception) {
        Preconditions2.checkNotNull(exception, "Exception must not be null");
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            this.exception = exception;
        }
        listenerQueue.dispatchResult(this);
    }

    /** Cancels the task unless already complete; returns whether it did. */
    public boolean setCanceled() {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            canceled = true;
        }
        listenerQueue.dispatchResult(this);
        return true;
    }

    public void flushIfComplete() {
        synchronized (lock) {
            if (!complete) {
                return;
            }
        }
        listenerQueue.dispatchResult(this);
    }
}
