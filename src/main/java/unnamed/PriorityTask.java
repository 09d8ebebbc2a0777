/*
 * FutureTask built to sort in a priority queue. Priority tasks sort ahead of the rest, and within
 * each group the task with the lower index from TaskScheduler's shared counter comes first.
 * Failures are logged under the task name before they are stored.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class PriorityTask<V> extends FutureTask<V> implements Comparable {
    public final TaskScheduler scheduler;
    public final long index;
    public final String taskName;
    public final boolean priority;

    public PriorityTask(TaskScheduler scheduler, Runnable runnable, String taskName) {
        // A Runnable task's result is always null and it is never a priority task.
        super(runnable, null);
        this.scheduler = scheduler;
        this.index = TaskScheduler.taskCounter.getAndIncrement();
        this.taskName = taskName;
        this.priority = false;
        // Hitting Long.MAX_VALUE is logged as an error; the next getAndIncrement wraps to
        // Long.MIN_VALUE.
        if (this.index == Long.MAX_VALUE) {
            scheduler.getLogger().error.log("Tasks index overflow");
        }

    }

    public PriorityTask(TaskScheduler scheduler, Callable callable, boolean priority, String taskName) {
        super(callable);
        this.scheduler = scheduler;
        this.index = TaskScheduler.taskCounter.getAndIncrement();
        this.taskName = taskName;
        this.priority = priority;
        if (this.index == Long.MAX_VALUE) {
            scheduler.getLogger().error.log("Tasks index overflow");
        }

    }

    @Override
    public final void setException(Throwable throwable) {
        this.scheduler.getLogger().error.logWithValue(this.taskName, throwable);
        super.setException(throwable);
    }

    @Override
    public final int compareTo(@NonNull Object object) {
        PriorityTask other = (PriorityTask) object;
        // Example: a priority task compared with a non-priority one returns -1. Two non-priority
        // tasks with indexes 5 and 9 return -1 from the task with index 5.
        if (other.priority != this.priority) {
            return this.priority ? -1 : 1;
        } else if (other.index < this.index) {
            return 1;
        } else if (other.index > this.index) {
            return -1;
        } else {
            // Equal indexes, as when a task is compared with itself, log a warning and count as
            // equal.
            this.scheduler.getLogger().warning.logWithValue("Two tasks share the same index. index", this.index);
            return 0;
        }
    }
}
