package unnamed;

import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

/**
 * Worker that runs its tasks on a single scheduled executor.
 */
public class ScheduledTaskExecutor extends Scheduler.Worker {
    public final ScheduledExecutorService executor;

    /**
     * Volatile so a dispose on one thread stops schedule on other threads from submitting.
     */
    public volatile boolean disposed;

    public ScheduledTaskExecutor(ThreadFactory threadFactory) {
        this.executor = SchedulerPurger.newScheduledExecutor(threadFactory);
    }

    @NonNull
    @Override
    public Disposable schedule(@NonNull Runnable run, long delay, @NonNull TimeUnit unit) {
        // After dispose, nothing is submitted and a no-op handle is returned.
        if (disposed) {
            return NoOpDisposable.INSTANCE;
        }
        return scheduleActual(run, delay, unit, null);
    }

    /**
     * Wraps the task, offers it to the executor and executes it likewise.
     *
     * @param run task to run
     * @param delay time to delay the execution or less == immediate
     * @param unit time unit
     * @param parent the optional tracking container
     * @return the task wrapping the original action
     */
    @NonNull
    public FutureRunnable scheduleActual(Runnable run, long delay, @NonNull TimeUnit unit,
                                         @Nullable MessageFilter parent) {
        Objects.requireNonNull(run, "run is null");

        FutureRunnable future = new FutureRunnable(run, parent);

        // If the tracker refuses the task, it is returned without ever being submitted.
        if (parent != null) {
            if (!((FilterTracker)parent).add(future)) {
                return future;
            }
        }

        try {
            Future<?> f;
            // A zero or negative delay runs the task as soon as possible instead of scheduling it.
            if (delay <= 0) {
                f = executor.submit((Callable<Object>)future);
            } else {
                f = executor.schedule((Callable<Object>)future, delay, unit);
            }
            // Links the wrapper to the Future returned by the executor.
            future.bindFuture(f);
        } catch (RejectedExecutionException ex) {
            // On rejection the task is removed from the tracker and the error is reported, not
            // thrown; the returned wrapper never runs.
            if (parent != null) {
                ((FilterTracker)parent).remove(future);
            }
            ReactiveUtils.reportError(ex);
        }

        return future;
    }

    @Override
    public void dispose() {
        // Repeat calls do nothing; shutdownNow interrupts running tasks and drops queued ones.
        if (!disposed) {
            disposed = true;
            executor.shutdownNow();
        }
    }
}
