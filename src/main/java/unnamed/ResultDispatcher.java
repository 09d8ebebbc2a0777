/*
 * The result is stored before the callbacks run, so each callback receives the same value.
 * Afterwards the pending list is emptied and savedState cleared, so a later result reaches only
 * newly added callbacks.
 */
package unnamed;

import java.util.Iterator;

/**
 * Stores a result on a {@link DeferredLoader} and hands it to every pending callback.
 */
public final class ResultDispatcher implements BoundedTypeContract {

    public final DeferredLoader state;

    public ResultDispatcher(DeferredLoader authState) {
        this.state = authState;
    }

    public final void deliverResult(LifecycleCallbacks authenticationResult) {
        state.value = authenticationResult;
        for (Iterator iterator = state.pendingCallbacks.iterator(); iterator.hasNext();) {
            DeferredLoader.StateCallback callback = (DeferredLoader.StateCallback) iterator.next();
            callback.onResult(state.value);
        }
        state.pendingCallbacks.clear();
        state.savedState = null;
    }
}
