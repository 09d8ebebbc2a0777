package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Routes that failed to connect, in insertion order and without duplicates (RouteSelector adds to
 * it under this object's lock). Removal synchronizes on this database.
 */
public final class RouteDatabase {

    public final Set<ConnectionRoute> listeners = new LinkedHashSet<>();

    public synchronized void removeListener(ConnectionRoute listener) {
        listeners.remove(listener);
    }
}
