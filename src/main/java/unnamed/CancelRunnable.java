package unnamed;

/**
 * {@code Runnable} that notifies the holder's cancel listener, if one is set,
 * while holding the holder's lock.
 */
public final class CancelRunnable implements Runnable {

    public final CancelListenerHolder owner;

    public CancelRunnable(CancelListenerHolder holder) {
        owner = holder;
    }

    @Override
    public final void run() {
        // The listener is read and invoked while holding the holder's lock; with no listener set,
        // this does nothing.
        synchronized (owner.lock) {
            CancelListener onCancelListener = owner.listener;
            if (onCancelListener == null) {
                return;
            }
            onCancelListener.onCanceled();
        }
    }
}
