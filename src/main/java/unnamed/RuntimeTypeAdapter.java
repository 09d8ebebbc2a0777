package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * A {@link TypeAdapter} that, when writing, may switch to the adapter of the value's runtime type.
 *
 * @param <T> The type that this type adapter handles.
 */
public final class RuntimeTypeAdapter<T> extends TypeAdapter<T> {
    public final Gson gson;
    public final TypeAdapter<T> delegate;
    public final Type declaredType;

    public RuntimeTypeAdapter(Gson gson, TypeAdapter<T> delegate, Type declaredType) {
        this.gson = gson;
        this.delegate = delegate;
        this.declaredType = declaredType;
    }

    /**
     * Reading always uses the declared type, since the runtime type is unknown before parsing.
     */
    @Override
    public T read(JsonReader jsonInput) throws IOException {
        return delegate.read(jsonInput);
    }

    @Override
    public void write(JsonWriter jsonOutput, T value) throws IOException {
        // Kept raw so it can write a value whose runtime type differs from T.
        TypeAdapter chosen = delegate;
        Type resolvedType = declaredType;

        // The runtime type of value could be different from the declaredType,
        // so try to polymorphic resolveType.
        if (value != null
                && (resolvedType == Object.class
                        || resolvedType instanceof TypeVariable
                        || resolvedType instanceof Class)) {
            // Example: declared Object and a String value resolve to String.class. Null values
            // skip this step.
            resolvedType = value.getClass();
        }

        // Identity check: a runtime class equal to the declared Class keeps the delegate without
        // any lookup.
        if (resolvedType != declaredType) {
            chosen = gson.getAdapter(TypeToken.get(resolvedType));
            if (chosen instanceof ReflectiveTypeAdapterFactory.Adapter) {
                // A non-reflective adapter for the declared type is preferred over a reflective one for the runtime type
                if (!(delegate instanceof ReflectiveTypeAdapterFactory.Adapter)) {
                    chosen = delegate;
                }
            }
        }

        // Null values always go to the delegate.
        chosen.write(jsonOutput, value);
    }
}
