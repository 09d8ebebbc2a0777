package unnamed;

/**
 * Worker thread that takes requests from a {@link TaskQueue}'s network queue; the queue keeps
 * four slots for them (TaskQueue.dispatchers).
 */
public class NetworkWorker extends Thread {
}
