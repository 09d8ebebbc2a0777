/*
 * Provides one shared executor that runs tasks on two named threads behind an unbounded queue.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class GacExecutors {
    public static final ExecutorService EXECUTOR;

    static {
        NumberedThreadFactory factory = new NumberedThreadFactory("GAC_Executor");
        // Core and maximum sizes are both 2, and the LinkedBlockingQueue is unbounded. Extra tasks
        // therefore wait in line instead of creating threads or being rejected.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(), factory);
        // Both threads may end after 60 idle seconds, so an unused pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
        // The wrapper hides the ThreadPoolExecutor, so callers cannot cast it back and change the
        // pool sizes.
        EXECUTOR = Executors.unconfigurableExecutorService(executor);
    }
}
