package unnamed;

/**
 * Flag used to wake a waiting thread. Once signaled it stays set until it is reset.
 */
public class WaitableFlag {

    public volatile boolean signaled;

    /**
     * Issues a signal notification on this flag. Has no effect if already in a signaled state.
     */
    public synchronized void signal() {
        boolean wasSignaled = signaled;
        signaled = true;
        // Notifies only when the flag goes from clear to set, so repeated signals wake at most one
        // waiter.
        if (!wasSignaled) {
            notify();
        }
    }

    /**
     * Resets the signal flag for this object.
     */
    public synchronized void reset() {
        // Resetting never notifies waiters.
        signaled = false;
    }

}
