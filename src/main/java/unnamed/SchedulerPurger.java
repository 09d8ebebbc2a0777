/*
 * Periodically purges cancelled tasks from scheduled executors created through
 * newScheduledExecutor. On class load, a static block reads two system properties, enabled
 * (default true) and period (default 1 second). If enabled, it starts one single-thread scheduler
 * that runs PurgeTask at that period. newScheduledExecutor registers each executor it creates in a
 * concurrent map, and PurgeTask walks a copy of that map to purge live executors and drop
 * shut-down ones.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A task and utility container to periodically purge cancelled futures from ScheduledThreadPoolExecutors.
 */
public final class SchedulerPurger {

    public static final AtomicReference<ScheduledExecutorService> purgeExecutor = new AtomicReference<>();
    public static final Map<ScheduledThreadPoolExecutor, Object> executors = new ConcurrentHashMap<>();
    public static final int purgePeriodSeconds;
    public static final boolean purgeEnabled;


    /*
     * Gets the purge information from system properties.
     * */
    static {
        Properties sp = System.getProperties();
        boolean enabled = true;
        // A missing property leaves purging on; any value other than "true" (case-insensitive)
        // turns it off.
        if (sp.containsKey("rx2.purge-enabled")) {
            enabled = Boolean.parseBoolean(sp.getProperty("rx2.purge-enabled"));
        }

        int purgePeriod = 1;
        // The period is read only when purging is on. A non-numeric value falls back to 1.
        if (enabled && sp.containsKey("rx2.purge-period-seconds")) {
            try {
                purgePeriod = Integer.parseInt(sp.getProperty("rx2.purge-period-seconds"));
            } catch (NumberFormatException nfe) {
                purgePeriod = 1;
            }
        }

        purgeEnabled = enabled;
        purgePeriodSeconds = purgePeriod;

        if (enabled) {
            // Compare-and-set loop: the first executor installed is kept; a thread that loses the
            // race shuts down the pool it just made and loops to see the winner.
            for (; ; ) {
                ScheduledExecutorService curr = purgeExecutor.get();
                if (curr != null) {
                    break;
                }

                ScheduledExecutorService next = Executors.newScheduledThreadPool(1, new RxThreadFactory("RxSchedulerPurge"));
                if (purgeExecutor.compareAndSet(curr, next)) {
                    PurgeTask purgeTask = new PurgeTask();
                    long timeout = purgePeriodSeconds;
                    // The first purge runs one period after start, then every period; with the
                    // default, every 1 second. A period of zero or less makes scheduleAtFixedRate
                    // throw IllegalArgumentException during class initialization.
                    next.scheduleAtFixedRate(purgeTask, timeout, timeout, TimeUnit.SECONDS);

                    break;
                } else {
                    next.shutdownNow();
                }
            }
        }
    }

    public static ScheduledExecutorService newScheduledExecutor(ThreadFactory factory) {
        ScheduledExecutorService exec = Executors.newScheduledThreadPool(1, factory);
        // Only a ScheduledThreadPoolExecutor has purge(). The map is used as a set, with the
        // executor stored as its own value. Nothing is registered while purging is off.
        if (purgeEnabled && exec instanceof ScheduledThreadPoolExecutor) {
            ScheduledThreadPoolExecutor e = (ScheduledThreadPoolExecutor) exec;
            executors.put(e, exec);
        }
        return exec;
    }

    public static final class PurgeTask implements Runnable {

        @Override
        public void run() {
            // Iterates a snapshot of the keys, so executors added or removed while the task runs
            // do not disturb this pass.
            List<ScheduledThreadPoolExecutor> keys = new ArrayList<>(executors.keySet());
            for (ScheduledThreadPoolExecutor exec : keys) {
                // Shut-down executors are dropped from the map and never purged again.
                if (exec.isShutdown()) {
                    executors.remove(exec);
                } else {
                    // ThreadPoolExecutor.purge removes cancelled Future tasks still waiting in the
                    // executor's queue.
                    exec.purge();
                }
            }
        }

    }
}
