package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * LinkedHashSet keeps listeners in insertion order and drops duplicates. Removal synchronizes on
 * this registry.
 */
public final class RouteDatabase {

    public final Set<ConnectionRoute> listeners = new LinkedHashSet<>();

    public synchronized void removeListener(ConnectionRoute listener) {
        listeners.remove(listener);
    }
}
