/*
 * Returns a new, empty TreeMap on each getValue call, with keys in natural ordering.
 */
package unnamed;

import java.util.TreeMap;

public class TreeMapFactory implements ValueProvider<Object>
{
    public TreeMapFactory(com.google.gson.internal.ConstructorConstructor factory) {
    }

    @Override
    public Object getValue() {
        return new TreeMap<Object, Object>();
    }
}
