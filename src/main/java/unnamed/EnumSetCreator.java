/*
 * Builds a new empty EnumSet on each request, taking the element class from the first type
 * argument of the stored type; the constructor's first argument is not kept.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumSet;

/**
 * Provides an empty {@link EnumSet} for the enum type given by the configured type's argument.
 */
public class EnumSetCreator implements ValueProvider<Object> {

    public final Type type;

    public EnumSetCreator(final com.google.gson.internal.ConstructorConstructor contactStore, final Type type) {
        this.type = type;
    }

    @Override
    public Object getValue() {
        if (!(type instanceof ParameterizedType)) {
            throw new RevokeException("Invalid EnumSet type: " + type.toString());
        }

        final ParameterizedType paramType = (ParameterizedType) type;
        final Type elementType = paramType.getActualTypeArguments()[0];

        // A type variable argument, as in EnumSet<T>, is rejected here because noneOf needs a
        // concrete Class.
        if (!(elementType instanceof Class)) {
            throw new RevokeException("Invalid EnumSet type: " + type.toString());
        }

        return EnumSet.noneOf((Class) elementType);
    }
}
