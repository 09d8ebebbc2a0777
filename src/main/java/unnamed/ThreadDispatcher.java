package unnamed;

/**
 * Implementations must return the thread their tasks run on, and never null.
 */
public abstract class ThreadDispatcher extends TaskScheduler {
    /**
     * Thread used by this dispatcher.
     */
    @androidx.annotation.NonNull
    public abstract Thread getWorkerThread();
}
