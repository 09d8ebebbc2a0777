package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleObserver;

/**
 * Lifecycle listener is called for lifecycle events of a particular target.
 */
public interface LifecycleListener {
    /**
     * Called when the observer is attached; the callback must not be null.
     */
    void onAttached(@NonNull final LifecycleObserver callback);

    /**
     * Called when the observer is detached.
     */
    void onDetached(@NonNull final LifecycleObserver callback);
}
