package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * A {@link Runnable} which has an associated {@link Future}. Once the task finishes
 * the associated future will be set to finished.
 */
public final class FutureRunnable extends AtomicReferenceArray<Object> implements Runnable, Callable<Object>, Disposable {

    /**
     * Slot 0 holds the filter or a state marker, slot 1 the future or a marker, and slot 2 the
     * thread running the task. Markers are compared by identity.
     */
    private static final long serialVersionUID = -6120223772001106981L;
    public static final Object RUNNING = new Object();
    public static final Object CANCELLED = new Object();
    public static final Object INTERRUPTED = new Object();
    public static final Object FINISHED = new Object();
    static final int INDEX_FILTER = 0;
    static final int INDEX_FUTURE = 1;
    static final int INDEX_THREAD = 2;

    public final Runnable task;

    public FutureRunnable(final Runnable task, MessageFilter filter) {
        super(3);
        this.task = task;
        this.lazySet(INDEX_FILTER, filter);
    }

    /**
     * Attempts to set the given future a "parent" task of this FutureRunnable.
     * If this FutureRunnable was disposed previously, this will
     * cancel the future, as well.
     */
    public void bindFuture(Future<?> future) {
        // If the task already finished, the future is left alone. If it was disposed, the
        // cancellation is passed on with the same interrupt flag. Otherwise the future is stored,
        // retrying if the slot changes.
        for (;;) {
            Object o = get(INDEX_FUTURE);
            if (o == FINISHED) {
                break;
            }
            if (o == CANCELLED) {
                future.cancel(false);
                break;
            }
            if (o == INTERRUPTED) {
                future.cancel(true);
                break;
            }

            if (compareAndSet(INDEX_FUTURE, o, future)) {
                break;
            }
        }
    }

    @Override
    public Object call() {
        run();
        return null;
    }

    @Override
    public void dispose() {
        Object o;
        boolean cont;
        // mark the future as cancelled or interrupted (unless it is finished or already in that state)
        for (;;) {
            o = get(INDEX_FUTURE);

            if (o == FINISHED || o == CANCELLED || o == INTERRUPTED) {
                break;
            }

            // Called from the task's own thread, dispose records CANCELLED and cancels without
            // interrupting, so the thread does not interrupt itself. From any other thread it
            // records INTERRUPTED and cancels with interruption.
            cont = get(INDEX_THREAD) != Thread.currentThread();

            if (compareAndSet(INDEX_FUTURE, o, cont ? INTERRUPTED : CANCELLED)) {

                if (o != null) {
                    ((Future<?>)o).cancel(cont);
                }
                break;
            }
        }

        // detach from the filter (unless the task finished or was already detached)
        for (;;) {
            o = get(INDEX_FILTER);
            if (o == FINISHED || o == RUNNING || o == null) {
                break;
            }

            // RUNNING in the filter slot means detached. The compare-and-set makes sure
            // matches(this) is called once, either here or in run.
            if (compareAndSet(INDEX_FILTER, o, RUNNING)) {
                ((MessageFilter)o).matches(this);
                break;
            }
        }
    }

    @Override
    public void run() {
        // The thread is recorded so that dispose can tell whether it is being called from inside
        // the task.
        lazySet(INDEX_THREAD, Thread.currentThread());
        try {
            try {
                task.run();
            } catch (Throwable ex) {
                // Failures are reported, not rethrown, so call still returns null.
                ReactiveUtils.reportError(ex);
            }
        } finally {
            lazySet(INDEX_THREAD, null);
            // set the filter state to finished and detach from the filter, unless it was detached already
            Object o = get(INDEX_FILTER);
            // There is a single attempt only. If dispose detached the filter first, nothing more
            // happens here.
            if (o != RUNNING && compareAndSet(INDEX_FILTER, o, FINISHED) && o != null) {
                ((MessageFilter)o).matches(this);
            }

            // set the future to finished (if not cancelled or interrupted)
            for (;;) {
                o = get(INDEX_FUTURE);
                // A cancelled or interrupted state is kept, so a later bindFuture still cancels
                // its future.
                if (o == CANCELLED || o == INTERRUPTED) {
                    break;
                }
                if (compareAndSet(INDEX_FUTURE, o, FINISHED)) {
                    break;
                }
            }
        }
    }
}
