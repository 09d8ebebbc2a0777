/*
 * Captures a generic type for Gson, either from the type argument of an anonymous subclass or from
 * a given Type. It stores the canonical form, its raw class and its hash. Two tokens are equal
 * when Gson's type comparison finds their canonical types equal.
 */
package unnamed;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

public class TypeToken<T> {

    // The raw class this Type represents
    public final Class<? super T> rawType;
    // The Type this represents
    public final Type type;
    // Cached hash code.
    public final int hashValue;


    public TypeToken() {
        // For example, new TypeToken<List<String>>() {} yields type List<String> and raw type
        // List. Creating a TypeToken directly gives Object as the superclass, a plain Class, so
        // the constructor throws.
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        this.type = $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(type);
        this.hashValue = type.hashCode();
    }


    public TypeToken(Type type) {
        this.type = $Gson$Types.canonicalize(Objects.requireNonNull(type));
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
        this.hashValue = this.type.hashCode();
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof TypeToken<?>
                && $Gson$Types.equals(type, ((TypeToken<?>) o).type);
    }

    @Override
    public final int hashCode() {
        return hashValue;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(type);
    }
}
