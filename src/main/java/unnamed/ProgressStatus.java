package unnamed;

public class ProgressStatus {

    public boolean mIsRunning = false;
    public boolean mHasFailed = false;
    public boolean mIsCancelled = false;

    public long mRemaining = 0;

    public ProgressStatus(boolean isRunning, long remaining, boolean hasFailed, boolean isCancelled) {
        this.mIsRunning = isRunning;
        this.mRemaining = remaining;
        this.mHasFailed = hasFailed;
        this.mIsCancelled = isCancelled;
    }

    public ProgressStatus() {

    }

    /**
     * Busy while running or while work remains. A failed or cancelled status with a positive
     * remainder still counts as busy.
     */
    public boolean isBusy() {
        return this.mIsRunning || mRemaining > 0;
    }

    @Override
    public String toString() {
        // mIsCancelled is left out of the text.
        return "ProgressStatus{" +
                "mHasFailed=" + mHasFailed +
                ", mIsRunning=" + mIsRunning +
                ", mRemaining=" + mRemaining +
                '}';
    }
}
