package unnamed;

/**
 * Implementations must return the thread their tasks run on, and never null.
 */
public abstract class ThreadDispatcher extends TaskScheduler {
    /**
     * Thread used by this dispatcher.
     */
    @NonNull2
    public abstract Thread getWorkerThread();
}
