package unnamed;

/**
 * Success listener on a cancel token's completion: the token completing successfully means a
 * cancellation was requested, which is passed to the listener.
 */
public final class TaskListenerWrapper implements SuccessCallback<Void> {
    public final OnCanceledListener listener;

    public TaskListenerWrapper(OnCanceledListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Void result) {
        listener.onCanceled();
    }
}
