package unnamed;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.Array;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

import okhttp3.ResponseBody;

/**
 * Type helpers of the call adapter and converter factories: they look at the declared return type
 * of a service method (for example {@code Call2<List<User>>}) to decide whether they handle it and
 * with which response type.
 */
public final class ConverterUtils {

    private ConverterUtils() {
    }

    /**
     * The class a type is declared with: {@code List} for {@code List<String>}, an array class for
     * a generic array, {@code Object} for a type variable, the upper bound's class for a wildcard.
     */
    @NonNull
    public static Class<?> getRawType(@NonNull Type type) {
        if (type instanceof Class<?>) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            Type rawType = ((ParameterizedType) type).getRawType();
            if (!(rawType instanceof Class)) {
                throw new IllegalArgumentException();
            }
            return (Class<?>) rawType;
        }
        if (type instanceof GenericArrayType) {
            Type componentType = ((GenericArrayType) type).getGenericComponentType();
            return Array.newInstance(getRawType(componentType), 0).getClass();
        }
        if (type instanceof TypeVariable) {
            // The erasure of a type variable is not known here; Object is the widest choice.
            return Object.class;
        }
        if (type instanceof WildcardType) {
            return getRawType(((WildcardType) type).getUpperBounds()[0]);
        }
        throw new IllegalArgumentException("Expected a Class, ParameterizedType, or GenericArrayType, but <"
                + type + "> is of type " + type.getClass().getName());
    }

    /**
     * The type argument at index, with a wildcard replaced by its upper bound:
     * {@code Foo} for both {@code Call2<Foo>} and {@code Call2<? extends Foo>}.
     */
    @NonNull
    public static Type getParameterUpperBound(int index, @NonNull ParameterizedType type) {
        Type[] types = type.getActualTypeArguments();
        if (index < 0 || index >= types.length) {
            throw new IllegalArgumentException("Index " + index + " not in range [0," + types.length + ") for " + type);
        }
        Type paramType = types[index];
        if (paramType instanceof WildcardType) {
            return ((WildcardType) paramType).getUpperBounds()[0];
        }
        return paramType;
    }

    /**
     * The type argument at index, as {@link #getParameterUpperBound} gives it.
     */
    @NonNull
    public static Type getTypeArgument(int index, @NonNull ParameterizedType type) {
        return getParameterUpperBound(index, type);
    }

    /**
     * The response type of a {@code Call2<Foo>} return type: {@code Foo}. A raw Call2 throws.
     */
    @NonNull
    public static Type getCallResponseType(@NonNull Type returnType) {
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("Call return type must be parameterized as Call<Foo> or Call<? extends Foo>");
        }
        return getParameterUpperBound(0, (ParameterizedType) returnType);
    }

    /**
     * The whole body read into memory, as a body of the same content type that needs no closing.
     * The caller closes the original.
     */
    @NonNull
    public static ResponseBody readBody(@NonNull ResponseBody body) throws IOException {
        return ResponseBody.create(body.contentType(), body.bytes());
    }
}
