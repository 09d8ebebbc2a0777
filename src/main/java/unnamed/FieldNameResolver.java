package unnamed;

import java.lang.reflect.Field;

/**
 * Provides the name to be used for a field.
 */
public interface FieldNameResolver {

    /**
     * Returns the name to be used for the given field.
     */
    String resolveName(Field field);
}
