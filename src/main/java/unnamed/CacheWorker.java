package unnamed;

/**
 * Worker thread that takes requests from a {@link TaskQueue}'s cache queue.
 */
public class CacheWorker extends Thread {
}
