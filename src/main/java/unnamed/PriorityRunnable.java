package unnamed;

public final class PriorityRunnable implements Runnable {
    public final Runnable delegate;
    private final int priority;

    public PriorityRunnable(Runnable runnable, int priority) {
        this.delegate = runnable;
        this.priority = priority;
    }

    // Sets the calling thread to the requested priority before running the task.
    @Override
    public final void run() {
        // This priority stays on the calling thread after the delegate returns.
        android.os.Process.setThreadPriority(this.priority);
        this.delegate.run();
    }
}
