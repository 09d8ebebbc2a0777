/*
 * Registry that maps each event class to the listeners registered for it, each paired with the
 * executor it is to be called on. Registration is synchronized on the bus, and each per-type map
 * is a ConcurrentHashMap. A default executor given at construction is used where a call supplies
 * none.
 */
package unnamed;

import androidx.annotation.GuardedBy;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Keeps listeners per event type, each with the executor it is to be called on.
 */
public class EventBus implements Marker2, EventBusApi {

    /**
     * Event class to listener-to-executor map; registering the same listener again for a class
     * replaces its executor.
     */
    @GuardedBy("this")
    public final Map<Class<?>, ConcurrentHashMap<Callback<Object>, Executor>> listenersByType =
            new HashMap<>();
    /**
     * Queue of pending emitters, guarded by the bus lock like the listener map.
     */
    @GuardedBy("this")
    public Queue<Emitter<?>> eventQueue = new ArrayDeque<>();
    public final Executor defaultExecutor;

    public EventBus(Executor defaultExecutor) {
        this.defaultExecutor = defaultExecutor;
    }

    @Override
    public synchronized <T> void register(
            Class<T> eventClass, Executor executor, Callback<? super T> listener) {
        java.util.Objects.requireNonNull(eventClass, "null reference");
        java.util.Objects.requireNonNull(listener, "null reference");
        java.util.Objects.requireNonNull(executor, "null reference");

        // The per-type map is created on the first registration for a class.
        if (!listenersByType.containsKey(eventClass)) {
            listenersByType.put(eventClass, new ConcurrentHashMap<>());
        }
        // The unchecked cast lets listeners declared for any supertype of T share one map keyed by
        // Callback<Object>.
        Callback<Object> objCallback = (Callback<Object>) listener;
        listenersByType.get(eventClass).put(objCallback, executor);
    }

    @Override
    public <T> void unregister(Class<T> eventClass, Callback<? super T> listener) {
        register(eventClass, defaultExecutor, listener);
    }

}
