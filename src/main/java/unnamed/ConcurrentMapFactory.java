/*
 * Supplies a new, empty ConcurrentHashMap each time getValue is called, typed only as Object.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentMapFactory implements ValueProvider<Object> {

    public ConcurrentMapFactory(com.google.gson.internal.ConstructorConstructor dependency) {
    }

    @Override
    public Object getValue() {
        return new ConcurrentHashMap();
    }
}
