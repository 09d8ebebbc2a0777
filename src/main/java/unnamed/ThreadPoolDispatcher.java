/*
 * Coroutine dispatcher that sends blocks to its own WorkerScheduler and hands them to
 * FallbackExecutor when the scheduler rejects them with RejectedExecutionException.
 */
package unnamed;

import java.util.concurrent.RejectedExecutionException;

import kotlin.coroutines.CoroutineContext;

/**
 * A coroutine dispatcher that runs its tasks on a [WorkerScheduler].
 */
@InternalApiMarker
public class ThreadPoolDispatcher extends ContextResource {

    public WorkerScheduler scheduler;

    public final int corePoolSize;

    public final int maxPoolSize;

    public final long idleKeepAliveNs;

    public final String schedulerName;

    // bits of i select the default values
    public ThreadPoolDispatcher(int corePoolSize, int maxPoolSize,
                         String schedulerName, int i) {
        // Bit 1 selects the default core size, bit 2 the default maximum and bit 4 the default
        // name. For example, i = 5 keeps the given maximum but uses the default core size and the
        // name DefaultDispatcher. The keep-alive always comes from the defaults, whatever the
        // bits.
        corePoolSize = (i & 1) != 0 ? SchedulerDefaults.CORE_POOL_SIZE : corePoolSize;
        maxPoolSize = (i & 2) != 0 ? SchedulerDefaults.MAX_POOL_SIZE : maxPoolSize;
        final long idleS = SchedulerDefaults.IDLE_KEEP_ALIVE_NS;
        schedulerName = (4 & i) != 0 ? "DefaultDispatcher" : schedulerName;
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.idleKeepAliveNs = idleS;
        this.schedulerName = schedulerName;
        this.scheduler = new WorkerScheduler(this.corePoolSize, this.maxPoolSize, this.idleKeepAliveNs, this.schedulerName);
    }

    @Override
    public void dispatch(@androidx.annotation.NonNull CoroutineContext context, @androidx.annotation.NonNull Runnable block) {
        try {
            // On rejection, the block is queued on FallbackExecutor instead of the exception
            // reaching the caller.
            WorkerScheduler.dispatchWithDefaults(scheduler, block, null, false, 6);
        } catch (RejectedExecutionException e) {
            FallbackExecutor.INSTANCE.enqueue(block);
        }
    }

    @Override
    public void dispatchYield(@androidx.annotation.NonNull CoroutineContext context, @androidx.annotation.NonNull Runnable block) {
        try {
            // Same call as dispatch but with the flag true and 2 as the last argument. A rejection
            // goes to the fallback's dispatchYield.
            WorkerScheduler.dispatchWithDefaults(scheduler, block, null, true, 2);
        } catch (RejectedExecutionException e) {
            FallbackExecutor.INSTANCE.dispatchYield(context, block);

        }
    }
}
