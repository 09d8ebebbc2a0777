/*
 * Holds callbacks until a subclass supplies the value. whenLoaded answers at once once value is
 * set; otherwise it queues the callback, merges any saved-state bundle and calls startLoad with a
 * ResultDispatcher bound to this loader.
 */
package unnamed;

import android.os.Bundle;

import java.util.LinkedList;

/**
 * Hands the loaded value to callbacks, queuing them until the value is available.
 */
@ExperimentalApi3
public abstract class DeferredLoader<ResultT extends LifecycleCallbacks> {

    public interface StateCallback {
        int getState();

        void onResult(LifecycleCallbacks result);
    }

    public final BoundedTypeContract<ResultT> loadResult = new ResultDispatcher(this);
    public LinkedList<StateCallback> pendingCallbacks;
    public Bundle savedState;
    public ResultT value;

    @ExperimentalApi3
    public DeferredLoader() {}

    /**
     * Every call made while value is still null calls startLoad again, even if a load is already
     * under way. Keys from a later bundle overwrite the same keys saved earlier.
     */
    public final void whenLoaded(Bundle savedState, StateCallback callback) {
        if (value != null) {
            callback.onResult(value);
            return;
        }

        if (pendingCallbacks == null) {
            pendingCallbacks = new LinkedList<>();
        }

        pendingCallbacks.add(callback);
        if (savedState != null) {
            if (this.savedState == null) {
                this.savedState = (Bundle) savedState.clone();
            } else {
                this.savedState.putAll(savedState);
            }
        }
        startLoad(loadResult);
    }

    /**
     * Needs pendingCallbacks to exist already, so whenLoaded must have queued at least once before
     * this is called. Example: queued states [1, 3, 5] with trimCallbacks(3) removes 5 and 3 and
     * keeps 1.
     */
    public final void trimCallbacks(int state) {
        while (!pendingCallbacks.isEmpty()) {
            final StateCallback pendingCallback = pendingCallbacks.getLast();
            if (pendingCallback.getState() < state) {
                break;
            }

            pendingCallbacks.removeLast();
        }
    }

    @ExperimentalApi3
    public abstract void startLoad(BoundedTypeContract<ResultT> result);
}
