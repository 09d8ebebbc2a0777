/*
 * Runs tasks on one scheduled executor, made from a shared thread factory whose priority comes
 * from the rx2.single-priority system property. Direct schedule calls wrap the runnable and submit
 * it at once or after a delay. Workers share the same executor but track their tasks in their own
 * composite, so disposing a worker disposes only the tasks it scheduled. A rejected submission is
 * reported and answered with a no-op disposable.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.annotations.NonNull;

/**
 * Scheduler which uses a single thread to run tasks.
 */
public final class SingleScheduler extends Scheduler {

    public static final RxThreadFactory SINGLE_SCHEDULER;

    public final AtomicReference<ScheduledExecutorService> scheduler = new AtomicReference<ScheduledExecutorService>();

    static {
        ScheduledExecutorService scheduledExecutor = Executors.newScheduledThreadPool(0);
        scheduledExecutor.shutdown();

        // Clamped to the thread priority range: a property value of 20 gives 10, and no property
        // gives 5.
        int priority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY,
                Integer.getInteger("rx2.single-priority", Thread.NORM_PRIORITY)));

        SINGLE_SCHEDULER = new RxThreadFactory("RxSingleScheduler", priority, true);
    }

    public SingleScheduler() {
        ScheduledExecutorService exec = SchedulerPurger.newScheduledExecutor(SINGLE_SCHEDULER);
        // The executor is kept in an atomic reference, which createWorker and schedule2 read on
        // each call.
        scheduler.lazySet(exec);
    }

    @NonNull
    @Override
    public Scheduler.Worker createWorker() {
        return new SingleWorker(scheduler.get());
    }

    @NonNull
    @Override
    public Disposable schedule2(@NonNull Runnable run, long delay, TimeUnit unit) {
        Objects.requireNonNull(run, "run is null");
        CallableFutureTask ld = new CallableFutureTask(run);

        try {
            Future<?> f;
            // A zero or negative delay becomes an immediate submit instead of a scheduled one.
            if (delay <= 0L) {
                f = scheduler.get().submit(ld);
            } else {
                f = scheduler.get().schedule(ld, delay, unit);
            }
            ld.setFuture(f);

            return ld;
        } catch (RejectedExecutionException ex) {
            ReactiveUtils.reportError(ex);
            return NoOpDisposable.INSTANCE;
        }
    }

    public static final class SingleWorker extends Scheduler.Worker {
        public final ScheduledExecutorService executor;

        public final CompositeDisposable tasks;

        public volatile boolean disposed;

        public SingleWorker(ScheduledExecutorService executor) {
            this.executor = executor;
            this.tasks = new CompositeDisposable();
        }

        @Override
        @NonNull
        public Disposable schedule3(@NonNull Runnable action, long delayTime, @NonNull TimeUnit unit) {
            // A disposed worker accepts no new tasks and returns a no-op disposable.
            if (disposed) {
                return NoOpDisposable.INSTANCE;
            }

            FutureRunnable sr = new FutureRunnable(action, tasks);
            // The task is tracked in the composite before it is submitted, and the wrapper also
            // receives the composite.
            tasks.add(sr);

            try {
                Future<?> f;
                if (delayTime <= 0L) {
                    f = executor.submit((Callable) sr);
                } else {
                    f = executor.schedule((Callable) sr, delayTime, unit);
                }
                sr.bindFuture(f);
            } catch (RejectedExecutionException ex) {
                // A rejection disposes the whole worker, together with its other tracked tasks,
                // before the error is reported.
                dispose();
                ReactiveUtils.reportError(ex);
                return NoOpDisposable.INSTANCE;
            }

            return sr;
        }

        @Override
        public void dispose() {
            // The flag makes every dispose call after the first do nothing.
            if (!disposed) {
                disposed = true;
                tasks.dispose();
            }
        }
    }
}
