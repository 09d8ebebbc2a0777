/*
 * Mutable progress snapshot: running, failed and cancelled flags plus a count, all public,
 * defaulting to false and 0.
 */
package unnamed;

public class ProgressStatus {

    public boolean running = false;
    public boolean failed = false;
    public boolean cancelled = false;

    public long progress = 0;

    /**
     * The remaining argument is stored in progress.
     */
    public ProgressStatus(boolean isRunning, long remaining, boolean hasFailed, boolean isCancelled) {
        this.running = isRunning;
        this.progress = remaining;
        this.failed = hasFailed;
        this.cancelled = isCancelled;
    }

    public ProgressStatus() {

    }

    /**
     * Busy while running or while progress is positive. For example, running=false with progress=3
     * is still busy, and a negative progress counts as idle.
     */
    public boolean isBusy() {
        return this.running || progress > 0;
    }

    @Override
    public String toString() {
        // cancelled is left out of the text.
        return "ProgressStatus{" +
                "mHasFailed=" + failed +
                ", mIsRunning=" + running +
                ", mRemaining=" + progress +
                '}';
    }
}
