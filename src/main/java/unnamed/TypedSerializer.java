package unnamed;

import java.lang.reflect.Type;

/**
 * Converts one value to a JsonValue; type is its declared, possibly generic, type.
 */
public interface TypedSerializer<T> {

  JsonValue serialize(T value, Type type, SerializationContext context);

}
