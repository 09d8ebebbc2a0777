package unnamed;

import java.lang.reflect.Type;

/**
 * Turns a JsonValue into a T for the given target type.
 */
public interface ValueDeserializer<T> {
    T deserialize(JsonValue jsonValue, Type type, DeserializationContext deserializationContext) throws ParseException2;
}
