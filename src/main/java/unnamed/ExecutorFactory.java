/*
 * Builds executors that run submitted tasks one at a time on at most one worker thread and queue
 * the rest.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Factory that creates a single-threaded {@link Executor}.
 */
public final class ExecutorFactory {

    /**
     * With zero core threads, the lone worker exits after 30 idle seconds, and the unbounded queue
     * means a second thread is never started.
     */
    public static final int CORE_POOL_SIZE = 0;
    private static final int MAX_POOL_SIZE = 1;
    private static final int KEEP_ALIVE_TIME = 30;
    private static final TimeUnit DATA_UNIT = TimeUnit.SECONDS;

    public static Executor newExecutor() {
        return new ThreadPoolExecutor(CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                KEEP_ALIVE_TIME,
                DATA_UNIT,
                new LinkedBlockingQueue<>(),
                TaskRejectionHandler.HANDLER);
    }
}
