package unnamed;

import java.util.concurrent.ThreadFactory;
import io.reactivex.annotations.NonNull;
import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.NewThreadWorker;

/*
 * A Scheduler that creates a new worker backed by the shared thread factory
 * for each worker requested via createWorker().
 */
public final class NewThreadScheduler extends Scheduler {

    /**
     * One factory is shared by all instances, so every worker's threads get the same name prefix
     * and priority.
     */
    public static final RxThreadFactory sharedThreadFactory;

    public final ThreadFactory threadFactory;

    static {
        // Priority comes from the rx2.newthread-priority system property, defaulting to
        // NORM_PRIORITY and clamped to MIN..MAX, so 15 becomes 10.
        int priorityKey = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY,
                Integer.getInteger("rx2.newthread-priority", Thread.NORM_PRIORITY)));
        sharedThreadFactory = new RxThreadFactory("RxNewThreadScheduler", priorityKey);
    }

    public NewThreadScheduler() {
        this.threadFactory = sharedThreadFactory;
    }

    @NonNull
    @Override
    public Worker createWorker() {
        // Every call builds a new worker on the shared factory.
        return new NewThreadWorker(threadFactory);
    }

}
