package unnamed;

/**
 * Runs a completed task's listener on the listener's executor. The constructor fixes which
 * listener kind it is: kind 0 is a success listener (SuccessCompletionListener), called with the
 * task's result unless it was removed meanwhile.
 */
public final class ListenerRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Task<?> task;

    public ListenerRunnable(SuccessCompletionListener<?> owner, Task<?> task) {
        this.kind = 0;
        this.owner = owner;
        this.task = task;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        switch (kind) {
            default: {
                SuccessCompletionListener<Object> listener = (SuccessCompletionListener<Object>) owner;
                synchronized (listener.lock) {
                    if (listener.mListener != null) {
                        listener.mListener.onSuccess(task.getResult());
                    }
                }
                return;
            }
        }
    }
}
