/*
 * Scheduler that runs all work on the calling thread. Direct scheduling runs the task at once, and
 * delayed direct scheduling first sleeps the caller. A worker queues tasks by due time and
 * sequence number and drains them in whichever call finds the queue idle; nested or concurrent
 * calls only enqueue. Every queued task is wrapped so it sleeps until its due time and skips
 * running once the worker is disposed.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import io.reactivex.annotations.NonNull;

/**
 * Scheduler that runs tasks on the current thread.
 */
public final class TrampolineScheduler extends Scheduler {

    /**
     * Shared instance, since the scheduler keeps no state of its own; only its workers do.
     */
    public static final TrampolineScheduler INSTANCE = new TrampolineScheduler();

    @NonNull
    @Override
    public Worker createWorker() {
        return new TrampolineWorker();
    }

    @NonNull
    @Override
    public Disposable scheduleDirect(@NonNull Runnable task) {
        task.run();
        // The task has already finished by the time this returns.
        return NoOpDisposable.INSTANCE;
    }

    @NonNull
    @Override
    public Disposable schedule2(@NonNull Runnable task, long delayTime, TimeUnit unit) {
        try {
            // Blocks the caller for the whole delay. On interrupt it restores the interrupt flag,
            // reports the exception and skips the task.
            unit.sleep(delayTime);
            Objects.requireNonNull(task, "run is null").run();
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            ReactiveUtils.reportError(ex);
        }
        return NoOpDisposable.INSTANCE;
    }

    /**
     * A worker for trampolining tasks.
     */
    public static final class TrampolineWorker extends Worker {

        /**
         * Pending tasks ordered by TimedRunnable.compareTo: earliest due time first, then schedule
         * order.
         */
        public final PriorityBlockingQueue<TimedRunnable> queue = new PriorityBlockingQueue<>();

        /**
         * Work-in-progress counter: only the call that raises it from zero drains the queue, and
         * every other call just records a missed pass.
         */
        public final AtomicInteger wip = new AtomicInteger();

        public final AtomicInteger counter = new AtomicInteger();

        public volatile boolean disposed;

        @NonNull
        @Override
        public Disposable schedule3(@NonNull Runnable task, long delayTime, @NonNull TimeUnit unit) {
            long now = System.currentTimeMillis();
            // Due time in epoch milliseconds, where the MILLISECONDS-to-MILLISECONDS convert
            // leaves now unchanged; a 2-second delay at now = 1000 gives 3000.
            long execTime = unit.toMillis(delayTime) + TimeUnit.MILLISECONDS.convert(now, TimeUnit.MILLISECONDS);
            // Wrapping happens first, so the task sleeps until its due time when drained, not when
            // enqueued.
            task = new SleepingRunnable(task, this, execTime);
            if (disposed) {
                return NoOpDisposable.INSTANCE;
            }
            // The counter gives tasks with equal due times a first-in, first-out order.
            TimedRunnable timedRunnable = new TimedRunnable(task, execTime, counter.incrementAndGet());
            queue.add(timedRunnable);
            // The draining call also runs tasks added meanwhile. If a running task schedules two
            // more, wip reaches 3; once the queue is empty, missed becomes 3-1=2, one more poll
            // finds nothing, and 2-2=0 ends the loop.
            if (wip.getAndIncrement() == 0) {
                int missed = 1;
                for (; ; ) {
                    // Disposal during a drain drops every task still queued.
                    if (disposed) {
                        queue.clear();
                        return NoOpDisposable.INSTANCE;
                    }
                    timedRunnable = this.queue.poll();
                    if (timedRunnable == null) {
                        missed = wip.addAndGet(-missed);
                        if (missed == 0) {
                            return NoOpDisposable.INSTANCE;
                        }
                        continue;
                    }
                    // Catches an entry cancelled by RemoveTask after it was already polled.
                    if (!timedRunnable.disposed) {
                        timedRunnable.runnable.run();
                    }
                }
            } else {
                // Only calls that found a drain in progress get a disposable that can cancel; the
                // draining call returns after the work has run.
                return new RunnableDisposable(new RemoveTask(timedRunnable));
            }
        }

        @Override
        public void dispose() {
            // Queued tasks are dropped on the next drain pass, and wrapped tasks check this flag
            // before and after sleeping.
            disposed = true;
        }

        public final class RemoveTask implements Runnable {
            public final TimedRunnable timedRunnable;

            public RemoveTask(TimedRunnable timedRunnable) {this.timedRunnable = timedRunnable;}

            @Override
            public void run() {
                // Marking the entry as well as removing it also covers a task already taken from
                // the queue but not yet run.
                timedRunnable.disposed = true;
                queue.remove(timedRunnable);
            }
        }
    }

    /**
     * A wrapped runnable with an execution time and order and disposed status.
     */
    public static final class TimedRunnable implements Comparable<TimedRunnable> {
        public final Runnable runnable;

        public final long time;

        public final int count;

        public volatile boolean disposed;

        public TimedRunnable(Runnable runnable, Long time, int count) {
            this.runnable = runnable;
            this.time = time;
            this.count = count;
        }

        @Override
        public int compareTo(TimedRunnable o) {
            int result = Long.compare(time, o.time);
            if (result == 0) {
                return Integer.compare(count, o.count);
            }
            return result;
        }
    }

    public static final class SleepingRunnable implements Runnable {

        public final Runnable runnable;

        public final TrampolineWorker worker;

        public final long execTime;

        public SleepingRunnable(Runnable runnable, TrampolineWorker worker, long execTime) {
            this.runnable = runnable;
            this.worker = worker;
            this.execTime = execTime;
        }

        @Override
        public void run() {
            if (!worker.disposed) {
                // Sleeps only for the time left until the due time, so a task already due runs at
                // once; an interrupt reports the exception and drops the task.
                long now = TimeUnit.MILLISECONDS.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
                if (execTime > now) {
                    try {
                        Thread.sleep(execTime - now);
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                        ReactiveUtils.reportError(ex);
                        return;
                    }
                }
                // Checked again after sleeping, so disposal during the wait still prevents the
                // run.
                if (!worker.disposed) {
                    runnable.run();
                }
            }
        }
    }
}
