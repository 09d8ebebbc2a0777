/*
 * Creates named daemon threads at a fixed priority. The inherited AtomicLong serves as a counter,
 * so threads are named prefix-N with N starting at 1. A flag chooses between a plain Thread and
 * the nested Thread subclass.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * ThreadFactory that counts created threads.
 */
public final class RxThreadFactory extends AtomicLong implements ThreadFactory {

    /**
     * This is needed because AtomicLong is Serializable.
     */
    private static final long serialVersionUID = -7789753024099756196L;

    public final String prefix;

    public final int priority;

    public final boolean useCustomThread;

    public RxThreadFactory(final String prefix) {
        this.prefix = prefix;
        // The one-argument form uses normal priority and plain threads.
        this.priority = Thread.NORM_PRIORITY;
        this.useCustomThread = false;
    }

    public RxThreadFactory(String prefix, int priority) {
        this.prefix = prefix;
        this.priority = priority;
        this.useCustomThread = false;
    }

    public RxThreadFactory(String prefix, int priority, boolean useCustomThread) {
        this.prefix = prefix;
        this.priority = priority;
        this.useCustomThread = useCustomThread;
    }

    @Override
    public Thread newThread(Runnable r) {

        // incrementAndGet is atomic, so concurrent calls get distinct numbers. For the prefix
        // "io", the first two threads are io-1 and io-2.
        String name = prefix + '-' + incrementAndGet();
        Thread t;
        if (useCustomThread) {
            t = new CustomThread(r, name);
        } else {
            t = new Thread(r, name);
        }
        t.setPriority(priority);
        // Daemon threads do not keep the JVM alive once all non-daemon threads have ended.
        t.setDaemon(true);
        return t;
    }

    @Override
    public String toString() {
        return "RxThreadFactory[" + prefix + "]";
    }

    public static final class CustomThread extends Thread {

        public CustomThread(Runnable run, String name) {
            super(run, name);
        }
    }
}
