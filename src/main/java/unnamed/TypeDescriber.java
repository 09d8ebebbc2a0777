/*
 * Builds a label by appending the type's string form to the prefix.
 */
package unnamed;

import java.lang.reflect.Type;

public final class TypeDescriber {
    public static String describe(String prefix, Type type) {
        return prefix + type;
    }
}
