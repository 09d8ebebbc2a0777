package unnamed;

import java.util.Objects;

public class ThreadPriorityRunnable implements Runnable {
    public final ActiveResources owner;
    public ThreadPriorityRunnable(ActiveResources owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Background priority, so draining references does not compete with foreground work.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        ActiveResources owner = this.owner;
        Objects.requireNonNull(owner);
        while(true) {
            try {
                // Blocks until the next queued reference is available.
                ActiveResources.ResourceWeakReference current =
                        (ActiveResources.ResourceWeakReference) owner.resourceQueue.remove();
                // Passes each dequeued reference to the main handler as message 1.
                owner.mainHandler.obtainMessage(1, current).sendToTarget();
            } catch (InterruptedException e) {
                // Make sure to re-interrupt the thread in case the interrupt flag has been cleared.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
