/*
 * Tracks start, stop and destroy state and forwards each change to every registered callback.
 * Observers are weakly held, so a callback that is referenced nowhere else can drop out without
 * being removed. A newly added observer is immediately told the current state.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class LifecycleObserverRegistry implements LifecycleListener {

    /**
     * Backed by a WeakHashMap, so entries vanish once their callback is otherwise unreachable.
     */
    public final Set<LifecycleCallback3> observers = Collections.newSetFromMap(new WeakHashMap<LifecycleCallback3, Boolean>());
    public boolean isStarted;
    public boolean isDestroyed;

    @Override
    public void removeObserver(@NonNull LifecycleCallback3 callback) {
        observers.remove(callback);
    }

    @Override
    public void addObserver(@NonNull LifecycleCallback3 callback) {
        // The new observer gets the current state at once. Destroyed takes precedence over
        // started, and an observer added before start() or after stop() receives onStop.
        observers.add(callback);
        if (isDestroyed) {
            callback.onDestroy();
        } else if (isStarted) {
            callback.onStart();
        } else {
            callback.onStop();
        }
    }

    public void destroy() {
        isDestroyed = true;
        // Dispatch iterates over the result of StringTable.snapshot(observers) rather than looping
        // over the set directly. isStarted is left as it was, but addObserver checks isDestroyed
        // first.
        for (LifecycleCallback3 callback : StringTable.snapshot(observers)) {
            callback.onDestroy();
        }
    }

    public void start() {
        isStarted = true;
        for (LifecycleCallback3 callback : StringTable.snapshot(observers)) {
            callback.onStart();
        }
    }

    public void stop() {
        isStarted = false;
        for (LifecycleCallback3 callback : StringTable.snapshot(observers)) {
            callback.onStop();
        }
    }

}
