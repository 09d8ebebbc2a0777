package unnamed;

public final class PriorityRunnable implements Runnable {
    public final Runnable delegate;

    public PriorityRunnable(Runnable runnable, int priority) {
        this.delegate = runnable;
    }

    // Resets the calling thread to the default priority before running the task.
    @Override
    public final void run() {
        // This priority stays on the calling thread after the delegate returns.
        android.os.Process.setThreadPriority(0);
        this.delegate.run();
    }
}
