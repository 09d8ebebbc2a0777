/*
 * Hands out a fresh, empty ArrayDeque on every getValue call; the constructor argument is ignored.
 */
package unnamed;

import java.util.ArrayDeque;

public class ArrayDequeFactory implements ValueProvider<Object> {
    public ArrayDequeFactory(com.google.gson.internal.ConstructorConstructor factory) {}

    @Override
    public Object getValue() {
        return new ArrayDeque();
    }
}
