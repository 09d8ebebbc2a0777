package unnamed;

import androidx.annotation.Nullable;

/**
 * The reading side of an asynchronous operation: whether it has completed, and how. TaskImpl
 * is the implementation, completed through its TaskSource.
 */
public abstract class Task<TResult> {

    /** True once the task has a result, an exception, or was canceled. */
    public abstract boolean isComplete();

    /** True only when the task completed with a result (not canceled, no exception). */
    public abstract boolean isSuccessful();

    public abstract boolean isCanceled();

    /**
     * The result of a successful task. Throws IllegalStateException while not complete, and a
     * RuntimeException wrapping the exception of a failed task.
     */
    public abstract TResult getResult();

    /** The exception the task failed with, or null. */
    @Nullable
    public abstract Exception getException();
}
