package unnamed;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Represents an object that schedules Runnables for execution.
 */
public abstract class Scheduler {

    /**
     * Wraps one task together with the worker created for it. Disposing after the run releases
     * that worker, so each direct schedule uses one worker for exactly one task.
     */
    public static final class ScheduledRunnable implements Disposable, Runnable {

        @androidx.annotation.NonNull public final Runnable delegate;

        @androidx.annotation.NonNull public final Worker worker;

        @androidx.annotation.Nullable public Thread runner;

        public ScheduledRunnable(@androidx.annotation.NonNull Runnable delegate, @androidx.annotation.NonNull Worker worker) {
            this.delegate = delegate;
            this.worker = worker;
        }

        @Override
        public void run() {
            // Records the executing thread so dispose() can tell self-disposal during run() from
            // disposal by another thread.
            runner = Thread.currentThread();
            try {
                delegate.run();
            } finally {
                // The worker is released even if delegate throws. runner is cleared afterwards, so
                // any later dispose() takes the worker.dispose() path.
                dispose();
                runner = null;
            }
        }

        @Override
        public void dispose() {
            // When called from the running task, shutdown() lets that task complete without
            // interrupting it. The disposed flag makes the shutdown happen only once.
            if (runner == Thread.currentThread() && worker instanceof ScheduledTaskExecutor) {
                ScheduledTaskExecutor w = (ScheduledTaskExecutor) worker;
                if (!w.disposed) {
                    w.disposed = true;
                    w.executor.shutdown();
                }
            } else {
                worker.dispose();
            }
        }
    }

    /**
     * Returns a new {@link Worker} instance that can be used to schedule Runnables on this Scheduler.
     *
     * @return a new worker instance
     */
    @androidx.annotation.NonNull
    public abstract Worker createWorker();

    /**
     * Schedules the given Runnable on this Scheduler with no delay.
     *
     * @param run
     *            the Runnable to schedule
     * @return a Disposable instance to dispose this pending or running operation.
     */
    @androidx.annotation.NonNull
    public Disposable scheduleDirect(@androidx.annotation.NonNull Runnable run) {
        return scheduleDirect(run, 0L, TimeUnit.NANOSECONDS);
    }

    /**
     * Schedules the given Runnable on a new worker of this Scheduler after the given delay.
     *
     * @param run
     *            the Runnable to schedule
     * @param delay
     *            the initial delay
     * @param unit
     *            the unit of the initial delay
     * @return a Disposable instance to dispose this pending or running operation.
     */
    @androidx.annotation.NonNull
    public Disposable scheduleDirect(@androidx.annotation.NonNull Runnable run, long delay, @androidx.annotation.NonNull TimeUnit unit) {
        Worker w = createWorker();

        Objects.requireNonNull(run, "run is null");

        ScheduledRunnable task = new ScheduledRunnable(run, w);

        w.schedule(task, delay, unit);

        return task;
    }

    static {
        // Reads the drift tolerance system property (in minutes)
        TimeUnit.MINUTES.toNanos(Long.getLong("rx2.scheduler.drift-tolerance", 15L));
    }

    /**
     * A worker that executes the Runnables scheduled on it.
     */
    public abstract static class Worker implements Disposable {

        /**
         * Schedules the given Runnable on this Worker after the given delay.
         *
         * @param run
         *            the Runnable to schedule
         * @param delay
         *            the delay
         * @param unit
         *            the unit of the delay
         * @return a Disposable instance to dispose this pending or running operation.
         */
        @androidx.annotation.NonNull
        public abstract Disposable schedule(@androidx.annotation.NonNull Runnable run, long delay, @androidx.annotation.NonNull TimeUnit unit);
    }
}
