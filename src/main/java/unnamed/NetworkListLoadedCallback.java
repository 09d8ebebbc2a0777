/*
 * Receives a loaded network list, logs when it is empty, and posts a database task for the result
 * listener held through a weak reference.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;

public final class NetworkListLoadedCallback implements ValueReadyListener {
    public final CallRatingListener manager;
    public final WeakReference listener;

    @Override
    public final void onValueReady(Object result) {
        CallRatingListener manager = this.manager;
        WeakReference listener = this.listener;
        List list = (List) result;
        // Throws NullPointerException if the manager is null, before anything is posted.
        Objects.requireNonNull(manager);
        if (CollectionUtils2.isEmptyCollection(list)) {
            UiLog.debug("CallRatingManagerImpl", "loadRemoteInformation.enqueueLoadNetworksWithLocation", "No networks with location");
        }
        // The weak reference may already be cleared, in which case TaskRunnable9 receives null.
        ValueReadyListener resultListener = (ValueReadyListener) listener.get();
        VoWifiUtils.postDbOperation(new TaskRunnable9(resultListener));
    }

    public NetworkListLoadedCallback(CallRatingListener manager, WeakReference listener) {
        this.manager = manager;
        this.listener = listener;
    }
}
