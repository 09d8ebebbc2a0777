/*
 * Scheduler thread that drains a shared queue of PriorityTask items. It first takes a permit from
 * the scheduler's semaphore. It then runs tasks, giving priority-flagged ones the thread's
 * starting priority and others priority 10. When idle, it waits up to 30 seconds and exits if the
 * queue is still empty. On any exit it returns the permit, wakes threadLock waiters and clears
 * whichever scheduler slot points at it.
 */
package unnamed;

import android.os.Process;

import java.util.Objects;
import java.util.concurrent.BlockingQueue;

public final class WorkerThread2 extends Thread {
    public final TaskScheduler scheduler;
    /**
     * Monitor for idle waits. A wait ends on a notify of this object or after 30 seconds.
     */
    public final Object lock;
    public final BlockingQueue<PriorityTask<?>> queue;

    public WorkerThread2(TaskScheduler scheduler, String name, BlockingQueue blockingQueue) {
        this.scheduler = scheduler;
        Objects.requireNonNull(blockingQueue, "null reference");
        this.lock = new Object();
        this.queue = blockingQueue;
        setName(name);
    }

    public final void logInterrupted(InterruptedException e) {
        this.scheduler.getLogger().warning.log(String.valueOf(getName()).concat(" was interrupted"), e);
    }

    @Override
    public final void run() {
        int myTid;
        TaskScheduler obj;
        boolean interrupted = false;
        // Retries until a permit is acquired. The flag turns true on success, and an interrupt is
        // only logged.
        while (!interrupted) {
            try {
                this.scheduler.threadSemaphore.acquire();
                interrupted = true;
            } catch (InterruptedException e) {
                logInterrupted(e);
            }
        }
        try {
            // Captured once, so each flagged task runs at the starting priority while unflagged
            // ones run at 10.
            myTid = Process.getThreadPriority(Process.myTid());
            while (true) {
                PriorityTask t = this.queue.poll();
                if (t != null) {
                    Process.setThreadPriority(t.priority ? myTid : 10);
                    t.run();
                } else {
                    synchronized (this.lock) {
                        // Rechecked under the lock so a task added after the failed poll doesn't
                        // trigger the wait.
                        if (this.queue.peek() == null) {
                            Objects.requireNonNull(this.scheduler);
                            try {
                                lock.wait(30000L);
                            } catch (InterruptedException e) {
                                logInterrupted(e);
                            }
                        }
                    }
                    synchronized (this.scheduler.threadLock) {
                        // Exit only if the queue is still empty under threadLock. Otherwise loop
                        // and poll again.
                        if (this.queue.peek() == null) {
                            break;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // A throwing task still returns the permit and clears this thread's slot before the
            // error is rethrown.
            synchronized (this.scheduler.threadLock) {
                this.scheduler.threadSemaphore.release();
                this.scheduler.threadLock.notifyAll();
                TaskScheduler obj2 = this.scheduler;
                // Drops the scheduler's reference to this exiting thread, whichever role it held.
                if (this == obj2.workerThread) {
                    obj2.workerThread = null;
                } else if (this == obj2.networkThread) {
                    obj2.networkThread = null;
                } else {
                    obj2.getLogger().error.log("Current scheduler thread is neither worker nor network");
                }
            }
            throw e;
        }
        // Normal exit after an idle wait finds no work. Same cleanup as the failure path.
        synchronized (this.scheduler.threadLock) {
            this.scheduler.threadSemaphore.release();
            this.scheduler.threadLock.notifyAll();
            obj = this.scheduler;
            if (this == obj.workerThread) {
                obj.workerThread = null;
            } else if (this == obj.networkThread) {
                obj.networkThread = null;
            } else {
                obj.getLogger().error.log("Current scheduler thread is neither worker nor network");
            }
        }
    }
}
