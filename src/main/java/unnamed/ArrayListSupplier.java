/*
 * Provides a fresh empty ArrayList on every getValue call; the constructor argument is ignored.
 */
package unnamed;

import java.util.ArrayList;

public class ArrayListSupplier implements ValueProvider<Object> {
    public ArrayListSupplier(com.google.gson.internal.ConstructorConstructor contactStore) {
    }

    @Override
    public Object getValue() {
        return new ArrayList<>();
    }
}
