/*
 * Holds the shared state of a request queue: a sequence counter, the set of current requests, and
 * priority queues for cache and network work. It also keeps finish listeners, the cache and
 * network clients, and a delivery that posts through a handler on the main looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskQueue {

    public final AtomicInteger sequence;
    public final Set<QueuedRequest<?>> currentRequests;
    /**
     * Without a comparator, PriorityBlockingQueue orders by natural ordering, so queued requests
     * must be Comparable.
     */
    public final PriorityBlockingQueue<QueuedRequest<?>> cacheQueue;
    public final PriorityBlockingQueue<QueuedRequest<?>> networkQueue;
    public final List<FinishListener> finishedListeners;
    public final ResponseCache cache;
    public final NetworkClient network;
    public final NetworkWorker[] dispatchers;
    public CacheWorker cacheDispatcher;
    public final ResultDelivery delivery;

    public TaskQueue(ResponseCache cache, NetworkClient network) {
        this.sequence = new AtomicInteger();
        this.currentRequests = new HashSet();
        this.cacheQueue = new PriorityBlockingQueue();
        this.networkQueue = new PriorityBlockingQueue();
        this.finishedListeners = new ArrayList();
        MainThreadDelivery delivery = new MainThreadDelivery(new Handler(Looper.getMainLooper()));
        this.cache = cache;
        this.network = network;
        // Four network worker slots are allocated but left null here; cacheDispatcher also starts
        // null.
        dispatchers = new NetworkWorker[4];
        this.delivery = delivery;
    }

    public interface FinishListener<T> {
        void onFinished(QueuedRequest<T> request);
    }
}
